/*
 * Lists recorded files for a device. newInstance stores the serializable list data and the device
 * in the fragment arguments, and onCreate unpacks them into findInfo and mCamera. onCreateView
 * then binds a copy of findInfo, the list view and the device to an EZRecordListAdapter.
 */
package com.syvovio.ipp.activity.camera.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.adapter.EZRecordListAdapter;
import com.syvovio.ipp.activity.camera.model.IPListViewData;
import com.syvovio.ipp.activity.camera.model.MyFileData;
import com.syvovio.ipp.activity.device.ComDevice;

import java.util.ArrayList;
import java.util.List;

public class IPCMonitorRecordFragment extends Fragment {

    private ComDevice mCamera;
    /**
     * Starts empty, so onCreateView still works when no arguments were set; mCamera then stays
     * null.
     */
    private List<MyFileData> findInfo = new ArrayList<>();

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((getArguments() != null)) {
            IPListViewData data = (IPListViewData) getArguments().getSerializable("mListView");
            findInfo = data.getMyFileData();
            mCamera=(ComDevice) getArguments().getSerializable("camera_object");
        }

    }

    public final static IPCMonitorRecordFragment newInstance(IPListViewData mListView,ComDevice camera) {
        IPCMonitorRecordFragment mFragment = new IPCMonitorRecordFragment();
        Bundle mBundle = new Bundle();
        // These keys must match the ones read back in onCreate.
        mBundle.putSerializable("mListView", mListView);
        mBundle.putSerializable("camera_object",camera);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so inflate does not apply the root's layout parameters from the
        // XML.
        View view = inflater.inflate(R.layout.include_listview, null);

        // The adapter gets its own list, so items it adds or removes do not change findInfo.
        List<MyFileData> list=new ArrayList<>();
        for (int i=0;i<findInfo.size();i++){
            list.add(findInfo.get(i));
        }
        Log.e("lgr",""+list.size());
        ListView listView = (ListView) view.findViewById(R.id.include_listview);
        EZRecordListAdapter adapter = new EZRecordListAdapter(getActivity(), listView, list, mCamera);
        listView.setAdapter(adapter);

        return view;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
