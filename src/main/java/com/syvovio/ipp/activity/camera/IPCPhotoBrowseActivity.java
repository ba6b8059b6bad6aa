/*
 * Shows the images in the list returned by IPCImageFragment.getList() in a swipeable pager. It
 * opens at the index passed as "media_id" and sets the title bar to each image's last-modified
 * date. The edit button, relabelled as delete, asks for confirmation before removing the current
 * image. The image is removed from this activity's list and from the fragment's list at the same
 * index, and its file is deleted from storage. After any deletion, leaving by the title back
 * button, the back key or deleting the last image sets result code 404 for the caller.
 */
package com.syvovio.ipp.activity.camera;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.adapter.IPCImageBrowseListAdapter;
import com.syvovio.ipp.activity.camera.fragment.IPCImageFragment;
import com.syvovio.ipp.activity.camera.model.MediaFile;
import com.syvovio.ipp.activity.camera.utils.FileUtils;
import com.syvovio.ipp.activity.camera.widget.IPCPopBottomMenu;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册浏览
 */
public class IPCPhotoBrowseActivity extends IPCBaseActivity implements
        ViewPager.OnPageChangeListener {

    private final String TAG = "IPCPhotoBrowseActivity";

    private ViewPager mViewPager;
    /**
     * Pages shown by the adapter, copied from the fragment's list so the two hold the same items
     * at the same indexes.
     */
    private List<MediaFile> mList = new ArrayList<MediaFile>();
    private IPCImageBrowseListAdapter mAdapter;
    /**
     * Set on the first confirmed delete and never cleared, so every later exit reports 404.
     */
    boolean mIsDelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipcphotobrowse);
        setTitle(R.string.ipcphotobrowse_title, R.drawable.ic_back, 0,
                R.drawable.ic_launcher);
        // The title bar's edit button is reused as a delete button: child 0 must be a TextView,
        // which gets the delete label, and child 1 an ImageView, which is hidden.
        TextView textView = (TextView) editButtion.getChildAt(0);
        textView.setText(R.string.ipclist_menu_deletetab);
        ImageView imageView = (ImageView) editButtion.getChildAt(1);
        imageView.setVisibility(View.GONE);
        mViewPager = (ViewPager) this.findViewById(R.id.ipcphontobrowse_viewpager);

        initData();
    }

    @Override
    protected void initData() {

        List<MediaFile> tem = IPCImageFragment.getList();
        // An empty or null source leaves mList unchanged, which on first creation is empty, so the
        // activity finishes below.
        if (tem != null && tem.size() > 0) {
            mList.clear();
            mList.addAll(tem);
        }

        mAdapter = new IPCImageBrowseListAdapter(IPCPhotoBrowseActivity.this, mList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
        // Keeps one page on each side of the current one built.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setPageMargin(30);

        int id = getIntent().getIntExtra("media_id", 0);
        // Any index past the end falls back to the first image; for example, media_id 5 with 3
        // images opens index 0.
        if (id >= mList.size()) {
            id = 0;
        }
        // Checked before get(id), which would throw on an empty list.
        if (mList.isEmpty()) {
            finish();
            return;
        }
        // Set here because ViewPager does not call onPageSelected when the requested item is
        // already current, as index 0 is on a fresh pager.
        setTitle(mList.get(id));
        mViewPager.setCurrentItem(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ipctitle_back:
                if (mIsDelete) {
                    this.setResult(404);
                }
                finish();
                break;
            case R.id.ipctitle_share:
                break;
            case R.id.ipctitle_edit: {

                // The listener passed here runs the deletion once the user confirms.
                showDialog(getString(R.string.ipcdialog_delete_imgfile), getString(R.string.ipcdialog_cancle),
                        getString(R.string.ipcdialog_ok),
                        null, new OnSingleClickListener() {

                            @Override
                            public void onSingleClick(View v) {
                                mIsDelete = true;
                                Log.e("IPCPhotoBrowseActivity", "" + mViewPager.getCurrentItem());
                                int cur = mViewPager.getCurrentItem();

                                if (cur < mList.size()) {
                                    MediaFile mediaFile = mList.remove(cur);
                                    // The same index is removed from the fragment's list to keep
                                    // both lists aligned for later browsing.
                                    IPCImageFragment.getList().remove(cur);
                                    // Re-setting the adapter makes the pager rebuild its pages
                                    // from the shortened list.
                                    mViewPager.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                    // ViewPager clamps the index to the new count, so deleting
                                    // index 2 of 3 lands on index 1; the title therefore reads
                                    // back getCurrentItem().
                                    mViewPager.setCurrentItem(cur);
                                    if (!mList.isEmpty()) {
                                        setTitle(mList.get(mViewPager.getCurrentItem()));
                                    }

                                    // The file is deleted only after both lists are updated, and
                                    // only if it still exists.
                                    if (mediaFile != null && mediaFile.exists()) {
                                        mediaFile.delete();
                                        LogUtils.e(TAG, "已删除-->" + mediaFile.toString());
                                    }
                                }

                                // Removing the last image leaves nothing to show, so the activity
                                // returns 404 and closes.
                                if (mList.size() == 0) {
                                    if(mIsDelete){
                                        setResult(404);
                                    }
                                    finish();
                                }
                            }
                        });
            }

            break;
        }
    }

    private void menu(View v) {
        String[] arr = new String[]{this.getString(R.string.edit),
                this.getString(R.string.biger)};
        IPCPopBottomMenu mPopBottomMenu = new IPCPopBottomMenu(this, arr);
        // Anchors a two-option bottom popup, with the edit and enlarge labels, to the bottom of
        // v's window.
        mPopBottomMenu.showAtLocation(v, android.view.Gravity.BOTTOM, 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result is set before the default back handling finishes the activity.
            if (mIsDelete) {
                this.setResult(404);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        if (mViewPager != null) {
            mViewPager.invalidate();
        }
        // position indexes mList, so the title follows each swipe.
        setTitle(mList.get(position));
    }

    /**
     * 设置时间
     */
    private void setTitle(MediaFile mediaFile) {
        // The localized "today" string is passed together with the timestamp, and the returned
        // text replaces the title.
        String date = FileUtils.getImagBrowe(
                getResources().getString(R.string.ipctoday),
                mediaFile.lastModified());
        mTitle.setText(date);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
