/*
 * Shows previews of up to three recently played items and up to three collected songs for one
 * voice box device, and opens MyFragmentAllItemActivity when one of three section rows is tapped.
 * The recent items come from the shared play-list map, read once in onCreate. The collected songs
 * are requested through ChvbController on every resume and arrive later through onTaskDone.
 * onTaskDone routes by outcome code and then by the task's event id, then stores the reply and
 * redraws through updateUi. setmComDevice has to be called before the fragment resumes, or no
 * request is sent and the collect section stays hidden.
 */
package com.syvovio.ipp.activity.chvoicebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.ChvbController;
import com.syvovio.ipp.activity.chvoicebox.MyFragmentAllItemActivity;
import com.syvovio.ipp.activity.chvoicebox.data.SoundCollectInfo;
import com.syvovio.ipp.activity.chvoicebox.data.SoundCollectResult;
import com.syvovio.ipp.activity.chvoicebox.data.SpeakerPlayStateBean;
import com.syvovio.ipp.activity.cmm.CMMDatas;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.bean.BaseFragment;
import com.syvovio.ipp.bridge.BridgeHandler;
import com.syvovio.ipp.bridge.BridgeListener;
import com.syvovio.ipp.bridge.BridgeTask;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.http.SystemConfig.SmartVoiceBoxEvent;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as a BridgeListener so the collect-list reply reaches this fragment, and as the click
 * handler for the listen, collect and local rows bound in initView.
 */
public class MyFragment extends BaseFragment implements BridgeListener, View.OnClickListener {
    private static final String TAG = "MyFragment";
    private ComDevice mComDevice;
    /**
     * Snapshot of the play-list map's values taken in initData; it is not refreshed afterwards,
     * and its order is the map's iteration order.
     */
    private List<SpeakerPlayStateBean> mRecentListenList;
    /**
     * Null until the first successful collect-list reply; each later reply replaces it.
     */
    private SoundCollectInfo collectInfo;

    /**
     * Listen section: each sub layout holds the image and text for one of three preview slots.
     */
    private RelativeLayout listenRl;
    private LinearLayout listenSubLl;
    private LinearLayout listenSubL2;
    private LinearLayout listenSubL3;
    private ImageView listenIv1;
    private ImageView listenIv2;
    private ImageView listenIv3;
    private TextView listenTv1;
    private TextView listenTv2;
    private TextView listenTv3;

    /**
     * Collect section, laid out with the same three-slot pattern as the listen section.
     */
    private RelativeLayout collectRl;
    private LinearLayout collectLl;
    private LinearLayout collectSubLl;
    private LinearLayout collectSubL2;
    private LinearLayout collectSubL3;
    private ImageView collectIv1;
    private ImageView collectIv2;
    private ImageView collectIv3;
    private TextView collectTv1;
    private TextView collectTv2;
    private TextView collectTv3;

    /**
     * Local row; unlike the other two it opens the activity without any emptiness check.
     */
    private RelativeLayout localRl;
    private LinearLayout recentListenLl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the view is only returned here and not added to
        // container.
        View view = inflater.inflate(R.layout.voice_box_my_fragment, container, false);
        initView(view);
        // collectInfo is usually still null at this point, so the collect section starts hidden
        // until the reply arrives. It is shown here only if the fragment instance kept an earlier
        // reply while its view was recreated.
        updateUi();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so replies are delivered for the
        // fragment's whole lifetime, not just while it is resumed.
        BridgeHandler.getInstance().getEventDispatcher().registerListener(this);
        // onCreate runs before onCreateView, so mRecentListenList is non-null by the time updateUi
        // and onClick read it.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until setmComDevice has been called. The collect list
        // is re-requested on every resume, and the reply comes back through onTaskDone under the
        // same event id.
        if (mComDevice == null) {
            return;
        }
        ChvbController.getInstance().getSoundCollectList(SmartVoiceBoxEvent.GET_SOUND_COLLECT_LIST, mComDevice.getComDeviceId(),
                AccountUtils.getInstance().getUserID(getActivity()));
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no further replies are dispatched to this
        // fragment once teardown begins.
        BridgeHandler.getInstance().getEventDispatcher().unregisterListener(this);
        super.onDestroy();
    }

    /**
     * Sets the device whose id is used for the collect-list request and which is passed as the
     * DeviceItem extra.
     */
    public void setmComDevice(ComDevice mComDevice) {
        this.mComDevice = mComDevice;
    }

    public void initData() {
        // A raw Map; its values are copied into a new ArrayList, so later changes to the shared
        // map do not show up in this fragment.
        Map speakerPlayStateBeanMap = CMMDatas.getInstance().getPlayListMap();
        mRecentListenList = new ArrayList<SpeakerPlayStateBean>(speakerPlayStateBeanMap.values());
    }

    /**
     * Binds the views and wires the three clickable rows; updateUi uses these fields, so this must
     * run first.
     */
    public void initView(View view) {
        listenRl = (RelativeLayout) view.findViewById(R.id.voice_box_my_fragment_listen_rl);
        listenRl.setOnClickListener(this);

        collectRl = (RelativeLayout) view.findViewById(R.id.voice_box_my_fragment_collect_rl);
        collectRl.setOnClickListener(this);

        localRl = (RelativeLayout) view.findViewById(R.id.voice_box_my_fragment_local_rl);
        localRl.setOnClickListener(this);

        collectLl = (LinearLayout) view.findViewById(R.id.voice_box_my_fragment_my_collect_collect_ll);
        collectSubLl = (LinearLayout) view.findViewById(R.id.voice_box_my_fragment_my_collect_collect_sub_ll1);
        collectSubL2 = (LinearLayout) view.findViewById(R.id.voice_box_my_fragment_my_collect_collect_sub_ll2);
        collectSubL3 = (LinearLayout) view.findViewById(R.id.voice_box_my_fragment_my_collect_collect_sub_ll3);
        collectIv1 = (ImageView) view.findViewById(R.id.voice_box_my_fragment_my_collect_iv1);
        collectTv1 = (TextView) view.findViewById(R.id.voice_box_my_fragment_my_collect_tv1);
        collectIv2 = (ImageView) view.findViewById(R.id.voice_box_my_fragment_my_collect_iv2);
        collectTv2 = (TextView) view.findViewById(R.id.voice_box_my_fragment_my_collect_tv2);
        collectIv3 = (ImageView) view.findViewById(R.id.voice_box_my_fragment_my_collect_iv3);
        collectTv3 = (TextView) view.findViewById(R.id.voice_box_my_fragment_my_collect_tv3);

        recentListenLl = (LinearLayout) view.findViewById(R.id.voice_box_my_fragment_my_collect_listen_ll);
        listenSubLl = (LinearLayout) view.findViewById(R.id.voice_box_my_fragment_my_collect_listen_sub_ll1);
        listenSubL2 = (LinearLayout) view.findViewById(R.id.voice_box_my_fragment_my_collect_listen_sub_ll2);
        listenSubL3 = (LinearLayout) view.findViewById(R.id.voice_box_my_fragment_my_collect_listen_sub_ll3);
        listenIv1 = (ImageView) view.findViewById(R.id.voice_box_my_fragment_listen_recently_iv1);
        listenTv1 = (TextView) view.findViewById(R.id.voice_box_my_fragment_listen_recently_tv1);
        listenIv2 = (ImageView) view.findViewById(R.id.voice_box_my_fragment_listen_recently_iv2);
        listenTv2 = (TextView) view.findViewById(R.id.voice_box_my_fragment_listen_recently_tv2);
        listenIv3 = (ImageView) view.findViewById(R.id.voice_box_my_fragment_listen_recently_iv3);
        listenTv3 = (TextView) view.findViewById(R.id.voice_box_my_fragment_listen_recently_tv3);
    }

    @Override
    public void onClick(View v) {
        // One intent serves all three rows; the empty-data branches return early, so no activity
        // is started for them.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.voice_box_my_fragment_listen_rl:
                // For example, with zero recently played items the user sees the no_listen toast
                // and stays on this screen.
                if (mRecentListenList.size() == 0) {
                    ToastUtil.showShortToast(R.string.no_listen);
                    return;
                } else {
                    intent.putExtra("Type", "Listen");
                }
                break;
            case R.id.voice_box_my_fragment_collect_rl:
                // The three checks cover: no reply has arrived yet, a reply with no result list,
                // and an empty list.
                if (collectInfo == null || collectInfo.getResult() == null || collectInfo.getResult().size() == 0) {
                    ToastUtil.showShortToast(R.string.no_collect);
                    return;
                } else {
                    intent.putExtra("Type", "Collect");
                    intent.putExtra("CollectInfo", collectInfo);
                }
                break;
            case R.id.voice_box_my_fragment_local_rl:
                intent.putExtra("Type", "Local");
                break;
            // Any other id still starts the activity, with no Type extra; only the three rows
            // register this listener.
            default:
                break;
        }
        // Added for every type, including Local, and is null if setmComDevice was never called.
        intent.putExtra("DeviceItem", mComDevice);
        intent.setClass(getActivity(), MyFragmentAllItemActivity.class);
        startActivity(intent);
    }

    @Override
    public void onTaskDone(int eventId, BridgeTask task) {
        // First dispatches on the outcome code; the helpers then switch on the task's own event
        // id.
        switch (eventId) {
            case SystemConfig.HTTP_REQUEST_SUCCESS:
                onHttpRequestSuccess((HttpRequestTask) task);
                break;
            case SystemConfig.HTTP_REQUEST_FAIL:
            case SystemConfig.HTTP_REQUEST_ERROR:
                onHttpRequestFailed((HttpRequestTask) task);
                break;
            // Any other event id is also cast to HttpRequestTask and passed to onMessageNotify,
            // which does nothing.
            default:
                onMessageNotify((HttpRequestTask) task);
                break;
        }
    }

    /**
     * Empty hook for events that are not request outcomes.
     */
    public void onMessageNotify(HttpRequestTask task) {

    }

    public void onHttpRequestSuccess(final HttpRequestTask task) {
        switch (task.getEvent()) {
            case SmartVoiceBoxEvent.GET_SOUND_COLLECT_LIST:
                // Replaces the previous reply entirely and redraws both sections.
                collectInfo = (SoundCollectInfo) task.getData();
                updateUi();
                break;
            default:
                break;
        }
    }

    public void onHttpRequestFailed(final HttpRequestTask task) {
        switch (task.getEvent()) {
            case SmartVoiceBoxEvent.GET_SOUND_COLLECT_LIST:
                // A failure is only logged at debug level; collectInfo keeps its previous value,
                // so the last list received stays on screen.
                LogUtils.d(TAG, "获取收藏列表失败");
                break;
            default:
                break;
        }
    }

    /**
     * Fills one slot per item, up to three, for each section, choosing which slots to show from
     * the list size.
     */
    public void updateUi() {
        if (collectInfo != null) {
            // Hidden with GONE, so the section takes no space when there is nothing to preview.
            if (collectInfo.getResult() == null || collectInfo.getResult().size() == 0) {
                collectLl.setVisibility(View.GONE);
            } else {
                collectLl.setVisibility(View.VISIBLE);
                // Example: with 2 results, slots 1 and 2 are VISIBLE and slot 3 is INVISIBLE,
                // which keeps its space so the first two keep their positions.
                if (collectInfo.getResult().size() == 1) {
                    collectSubLl.setVisibility(View.VISIBLE);
                    collectSubL2.setVisibility(View.INVISIBLE);
                    collectSubL3.setVisibility(View.INVISIBLE);
                    // The image is loaded only for a non-empty URL; otherwise the ImageView keeps
                    // whatever it showed before.
                    if (!collectInfo.getResult().get(0).getPicUrl().isEmpty()) {
                        ImageLoader.getInstance().displayImage(collectInfo.getResult().get(0).getPicUrl(), collectIv1);
                    }
                    collectTv1.setText(collectInfo.getResult().get(0).getSongName());
                } else if (collectInfo.getResult().size() == 2) {
                    collectSubLl.setVisibility(View.VISIBLE);
                    collectSubL2.setVisibility(View.VISIBLE);
                    collectSubL3.setVisibility(View.INVISIBLE);
                    if (!collectInfo.getResult().get(0).getPicUrl().isEmpty()) {
                        ImageLoader.getInstance().displayImage(collectInfo.getResult().get(0).getPicUrl(), collectIv1);
                    }
                    collectTv1.setText(collectInfo.getResult().get(0).getSongName());
                    if (!collectInfo.getResult().get(1).getPicUrl().isEmpty()) {
                        ImageLoader.getInstance().displayImage(collectInfo.getResult().get(1).getPicUrl(), collectIv2);
                    }
                    collectTv2.setText(collectInfo.getResult().get(1).getSongName());
                } else if (collectInfo.getResult().size() >= 3) {
                    collectSubLl.setVisibility(View.VISIBLE);
                    collectSubL2.setVisibility(View.VISIBLE);
                    collectSubL3.setVisibility(View.VISIBLE);
                    if (!collectInfo.getResult().get(0).getPicUrl().isEmpty()) {
                        ImageLoader.getInstance().displayImage(collectInfo.getResult().get(0).getPicUrl(), collectIv1);
                    }
                    collectTv1.setText(collectInfo.getResult().get(0).getSongName());
                    if (!collectInfo.getResult().get(1).getPicUrl().isEmpty()) {
                        ImageLoader.getInstance().displayImage(collectInfo.getResult().get(1).getPicUrl(), collectIv2);
                    }
                    collectTv2.setText(collectInfo.getResult().get(1).getSongName());
                    if (!collectInfo.getResult().get(2).getPicUrl().isEmpty()) {
                        ImageLoader.getInstance().displayImage(collectInfo.getResult().get(2).getPicUrl(), collectIv3);
                    }
                    collectTv3.setText(collectInfo.getResult().get(2).getSongName());
                }
            }
        } else {
            collectLl.setVisibility(View.GONE);
        }

        // When the list is empty nothing here changes, so the section keeps the visibility set in
        // the layout.
        if (mRecentListenList.size() != 0) {
            recentListenLl.setVisibility(View.VISIBLE);
            // Example: with a single item only slot 1 is made visible; slots 2 and 3 are left as
            // the layout defines them.
            if (mRecentListenList.size() == 1) {
                listenSubLl.setVisibility(View.VISIBLE);
                listenTv1.setText(mRecentListenList.get(0).getName());
                if (!mRecentListenList.get(0).getImgurl().isEmpty()) {
                    ImageLoader.getInstance().displayImage(mRecentListenList.get(0).getImgurl(), listenIv1);
                }
            } else if (mRecentListenList.size() == 2) {
                listenSubLl.setVisibility(View.VISIBLE);
                listenSubL2.setVisibility(View.VISIBLE);
                listenTv1.setText(mRecentListenList.get(0).getName());
                listenTv2.setText(mRecentListenList.get(1).getName());
                if (!mRecentListenList.get(0).getImgurl().isEmpty()) {
                    ImageLoader.getInstance().displayImage(mRecentListenList.get(0).getImgurl(), listenIv1);
                }
                if (!mRecentListenList.get(1).getImgurl().isEmpty()) {
                    ImageLoader.getInstance().displayImage(mRecentListenList.get(1).getImgurl(), listenIv2);
                }
            } else if (mRecentListenList.size() >= 3) {
                listenSubLl.setVisibility(View.VISIBLE);
                listenSubL2.setVisibility(View.VISIBLE);
                listenSubL3.setVisibility(View.VISIBLE);
                listenTv1.setText(mRecentListenList.get(0).getName());
                listenTv2.setText(mRecentListenList.get(1).getName());
                listenTv3.setText(mRecentListenList.get(2).getName());
                if (!mRecentListenList.get(0).getImgurl().isEmpty()) {
                    ImageLoader.getInstance().displayImage(mRecentListenList.get(0).getImgurl(), listenIv1);
                }
                if (!mRecentListenList.get(1).getImgurl().isEmpty()) {
                    ImageLoader.getInstance().displayImage(mRecentListenList.get(1).getImgurl(), listenIv2);
                }
                if (!mRecentListenList.get(2).getImgurl().isEmpty()) {
                    ImageLoader.getInstance().displayImage(mRecentListenList.get(2).getImgurl(), listenIv3);
                }
            }
        }
    }
}
