/*
 * Builds a horizontal row of checkable title buttons inside a given parent and keeps at most one
 * of them checked. addToParent constructs the bar, whose constructor at once adds a RecyclerView
 * to the parent and attaches the adapter. Each bound holder shows one TitleData. When a tap checks
 * a button, the code clears isChecked on every entry of that item's parentContainer, sets its own
 * flag, refreshes all rows and calls the listener. The TitleData list is shared by reference, so
 * its isChecked flags decide what every row shows.
 */
package com.syvovio.ipp.test;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.syvovio.ipp.R;
import com.syvovio.ipp.utils.WzTool;

import java.util.ArrayList;
import java.util.List;

public class WzTitleBar {
	Activity activity;
	ViewGroup parent;
	/**
	 * Read on every bind and count. The list passed to the constructor replaces this empty one,
	 * and null is allowed because getItemCount then reports 0.
	 */
	List<TitleData> titleDatas = new ArrayList<>();
	OnClickTitleListener onClickTitleListener;

	private WzTitleBar(Activity activity, ViewGroup parent, List<TitleData> titleDatas, OnClickTitleListener onClickTitleListener) {
		super();
		this.activity = activity;
		this.parent = parent;
		this.titleDatas = titleDatas;
		this.onClickTitleListener = onClickTitleListener;
		// The adapter field initializer has already run before this constructor body, so create()
		// attaches a non-null adapter.
		create();
	}

	/**
	 * The new bar is not kept; it stays reachable only through the RecyclerView and adapter it
	 * attached to the parent.
	 */
	public static void addToParent(Activity activity, ViewGroup parent, List<TitleData> titleDatas, OnClickTitleListener onClickTitleListener) {
		new WzTitleBar(activity, parent, titleDatas, onClickTitleListener);
	}

	public void create() {
		RecyclerView recyclerView = new RecyclerView(activity);
		RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		recyclerView.setLayoutParams(layoutParams);
		parent.addView(recyclerView);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		// With reverse layout, item 0 sits at the end of the row and later items extend toward the
		// start.
		mLayoutManager.setReverseLayout(true);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setAdapter(adapter);

	}

	RecyclerView.Adapter adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflating with a null root means the layout params written on the item's root in XML
			// are not applied.
			View layout = activity.getLayoutInflater().inflate(R.layout.jiance_title_item, null);
			return new TitleViewHolder(layout, this, onClickTitleListener);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// An index past the list end or a failed cast is only printed, and the holder keeps
			// showing its previous item.
			try {
				((TitleViewHolder) holder).initData(titleDatas.get(position));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getItemCount() {
			return titleDatas == null ? 0 : titleDatas.size();
		}
	};

	public static class TitleViewHolder extends RecyclerView.ViewHolder {
		CompoundButton btn_title;
		RecyclerView.Adapter adapter;
		TitleData titleData;
		boolean binding;

		public TitleViewHolder(View itemView, RecyclerView.Adapter adapter, final OnClickTitleListener onClickTitleListener) {
			super(itemView);
			this.adapter = adapter;
			btn_title = itemView.findViewById(R.id.btn_title);
			btn_title.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Only the change to checked acts. Calling setChecked(true) in initData on a
					// recycled holder also lands here, and is ignored while binding an item
					// already reported; the first bind of the checked item reports it once.
					if (isChecked && !binding) {
						try {
							// The tag, set in initData, tells which TitleData this recycled button
							// currently shows.
							final TitleData tag = (TitleData) btn_title.getTag();
							tag.reported = true;
							// Unchecks every entry in the item's container, checks this one and
							// redraws all rows, so the button that was checked before turns off.
							tag.setCheckedAndNotifyView(adapter);
							if (onClickTitleListener != null) {
								onClickTitleListener.onClickTitle(tag);
							}
						} catch (Exception e) {
							WzTool.log(e);
						}
					}
				}
			});
		}

		public void initData(TitleData titleData) {
			try {
				this.titleData = titleData;
				btn_title.setTag(titleData);
				btn_title.setText(titleData.title);
				// binding holds the reported flag only while setChecked runs, then drops to false
				// so real taps are handled.
				binding = titleData.reported;
				btn_title.setChecked(titleData.isChecked);
				binding = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public interface OnClickTitleListener {
		void onClickTitle(TitleData titleData);
	}

	/**
	 * One title entry: isChecked is the state shown, and reported records that the listener has
	 * already been called for it.
	 */
	public static class TitleData {
		public String title = "";
		public Object data;
		public boolean isChecked = false;
		boolean reported;
		List<TitleData> parentContainer;

		public void addToContainer(List<TitleData> container) {
			// contains uses equals, so the same object is not added twice, and parentContainer is
			// set only on an actual add.
			if (container != null && !container.contains(this)) {
				container.add(this);
				parentContainer = container;
			}
		}

		public void setCheckedAndNotifyView(RecyclerView.Adapter adapter) {
			// Without a container set through addToContainer, sibling entries keep their checked
			// flags and only this entry changes.
			if (parentContainer != null) {
				for (int i = 0; i < parentContainer.size(); i++) {
					parentContainer.get(i).isChecked = false;
				}
			}
			isChecked = true;
			try {
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
			}

		}
	}

}
