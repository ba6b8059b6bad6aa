/*
 * Shows the image files from a fixed folder under the storage root as a list grouped by the date
 * read from each file name, newest first, and lets the user mark and delete them. A worker thread
 * lists the folder and sorts the paths by the 14-character timestamp at the start of each name. It
 * then decodes a thumbnail per file, fills captureArrayList and posts a numbered message to
 * mHandler, which rebinds the list adapter on the UI thread. Edit mode, held in checkFlag,
 * rewrites the visible and checked flags on every group and item, and each such change is followed
 * by a message that redraws the list. Deleting removes the checked files on another worker thread,
 * rebuilds the groups from disk and posts message 6.
 */
package com.syvovio.ipp.activity.eyecat.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DbPhotoAlbumActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "DbPhotoAlbumActivity";
    private String path;
    private ListView listView;
    /**
     * Set by getAllCaptureInfoList to the number of image paths found; the loading thread in
     * initData compares it with the number of grouped items before posting message 0.
     */
    private int localFolderLen;//本地存储文件夹中图片个数
    private ImageView backIv;//返回键
    private TextView editTv;//编辑按钮
    private TextView allSelectedTv;//全选按钮
    private TextView deleteTv;//删除按钮
    private LinearLayout bottomLayout;//底部布局
    private CheckBox allSelectedCb;//全选的checkBox
    private String editTextString;
    private List<CaptureInfo> mList = new ArrayList<CaptureInfo>();//存放抓拍相关信息的list
    /**
     * Each entry holds one date and its items; the group and item flags set here for checked and
     * visible state are what the adapter is rebuilt from.
     */
    private List<CaptureListInfo> captureArrayList = new ArrayList<CaptureListInfo>();//根据日期分类后抓拍信息的list
    private DbAlbumListViewAdapter listViewAdapter;
    private List<String> dateList = new ArrayList<String>();//存放每个日期的list
    private Handler mHandler;
    private Boolean isAllSelected = false;//是否全选
    /**
     * When true, setAllCheckBoxVisible marks every group and item visible, which is how edit mode
     * shows the checkboxes.
     */
    private Boolean checkFlag = false;//删除时候判断checkbox是否显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.db_photoalbum_activity);
        // initView must run before initData, because the handler built there touches the views
        // found in initView.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Calls the static reset on DbAlbumListViewAdapter, then puts every flag back to the
        // non-edit, unchecked state before the activity goes.
        DbAlbumListViewAdapter.setAdapterNull();
        checkFlag = false;
        bottomLayout.setVisibility(View.INVISIBLE);//删除按钮消失
        allSelectedCb.setChecked(false);
        setAllCheckBoxVisible();//checkbox不可见
        for (int i = 0; i < captureArrayList.size(); i++) {
            captureArrayList.get(i).setChecked(false);
            for (int j = 0; j < captureArrayList.get(i).getCaptureListByDate().size(); j++) {
                captureArrayList.get(i).getCaptureListByDate().get(j).setChecked(false);
            }
        }
        super.onDestroy();
    }

    public void initView() {
        bottomLayout = (LinearLayout) findViewById(R.id.db_photoalbum_bottom_rl);
        listView = (ListView) findViewById(R.id.db_photoalbum_lv);
        backIv = (ImageView) findViewById(R.id.db_photoalbum_back);
        editTv = (TextView) findViewById(R.id.db_photoalbum_edit);
        deleteTv = (TextView) findViewById(R.id.db_photoalbum_bottom_delete);
        allSelectedCb = (CheckBox) findViewById(R.id.db_photoalbum_bottom_allselected_cb);
        allSelectedTv = (TextView) findViewById(R.id.db_photoalbum_bottom_allselected_tv);
        backIv.setOnClickListener(this);
        editTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        allSelectedTv.setOnClickListener(this);

        allSelectedCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
                // The click listener is replaced on every change of checked state, so when a click
                // toggles the box it applies the state set by the latest change to every group and
                // item.
                allSelectedCb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (b) {
                            setListViewItemAllCheckBoxIsCheckAble(true);
                        } else {
                            setListViewItemAllCheckBoxIsCheckAble(false);
                        }
                        // Message 1 makes the handler reapply visibility and rebind the adapter
                        // with the changed flags.
                        Message message = Message.obtain();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }
                });
            }
        });
    }

    public void initData() {
        showProgressDialog("", true);
        // Every list redraw runs here on the UI thread; worker threads only post codes. Codes 0,
        // 1, 2 and 6 rebind an adapter over captureArrayList, codes 3 and 4 only set the
        // select-all checkbox, and code 5 only redraws.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {//抓拍列表
                    listViewAdapter = DbAlbumListViewAdapter.getListViewAdapterInstance(captureArrayList, DbPhotoAlbumActivity.this, mHandler);
                    listViewAdapter.notifyDataSetChanged();
                    listView.setAdapter(listViewAdapter);
                    // Only codes 0 and 6 close the progress dialog, so the one opened above stays
                    // up until the first scan reports.
                    dismissProgressDialog();
                } else if (msg.what == 1) {//刷是否选checkbox列表
                    setAllCheckBoxVisible();
                    listViewAdapter = DbAlbumListViewAdapter.getListViewAdapterInstance(captureArrayList, DbPhotoAlbumActivity.this, mHandler);
                    // setmList hands the adapter the list object held in captureArrayList at this
                    // moment, which is a different object once deletePic has replaced it.
                    listViewAdapter.setmList(captureArrayList);
                    listViewAdapter.notifyDataSetChanged();
                    listView.setAdapter(listViewAdapter);
                } else if (msg.what == 2) {
                    listViewAdapter = DbAlbumListViewAdapter.getListViewAdapterInstance(captureArrayList, DbPhotoAlbumActivity.this, mHandler);
                    listViewAdapter.notifyDataSetChanged();
                    listViewAdapter.setmList(captureArrayList);
                    listView.setAdapter(listViewAdapter);
                } else if (msg.what == 3) {//全未选状态
                    allSelectedCb.setChecked(false);
                } else if (msg.what == 4) {//全选状态
                    allSelectedCb.setChecked(true);
                } else if (msg.what == 5) {
                    listViewAdapter.notifyDataSetChanged();
                } else if (msg.what == 6) {
                    // Reached after deletePic has rescanned the folder, so the rebuilt list shows
                    // only the files still on disk.
                    dismissProgressDialog();
                    MyToast.makeText(getResources().getString(R.string.delete_done), true, true).show();
                    setAllCheckBoxVisible();
                    listViewAdapter = DbAlbumListViewAdapter.getListViewAdapterInstance(captureArrayList, DbPhotoAlbumActivity.this, mHandler);
                    listViewAdapter.setmList(captureArrayList);
                    listViewAdapter.notifyDataSetChanged();
                    listView.setAdapter(listViewAdapter);
                }
            }
        };
        // Scanning and decoding every file into a bitmap run off the UI thread; results reach the
        // UI only through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts the items across all groups; with 3 images listed and 3 items grouped,
                // count equals localFolderLen and message 0 is posted.
                int count = 0;
                getLocalStorageCaptureArrayList();
                for (int i = 0; i < captureArrayList.size(); i++) {
                    for (int j = 0; j < captureArrayList.get(i).getCaptureListByDate().size(); j++) {
                        count++;
                        Log.d("999999999999::::::", "" + count);
                    }
                }
                if (count == localFolderLen) {
                    Message message = Message.obtain();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.db_photoalbum_back:
                finish();
                break;
            case R.id.db_photoalbum_edit://按钮根据内容改变
                // The button's current text holds the mode: the edit text enters edit mode and the
                // done text leaves it.
                editTextString = editTv.getText().toString();
                if (editTextString.equals(getString(R.string.edit))) {
                    checkFlag = true;
                    editTv.setText(getString(R.string.done));
                    bottomLayout.setVisibility(View.VISIBLE);//删除按钮出现
                    listViewAdapter.setSkipAble(false);//不允许跳转
                    setAllCheckBoxVisible();
                } else if (editTextString.equals(getString(R.string.done))) {
                    checkFlag = false;
                    editTv.setText(getString(R.string.edit));
                    bottomLayout.setVisibility(View.INVISIBLE);//删除按钮消失
                    listViewAdapter.setSkipAble(true);//允许跳转
                    allSelectedCb.setChecked(false);
                    setAllCheckBoxVisible();//checkbox不可见
                    // Leaving edit mode clears every check, so the next edit session starts with
                    // nothing selected.
                    for (int i = 0; i < captureArrayList.size(); i++) {
                        captureArrayList.get(i).setChecked(false);
                        for (int j = 0; j < captureArrayList.get(i).getCaptureListByDate().size(); j++) {
                            captureArrayList.get(i).getCaptureListByDate().get(j).setChecked(false);
                        }
                    }
                }
                // Posted after either branch, so the list redraws with the new visibility flags.
                Message message=Message.obtain();
                message.what=1;
                mHandler.sendMessage(message);
                break;
            case R.id.db_photoalbum_bottom_allselected_tv://全选
                // The text beside the checkbox toggles select-all from the checkbox's current
                // state: checked clears every item, unchecked checks them all.
                if (allSelectedCb.isChecked()) {
                    setListViewItemAllCheckBoxIsCheckAble(false);
                    allSelectedCb.setChecked(false);
                } else {
                    setListViewItemAllCheckBoxIsCheckAble(true);
                    allSelectedCb.setChecked(true);
                }
                Message message1 = Message.obtain();
                message1.what = 1;
                mHandler.sendMessage(message1);
                break;
            case R.id.db_photoalbum_bottom_delete://删除
                final List filePathList = new ArrayList();
                filePathList.clear();
                // Only item flags decide what is deleted; a path is collected only when its own
                // item is checked, whatever its group flag says.
                for (int i = 0; i < captureArrayList.size(); i++) {
                    for (int j = 0; j < captureArrayList.get(i).getCaptureListByDate().size(); j++) {
                        if (captureArrayList.get(i).getCaptureListByDate().get(j).getChecked()) {//如果选中
                            String filePath = captureArrayList.get(i).getCaptureListByDate().get(j).getPath();
                            Boolean b=captureArrayList.get(i).getCaptureListByDate().get(j).getChecked();
                            filePathList.add(filePath);
                        }
                    }
                }
                // With nothing selected a toast is shown and no dialog opens.
                if (filePathList.isEmpty()){
                    MyToast.makeText(getResources().getString(R.string.select_pictures),true,true).show();
                    break;
                }
                // The first listener only closes the dialog; the second closes it, shows the
                // deleting progress and passes the collected paths to deletePic, whose message 6
                // later dismisses that progress.
                IppDialogFactory.getInstance().showCustomDialog(this,
                        getString(R.string.sure_delete)
                        , getString(R.string.cancel), getString(R.string.confirm),
                        new OnSingleClickListener() {
                            @Override
                            protected void onSingleClick(View v) {
                                IppDialogFactory.getInstance().dismissDialog();
                            }
                        },
                        new OnSingleClickListener() {
                            @Override
                            protected void onSingleClick(View v) {
                                IppDialogFactory.getInstance().dismissDialog();
                                showProgressDialog(getString(R.string.deleting), true);
                                if (filePathList.size() > 0) {
                                    deletePic(filePathList);
                                }
                            }
                        });

                break;
        }
    }

    /**
     * 获取文件夹下面的抓拍文件
     *
     * @return 图片路径列表，文件夹不存在或为空时返回null
     */
    public List<String> getAllCaptureInfoList() {
        // Lists the paths in the camera folder whose names end in an image extension and records
        // their count in localFolderLen. A missing folder posts message 0 itself, so the progress
        // dialog closes, and returns null without touching localFolderLen. An empty folder returns
        // null with a count of 0, and a folder holding only other files returns an empty list.
        File dir = null;
        File[] files = null;
        List<String> fileList = new ArrayList<String>();
        path = getCamPath();
        if (path != null) {
            dir = new File(path);
            if (!dir.exists()) {
                Message message = Message.obtain();
                message.what = 0;
                mHandler.sendMessage(message);
                return null;
            }
            files = dir.listFiles();
            if (files == null || files.length <= 0) {
                fileList = null;
            } else {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    if (checkIsImageFile(file.getPath())) {
                        fileList.add(file.getPath());
                    }
                }
            }
            if (fileList == null) {
                localFolderLen = 0;
            } else {
                localFolderLen = fileList.size();
            }
            Log.d("localFolderLen::::", "" + localFolderLen);
        }
        return fileList;
    }

    public String getCamPath() {
        // Appends a fixed folder name and a separator to the root path, so the result always ends
        // with a separator.
        String cropPath = getRootFilePath() + "DingDong"
                + File.separator;//文件拍摄后保存的路径
        return cropPath;
    }

    public String getRootFilePath() {
        // External storage is used only when its state is mounted; otherwise the data directory is
        // used. Both results end with a slash.
        if (hasSDCard()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";//filePath:/sdcard/
        } else {
            return Environment.getDataDirectory().getAbsolutePath() + "/";
        }
    }

    public boolean hasSDCard() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 判断图片文件是否正确
     * @param fileName
     * @return
     */
    public static boolean checkIsImageFile(String fileName) {
        // Takes the text after the last dot, lowercased, so a name ending in .JPG gives jpg and
        // passes. With no dot, lastIndexOf gives -1 and the whole path is compared, which fails
        // for any path containing a slash.
        String fileEnd = fileName.substring(fileName.lastIndexOf(".") + 1,
                fileName.length()).toLowerCase();
        return fileEnd.equals("jpg") || fileEnd.equals("png")
                || fileEnd.equals("gif") || fileEnd.equals("jpeg")
                || fileEnd.equals("bmp");
    }

    /**
     * 得到日期
     *
     * @param path
     * @return
     */
    public String getPicDate(String path) {
        // Returns the first 8 characters of the file name, the yyyyMMdd part of the timestamp,
        // or fewer when the name is shorter.
        return getPicStamp(path, 0, 8);
    }

    /**
     * 得到时间
     *
     * @param path
     * @return
     */
    public String getPicTime(String path) {
        // Returns the 6 characters at indexes 8 to 13 of the file name, the HHmmss part that
        // directly follows the date. Both offsets assume the 14-digit timestamp starts the file name.
        return getPicStamp(path, 8, 14);
    }

    /**
     * 得到时间加日期
     *
     * @param path
     * @return
     */
    public String getDateTime(String path) {
        // Returns the first 14 characters of the file name, the same span as date plus time, which
        // sortFromNearToFar parses with "yyyyMMddHHmmss".
        return getPicStamp(path, 0, 14);
    }

    private String getPicStamp(String path, int start, int end) {
        // Slices the file name, not the full path, and clamps both ends to its length so short
        // names never throw. A 5-character name gives all 5 characters for the date span and an
        // empty string for the time span, since start and end both clamp to 5.
        String name = new File(path).getName();
        return name.substring(Math.min(start, name.length()), Math.min(end, name.length()));
    }

    /**
     * Deletes on a worker thread, then rebuilds the groups from disk into a new list instead of
     * removing entries one by one. Paths that no longer exist are skipped, and code 6 dismisses
     * the "deleting" dialog.
     */
    public void deletePic(final List filePathList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < filePathList.size(); i++) {
                    Log.d("22222888888:", "" + filePathList.size());
                    File file = new File(filePathList.get(i).toString());
                    // Paths already gone are skipped; the rescan below reflects whatever is left
                    // on disk.
                    if (file.exists()) {
                        file.delete();
                    }
                }
                // A new list is required because getLocalStorageCaptureArrayList only appends;
                // reusing the old one would keep every group twice.
                captureArrayList = new ArrayList<CaptureListInfo>();
                getLocalStorageCaptureArrayList();
                Message message = Message.obtain();
                message.what = 6;
                mHandler.sendMessage(message);
            }
        }).start();
    }


    /**
     * 得到排完序后的CaptureInfoArrayList
     */
    public void getLocalStorageCaptureArrayList() {
        // Appends to captureArrayList and never clears it, so a caller rescanning must start from
        // an empty list, as deletePic does. Because paths are sorted newest first, groups appear newest
        // date first and items within a group stay newest first.
        List<String> listInfo = new ArrayList<String>();
        listInfo.clear();
        listInfo = getAllCaptureInfoList();
        //得到的图片列表进行排序
        if (listInfo == null) {

        } else {
            listInfo = sortFromNearToFar(listInfo);
            for (int i = 0; i < listInfo.size(); i++) {
                CaptureListInfo captureListInfo;
                CaptureInfo captureInfo;
                String path = listInfo.get(i);
                String date = getPicDate(path);
                String time = getPicTime(path);
                File imageFile = new File(path);
                if (imageFile.exists()) {
                    // Only a thumbnail is kept for each image: the file is decoded scaled down to
                    // near 320 px on its longer side. Decoding stays off the UI thread; both
                    // callers run it on a worker thread.
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, opts);
                    // Uses the bounds read by the first pass. A 4000 by 3000 image gives 4000 /
                    // 320 = 12, which the decoder rounds down to a power of two, 8, for a 500 by
                    // 375 thumbnail. If the bounds cannot be read, outWidth is -1 and the max
                    // keeps the sample size at 1.
                    opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / 320);
                    opts.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
                    if (date != null) {
                        // Looks for a group with the same date and appends to it; the loop stops
                        // at the first match.
                        if (!captureArrayList.isEmpty()) {
                            for (int j = 0; j < captureArrayList.size(); j++) {
                                if (date.equals(captureArrayList.get(j).getDate())) {//如果已经有该项
                                    captureInfo = new CaptureInfo();//新建抓拍信息
                                    captureInfo.setBitmap(bitmap);
                                    captureInfo.setDate(date);
                                    captureInfo.setTime(time);
                                    captureInfo.setPath(path);
                                    captureArrayList.get(j).getCaptureListByDate().add(captureInfo);
                                    break;
                                } else {
                                    // Reached only when no group matched: with groups for two
                                    // dates and a path of a third date, j reaches 1 and a new
                                    // group holding that path is appended at the end.
                                    if (j == captureArrayList.size() - 1) {
                                        captureListInfo = new CaptureListInfo();
                                        captureInfo = new CaptureInfo();
                                        captureInfo.setDate(date);
                                        captureInfo.setBitmap(bitmap);
                                        captureInfo.setTime(time);
                                        captureInfo.setPath(path);
                                        List<CaptureInfo> captureList = new ArrayList<CaptureInfo>();
                                        captureList.add(captureInfo);
                                        captureListInfo.setDate(date);
                                        captureListInfo.setCaptureListByDate(captureList);
                                        captureArrayList.add(captureListInfo);
                                        break;
                                    }
                                }
                            }
                        } else {
                            // The first path scanned starts the first group.
                            captureListInfo = new CaptureListInfo();
                            captureInfo = new CaptureInfo();
                            captureInfo.setBitmap(bitmap);
                            captureInfo.setDate(date);
                            captureInfo.setTime(time);
                            captureInfo.setPath(path);
                            List<CaptureInfo> captureList = new ArrayList<CaptureInfo>();
                            captureList.add(captureInfo);
                            captureListInfo.setDate(date);
                            captureListInfo.setCaptureListByDate(captureList);
                            captureArrayList.add(captureListInfo);
                        }
                    }
                } else {
                    // A path that disappears after listing is logged and skipped, so the grouped
                    // items can number fewer than localFolderLen.
                    LogUtils.d("DbPhotoAlbumActivity0:" , "路径不存在");
                }
            }
        }
    }

    public void setAllCheckBoxVisible() {
        // Copies checkFlag onto the visible flag of every group and item; it changes only data, so
        // callers follow it with a message that rebinds the adapter.
        if (checkFlag) {
            for (int i = 0; i < captureArrayList.size(); i++) {
                captureArrayList.get(i).setVisible(true);
                for (int j = 0; j < captureArrayList.get(i).getCaptureListByDate().size(); j++) {
                    captureArrayList.get(i).getCaptureListByDate().get(j).setVisible(true);
                }
            }
        } else {
            for (int i = 0; i < captureArrayList.size(); i++) {
                captureArrayList.get(i).setVisible(false);
                for (int j = 0; j < captureArrayList.get(i).getCaptureListByDate().size(); j++) {
                    captureArrayList.get(i).getCaptureListByDate().get(j).setVisible(false);
                }
            }
        }
    }

    public void setListViewItemAllCheckBoxIsCheckAble(Boolean isCheck) {
        // Sets the same checked flag on every group and every item; only data changes, and each
        // caller posts message 1 to redraw.
        for (int i = 0; i < captureArrayList.size(); i++) {
            captureArrayList.get(i).setChecked(isCheck);
            for (int j = 0; j < captureArrayList.get(i).getCaptureListByDate().size(); j++) {
                captureArrayList.get(i).getCaptureListByDate().get(j).setChecked(isCheck);
            }
        }
    }

    /**
     * 日期由近到远进行排序
     *
     * @param listInfo
     * @return
     */
    public List<String> sortFromNearToFar(List<String> listInfo) {
        // Parses the 14-character prefix from getDateTime, so the order is by full timestamp
        // rather than by the date part alone.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        // Works on a copy, so the caller's list keeps its order.
        List<String> copyString = new ArrayList<String>();
        copyString.clear();
        for (int i = 0; i < listInfo.size(); i++) {
            copyString.add(listInfo.get(i));
        }
        // Bubble sort: each pass carries the oldest remaining path to the end of the unsorted
        // part. Swapping only when the later entry is strictly newer keeps equal timestamps in
        // scan order. Timestamps ordered 1, 3, 2 become 3, 1, 2, then 3, 2, 1.
        for (int i = copyString.size() - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                try {
                    if (df.parse(getDateTime(copyString.get(j + 1))).after(df.parse(getDateTime(copyString.get(j))))) {
                        String temp = copyString.get(j);
                        copyString.set(j, copyString.get(j + 1));
                        copyString.set(j + 1, temp);
                    }
                } catch (ParseException e) {
                    // A name whose prefix does not parse leaves that pair unswapped, and the pass
                    // goes on with the next pair.
                    e.printStackTrace();
                }
            }
        }
        return copyString;
    }
}
