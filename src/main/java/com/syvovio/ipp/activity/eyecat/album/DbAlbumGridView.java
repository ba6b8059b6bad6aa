/*
 * Replaces the height constraint with a very large AT_MOST limit, so the grid measures to the full
 * height of its content.
 */
package com.syvovio.ipp.activity.eyecat.album;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 为了实现ScrollView中包含Listview和GridView，且保证GridView能够全部显示其列表内容
 *
 */
public class DbAlbumGridView extends GridView {

	public DbAlbumGridView(Context context) {
		super(context);
	}

	public DbAlbumGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DbAlbumGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting by two keeps the size within the 30 bits a MeasureSpec can hold, since its top
		// two bits carry the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec + 50);
	}
}
