/*
 * Binds Sight beans to items made of a root layout, a title and a switch label. The title shows a
 * localized string for four fixed recommended names and the raw name for anything else.
 * setItemBackground chooses the root background and title icon from the recommend flag and the
 * name, then uses onoff to set the switch label and to override the background for unsupported
 * sights. A tap on the switch label reads the label's current text to work out the requested state
 * and reports it through tvClick; a tap on the title reports the sight through click.
 */
package com.syvovio.ipp.activity.main.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.sight.bean.Sight;
import com.syvovio.ipp.utils.IconUtils;

import java.util.List;

/**
 * 显示情景适配器
 *
 */
public class MainSightRecycleAdapter extends RecyclerView.Adapter<MainSightRecycleAdapter.MainSightViewHolder> {

    private Context mContext;
    private List<Sight> mList;
    private IonItemClick mListener;

    public MainSightRecycleAdapter(Context context, List<Sight> list) {
        mContext = context.getApplicationContext();
        this.mList = list;
    }

    @Override
    public MainSightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_recyclerview_scene_item, parent, false);
        return new MainSightViewHolder(view);
    }

    public void setClickListener(IonItemClick listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(final MainSightViewHolder holder, int position) {
        final Sight bean = mList.get(position);
        if (bean == null) {
            return;
        }

        if(mList == null){
            return;
        }

        //按name设置显示的中文效果
        String name = bean.getName();
        // Exact string match on the stored name; any other name, including a variant spelling of
        // one of the four, falls to the default and is shown unchanged.
        switch (name) {
            case "回家":
                holder.tv_title.setText(mContext.getText(R.string.back_home));
                break;
            case "离家":
                holder.tv_title.setText(mContext.getText(R.string.leave_home));
                break;
            case "布防":
                holder.tv_title.setText(mContext.getText(R.string.defence));
                break;
            case "撤防":
                holder.tv_title.setText(mContext.getText(R.string.disarm));
                break;
            default:
                holder.tv_title.setText(bean.getName());
                break;
        }

        //判断是否推荐, 设置背景和右上角图标
        setItemBackground(bean, holder);

        // The switch listener is attached only if a listener is already registered when the item
        // binds. Items bound before setClickListener is called get no switch handling until they
        // are bound again.
        if (mListener != null) {
            holder.tv_switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The requested state is the opposite of the label. If the text equals
                    // R.string.on, ignoring case, tvClick receives false. Any other label,
                    // including the "off" shown for an unsupported sight, sends true.
                    if (holder.tv_switch.getText().toString().equalsIgnoreCase(mContext.getString(R.string.on))) { //开, 点击后变更为关
                        mListener.tvClick(bean, false);
                    } else { //关, 点击后变更为开
                        mListener.tvClick(bean, true);
                    }
                }
            });
        }

        holder.tv_title.setClickable(true);
        // Unlike the switch, the title listener is always attached and checks for a listener only
        // when clicked.
        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
         * 点击TextView
         *
         * @param bean
         * @param isOpenSwitch 是否开关状态
         */
        void tvClick(Sight bean, boolean isOpenSwitch );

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
    public static class MainSightViewHolder extends RecyclerView.ViewHolder {
        /**
         * Receives the background chosen by setItemBackground.
         */
        private final LinearLayout ll_root;//整个item布局
        private final TextView tv_title;//名称标题
        /**
         * Its text doubles as the item's state: the click handler compares it with R.string.on.
         */
        private final TextView tv_switch; //情景开关

        public MainSightViewHolder(View itemView) {
            super(itemView);

            ll_root = (LinearLayout) itemView.findViewById(R.id.main_scene_item_ll_root);
            tv_title = (TextView) itemView.findViewById(R.id.main_scene_item_tv_title);
            tv_switch = (TextView) itemView.findViewById(R.id.main_scene_item_tv_switch);

        }

    }

    /**
     * 设置情景的背景、图标和开关状态
     *
     * @param sight  要显示的情景
     * @param holder 条目的ViewHolder
     *               <p>
     *               推荐情景中的回家，离家，布防，撤防显示各自的背景，其余显示自定义背景
     */
    private void setItemBackground(Sight sight, MainSightViewHolder holder) {
        // Only recommend == 1 picks name-specific artwork for the four fixed names. Any other
        // recommended name, and every non-recommended sight, uses the custom background and icon.
        if (sight.getRecommend() == 1) {
            //获取情景名称
            String name = sight.getName();
            switch (name) {
                case "回家":
                    holder.ll_root.setBackgroundDrawable(new BitmapDrawable(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.main_scene_back_home))); //归家
                    // The icon goes on the title's left side; the three zeros clear the top, right
                    // and bottom drawables.
                    holder.tv_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.main_scene_back_home_icon,0,0,0);
                    break;
                case "离家":
                    holder.ll_root.setBackgroundDrawable(new BitmapDrawable(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.main_scene_leave_home))); //离家
                    holder.tv_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.main_scene_leave_home_icon,0,0,0);
                    break;
                case "布防":
                    holder.ll_root.setBackgroundDrawable(new BitmapDrawable(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.main_scene_defence))); //布防
                    holder.tv_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.main_scene_defence_icon,0,0,0);
                    break;
                case "撤防":
                    holder.ll_root.setBackgroundDrawable(new BitmapDrawable(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.main_scene_disarm))); //撤防
                    holder.tv_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.main_scene_disarm_icon,0,0,0);
                    break;
                default:
                    holder.ll_root.setBackgroundDrawable(new BitmapDrawable(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.main_scene_custom))); //自定义
                    holder.tv_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.main_scene_custom_icon,0,0,0);
                    break;
            }

        } else {
            holder.ll_root.setBackgroundDrawable(new BitmapDrawable(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.main_scene_custom))); //自定义
            holder.tv_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.main_scene_custom_icon,0,0,0);
        }

        // Runs after the recommend branch, so for onoff -1 the inactive background replaces
        // whatever was chosen above. The title icon stays. For example, a recommended sight with
        // onoff -1 keeps its own icon but shows the inactive background.
        if (sight.getOnoff() == -1) { //不支持
            holder.tv_switch.setText(mContext.getString(R.string.off));
            holder.ll_root.setBackgroundDrawable(new BitmapDrawable(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.main_scene_inactiva)));//无效的,无法选中

        } else if (sight.getOnoff() == 1) { //支持, 开启
            // Only onoff 1 shows R.string.on. Every other value except -1, for example 0 or 2,
            // takes the else branch and shows R.string.off.
            holder.tv_switch.setText(mContext.getString(R.string.on));

        } else { //支持, 关闭
            holder.tv_switch.setText(mContext.getString(R.string.off));

        }
    }
}
