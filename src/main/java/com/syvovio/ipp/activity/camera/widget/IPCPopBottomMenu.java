/*
 * Full-width popup of fixed height, taken from a dimension resource, that lists IPCPopMenuModel
 * rows above a cancel button. Both constructors end in init, which inflates the layout, binds the
 * rows through IPCPopMenuAdaper and wires the click handlers. A row tap, the cancel button and a
 * tap on the content background each dismiss the popup first. Only then do the first two forward
 * to the optional caller listener, so callbacks run with the menu already closed. Icon visibility
 * and text gravity are delegated to the adapter.
 */
package com.syvovio.ipp.activity.camera.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.adapter.IPCPopMenuAdaper;
import com.syvovio.ipp.activity.camera.model.IPCPopMenuModel;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * List Popupwindow
 *
 */
public class IPCPopBottomMenu extends PopupWindow{

    private final String TAG = "IPCPopBottomMenu";
    private Context mContext;
    private Button mCancleButton;
    private ListView mListView;
    private List<IPCPopMenuModel> mList;
    private IPCPopMenuAdaper mAdaper;

    private AdapterView.OnItemClickListener mItemClickListener;
    private OnSingleClickListener mCancleOnClickListener;

    public IPCPopBottomMenu(Context context,List<IPCPopMenuModel> list) {
        super(context);
        mContext = context;
        mList = list;
        init(context);
    }

    /**
     * Each string becomes one IPCPopMenuModel in array order; for example {"Share", "Delete"}
     * yields two rows, Share on top.
     */
    public IPCPopBottomMenu(Context context,String[] items) {
        super(context);
        mList = new ArrayList<>();


        int len = items.length;
        for (int i = 0; i < len; i++){
            mList.add(new IPCPopMenuModel(items[i]));
        }
        init(context);
    }

    private void init(Context context) {

        mContext = context;


        // Inflated without a parent, so the popup's own setHeight and setWidth decide its size
        // rather than the layout's root parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_popbottomenu, null);
        Resources res = context.getResources();
        int height = res.getDimensionPixelSize(R.dimen.ipc_windowshow_height);
        setHeight(height);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        mCancleButton = (Button) view.findViewById(R.id.widget_ipcpopbottomenu_cancle);
        mListView = (ListView)view.findViewById(R.id.widget_ipcpopbottomenu_listview);
        mAdaper = new IPCPopMenuAdaper(context,mList);
        mListView.setAdapter(mAdaper);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissal comes before the callback, so a listener that opens another popup or
                // dialog does so after this one is gone.
                dismiss();
                if (mItemClickListener != null){
                    mItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        mCancleButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                dismiss();
                if (mCancleOnClickListener != null){
                    mCancleOnClickListener.onClick(v);
                }
            }
        });

        // A tap on the root view outside the list and the button closes the menu without calling
        // either caller listener.
        view.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
        // A non-null background plus setFocusable(true) lets the popup take focus, so an outside
        // touch or the back key can dismiss it.
        setBackgroundDrawable(new BitmapDrawable());

        setFocusable(true);
    }

    /**
     * 设置取消按钮的visibility
     *
     * @param visibility
     */
    public void setCancleVisibility(int visibility) {
        mCancleButton.setVisibility(visibility);
    }

    /**
     * Passing null removes the listener; row taps then only dismiss.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        mItemClickListener = listener;
    }

    /**
     * Passing null leaves the cancel button dismissing the popup with no further callback.
     */
    public void setCancleOnClickListener(OnSingleClickListener listener){
        mCancleOnClickListener = listener;
    }

    public void setIcoVisibility(int visibility){
        mAdaper.setIcoVisibility(visibility);
    }

    public void setGravity(int gravity){
        mAdaper.setGravity(gravity);
    }

    /**
     * Show
     * @param view
     */
    @Override
    public void showAtLocation(View view, int gravity, int x, int y) {
        // Adds nothing to PopupWindow's showAtLocation; the popup's size was fixed in init.
        super.showAtLocation(view, gravity, x, y);
    }
}
