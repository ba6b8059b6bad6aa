/*
 * Pages through MediaFile entries, one full-width ImageView per page, showing the launcher icon
 * until xUtils BitmapUtils loads the picture named by the entry's toString(). ViewPager creates
 * pages on demand through instantiateItem and removes them through destroyItem; the page view
 * itself is the key object, which is why isViewFromObject checks identity. A nested touch handler
 * pans the image with one finger and pinch-zooms with two, rebuilding its output matrix from a
 * baseline saved when the gesture starts.
 */
package com.syvovio.ipp.activity.camera.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.model.MediaFile;
import com.syvovio.ipp.utils.IconUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 图片浏览的Adapter
 * 
 */
public class IPCImageBrowseListAdapter extends PagerAdapter{
	@SuppressWarnings("unused")
	private final String TAG="IPCImageBrowseListAdapter";
	private Context mContext;
	private List<MediaFile> mList;
	
	public IPCImageBrowseListAdapter(Context context,List<MediaFile> list){
		// Keeps the application context rather than the one passed in, so page views and loaders
		// are not built on the caller's context.
		mContext=context.getApplicationContext();
		mList=list;
	}
	@Override
	public int getCount() {
		return mList.size();
	}
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0==arg1;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	     ImageView iv=new ImageView(mContext);
	     ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	     iv.setLayoutParams(params);
	     // Each page gets its own BitmapUtils instance.
	     BitmapUtils utils=new BitmapUtils(mContext);
	     // The placeholder is set first; display swaps in the loaded bitmap when it arrives.
	     iv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.ic_launcher));
	     iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
	     utils.display(iv, mList.get(position).toString());

	     container.addView(iv);
	     // Returning the view makes it the page key that destroyItem casts back and removes.
	     return iv;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	     container.removeView((View)object);
	}

	/**
	 * Mode 0 means no gesture; each move is computed from currentMatrix plus the total change
	 * since the gesture began, so errors do not pile up across events.
	 */
	private final class TouchListener implements View.OnTouchListener {

		private static final int MODE_DRAG = 1;
		private static final int MODE_ZOOM = 2;

		/** The mode of touch */
		private int mode = 0;
		private PointF startPoint = new PointF();
		private PointF midPoint;
		private float startDis;
		private ImageView imageView;

		/** The matrix after translating, output of translating time */
		private Matrix matrix = new Matrix();
		/** The matrix before translating, using const. input of the translation time */
		private Matrix currentMatrix = new Matrix();

		public TouchListener(ImageView imageView) {
			super();
			this.imageView = imageView;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			/** One pointer touches, drag, two pointers touch, zoom */
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mode = MODE_DRAG;
				// Saves the baseline; for example, down at (100,100) and a move to (130,90) gives
				// a translation of (30,-10) on top of it.
				currentMatrix.set(imageView.getImageMatrix());
				startPoint.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == MODE_DRAG) {
					float dx = event.getX() - startPoint.x;
					float dy = event.getY() - startPoint.y;
					matrix.set(currentMatrix);
					matrix.postTranslate(dx, dy);
				} else if (mode == MODE_ZOOM) {
					float endDis = distance(event);
					// Scale is the current spread over the spread at second-finger-down, e.g.
					// 100px to 150px gives 1.5 about the midpoint; spreads of 10px or less leave
					// the last matrix unchanged.
					if (endDis > 10f) {
						float scale = endDis / startDis;
						matrix.set(currentMatrix);
						matrix.postScale(scale, scale, midPoint.x, midPoint.y);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting any finger ends the gesture; dragging only resumes after a new
				// ACTION_DOWN.
				mode = 0;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				mode = MODE_ZOOM;
				startDis = distance(event);
				// The midpoint and baseline are refreshed only when the fingers start more than
				// 10px apart.
				if (startDis > 10f) {
					midPoint = mid(event);
					currentMatrix.set(imageView.getImageMatrix());
				}
				break;
			}
			imageView.setImageMatrix(matrix);
			// Consumes every event so the view keeps receiving the rest of the gesture.
			return true;
		}

		/**
		 * Calculate the distance between two points
		 * */
		private float distance(MotionEvent event) {
			// Reads pointer indices 0 and 1, so it needs two pointers down.
			float dx = event.getX(1) - event.getX(0);
			float dy = event.getY(1) - event.getY(0);
			return (float) Math.sqrt(dx * dx + dy * dy);
		}

		/** Calculate the mid point of the first and second point */
		private PointF mid(MotionEvent event) {
			float midX = (event.getX(1) + event.getX(0)) / 2;
			float midY = (event.getY(1) + event.getY(0)) / 2;
			return new PointF(midX, midY);
		}
	}

	int clickX = 0;
	int clickY = 0;

}
