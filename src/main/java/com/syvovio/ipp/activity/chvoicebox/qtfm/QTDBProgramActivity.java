/*
 * Shows one on-demand album with its episode list, and sends a tapped episode's stream address to
 * a chosen speaker. onCreate binds the views and then calls initData. initData takes one of two
 * routes. With a parcelled channel, it fills the header and requests the first page of episodes.
 * When opened from a banner with only an id, it requests the album info first, and that info's
 * success handler then requests the list and fills the header. Episode pages of 20 arrive in
 * onHttpRequestSuccess: the first page creates the adapter and scroll listener, and later pages
 * are appended to it. The request, response, failure and scroll code all share isFreshing and
 * mCurrentPage, so the scroll listener never starts a page request while one is pending.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.adapter.QTDBProgramAdapter;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.BitrateUrlBean;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.DBProgramInfo;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.DBProgramInfoData;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.DBProgramInfoDataDetailPodcaster;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.DBProgramsResult;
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

import java.util.List;

public class QTDBProgramActivity extends BaseActivity {

    private final String TAG = QTDBProgramActivity.class.getSimpleName();

    private LinearLayout mTitleLayout;
    private TextView mTitle;
    private ImageView mThumb;
    private TextView mSubTitle;
    private TextView mDescription;
    private TextView mProgramCount;
    private RecyclerView mProgramListView;
    private ComDevice mSpeaker;
    /**
     * Channel taken from the intent. It stays null on the banner route, so the episode click
     * handler then sends an empty podcaster string.
     */
    private QTChannel mItem;

    /**
     * Set when a page request starts and cleared by its success or failure handler. The scroll
     * listener does not load more while it is true.
     */
    private boolean isFreshing;
    /**
     * Album id used by both the info request and the list request. It comes from the channel, or
     * on the banner route from the parentId extra, which defaults to 0.
     */
    private int id;
    /**
     * 1-based number of the last page requested. The scroll listener raises it and handleFail
     * lowers it again.
     */
    private int mCurrentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qt_db_program);

        initView();
        initData();
    }

    /**
     * Must run before initData, which writes into these views right away.
     */
    private void initView() {
        mTitleLayout = (LinearLayout) findViewById(R.id.program_title_layout);
        mTitle = (TextView) findViewById(R.id.program_title);
        mThumb = (ImageView) findViewById(R.id.program_thumb);
        mSubTitle = (TextView) findViewById(R.id.program_sub_title);
        mDescription = (TextView) findViewById(R.id.program_description);
        mProgramCount = (TextView) findViewById(R.id.program_count);
        mProgramListView = (RecyclerView) findViewById(R.id.program_list);
    }

    private void initData() {
        mSpeaker = (ComDevice) getIntent().getSerializableExtra("speaker");
        String type = getIntent().getStringExtra("type");
        if (type != null && type.equals("Banner")) {
            // Opened from a banner: only the id is known, the header is filled after the info request
            id = getIntent().getIntExtra("parentId", 0);
            mTitleLayout.setVisibility(View.INVISIBLE);
            getProgramInfo();
            showProgressDialog(getString(R.string.wait_please), true);
            return;
        }
        mItem = getIntent().getParcelableExtra("item");
        // Without a channel nothing is shown and no request is made; the progress dialog is not
        // opened either.
        if (mItem == null) return;
        id = mItem.getId();
        showProgressDialog(getString(R.string.wait_please), true);
        mTitle.setText(mItem.getTitle());
        // Builds the host line. For podcasters A and B it becomes the label plus "A,B,". The label
        // alone is 3 characters, so the length test passes only after at least one non-empty name,
        // and then it drops the trailing comma to give "A,B".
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
        mProgramCount.setText("共" + mItem.getProgram_count() + "集");
        // The medium thumb fills the image view. The small thumb is loaded separately only to be
        // blurred into the header background.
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
                // The blurred copy replaces the header background when loading completes. Failure
                // and cancel only log and leave the background unchanged.
                Bitmap bitmap = BlurBitmap.blur(QTDBProgramActivity.this, loadedImage);
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                mTitleLayout.setBackground(drawable);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                LogUtils.d(TAG, "onLoadingCancelled-->" + imageUri);
            }
        });
        // The header already came from the intent data, so only the episode list is requested
        // here.
        getProgramList();

    }

    /**
     * Only the back button id is handled; it closes the screen.
     */
    @SuppressWarnings("unused")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.program_back:
                finish();
                break;
        }
    }

    /**
     * Dispatches on the event id. A list result closes the dialog and clears isFreshing. A
     * non-empty page goes to showPrograms; an empty one only shows a failure toast and leaves
     * mCurrentPage as it is. An info result starts the first list request and then fills the
     * header, and the dialog stays open until the list answers.
     */
    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        if (task == null) return;
        switch (task.getEvent()) {
            case Configers.GET_DB_PROGRAM_LIST:
                dismissProgressDialog();
                isFreshing = false;
                DBProgramsResult programsResult = (DBProgramsResult) task.getData();
                if (programsResult.getData() != null && programsResult.getData().size() > 0) {
                    showPrograms(programsResult.getData());
                } else {
                    MyToast.makeText(getResources().getString(R.string.get_data_fail), true, true).show();
                }
                break;
            case Configers.GET_DB_PROGRAM_INFO:
                DBProgramInfo dbProgramInfo = (DBProgramInfo) task.getData();
                getProgramList();
                showProgramInfo(dbProgramInfo.getData());
                break;
        }
    }

    /**
     * Both error callbacks run the base error handling and then share handleFail.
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
            case Configers.GET_DB_PROGRAM_LIST:
                dismissProgressDialog();
                isFreshing = false;
                // The next scroll asks for the failed page again.
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
                break;
            // An info failure leaves the header hidden and never requests the list.
            case Configers.GET_DB_PROGRAM_INFO:
                MyToast.makeText("节目异常", true, true).show();
                dismissProgressDialog();
                break;
        }
    }

    /**
     * Requests page mCurrentPage of album id with 20 items per page. The answer arrives under
     * GET_DB_PROGRAM_LIST in onHttpRequestSuccess or handleFail.
     */
    private void getProgramList() {
        isFreshing = true;
        QingTingController.getInstance().getDBProgramList(Configers.GET_DB_PROGRAM_LIST, id, mCurrentPage, 20);
    }

    private void getProgramInfo() {
        QingTingController.getInstance().getDBProgramInformation(Configers.GET_DB_PROGRAM_INFO, id);
    }

    /**
     * The first non-empty page creates the adapter, layout manager, click handler and scroll
     * listener. Every later page goes to the else branch, so those listeners are attached once.
     */
    private void showPrograms(List<QTProgram> programList) {
        if (mProgramListView.getAdapter() == null) {
            QTDBProgramAdapter adapter = new QTDBProgramAdapter(this, programList);
            adapter.setOnItemClickedListener(new QTDBProgramAdapter.OnItemClickedListener() {
                @Override
                public void onClicked(QTProgram item, int pos) {
                    // Episodes without media info cannot be played and only get a toast.
                    if (item == null || item.getMediainfo() == null) {
                        MyToast.makeText("敬请期待", true, true).show();
                        return;
                    }
                    String header = QTHttpHelper.getInstance().getHTTP_HEADER();
                    // The stream address is the HTTP header, then the on-demand domain, a slash,
                    // the file path of the first bitrate entry, and the device and client query
                    // parameters.
                    String path = header + QingTingController.getInstance().getDBDomain() + "/"
                            + item.getMediainfo().getBitrates_url().get(0).getFile_path()
                            + "&deviceid=YOUR_DEVICE_ID&clientid=YOUR_CLIENT_ID";
                    LogUtils.d(TAG, "Path--->" + path);
                    // This check comes after the path is built, so a missing speaker only stops
                    // the send.
                    if (mSpeaker == null) {
                        MyToast.makeText("参数错误", true, true).show();
                        return;
                    }
                    // Joins the channel's podcaster names: A and B give "A,B," trimmed to "A,B". A
                    // single empty name leaves "," untouched, because its comma sits at index 0.
                    StringBuilder sb = new StringBuilder();
                    if (mItem != null && mItem.getPodcasters() != null) {
                        for (PodCaster podCaster : mItem.getPodcasters()) {
                            sb.append(podCaster.getName());
                            sb.append(",");
                        }
                        if (sb.length() > 1 && sb.indexOf(",") > 0)
                            sb.delete(sb.length() - 1, sb.length());
                    }
                    // Passes the speaker's device id, the address, the joined names and the
                    // episode title under the SEND_URL_TO_SPEAKER event.
                    QingTingController.getInstance().sendURLToSpeaker(Configers.SEND_URL_TO_SPEAKER, mSpeaker.getComDeviceId(), 2, path, sb.toString(), item.getTitle(), ServiceEvent.SEND_URL_TO_SPEAKER);
                }
            });

            mProgramListView.setLayoutManager(new LinearLayoutManager(this));
            mProgramListView.setAdapter(adapter);
            mProgramListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Load the next page once the list stops at its bottom
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !isFreshing &&
                            !mProgramListView.canScrollVertically(1)) {
                        LogUtils.d(TAG, "reach the end!!!!!!!!!!");
                        // Advanced before the request so that getProgramList asks for the
                        // following page.
                        mCurrentPage++;
                        getProgramList();
                    }
                }
            });
        } else {
            QTDBProgramAdapter adapter = (QTDBProgramAdapter) mProgramListView.getAdapter();
            // Appends into the list the adapter itself holds, so the new rows appear after
            // notifyDataSetChanged.
            adapter.getData().addAll(programList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the header on the banner route and makes it visible. A null or empty title shows a
     * fixed placeholder text instead.
     */
    public void showProgramInfo(DBProgramInfoData dbProgramInfoData) {
        mTitleLayout.setVisibility(View.VISIBLE);
        String title = dbProgramInfoData.getTitle();
        if (title == null || title.isEmpty()) {
            mTitle.setText("未知");
        } else {
            mTitle.setText(title);
        }

        StringBuilder sb = new StringBuilder();
        sb.append("主播：");
        // Names come from detail as nicknames and get the same comma trimming as in initData.
        // Without detail the line is only the label.
        if (dbProgramInfoData.getDetail() != null && dbProgramInfoData.getDetail().getPodcasters() != null) {
            for (DBProgramInfoDataDetailPodcaster podCaster : dbProgramInfoData.getDetail().getPodcasters()) {
                sb.append(podCaster.getNickname());
                sb.append(",");
            }
            if (sb.length() > 4) sb.delete(sb.length() - 1, sb.length());
        }
        mSubTitle.setText(sb.toString());

        mDescription.setText(dbProgramInfoData.getDescription());
        // When detail is absent the episode count view keeps its layout text.
        if (dbProgramInfoData.getDetail() != null)
            mProgramCount.setText("共" + dbProgramInfoData.getDetail().getProgram_count() + "集");
        ImageLoader.getInstance().displayImage(dbProgramInfoData.getThumbs().getMedium_thumb(), mThumb);
        // The small thumb is again blurred into the header background once loaded.
        ImageLoader.getInstance().loadImage(dbProgramInfoData.getThumbs().getSmall_thumb(), new ImageLoadingListener() {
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
                Bitmap bitmap = BlurBitmap.blur(QTDBProgramActivity.this, loadedImage);
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                mTitleLayout.setBackground(drawable);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                LogUtils.d(TAG, "onLoadingCancelled-->" + imageUri);
            }
        });

    }
}
