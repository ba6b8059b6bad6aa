/*
 * Draws one day as a horizontally scrolling ruler of 25 hour cells, shades the spans covered by
 * either cloud or device recording files, and turns the scroll offset into a playback time. Record
 * lists enter through setCloudRecordFiles or setLocalRecordFiles, which clip files crossing
 * midnight, fix mDay0ClockTime and rebuild the cells in drawItemView; seekToTime goes the other
 * way, from time to offset. Scrolling reports times to OnSrollChangeListener, and after a touch
 * ends the handler polls the offset every 50 ms until it stops, then calls onStopTouch. The parent
 * must be a RelativeLayout whose children 1 and 2 are a Button and a TextView, and this view's
 * first child a LinearLayout.
 */
package com.syvovio.ipp.activity.camera.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.utils.FileUtils;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;
import java.util.List;

public class RecordOperateViewGroup extends HorizontalScrollView implements
		View.OnTouchListener {
	private final String TAG = "RecordOperateViewGroup";
	private Context mContext;
	private LinearLayout mContentView;
	private TextView mDateView;
	private Button mLineView;
	private RelativeLayout mParent;
	private LayoutInflater mLayoutInflater;
	private OnSrollChangeListener mOnSrollChangeListener;
	private OnTouchListener mOnTouchListener;
	private List<EZCloudRecordFile> mCloudFiles;
	private List<EZDeviceRecordFile> mLocalFiles;
	/**
	 * Epoch millis of midnight of the shown day; every time-to-pixel conversion is relative to it.
	 */
	private long mDay0ClockTime = 0;
	private long mPlayTime = 0;
	/**
	 * Set only by seekToTime, unlike mPlayTime which scrolling also updates, so rollBack returns
	 * to the last programmatic seek.
	 */
	private long mLastPlayTime = 0;
	private boolean mKeyTouch = false;
	private boolean isPortrait = true;
	private View startView,endView;

	private int mItemWidth = 0;
	/**
	 * Index of the first record file still worth checking, shared across the successive
	 * getItemView calls of one rebuild so each cell skips files already finished.
	 */
	private int mRecordFileSearchStart = 0;
	private int mHasMoveViewBackgroundColor = Color.parseColor("#77f76720");
	private final int UPDATE_SCROLL = 101;
	private int mLastX = 0;
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Polling: if the offset did not change in 50 ms the scroll, including any fling, is
			// over; otherwise reschedule and remember the new offset.
			if (msg.what == UPDATE_SCROLL) {
				if (mLastX == getScrollX()) {
					onScrollStoped();
				} else {
					this.sendEmptyMessageDelayed(UPDATE_SCROLL, 50);
					mLastX = getScrollX();
				}
			}
			super.dispatchMessage(msg);
		};
	};

	public RecordOperateViewGroup(Context context) {
		super(context);
		init(context);
	}

	public RecordOperateViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RecordOperateViewGroup(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mItemWidth = mContext.getResources().getDimensionPixelSize(
				R.dimen.ipc_record_operatewidth);
		setFilterTouchesWhenObscured(false);
		setScrollContainer(false);
		// Registered through super because the override below only stores an outside listener, so
		// internal touch tracking stays active whatever a caller sets.
		super.setOnTouchListener(this);
	}

	@Override
	public void setOnTouchListener(OnTouchListener l) {
		mOnTouchListener = l;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The outside listener sees each event first, but its return value is ignored.
		if (mOnTouchListener != null) {
			mOnTouchListener.onTouch(v, event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch cancels pending stop polling, so onStopTouch is not reported mid-drag.
			mHandler.removeMessages(UPDATE_SCROLL);
			if (mOnSrollChangeListener != null) {
				mOnSrollChangeListener.onStartTouch(mPlayTime);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mHandler.sendEmptyMessageDelayed(UPDATE_SCROLL, 50);
			break;
		}
		// Returning false lets HorizontalScrollView still do its own scrolling and flinging.
		return false;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		int halfItem = mItemWidth / 2;
		// Offsets closer than half a cell to either end are pulled back; that scrollTo calls this
		// method again with an in-range value.
		if (l < halfItem || l > mContentView.getWidth() - halfItem) {
			scrollTo(l < halfItem ? halfItem : mContentView.getWidth()
					- halfItem, 0);
		} else {
			// Linear mapping: with mItemWidth 120 one pixel is 30000 ms, so l = 180 gives
			// mDay0ClockTime + (180 - 60) * 30000, one hour after midnight.
			float v = 3600000.0f / mItemWidth;
			mPlayTime = mDay0ClockTime + (long) ((l - mItemWidth / 2) * v);
			if (mOnSrollChangeListener != null) {
				mOnSrollChangeListener.onSrollChanged(mPlayTime);
			}
			setTextView(mPlayTime);
		}
	}

	public synchronized void setCloudRecordFiles(List<EZCloudRecordFile> files) {
		// A null or empty list is ignored and the previous files stay shown; cloud and device
		// lists are exclusive, and the first and last file objects are changed in place.
		if (files == null || files.size() == 0) {
			return;
		}
		mCloudFiles = files;
		mLocalFiles = null;
		mRecordFileSearchStart = 0;
		EZCloudRecordFile recordFile = mCloudFiles.get(0);
		Calendar align = alignFileTime(recordFile.getStartTime(),
				recordFile.getStopTime(), true);
		if (align != null) {
			recordFile.setStartTime(align);
		}
		// With a single file only its start is aligned, so a lone file running past midnight keeps
		// its stop.
		if (mCloudFiles.size() > 1) {
			recordFile = mCloudFiles.get(mCloudFiles.size() - 1);
			align = alignFileTime(recordFile.getStartTime(),
					recordFile.getStopTime(), false);
			if (align != null) {
				recordFile.setStopTime(align);
			}
		}
		drawItemView();
	}

	/**
	 * 设置设备录像数据
	 */
	public synchronized void setLocalRecordFiles(
			List<EZDeviceRecordFile> files) {
		if (files == null || files.size() == 0) {
			return;
		}
		mLocalFiles = files;
		mCloudFiles = null;
		mRecordFileSearchStart = 0;
		EZDeviceRecordFile recordFile = mLocalFiles.get(0);
		Calendar align = alignFileTime(recordFile.getStartTime(),
				recordFile.getStopTime(), true);
		if (align != null) {
			recordFile.setStartTime(align);
		}
		if (mLocalFiles.size() > 1) {
			recordFile = mLocalFiles.get(mLocalFiles.size() - 1);
			align = alignFileTime(recordFile.getStartTime(),
					recordFile.getStopTime(), false);
			if (align != null) {
				recordFile.setStopTime(align);
			}
		}
		drawItemView();
	}

	/**
	 * Rebuilds the cells without shading; mDay0ClockTime and mPlayTime keep their values.
	 */
	public synchronized void clearAllFiles() {
		mLocalFiles = null;
		mCloudFiles = null;
		mRecordFileSearchStart = 0;
		drawItemView();
	}

	/**
	 * 如果返回值不为空，则需要重新设置给录像对象
	 */
	private Calendar alignFileTime(Calendar startTime, Calendar endTime,
			boolean isAlignStart) {
		// 查看录像是否跨天
		if (endTime.get(Calendar.YEAR) * 1000 + endTime.get(Calendar.DAY_OF_YEAR) > startTime
				.get(Calendar.YEAR) * 1000 + startTime.get(Calendar.DAY_OF_YEAR)) {
			// Day keys compare as year*1000 + day of year: day 365 of year Y gives Y*1000+365, day
			// 1 of the next gives (Y+1)*1000+1, still larger.
			if (isAlignStart) {
				// A start before midnight moves to 00:00:00 of the stop's day, which becomes
				// mDay0ClockTime; the millisecond field is left as it was.
				startTime.set(endTime.get(Calendar.YEAR),
						endTime.get(Calendar.MONTH),
						endTime.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
				mDay0ClockTime = startTime.getTimeInMillis();
				return startTime;
			} else {
				// Hour 24 on a lenient Calendar rolls over to 00:00 of the next day, clipping the
				// stop to the end of the start's day; mDay0ClockTime is not changed here.
				endTime.set(startTime.get(Calendar.YEAR),
						startTime.get(Calendar.MONTH),
						startTime.get(Calendar.DAY_OF_MONTH), 24, 0, 0);
				return endTime;
			}
		} else {
			// No midnight crossing: the file stays as it is, and only the start alignment sets
			// mDay0ClockTime, to midnight with milliseconds cleared.
			if (isAlignStart) {
				Calendar c = Calendar.getInstance();
				c.set(startTime.get(Calendar.YEAR),
						startTime.get(Calendar.MONTH),
						endTime.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
				c.set(Calendar.MILLISECOND, 0);
				mDay0ClockTime = c.getTimeInMillis();
			}
			return null;
		}

	}

	/**
	 * Just roll back to last target time! There may not display the correct
	 * related page.
	 */
	public void rollBack() {
		seekToTime(mLastPlayTime);
	}

	/**
	 * Scrolls to the given time if it lies within the current day.
	 */
	public void seekToTime(long time) {
		// Skipped while mKeyTouch is set; a time outside the 24 hours after mDay0ClockTime changes
		// nothing.
		if (!mKeyTouch) {
			if (time < mDay0ClockTime
					|| time > mDay0ClockTime + (24 * 60 * 60 * 1000)) {
				return;
			}
			// Inverse of onScrollChanged: with mItemWidth 120, v is 30 seconds per pixel, so one
			// hour after midnight gives 3600000 / 30 / 1000 + 60 = 180.
			float v = 60 * 60 * 1.0f / mItemWidth;
			final int x = (int) ((time - mDay0ClockTime) / v / 1000)
					+ mItemWidth / 2;
			mPlayTime = time;
			mLastPlayTime = time;
			setTextView(time);
			// The label and times update at once, but the scroll itself runs on the handler 8 ms
			// later.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					scrollTo(x, 0);
				}
			}, 8);
			
		}

	}
	
	public void onScreenChanged(boolean isPortrait){
		// Edge widths depend on orientation, so both edge views are recreated before the rebuild.
		this.isPortrait = isPortrait;
		startView = getEdgeView(true);
    	endView = getEdgeView(false);
		drawItemView();
	}

	private void drawItemView() {
		// Parent and sibling views are looked up once, on the first rebuild, which therefore needs
		// the view already attached in its layout.
		if (mParent == null) {
			mParent = (RelativeLayout) this.getParent();
			mContentView = (LinearLayout) this.getChildAt(0);
			mLineView = (Button) mParent.getChildAt(1);
			mDateView = (TextView) ((RelativeLayout) this.getParent())
					.getChildAt(2);
			startView = getEdgeView(true);
	    	endView = getEdgeView(false);
		}
		// Order is start edge, cells 00:00 to 24:00, end edge; seeking to mPlayTime afterwards
		// restores the offset.
		mContentView.removeAllViews();
		for (int i = 0; i <= 24; i++) {
			mContentView.addView(getItemView(i));
		}
	    mContentView.addView(startView,0);
	    mContentView.addView(endView);
		seekToTime(mPlayTime);
	}

	public void setOnSeekBarChangeListener(OnSrollChangeListener c) {
		mOnSrollChangeListener = c;
	}

	private View getItemView(int time) {
		String timeStr = null;

		timeStr = String.format("%02d:00", time);

		FrameLayout layout = (FrameLayout) mLayoutInflater.inflate(
				R.layout.recordoperate_itemview, null);
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);

		if (mLocalFiles != null || mCloudFiles != null) {
			View view = null;
			LinearLayout topLayout = (LinearLayout) layout
					.findViewById(R.id.content_dials_top);
			LinearLayout bottomLayout = (LinearLayout) layout
					.findViewById(R.id.content_dials_bottom);
			topLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			long viewStartTime, viewEndTime, viewTime;
			// Each cell's window is centred on its hour, so hour 3 covers 02:30 to 03:30; cells 0
			// and 24 cover only the half inside the day and hide the dial ticks of their outer
			// half.
			if (time == 0) {
				viewStartTime = mDay0ClockTime;
				viewEndTime = mDay0ClockTime + 30 * 60 * 1000;
				clearDialsView(topLayout, true);
				clearDialsView(bottomLayout, true);
			} else if (time == 24) {
				viewStartTime = mDay0ClockTime + (24 * 60 * 60 * 1000) - 30
						* 60 * 1000;
				viewEndTime = mDay0ClockTime + (24 * 60 * 60 * 1000);
				clearDialsView(topLayout, false);
				clearDialsView(bottomLayout, false);
			} else {
				viewTime = mDay0ClockTime + time * 60 * 60 * 1000;
				viewStartTime = viewTime - 30 * 60 * 1000;
				viewEndTime = viewTime + 30 * 60 * 1000;
			}

			int recordFileNum;
			long startTime = 0;
			long endTime = 0;
			recordFileNum = mLocalFiles == null ? mCloudFiles.size()
					: mLocalFiles.size();

			// Scans from the shared cursor; reaching the last index resets it to 0 before the
			// increment check below.
			for (int i = mRecordFileSearchStart; i < recordFileNum; i++) {
				if (i == recordFileNum - 1) {
					mRecordFileSearchStart = 0;
				}
				if (mLocalFiles == null) {
					startTime = mCloudFiles.get(i).getStartTime()
							.getTimeInMillis();
					endTime = mCloudFiles.get(i).getStopTime()
							.getTimeInMillis();
				} else {
					startTime = mLocalFiles.get(i).getStartTime()
							.getTimeInMillis();
					endTime = mLocalFiles.get(i).getStopTime()
							.getTimeInMillis();
				}

				// Relies on files sorted by start time: the first file starting after this window
				// ends the scan.
				if (startTime > viewEndTime) {
					break;
				}
				if (endTime < viewStartTime) {
					continue;
				}

				// Overlap and offset scale one hour to one cell: with mItemWidth 120 and window
				// 02:30 to 03:30, a file from 02:45 to 03:10 gives width 25/60*120 = 50 and margin
				// 15/60*120 = 30.
				int viewWidth = (int) ((Math.min(endTime, viewEndTime) - Math
						.max(startTime, viewStartTime)) * 1.0f / (3600 * 1000) * mItemWidth);
				int marginLeft = 0;
				if (startTime < viewStartTime) {
					marginLeft = 0;
				} else {
					marginLeft = (int) ((startTime - viewStartTime) * 1.0f / (3600 * 1000) * mItemWidth);
				}
				// Cell 0's left half lies before midnight, so its bars begin half a cell in.
				if (time == 0) {
					marginLeft += mItemWidth / 2;
				}
				// A file covering the whole window fills the cell, or half of it at 0 or 24; one
				// running past the end fills to the right edge.
				if (endTime >= viewEndTime && startTime <= viewStartTime) {
					viewWidth = (time == 0 || time == 24) ? mItemWidth / 2 : mItemWidth;
					marginLeft = time == 0 ? mItemWidth / 2 : 0;
				} else if (endTime >= viewEndTime) {
					viewWidth = mItemWidth - marginLeft;
				} else if (startTime <= viewStartTime) {
					marginLeft = 0;
				}

				view = new View(mContext);
				params = new FrameLayout.LayoutParams(viewWidth,
						FrameLayout.LayoutParams.MATCH_PARENT);
				((FrameLayout.LayoutParams) params).leftMargin = marginLeft;
				view.setLayoutParams(params);
				view.setBackgroundColor(mHasMoveViewBackgroundColor);
				layout.addView(view);
				// The cursor moves past a file only when it ends inside this window, so a file
				// reaching into the next hour is drawn again in the next cell.
				if (endTime < viewEndTime) {
					mRecordFileSearchStart++;
				}

			}
		}

		if (timeStr != null) {
			// The hour label is taken to be the inflated cell's first child.
			TextView textView = (TextView) layout.getChildAt(0);
			textView.setText(timeStr);
		}
		return layout;
	}

	private long getDay0ClockTime(long time) {
		long millSecInADay = (24 * 60 * 60 * 1000);
		// UTC+8 offset
		long zoneOffset = 28800000L;
		long added = time + zoneOffset;
		long added2 = added % millSecInADay;
		long sub = time - added2;
		return sub - zoneOffset;
	}

	private void onScrollStoped() {
		if (mOnSrollChangeListener != null && mContentView != null) {
			// The third argument is the largest possible scroll offset, content width minus view
			// width.
			mOnSrollChangeListener.onStopTouch(mPlayTime, getScrollX(),
					mContentView.getWidth() - this.getWidth());
		}
	}

	private void setTextView(long time) {
		// mDateView is assigned in drawItemView, so this needs a rebuild to have run first.
		String str = FileUtils.formatTime(time);
		mDateView.setText(str);
	}

	private void clearDialsView(LinearLayout layout, boolean start) {
		int startIndex = 0, times = 0;
		if (start) {
			startIndex = 0;
			times = 3;
		} else {
			startIndex = 4;
			times = 2;
		}
		for (int i = 0; i < times; i++) {
			layout.getChildAt(startIndex).setVisibility(View.INVISIBLE);
			startIndex++;
		}
	}
	
	private View getEdgeView(boolean start){
		View view = new View(mContext);
		view.setLayoutParams(new LinearLayout.LayoutParams(getEdigeWidth(start), LayoutParams.MATCH_PARENT));
		view.setBackgroundColor(0xFFEFEFEF);
		return view;
	}
	
	private int getEdigeWidth(boolean start){
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		// Half the display width, less the ipc20px dimension in portrait and, for the end edge,
		// half a cell: a 1080-pixel display, a 20-pixel dimension and mItemWidth 120 give 520 for
		// the start and 460 for the end.
		int width = metrics.widthPixels/2;
		if(isPortrait){
			width -= this.getResources().getDimensionPixelSize(R.dimen.ipc20px);
		}
		if(!start){
			width -= mItemWidth/2;
		}
		return width;
	}

	private void log(String msg) {
		Log.e("LivePlayActivity", msg);
	}

	/**
	 * onSrollChanged fires for each in-range scroll, onStartTouch on touch-down with the current
	 * time, and onStopTouch once the offset stays unchanged for one 50 ms poll.
	 */
	public interface OnSrollChangeListener {
		public void onSrollChanged(long time);

		public void onStartTouch(long time);

		public void onStopTouch(long time, long start, long end);
	}

}
