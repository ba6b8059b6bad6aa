/*
 * Lists one camera's recorded video files in a date-grouped grid and lets the user select and
 * delete them. onCreateView reads the device from the activity's intent and inflates the layout
 * once. initView then wires the widgets, and initData binds the adapter to mList and calls
 * findData. findData scans the device folder on a background thread and posts the finished rows to
 * the main thread through mHandler. edit toggles selection mode, and the title back button, the
 * edit button, deletion and the back key all pass through it; mList is the row list shared by the
 * adapter, clicks and deletion.
 */
package com.syvovio.ipp.activity.camera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.syvovio.ipp.activity.camera.IPCLocalPlayerActivity;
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

public class IPCVideoFragment extends IPCBaseFragment implements IPCGridViewClickListener {

    private final String TAG = IPCVideoFragment.class.getSimpleName();
    /**
     * Message code handled in mHandler to refresh the selection title and the delete label colour.
     */
    private final int HANDLER_UPDATE_TITLE = 100;
    private final int HANDLER_UPDATE_LISTVIEW = 101;
    /**
     * onActivityResult rescans only when the local player returns with this request code and
     * result code 404.
     */
    final int ACTIVITY_LOCALPLAYER_REQUEST_CODE = 2000;
    private final String HANDLER_UPDATE_TITLE_KEY = "handler_title_key";

    private ListView mListView;
    private IPCMediaListAdapter mAdapter;
    /**
     * Backing list shared by reference with the adapter; besides videos it holds date header
     * entries and hidden padding entries.
     */
    private List<IPCMediaModel> mList = new ArrayList<IPCMediaModel>();

    private RadioGroup mRadioGroup;
    /**
     * While false, a tap opens IPCLocalPlayerActivity; only when true does it hand the file to an
     * external viewer as video/mp4.
     */
    private boolean defaultPlayer = false;
    private String ipcId;

    private Button mBtnMark;//标记/全选按钮

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The device's serial names the sub-folder that findData scans.
        ComDevice comDevice = (ComDevice) getActivity().getIntent().getSerializableExtra("camera_object");
        if (comDevice != null) {

            ipcId = comDevice.getDeviceSerial();
            // The inflated view is kept, so a recreated view returns mRoot without inflating or
            // scanning again.
            if (mRoot == null) {
                mRoot = inflater.inflate(R.layout.fragment_ipcvideo, container, false);
                super.onCreateView(inflater, container, savedInstanceState);

                setTitle(R.string.ipcalbum_vedio_title, R.drawable.ic_back, 0, R.drawable.ic_launcher);
                // Hidden until selection mode shows the selected count in it.
                mTitle.setVisibility(View.GONE);

                ((TextView) editButtion.getChildAt(0)).setText(R.string.ipctitle_edit_description);
                ((ImageView) editButtion.getChildAt(1)).setVisibility(View.GONE);

                initView();
                initData();
            }
            return mRoot;
        } else {
            // With no device there is no folder to list, so the user is told and the activity
            // closes.
            MyToast.makeText(getString(R.string.no_video_no), true, true).show();
            getActivity().finish();
            return null;
        }
    }

    @Override
    protected void initView() {
        mListView = (ListView) mRoot.findViewById(R.id.ipcvideo_listview);

        mRadioGroup = (RadioGroup) mRoot.findViewById(R.id.ipcalbum_radiogroup);
        // Any change here unchecks the first button and asks IPCAlbumActivity to switch to
        // fragment 0.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(false);
                if (getActivity() instanceof IPCAlbumActivity) {
                    ((IPCAlbumActivity) getActivity()).changeFragment(0);
                }
            }
        });

        mBtnMark = (Button) mRoot.findViewById(R.id.ipclist_menu_all);
    }

    @Override
    protected void initData() {
        // The adapter reads mList directly, so later changes show only after notifyDataSetChanged.
        mAdapter = new IPCMediaListAdapter(getActivity(), mList);
        mAdapter.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
        findData();
    }

    private void findData() {
        // Empties the grid at once while the background scan runs.
        mList.clear();
        mAdapter.notifyDataSetChanged();

        final String path = FileUtils.getAlbumUserPath(getActivity()) + "/" + ipcId;
        new Thread(new Runnable() {

            @Override
            public void run() {
                final List<MediaFile> fileList = FileUtils.getFileList(new File(path), "mp4", "webm", "avi");//媒体文件

                final List<IPCMediaModel> mListTemp = new ArrayList<IPCMediaModel>();
                if (fileList != null) {

                    // Walks backwards so removals do not skip entries; files with a size below 1
                    // are dropped before grouping.
                    for (int i = fileList.size() - 1; i >= 0; i--) {
                        File f = (File) fileList.get(i);
                        if (FileUtils.getFileSize(f) < 1) {
                            fileList.remove(f);
                        }
                    }

                    // Counts real videos only, so each video's position is its index among videos,
                    // ignoring header and padding entries.
                    int t_photoPicSize = 0;
                    IPCMediaModel temp = new IPCMediaModel();
                    File lastFile = null;

                    for (File file : fileList) {
                        if (file.exists()) {
                            String str = FileUtils.getThumbnail(file);
                            if (str == null)
                                str = "";
                            // lastFile holds the file that opened the current date group; a new
                            // header is added whenever compareDate reports a different date from
                            // it.
                            if (!FileUtils.compareDate(lastFile, file)) {//判断日期是否相同
                                // 用隐藏项补齐当前行（每行3项），使日期标题从新的一行开始
                                int cellsInLastRow = (mList.size() + mListTemp.size()) % IPCMediaListAdapter.COLUMN_COUNT;
                                if (cellsInLastRow > 0) {
                                    for (int j = IPCMediaListAdapter.COLUMN_COUNT - cellsInLastRow; j > 0; j--) {
                                        IPCMediaModel mm = temp.clone(null, null, null, 0);
                                        mm.show = false;
                                        mListTemp.add(mm);
                                    }
                                }

                                // 日期标题占满一整行
                                IPCMediaModel mm = temp.clone(null, null, null, file.lastModified());
                                // The same non-item header object is added three times so it fills
                                // one whole row; this count must match COLUMN_COUNT.
                                mm.item = false;
                                mListTemp.add(mm);
                                mListTemp.add(mm);
                                mListTemp.add(mm);
                                lastFile = file;
                            }
                            // Both branches build the same entry; a missing thumbnail is stored as
                            // null instead of an empty string.
                            if (str.equals("") || str == null) {
                                IPCMediaModel mm = temp.clone(file.toString(), null, file.getName(), file.lastModified());
                                mm.position = t_photoPicSize;
                                mListTemp.add(mm);
                                t_photoPicSize++;
                            } else {
                                IPCMediaModel mm = temp.clone(file.toString(), str, file.getName(), file.lastModified());
                                mm.position = t_photoPicSize;
                                mListTemp.add(mm);
                                t_photoPicSize++;
                            }

                        }

                    }
                }
                // Adapter and views are touched on the main thread, so the result is posted
                // through mHandler.
                mHandler.post(new Runnable() {


                    @Override
                    public void run() {
                        // When the scan finds nothing, mList keeps the state left by findData's
                        // clear and the grid shows empty.
                        if (mListTemp.size() > 0) {
                            mList.clear();
                            for (int i = 0; i < mListTemp.size(); i++) {

                                // Logs each entry's size and play length for debugging.
                                Log.e(TAG, "run: " + mListTemp.get(i).size +"播放时长"+mListTemp.get(i).playSize);
                            }

                            mList.addAll(mListTemp);

                            mListTemp.clear();
                        }
                        mAdapter.notifyDataSetChanged();
                        showEditView();
                    }
                });
            }
        }).start();
    }

    /**
     * Changes the edit button only while the fragment is resumed; INVISIBLE keeps its layout
     * space.
     */
    private synchronized void showEditView() {
        if (mIsResume && editButtion != null) {
            if (mList.size() > 0) {
                editButtion.setVisibility(View.VISIBLE);
            } else {
                editButtion.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again because the scan may have finished while the fragment was paused.
        showEditView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ipctitle_back) {
            // In selection mode the back button leaves selection mode instead of closing the
            // activity.
            if (mAdapter != null && mAdapter.isSelect()) {
                edit();
            } else {
                getActivity().finish();
            }
        } else if (id == R.id.ipctitle_edit) {
            edit();
        } else if (id == R.id.ipclist_menu_all) {
            // The tag records whether everything is selected; a null tag counts as not selected,
            // so the first tap selects all.
            Boolean b = (Boolean) v.getTag();
            if (b != null && b) {
                clearAllSelect();
                v.setTag(false);
                ((Button) v).setText(R.string.ipclist_menu_alltab);
            } else {
                selectAll();
                v.setTag(true);
                ((Button) v).setText(R.string.ipclist_menu_clearalltab);
            }
        } else if (id == R.id.ipclist_menu_read) {
            readSelect();
        } else if (id == R.id.ipclist_menu_delete) {
            Activity context = getActivity();
            if (context instanceof IPCBaseActivity) {
                if (mAdapter.getSelectCount() > 0) {
                    IPCBaseActivity activity = (IPCBaseActivity) context;
                    final String content = activity.getString(R.string.selected_delete_confirm) + mAdapter.getSelectCount() + activity.getString(R.string.video_count);
                    // Files are deleted only from the confirm button's listener; cancel does
                    // nothing.
                    activity.showDialog(content, activity.getString(R.string.cancel), activity.getString(R.string.confirm), null, new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            deleteSelect();
                        }
                    });
                } else {
                    MyToast.makeText(getString(R.string.choose_video), true, true).show();
                }
            }
        }
    }

    @Deprecated
    private void readSelect() {
    }

    private void deleteSelect() {
        // Walks backwards so removing an index does not shift entries still to be visited; each
        // selected file is deleted from disk before its entry is removed.
        for (int i = mList.size() - 1; i >= 0; i--) {
            if (mList.get(i).isSelect()) {
                if (mList.get(i).isSelect()) {
                    File f = new File(mList.get(i).path);
                    if (f.exists()) {
                        f.delete();
                    }
                    mList.remove(i);
                }
            }
        }
        // Rescans so headers and row padding are rebuilt after cells are removed, then edit leaves
        // selection mode.
        findData();
        edit();//取消编辑状态
    }

    private void selectAll() {
        mAdapter.selectAll();
        mListView.invalidateViews();
    }

    private void clearAllSelect() {
        mAdapter.clearSelect();
        mListView.invalidateViews();
    }

    public void edit() {
        // Flips selection mode; entering shows the bottom menu and the title, and leaving clears
        // selection and restores the radio group.
        boolean isSelect = !mAdapter.isSelect();
        mAdapter.setSelect(isSelect);
        if (isSelect) {
            ((TextView) editButtion.getChildAt(0)).setText(R.string.ipcdialog_cancle);
            mBottomMenuParent.setVisibility(View.VISIBLE);
            mAdapter.setOnIPCAdapterListener(new IPCAdapterListener() {

                @Override
                public void selectChangeListener(int selectCount, int picNum) {
                    // Builds the title as "picNum/selectCount" and sends it through mHandler,
                    // which also recolours the delete label.
                    sendHanderString(mHandler, HANDLER_UPDATE_TITLE, HANDLER_UPDATE_TITLE_KEY, getString(R.string.ipcalbum_selected) + picNum + "/" + selectCount + getString(R.string.ipcalbum_selected_photos));
                }
            });

            mRadioGroup.setVisibility(View.INVISIBLE);

            mTitle.setVisibility(View.VISIBLE);
        } else {
            ((TextView) editButtion.getChildAt(0)).setText(R.string.ipctitle_edit_description);
            mAdapter.clearSelect();
            // Resets the mark button so its next tap selects all again.
            mBtnMark.setTag(false);
            mBtnMark.setText(R.string.ipclist_menu_alltab);

            mBottomMenuParent.setVisibility(View.GONE);

            mRadioGroup.setVisibility(View.VISIBLE);

            mTitle.setVisibility(View.INVISIBLE);
        }
        mListView.invalidateViews();
    }


    /**
     * Overrides dispatchMessage itself, so the two known codes are handled here and other messages
     * fall through to the default dispatch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_UPDATE_TITLE:
                    if (mTitle != null) {
                        if (mAdapter.getSelectCount() > 0) {
                            // The delete label is orange when anything is selected and grey
                            // otherwise.
                            mBottomMenuDelete.setTextColor(0xFFF46747);
                        } else {
                            mBottomMenuDelete.setTextColor(0xFF999999);
                        }
                        String title = msg.getData().getString(HANDLER_UPDATE_TITLE_KEY);
                        if (title != null && !title.isEmpty()) {
                            mTitle.setText(title);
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
        if (requestCode == ACTIVITY_LOCALPLAYER_REQUEST_CODE && resultCode == 404) {

            findData();
        }
    }

    @Override
    public void onClickListener(View v, Object item, int position, int MotionEvent) {
        if (defaultPlayer) {
            startActivity(new Intent(Intent.ACTION_VIEW)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("oneshot", 0)
                    .putExtra("configchange", 0)
                    .setDataAndType(Uri.fromFile(new File(mList.get(position).path)), "video/mp4"));
        } else {
            startActivityForResult(new Intent(getActivity(), IPCLocalPlayerActivity.class).putExtra("media_id", mList.get(position)), ACTIVITY_LOCALPLAYER_REQUEST_CODE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In selection mode the back key leaves selection mode and consumes the event; otherwise
        // the base class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && mAdapter.isSelect()) {
            edit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
