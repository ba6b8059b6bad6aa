/*
 * Shows the device's saved photos as a grid list with date header rows, and lets the user select,
 * delete or open them. onCreateView reads the device serial from the host activity's intent.
 * initView and initData then wire the list, and findData scans the per-device album folder on a
 * worker thread. There it builds image cells, hidden padding cells and headers, and hands them to
 * the main thread through mHandler. edit() toggles selection mode, and the back button, the key
 * handler and the delete flow all route through it; getList exposes the scanned file list from a
 * static field.
 */
package com.syvovio.ipp.activity.camera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.IPCAlbumActivity;
import com.syvovio.ipp.activity.camera.IPCBaseActivity;
import com.syvovio.ipp.activity.camera.IPCPhotoBrowseActivity;
import com.syvovio.ipp.activity.camera.adapter.IPCAdapterListener;
import com.syvovio.ipp.activity.camera.adapter.IPCGridViewClickListener;
import com.syvovio.ipp.activity.camera.adapter.IPCMediaListAdapter;
import com.syvovio.ipp.activity.camera.model.IPCMediaModel;
import com.syvovio.ipp.activity.camera.model.MediaFile;
import com.syvovio.ipp.activity.camera.utils.FileUtils;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IPCImageFragment extends IPCBaseFragment implements
        IPCGridViewClickListener {
    private final String TAG = "IPCImageFragment";
    private final int HANDLER_UPDATE_TITLE = 100;
    private final int HANDLER_UPDATE_LISTVIEW = 101;
    /**
     * Request code for the photo browser; onActivityResult rescans only for results that carry it.
     */
    final int ACTIVITY_IMGBROWER_REQUEST_CODE = 2000;
    private final String HANDLER_UPDATE_TITLE_KEY = "handler_title_key";
    private ListView mListView;
    /**
     * Backing list for mAdapter; findData only replaces its contents on the main thread, followed
     * by notifyDataSetChanged.
     */
    private List<IPCMediaModel> mList = new ArrayList<IPCMediaModel>();
    private int mListSize = 0;
    private RadioGroup mRadioGroup;
    private IPCMediaListAdapter mAdapter;
    /**
     * Static, so one scan result is shared by every instance and read through getList; it is null
     * until a scan posts its result, and again while findData restarts.
     */
    private static List<MediaFile> mListFiles = null;
    private Button mBtnMark;
    /**
     * Device serial, used as the album sub-folder name in findData.
     */
    private String ipcId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A "camera_object" extra is required. Without it the user gets a toast, the activity
        // finishes, and null is returned instead of mRoot.
        ComDevice mCamera = (ComDevice) getActivity().getIntent().getSerializableExtra("camera_object");
        if (mCamera != null) {
            ipcId = mCamera.getDeviceSerial();
            // mRoot survives view recreation, so inflation and setup run only on the first call;
            // later calls return the same view tree.
            if (mRoot == null) {
                mRoot = inflater.inflate(R.layout.fragment_ipcimage, container, false);
                // Runs after mRoot is inflated and before mTitle and editButtion are touched; this
                // class never assigns those fields itself.
                super.onCreateView(inflater, container, savedInstanceState);
                setTitle(R.string.ipcalbum_imge_title, R.drawable.ic_back, 0, R.drawable.ic_launcher);
                // The title stays hidden outside selection mode; edit() shows it to display the
                // selection count.
                mTitle.setVisibility(View.GONE);
                ((TextView) editButtion.getChildAt(0)).setText(R.string.ipctitle_edit_description);
                ((ImageView) editButtion.getChildAt(1)).setVisibility(View.GONE);
                initView();
                initData();
            }
            return mRoot;
        } else {
            MyToast.makeText(getResources().getString(R.string.no_camera_serial), true, true).show();
            // The activity is finished and null is returned below, so no view is attached.
            this.getActivity().finish();
        }
        return null;
    }

    @Override
    protected void initView() {
        mListView = (ListView) mRoot.findViewById(R.id.ipcimage_listview);
        mRadioGroup = (RadioGroup) mRoot.findViewById(R.id.ipcalbum_radiogroup);
        // Any checked change unchecks the second radio button and, when the host is
        // IPCAlbumActivity, asks it to show fragment 1.
        mRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {
                        RadioButton mTemp;
                        mTemp = (RadioButton) mRadioGroup.getChildAt(1);
                        mTemp.setChecked(false);
                        if (IPCImageFragment.this.getActivity() instanceof IPCAlbumActivity) {
                            ((IPCAlbumActivity) IPCImageFragment.this.getActivity()).changeFragment(1);
                        }

                    }
                });
        mBtnMark = (Button) mRoot.findViewById(R.id.ipclist_menu_all);
    }

    @Override
    protected void initData() {
        mAdapter = new IPCMediaListAdapter(getActivity(), mList);
        mAdapter.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
        // findData must come after the adapter exists, because it calls notifyDataSetChanged on it
        // at once.
        findData();
    }

    /**
     * Clears the list on the main thread, then scans the album path plus "/" plus ipcId for jpg,
     * jpeg and png files on a new thread. Results are built into a separate list and only swapped
     * into mList inside mHandler.post, so the worker thread does not modify mList.
     */
    private void findData() {
        if (mListFiles != null) {
            mListFiles.clear();
            mListFiles = null;
        }
        mList.clear();
        mAdapter.notifyDataSetChanged();
        final String path = FileUtils.getAlbumUserPath(getActivity()) + "/" + ipcId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File fpath = new File(path);
                final List<MediaFile> files = FileUtils.getFileList(fpath, "jpg", "jpeg", "png");
                final List<IPCMediaModel> mListTemp = new ArrayList<IPCMediaModel>();
                // If the listing is null nothing is posted, which leaves mList empty from the
                // clear above and mListFiles null.
                if (files != null) {
                    IPCMediaModel mMediaModel = new IPCMediaModel();
                    int size = files.size();
                    File mOld = null;
                    // index counts only real image cells, so it is an image's ordinal among the
                    // images shown, skipping missing files, padding and headers; onClickListener
                    // sends it as media_id.
                    int index = 0;
                    for (int i = 0; i < size; i++) {
                        File mFile = files.get(i);
                        if (!mFile.exists()) continue;
                        // When compareDate returns false a new date section starts, and mOld moves
                        // to this file so that following files are compared against it.
                        boolean isDifferent = FileUtils.compareDate(mOld, mFile);
                        if (!isDifferent) {
                            // pad the current row of three with hidden cells, then add a date header row
                            int cellsInLastRow = (mList.size() + mListTemp.size()) % IPCMediaListAdapter.COLUMN_COUNT;
                            if (cellsInLastRow > 0) {
                                for (int j = IPCMediaListAdapter.COLUMN_COUNT - cellsInLastRow; j > 0; j--) {
                                    // Padding carries no path, name or time and gets no position,
                                    // so it is never counted as an image.
                                    IPCMediaModel mMediaModelpp = mMediaModel.clone(null, null, null, 0L);
                                    mMediaModelpp.show = false;
                                    mListTemp.add(mMediaModelpp);
                                }

                            }
                            IPCMediaModel mMediaModelTemp = mMediaModel.clone(null, null, null,
                                    mFile.lastModified());
                            // item = false marks a header; the same object is added three times so
                            // that it fills a whole three-column row, and all three entries share
                            // any later change to it.
                            mMediaModelTemp.item = false;
                            mListTemp.add(mMediaModelTemp);
                            mListTemp.add(mMediaModelTemp);
                            mListTemp.add(mMediaModelTemp);

                            mOld = mFile;
                        }
                        IPCMediaModel model = mMediaModel.clone(mFile.toString(), mFile.toString(),
                                mFile.getName(), mFile.lastModified());
                        model.position = index++;
                        mListTemp.add(model);
                    }
                    // Publishing mListFiles, swapping the list and refreshing the adapter all run
                    // on the main thread through mHandler.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListFiles = files;
                            // An empty result keeps mList as cleared by findData, and showEditView
                            // then hides the edit button.
                            if (mListTemp.size() > 0) {
                                mList.clear();
                                mList.addAll(mListTemp);
                                mListTemp.clear();
                            }
                            mAdapter.notifyDataSetChanged();
                            showEditView();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Acts only while mIsResume is set; onResume calls it again, so a scan that finishes while
     * paused is reflected on return.
     */
    private synchronized void showEditView() {
        if (mIsResume) {
            if (editButtion != null) {
                if (mList.size() > 0) {
                    editButtion.setVisibility(View.VISIBLE);
                } else {
                    editButtion.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showEditView();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.ipctitle_back) {
            // In selection mode, back leaves selection mode instead of closing the activity.
            if (mAdapter!=null && mAdapter.isSelect()) {
                edit();
            } else {
                getActivity().finish();
            }
        } else if (vid == R.id.ipctitle_edit) {
            edit();
        }else if (vid == R.id.ipclist_menu_all) {
            // The button's tag records whether everything is selected; a missing tag counts as not
            // selected, so the first press selects all.
            Boolean isSelect = (Boolean) v.getTag();
            if (isSelect != null && isSelect) {
                clearAllSelect();
                v.setTag(false);
                ((Button) v).setText(R.string.ipclist_menu_alltab);
            } else {
                selectAll();
                v.setTag(true);
                ((Button) v).setText(R.string.ipclist_menu_clearalltab);
            }
        } else if (vid == R.id.ipclist_menu_read) {
            readSelect();
        } else if (vid == R.id.ipclist_menu_delete) {
            // Deletion needs an IPCBaseActivity host for its confirm dialog and at least one
            // selected item; the message is built as prefix, then count, then suffix.
            final Activity activity = this.getActivity();
            if(activity instanceof IPCBaseActivity) {
                if (mAdapter.getSelectCount()>0) {
                    ((IPCBaseActivity) activity).showDialog(activity.getString(R.string.selected_delete_confirm)+mAdapter.getSelectCount()+activity.getString(R.string.picture_count), activity.getString(R.string.cancel), activity.getString(R.string.confirm), null, new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            // deleteSelect runs from the dialog's listener, never directly from
                            // the button press.
                            deleteSelect();
                        }
                    });
                }else {
                    MyToast.makeText(getResources().getString(R.string.select_pictures), true, true).show();
                }
            }
        }
    }

    /**
     * Walks mList from the end, so removing index i does not shift items not yet visited. A
     * selected entry whose file is already missing is only dropped from the list. findData then
     * rescans the folder to rebuild headers and padding, and edit() flips selection mode.
     */
    private void deleteSelect() {
        int length = mList.size();
        for (int i = length - 1; i >= 0; i--) {
            if (mList.get(i).isSelect()) {
                File mfile = new File(mList.get(i).path);
                if (mfile.exists()) {
                    mfile.delete();
                }
                mList.remove(i);
            }
        }
        findData();
        edit();
    }

    @Deprecated
    private void readSelect() {
    }

    private void selectAll() {
        mAdapter.selectAll();
        // invalidateViews redraws the visible rows, so selection marks update without rebuilding
        // the adapter data.
        mListView.invalidateViews();
    }

    private void clearAllSelect() {
        mAdapter.clearSelect();
        mListView.invalidateViews();
    }

    /**
     * Toggles selection mode on the adapter and swaps the title bar between the tab group and the
     * selection count. Entering installs a listener that sends the selected-count text to
     * mHandler. Leaving clears the selection and resets the select-all button's tag and label, so
     * its next press selects all again.
     */
    public void edit() {
        boolean b = !mAdapter.isSelect();
        mAdapter.setSelect(b);
        if (b) {
            ((TextView) editButtion.getChildAt(0)).setText(R.string.ipcdialog_cancle);
            mBottomMenuParent.setVisibility(View.VISIBLE);
            mAdapter.setOnIPCAdapterListener(new IPCAdapterListener() {
                @Override
                public void selectChangeListener(int count, int selectCount) {
                    // Example: with 2 of 10 selected, the text is the selected prefix, then
                    // "2/10", then the photos suffix, delivered as HANDLER_UPDATE_TITLE.
                    sendHanderString(mHandler, HANDLER_UPDATE_TITLE,
                            HANDLER_UPDATE_TITLE_KEY,
                            getString(R.string.ipcalbum_selected) + selectCount + "/" + count + getString(R.string.ipcalbum_selected_photos));
                }
            });
            mRadioGroup.setVisibility(View.INVISIBLE);
            mTitle.setVisibility(View.VISIBLE);
        } else {
            ((TextView) editButtion.getChildAt(0)).setText(R.string.ipctitle_edit_description);
            mAdapter.clearSelect();
            mBtnMark.setTag(false);
            mBtnMark.setText(R.string.ipclist_menu_alltab);
            mBottomMenuParent.setVisibility(View.GONE);
            mRadioGroup.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.INVISIBLE);
        }
        mListView.invalidateViews();
    }

    /**
     * Overrides dispatchMessage rather than handleMessage, so known codes are handled here and
     * others go to super; the no-argument constructor binds it to the looper of the thread
     * constructing the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_UPDATE_TITLE:
                    if (mTitle != null) {
                        // The delete label colour follows the adapter's selection count: the
                        // accent colour when anything is selected, grey when nothing is.
                        if (mAdapter.getSelectCount() > 0) {
                            mBottomMenuDelete.setTextColor(0xFFF46747);
                        } else {
                            mBottomMenuDelete.setTextColor(0xFF999999);
                        }
                        String s = msg.getData().getString(
                                HANDLER_UPDATE_TITLE_KEY);
                        // An empty or missing string leaves the title unchanged.
                        if (s != null && !s.isEmpty()) {
                            mTitle.setText(s);
                        }
                    }
                    break;
                case HANDLER_UPDATE_LISTVIEW:
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    super.dispatchMessage(msg);
                    break;
            }

        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG,
                "-----------------------------------------------------------------");
        // Rescans only when the photo browser returns result code 404 for this request.
        if (requestCode == ACTIVITY_IMGBROWER_REQUEST_CODE
                && resultCode == 404) {
            findData();
        }
    }

    @Override
    public void onClickListener(View v, Object view, int position, int index) {
        // position indexes mList, which includes headers and padding; the model's own position
        // field is the image ordinal sent as media_id.
        startActivityForResult((new Intent(getActivity(), IPCPhotoBrowseActivity.class)).putExtra(
                "media_id", mList.get(position).position)
                , ACTIVITY_IMGBROWER_REQUEST_CODE);
    }


    /**
     * Returns the static list from the latest completed scan; it can be null before the first scan
     * posts, or just after findData resets it.
     */
    public static List<MediaFile> getList() {
        return mListFiles;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in selection mode leaves selection mode and consumes the key; otherwise the base
        // class decides.
        if (keyCode == KeyEvent.KEYCODE_BACK && mAdapter.isSelect()) {
            edit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
