/*
 * Shows a live radio channel with a three-page schedule, and sends the live stream address of a
 * tapped program to a chosen speaker. initData fills the header from the parcelled channel and
 * requests the schedule for the current day of the week. The response must be an array of exactly
 * three program arrays. addLiveState marks each page's programs with a state string; on today's
 * page it compares the current time with each start and end and records the live index in
 * mLivePosition. showPrograms then builds the pager, opens today's tab and scrolls its list to
 * that index, and the click handler reads the same state strings to decide whether to stream.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.adapter.QTDBProgramAdapter;
import com.syvovio.ipp.activity.chvoicebox.adapter.QTDTPagerAdapter;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.BroadCaster;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.PodCaster;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.QTChannel;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.QTProgram;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.BlurBitmap;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.syvovio.ipp.http.SystemConfig.ServiceEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class QTDTProgramActivity extends BaseActivity {

    private final String TAG = QTDTProgramActivity.class.getSimpleName();
    private LinearLayout mTitleLayout;
    private TextView mTitle;
    private ImageView mThumb;
    private TextView mSubTitle;
    private TextView mDescription;
    private ComDevice mSpeaker;
    private QTChannel mItem;
    private ViewPager mViewPager;
    private TabLayout mTab;
    /**
     * Index of the last program found live on today's page. When none is live it keeps its
     * previous value, which starts at 0.
     */
    private int mLivePosition;

    /**
     * The current date in the form yyyy-MM-dd followed by a space (11 characters). It is fixed on
     * the first parseDate call.
     */
    private String curDate;
    /**
     * Created lazily in parseDate together with curDate; both then stay set for the life of the
     * activity.
     */
    private SimpleDateFormat lsdStrFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qt_dt_program);

        initView();
        initData();
    }

    private void initView() {
        mTitleLayout = (LinearLayout) findViewById(R.id.program_title_layout);
        mTitle = (TextView) findViewById(R.id.program_title);
        mThumb = (ImageView) findViewById(R.id.program_thumb);
        mSubTitle = (TextView) findViewById(R.id.program_sub_title);
        mDescription = (TextView) findViewById(R.id.program_description);
        mViewPager = (ViewPager) findViewById(R.id.program_vp);
        mTab = (TabLayout) findViewById(R.id.program_tab);
    }

    private void initData() {
        mSpeaker = (ComDevice) getIntent().getSerializableExtra("speaker");
        mItem = getIntent().getParcelableExtra("item");
        // Without a channel nothing is shown and no schedule is requested.
        if (mItem == null) return;
        showProgressDialog(getString(R.string.wait_please), true);
        mTitle.setText(mItem.getTitle());
        // Host line: the label is 3 characters, so the trailing comma is dropped only after at
        // least one non-empty name (A and B give "A,B").
        StringBuilder sb = new StringBuilder();
        sb.append("主播：");
        if (mItem.getPodcasters() != null) {
            for (PodCaster podCaster : mItem.getPodcasters()) {
                sb.append(podCaster.getName());
                sb.append(",");
            }
            if (sb.length() > 4) sb.delete(sb.length() - 1, sb.length());
        }
        mSubTitle.setText(sb.toString());
        mDescription.setText(mItem.getDescription());
        // The medium thumb fills the image view. The small thumb is loaded only to be blurred into
        // the header background.
        ImageLoader.getInstance().displayImage(mItem.getThumbs().getMedium_thumb(), mThumb);
        ImageLoader.getInstance().loadImage(mItem.getThumbs().getSmall_thumb(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                LogUtils.d(TAG, "onLoadingStarted-->" + imageUri);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                LogUtils.d(TAG, "onLoadingFailed--->" + imageUri);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                LogUtils.d(TAG, "onLoadingComplete-->" + imageUri);
                Bitmap bitmap = BlurBitmap.blur(QTDTProgramActivity.this, loadedImage);
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                mTitleLayout.setBackground(drawable);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                LogUtils.d(TAG, "onLoadingCancelled-->" + imageUri);
            }
        });
        // Runs last because the request needs mItem's id, which the null check above guarantees.
        getProgramList();
    }

    @SuppressWarnings("unused")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.program_back:
                finish();
                break;
        }
    }

    /**
     * Only the schedule event is handled. A null result or one that is not three pages shows a
     * failure toast. Otherwise every page is labelled before showPrograms, because showPrograms
     * reads the mLivePosition that labelling sets. The dialog closes either way.
     */
    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        if (task == null) return;
        switch (task.getEvent()) {
            case Configers.GET_DT_PROGRAM_LIST:
                QTProgram[][] programs = (QTProgram[][]) task.getData();
                if (programs == null || programs.length != 3) {
                    MyToast.makeText(getResources().getString(R.string.get_data_fail), true, true).show();
                } else {
                    // Page 0 is played back, page 1 is today's schedule, page 2 is upcoming
                    for (int i = 0; i < programs.length; i++) {
                        switch (i) {
                            case 0:
                                addLiveState(programs[i], getString(R.string.live_huiting));
                                break;
                            case 1:
                                addLiveState(programs[i], null);
                                break;

                            case 2:
                                addLiveState(programs[i], getString(R.string.live_yuyue));
                                break;
                        }
                    }
                    showPrograms(programs);
                }
                dismissProgressDialog();
                break;
        }
    }

    /**
     * Both error callbacks run the base error handling and then only close the dialog for a
     * schedule request.
     */
    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        handleFail(task);
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        super.onHttpRequestError(task);
        handleFail(task);
    }

    private void handleFail(HttpRequestTask task) {
        if (task == null) return;
        switch (task.getEvent()) {
            case Configers.GET_DT_PROGRAM_LIST:
                dismissProgressDialog();
                break;
        }
    }

    /**
     * Calendar.DAY_OF_WEEK gives 1 for Sunday through 7 for Saturday, and that number is sent as
     * the day along with the channel id.
     */
    private void getProgramList() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int whichDay = c.get(Calendar.DAY_OF_WEEK);
        LogUtils.d(TAG, "whichDay:" + whichDay);
        QingTingController.getInstance().getDTProgramList(Configers.GET_DT_PROGRAM_LIST, mItem.getId(), whichDay);
    }


    /**
     * Builds a fresh pager adapter from the three pages each time it is called.
     */
    private void showPrograms(QTProgram[][] programsList) {
        QTDTPagerAdapter adapter = new QTDTPagerAdapter(getLayoutInflater(), this, programsList);
        adapter.setOnItemClickedListener(new QTDBProgramAdapter.OnItemClickedListener() {
            @Override
            public void onClicked(QTProgram item, int pos) {
                if (item == null || item.getMediainfo() == null) {
                    MyToast.makeText("敬请期待", true, true).show();
                    return;
                }
                // Only programs marked live are streamed. Back-listening and upcoming programs get
                // a toast, matched against the same strings addLiveState wrote.
                if (getString(R.string.live_huiting).equals(item.getLive_state())) {
                    MyToast.makeText("暂不支持回听", true, true).show();
                    return;
                } else if (getString(R.string.live_yuyue).equals(item.getLive_state())) {
                    MyToast.makeText("暂不支持预约", true, true).show();
                    return;
                }
                String header = QTHttpHelper.getInstance().getHTTP_HEADER();
                // The live address is the HTTP header, then the live domain, "/live/", the media
                // id and ".m3u8", with bitrate 0 and the device and client parameters.
                String path = header + QingTingController.getInstance().getZBDomain()
                        + "/live/" + item.getMediainfo().getId()
                        + ".m3u8?bitrate=0&deviceid=YOUR_DEVICE_ID&clientid=YOUR_CLIENT_ID";
                LogUtils.d(TAG, "Path--->" + path);
                if (mSpeaker == null) {
                    MyToast.makeText("参数错误", true, true).show();
                    return;
                }
                // Joins non-empty broadcaster usernames: A and B give "A,B," and the trailing
                // comma is removed.
                StringBuilder sb = new StringBuilder();
                if (item.getDetail().getBroadcasters() != null && item.getDetail().getBroadcasters().size() > 0) {
                    for (BroadCaster broadCaster : item.getDetail().getBroadcasters()) {
                        if (!TextUtils.isEmpty(broadCaster.getUsername())) {
                            sb.append(broadCaster.getUsername());
                            sb.append(",");
                        }
                    }
                    if (sb.length() > 1 && sb.indexOf(",") > 0)
                        sb.delete(sb.length() - 1, sb.length());
                }
                QingTingController.getInstance().sendURLToSpeaker(Configers.SEND_URL_TO_SPEAKER, mSpeaker.getComDeviceId(), 2, path, sb.toString(), item.getTitle(), ServiceEvent.SEND_URL_TO_SPEAKER);
            }
        });
        mViewPager.setAdapter(adapter);
        mTab.setupWithViewPager(mViewPager);
        // Tab 1 is today's schedule. Its list is taken as the pager's child view at index 1 and
        // scrolled so the live program is shown.
        mTab.getTabAt(1).select();
        RecyclerView rv = (RecyclerView) mViewPager.getChildAt(1);
        LogUtils.d(TAG, "livePosition：" + mLivePosition);
        rv.scrollToPosition(mLivePosition);
    }

    /**
     * A non-empty state is copied onto every program in the page. A null or empty state marks
     * today's page, where each program is classed by time: past its end is back-listening, before
     * its start is upcoming, otherwise live. For example, at 23:30 a program from 23:00:00 to
     * 00:00:00 has its end moved to the next day, so it counts as live.
     */
    private void addLiveState(QTProgram[] array, String state) {
        if (TextUtils.isEmpty(state)) {
            Date currentTime = new Date();
            for (int i = 0; i < array.length; i++) {
                Date endTime = parseDate(array[i].getEnd_time());
                if (endTime != null && !endTime.after(parseDate(array[i].getStart_time()))) {
                    // An end at or before the start (such as midnight) falls on the next day.
                    Calendar endCal = Calendar.getInstance();
                    endCal.setTime(endTime);
                    endCal.add(Calendar.DATE, 1);
                    endTime = endCal.getTime();
                }
                if (currentTime.compareTo(endTime) > 0) {
                    array[i].setLive_state(getString(R.string.live_huiting));
                } else if (currentTime.compareTo(parseDate(array[i].getStart_time())) < 0) {
                    array[i].setLive_state(getString(R.string.live_yuyue));
                } else {
                    array[i].setLive_state(getString(R.string.live_live));
                    // If several programs match as live, the last index wins.
                    mLivePosition = i;
                }
            }
        } else {
            for (QTProgram program : array) {
                program.setLive_state(state);
            }
        }
    }

    // Times come as "HH:mm:ss"; today's date is prefixed before parsing
    private Date parseDate(String string) {
        // The date prefix comes from the first call only, so every time in one schedule is placed
        // on the same day.
        if (null == lsdStrFormat) {
            lsdStrFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date currentTime = new Date();
            curDate = lsdStrFormat.format(currentTime).substring(0, 11);
        }
        Date date = null;
        try {
            // For example, "08:30:00" becomes the cached date, a space and "08:30:00". Text that
            // does not parse prints the exception and returns null.
            string = curDate + string;
            date = lsdStrFormat.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

}
