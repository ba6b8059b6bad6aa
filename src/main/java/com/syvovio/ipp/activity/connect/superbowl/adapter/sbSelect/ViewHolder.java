/*
 * Row holder that caches child views by id in a SparseArray, so findViewById runs once per found
 * id; setText builds on getView and returns the holder for chaining.
 */
package com.syvovio.ipp.activity.connect.superbowl.adapter.sbSelect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 实例化意义或使用图： RecyclerView 的通用 ViewHolder，按 id 缓存子 View
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ViewHolder(View itemView) {
        super(itemView);
        convertView = itemView;
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false so the parent's layout params apply, while RecyclerView adds the
        // row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // An id that is not found is stored as null, and since null also means "not cached", the
        // lookup is repeated on the next call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the type the caller expects must match the real view, or a
        // ClassCastException surfaces at the call site.
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }
}
