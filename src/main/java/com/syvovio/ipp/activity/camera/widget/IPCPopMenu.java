/*
 * Drop-down popup of IPCPopMenuModel rows with a pointer image, mTop, that is placed above the
 * anchor view. It can also dim a host Window while it is open. Constructors build the rows from a
 * caller list, from strings, or from strings paired with icon resources, and then init inflates
 * the layout and fixes the width from a dimension resource. showAsDropDown shifts the popup
 * sideways to keep it inside the anchor's parent with a margin, shows it, places the pointer and
 * lowers the window alpha. dismiss restores the alpha to 1.
 */
package com.syvovio.ipp.activity.camera.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.adapter.IPCPopMenuAdaper;
import com.syvovio.ipp.activity.camera.model.IPCPopMenuModel;

import java.util.ArrayList;
import java.util.List;

public class IPCPopMenu extends PopupWindow{

    private final String TAG = "IPCPopMenu";
    private int mWidth;
    private int mMargin;
    /**
     * Vertical offset that is applied upward, as -yoff, so the menu overlaps the bottom of the
     * anchor by this many pixels.
     */
    private int yoff;
    private Context mContext;
    private ListView mListView;
    private List<IPCPopMenuModel> mList;
    private IPCPopMenuAdaper mAdaper;
    private ImageView mTop;

    private AdapterView.OnItemClickListener mItemClickListener;
    private Window mWindow;
    /**
     * Alpha given to mWindow while the menu is shown; changes through setmAlpha take effect on the
     * next showAsDropDown.
     */
    private float mAlpha = 0.6f;

    /**
     * 获得对应index的IPCPopMenuModel
     * @param index mList.index
     * @return  null or ipcpopmenumodel
     */
    public IPCPopMenuModel getPopMenuAt(int index){

        // Any index at or beyond the list size yields null instead of throwing.
        if (index < mList.size()){
            return mList.get(index);
        }else  return null;
    }

    /**
     * Changes the model's text in place; indexes at or past the end are ignored.
     */
    public void setPopMenuAt(int index,String s){
        if (index < mList.size()){
            IPCPopMenuModel model = mList.get(index);
            model.menu = s;
            mList.set(index,model);
        }
    }

    public IPCPopMenu(Context context,List<IPCPopMenuModel> list) {
        super(context);
        mList = list;
        init(context);
    }

    /**
     * this(context, list) runs init before mWindow is set; without a window argument,
     * showAsDropDown and dismiss skip all dimming.
     */
    public IPCPopMenu(Context context, List<IPCPopMenuModel> list, Window window) {
        this(context, list);
        mWindow = window;
    }

    public IPCPopMenu(Context context,String[] items) {
        super(context);
        mList = new ArrayList<>();


        int len = items.length;
        for (int i = 0; i < len; i++){
            mList.add(new IPCPopMenuModel(items[i]));
        }
        init(context);
    }

    public IPCPopMenu(Context context, String[] items, Window window) {
        this(context, items);
        mWindow = window;
    }

    /**
     * drawables must be at least as long as items, since it is read at the same index for every
     * string.
     */
    public IPCPopMenu(Context context,String[] items,int[] drawables) {
        super(context);
        mList = new ArrayList<>();


        int len = items.length;
        for (int i = 0; i < len; i++){
            mList.add(new IPCPopMenuModel(items[i],drawables[i]));
        }
        init(context);
    }

    private void init(Context context) {
        /**init*/
        mContext = context;
        mWidth = context.getResources().getDimensionPixelOffset(R.dimen.ipc_popmenu_width);
        mMargin = context.getResources().getDimensionPixelOffset(R.dimen.ipc20px);
        yoff = context.getResources().getDimensionPixelOffset(R.dimen.ipc32px);

        View view = LayoutInflater.from(context).inflate(R.layout.widget_ipcpopmenu, null);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(mWidth);

        mTop = (ImageView) view.findViewById(R.id.widget_popmenu_top);
        mListView = (ListView) view.findViewById(R.id.widget_popmenu_listview);
        mAdaper = new IPCPopMenuAdaper(context,mList);
        mListView.setAdapter(mAdaper);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                dismiss();
                if (mItemClickListener != null){
                    mItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        setContentView(view);
        setBackgroundDrawable(new BitmapDrawable());

        setFocusable(true);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        mItemClickListener = listener;
    }

    public void setIcoVisibility(int visibility){
        mAdaper.setIcoVisibility(visibility);
        // invalidateViews redraws the rows already on screen so they pick up the adapter's new
        // setting.
        mListView.invalidateViews();
    }

    public void setGravity(int gravity){
        mAdaper.setGravity(gravity);
        mListView.invalidateViews();
    }

    /**
     * Show
     * @param anchor
     * @param isRight
     */
    public void showAsDropDown(View anchor, boolean isRight) {

        ViewParent parent = anchor.getParent();
        // The anchor's parent is treated as a View, and its width is the bound the menu must fit
        // inside.
        int pw = ((View) parent).getWidth();
        int offX;
        // Right clamp example: parent 1080 wide, anchor x 900, mWidth 300, mMargin 20. Then 900 +
        // 320 > 1080, so offX = 1080 - 320 - 900 = -140, which puts the menu's right edge 20 px
        // from the parent's edge.
        if (pw < anchor.getX() + mWidth + mMargin){//右边不够放
            offX = (int) (pw -(mWidth+mMargin) - anchor.getX());
        }else if (anchor.getX() < mMargin){//左边不够了
            // Left clamp example: anchor x 5 with mMargin 20 gives offX = 15, pushing the menu's
            // left edge to the margin.
            offX = (int) (mMargin - anchor.getX());
        }else {
            offX = 0;
        }
        super.showAsDropDown(anchor, offX, -yoff);
        // Both pointer formulas put the pointer under the anchor's centre measured from the
        // popup's left edge. The isRight branch assumes that edge sits at parent width - popup
        // width - mMargin, as after the right clamp. The other branch assumes it sits at mMargin.
        // mAnchorW / 2 is integer division.
        if (isRight){
            float mTopX = anchor.getX();
            int mAnchorW = anchor.getWidth();
            float mTopW = mContext.getResources().getDimension(R.dimen.ipc_popmenu_topwidth);
            int mPW = ((View) anchor.getParent()).getWidth();
            float mPopW = mContext.getResources().getDimension(R.dimen.ipc_popmenu_width);
            mTop.setX(mPopW - mPW + mTopX + mAnchorW / 2 - mTopW / 2 + mMargin);
        }else{
            float mTopX = anchor.getX();
            int mAnchorW = anchor.getWidth();
            float mTopW = mContext.getResources().getDimension(R.dimen.ipc_popmenu_topwidth);
            mTop.setX(mTopX + mAnchorW / 2 - mTopW / 2 - mMargin);
        }

        // With mWindow null nothing is dimmed.
        setBackAlpha(mWindow, mAlpha);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismissal, including the one triggered by a row tap, so the host window is
        // always brought back to full opacity.
        setBackAlpha(mWindow, 1.0f);
    }

    /**
     * set window alpha
     * @param alpha
     */
    private void setBackAlpha(Window window,float alpha){
        if (window != null) {
            WindowManager.LayoutParams mLayoutParams = window.getAttributes();
            mLayoutParams.alpha = alpha;
            window.setAttributes(mLayoutParams);
        }
    }

    public float getmAlpha() {
        return mAlpha;
    }

    public void setmAlpha(float mAlpha) {
        this.mAlpha = mAlpha;
    }
}
