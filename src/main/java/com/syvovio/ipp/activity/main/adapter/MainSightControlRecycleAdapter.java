/*
 * Binds a list of Sight beans to a RecyclerView of single-TextView items, each showing the sight's
 * name. A sight whose onoff value is -1 is drawn with the disabled color and a disabled
 * background; any other value restores the text colors the holder captured from the layout.
 * Tapping a title passes the bound Sight to the listener registered through setClickListener.
 */
package com.syvovio.ipp.activity.main.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.sight.bean.Sight;
import com.syvovio.ipp.utils.IconUtils;

import java.util.List;

/**
 * 首页情景控制
 * <p>
 * 包含功能：显示不同场景控制
 */
public class MainSightControlRecycleAdapter extends RecyclerView.Adapter<MainSightControlRecycleAdapter.MainSightControlViewHolder> {

    /**
     * Holds the application context, not the one passed in, so the adapter keeps no reference to
     * an Activity.
     */
    private Context mContext;
    /**
     * Held by reference, not copied, and may be null; getItemCount then reports 0 rows.
     */
    private List<Sight> mList;
    private IonItemClick mListener;

    public MainSightControlRecycleAdapter(Context context, List<Sight> list) {
        mContext = context.getApplicationContext();
        this.mList = list;
    }

    @Override
    public MainSightControlViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_recycler_scene_control_item, parent, false);

        return new MainSightControlViewHolder(view);
    }

    public void setClickListener(IonItemClick listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(MainSightControlViewHolder holder, int position) {
        final Sight bean = mList.get(position);
        if (bean == null) {
            return;
        }

        if(mList == null){
            return;
        }

        holder.tv_title.setText(bean.getName());//显示名称
        // Both branches set the text color and the background, because a recycled holder may still
        // carry the disabled look from an earlier position.
        if (bean.getOnoff() == -1) {
            //无效的情景
            holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.disable_color));
            holder.tv_title.setBackgroundDrawable(new BitmapDrawable(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.main_sight_control_item_bg_disable)));
        } else {
            // Restores the color state list captured in the holder, so pressed and other states
            // keep working after a disabled item is recycled.
            holder.tv_title.setTextColor(holder.defaultTextColors);
            holder.tv_title.setBackgroundDrawable(new BitmapDrawable(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.main_sight_control_item_selector)));
        }

        holder.tv_title.setClickable(true);
        // A new listener is set on every bind, replacing the one from the holder's previous
        // position, and it captures this position's bean.
        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so one registered after binding
                // still receives clicks.
                if (mListener != null) {
                    mListener.click(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * 响应item点击事件
     */
    public interface IonItemClick {
        /**
         * 点击
         *
         * @param sight
         */
        void click(Sight sight);

    }

    /**
     * 定义ViewHolder
     */
    public static class MainSightControlViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title;//名称标题
        private final ColorStateList defaultTextColors;


        public MainSightControlViewHolder(View itemView) {
            super(itemView);

            tv_title = (TextView) itemView.findViewById(R.id.main_sight_control_name);
            // Captured once, before any bind changes the color, so it always holds the layout's
            // own colors.
            defaultTextColors = tv_title.getTextColors();

        }

    }

}
