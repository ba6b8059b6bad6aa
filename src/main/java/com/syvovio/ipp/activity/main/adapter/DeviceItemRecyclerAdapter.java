/*
 * Feeds a RecyclerView with ComDevice rows for one category title, plus a trailing add-device row
 * for every title except "未分组". getItemViewType picks one of three layouts per position,
 * onCreateViewHolder inflates it, and onBindViewHolder fills the row and wires its buttons to the
 * IClickListener set by the owner. An ISort, when given, switches rows into a sorting mode that
 * shows a sort handle and, under the title "常用", a delete icon. Through SlidingMenu.IAdapter the
 * adapter also tracks the one open swipe menu so it can be closed.
 */
package com.syvovio.ipp.activity.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.utils.ContextUtils;
import com.syvovio.ipp.utils.DeviceUtils;
import com.syvovio.ipp.utils.IconUtils;
import com.syvovio.ipp.utils.ToastUtil;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp.widget.SlidingMenu;

import java.util.List;

/**
 * Function : DeviceFragment列表适配器.
 * <p>Describe:增加供应空和未分类显示</p>
 *
 */

public class DeviceItemRecyclerAdapter extends RecyclerView.Adapter<DeviceItemRecyclerAdapter.DeviceItemViewHolder>
        implements SlidingMenu.IAdapter {
    //分类标题
    private String mTitle;
    /**
     * View type ids are only compared for equality, so any three distinct ints work. TYPE_CONENT
     * inflates device_item_detail, TYPE_CONTENT_SHARED inflates device_item_detail_shared, and
     * TYPE_FOOTER inflates the add-device row.
     */
    private final int TYPE_CONENT = 0x1FC;//已绑定设备
    private final int TYPE_CONTENT_SHARED = 0x1D4; // 共享设备
    private final int TYPE_FOOTER = 0x389;//增加供应商设备
    /**
     * Device rows. The list is shared with the caller, since the sort-mode delete handler removes
     * entries from this same list.
     */
    private List<ComDevice> mList;
    private Context mContext;
    /**
     * Handed in by SlidingMenu through setScrollingMenu; this class only stores and returns it.
     */
    private SlidingMenu mScrollingMenu;
    /**
     * The swipe menu currently left open, set by holdOpenMenu and cleared by closeOpenMenu.
     */
    private SlidingMenu mOpenMenu;
    /**
     * Number of rows after the device rows: 1 for the add-device footer, or 0 under the title
     * "未分组".
     */
    private int extra =0;
    private IClickListener mListener;
    private ISort mSort;
    /**
     * True only when the title is "常用"; it enables the delete icon in sorting mode.
     */
    private boolean isCanDel = false;

    public DeviceItemRecyclerAdapter(Context context, List<ComDevice> list, String title) {
        // Keeps the application context, which is used for icon bitmaps, rather than the context
        // the caller passed.
        this.mContext = context.getApplicationContext();
        this.mList = list;
        this.mTitle = title;

        if(!"未分组".equals(mTitle)) {
            extra = 1;
        }

        if("常用".equals(mTitle)) {
            isCanDel = true;
        }
    }

    /**
     * Swaps the list reference only and makes no notify call, so the caller must refresh the
     * RecyclerView afterwards.
     */
    public void setList(List<ComDevice> mList) {
        this.mList = mList;
    }

    @Override
    public SlidingMenu getScrollingMenu() {
        return mScrollingMenu;
    }

    @Override
    public void setScrollingMenu(SlidingMenu scrollingMenu) {
        this.mScrollingMenu = scrollingMenu;
    }

    @Override
    public void holdOpenMenu(SlidingMenu menu) {
        mOpenMenu = menu;
    }

    @Override
    public boolean closeOpenMenu() {
        // Returns true only when it actually closed a menu. With no menu held, or one already
        // closed, nothing changes and the result is false.
        if(mOpenMenu != null && mOpenMenu.isOpen()) {
            mOpenMenu.closeMenu();
            mOpenMenu = null;
            return true;
        }
        return false;
    }

    @Override
    public boolean canScroll() {
        // Scrolling is allowed only when a listener exists and agrees; with no listener the answer
        // is false.
        return mListener != null?mListener.canScroll():false;
    }

    public void setSort(ISort sort) {
        this.mSort = sort;
    }

    public IClickListener getListener() {
        return mListener;
    }

    public void setListener(IClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * 按类型创建ViewHolder
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public DeviceItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DeviceItemViewHolder holder = null;
        // All three layouts share DeviceItemViewHolder, so fields for views that the inflated
        // layout lacks end up null.
        if (viewType == TYPE_FOOTER) {
            //增加供应商服务 (添加设备)
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_item_add_dev, parent, false);
            holder = new DeviceItemViewHolder(view);
        } else if(viewType == TYPE_CONTENT_SHARED){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_item_detail_shared, parent, false);
            holder =  new DeviceItemViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_item_detail, parent, false);
            holder =  new DeviceItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the device list, and every position when the list is null, are the
        // footer. Example: three devices under "常用" give getItemCount 4, and position 3 maps to
        // TYPE_FOOTER.
        if (mList != null && position < mList.size()) {

            if(mList.get(position).isBinder()) {
                // A bound device gets the plain detail layout only when it passes every test:
                // devtype is not "1" to "4", productid is not "Type_Superbowl", type id is not
                // "JNYG01-PSTATION", and DeviceController reports it as neither white nor IPP. Any
                // match, or an unbound device, uses the shared layout.
                if ((!"1".equals(mList.get(position).getDevtype())
                        && !"2".equals(mList.get(position).getDevtype())
                        && !"3".equals(mList.get(position).getDevtype())
                        && !"4".equals(mList.get(position).getDevtype())
                        && !"Type_Superbowl".equals(mList.get(position).getProductid())
                        && !"JNYG01-PSTATION".equals(mList.get(position).getComDeviceTypeId())
                        && !DeviceController.getInstance().isWhiteDevice(mList.get(position).getComDeviceTypeId())
                        && !DeviceController.getInstance().isIPPDevice(mList.get(position).getComDeviceTypeId()))) {
                    return TYPE_CONENT;
                } else {
                    return TYPE_CONTENT_SHARED;
                }
            } else {
                return TYPE_CONTENT_SHARED;
            }
        } else {
            return TYPE_FOOTER;
        }
    }

    /**
     * 为控件填充数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final DeviceItemViewHolder holder, final int position) {
        // Device rows and the footer share this method; the else branch wires only the add-device
        // view.
        if (mList != null && position < mList.size()) {
            // 最基本数据赋值
            final ComDevice comDevice = mList.get(position);
            holder.mDevIcon.setImageBitmap(IconUtils.getDevIconBitmap(mContext, comDevice.getComDeviceTypeId(), comDevice.getModel()));
            holder.mName.setText(comDevice.getComDeviceName());

            comDevice.getAlarmTime();

            // Online is the int 1; every other value shows the offline string.
            holder.mStatus.setText(comDevice.getOnline()==1?R.string.device_online:R.string.device_off);
            // Holders are reused, so the switch, placeholder and button are hidden and the old
            // checked listener is dropped before IconUtils.setSwitch may show them again for an
            // online device.
            holder.mSwitch.setVisibility(View.GONE);
            holder.mSwitch.setOnCheckedChangeListener(null);
            holder.mNoTab.setVisibility(View.GONE);
            holder.mButton.setVisibility(View.GONE);
            //如果正在排序，显示排序图标，删除按钮
            if(mSort != null && mSort.isSorting()) {
                holder.mIvSort.setVisibility(View.VISIBLE);
                if(isCanDel) {
                    holder.mDel.setVisibility(View.VISIBLE);
                    if(mListener != null) {
                        holder.mDel.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            protected void onSingleClick(View v) {
                                // Every action here first checks connectivity; without a network
                                // it shows net_isnot_valid and does nothing else.
                                if (!DeviceUtils.getInstance().isNetworkConnected(ContextUtils.getmContext())) {
                                    Toast.makeText(ContextUtils.getmContext(), ContextUtils.getmContext().getResources().getString(R.string.net_isnot_valid), Toast.LENGTH_SHORT).show();
                                    return ;
                                }
                                // Reads the holder's current adapter position instead of the bound
                                // position, because earlier deletions shift rows. A value of -1,
                                // or an index past the list, means the row is already gone, and
                                // the tap is ignored.
                                int pos = holder.getAdapterPosition();
                                if(pos >= 0 && pos < mList.size()) {
                                    // The listener is told first, while pos still indexes the
                                    // device. Then the device leaves the list and the row is
                                    // animated out.
                                    mListener.del(comDevice, pos);
                                    mList.remove(comDevice);
                                    notifyItemRemoved(holder.getAdapterPosition());
                                }

                            }
                        });
                    }

                }
                return ;
            }

            // Normal mode hides the sort handle, delete icon, curtain buttons and alarm state left
            // from a previous binding, then shows only what this device needs.
            holder.mIvSort.setVisibility(View.GONE);
            holder.mDel.setVisibility(View.GONE);
            holder.mStop.setVisibility(View.GONE);
            holder.mClose.setVisibility(View.GONE);
            holder.mOpen.setVisibility(View.GONE);
            //各个控件的隐藏或显示
            //只有在线状态才更新数据状态
            holder.mZigbeeState.setVisibility(View.GONE);
            // Alarm state, alarm icon and switch controls are set only for online devices; offline
            // rows keep them hidden.
            if(comDevice.getOnline()==1) {
                IconUtils.setAlarmstate(comDevice,holder.mZigbeeState);
                IconUtils.setAlarmgift(mContext, comDevice, holder.mDevIcon);
                //绑定动作布局
                IconUtils.setSwitch(comDevice, holder.mSwitch, holder.mButton, holder.mNoTab);

                // Only this exact type id gets the three curtain buttons, which are wired through
                // setCurtain.
                if ("SMH01_BLIND1-TErDuvErJh".equals(comDevice.getComDeviceTypeId())) {
                    holder.mStop.setVisibility(View.VISIBLE);
                    holder.mClose.setVisibility(View.VISIBLE);
                    holder.mOpen.setVisibility(View.VISIBLE);
                    setCurtain(comDevice, holder.mStop, holder.mClose, holder.mOpen);
                }
            }
            // Click handlers are attached only when a listener is set at bind time; a listener
            // added later takes effect on the next bind.
            if(mListener != null) {
                holder.mSliding.setCustomOnClickListener(new SlidingMenu.CustomOnClickListener() {
                    @Override
                    public void onClick() {
                        // Passes the position captured at bind time, not the current adapter
                        // position.
                        mListener.clickItem(comDevice, position);
                    }
                });

                // mShare is null when the inflated layout has no device_item_menu_share view,
                // because findViewById returns null for a missing id.
                if(holder.mShare!=null){

                    holder.mShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!DeviceUtils.getInstance().isNetworkConnected(ContextUtils.getmContext())){
                                Toast.makeText(ContextUtils.getmContext(), ContextUtils.getmContext().getResources().getString(R.string.net_isnot_valid), Toast.LENGTH_SHORT).show();
                                return ;
                            }
                            mListener.share(comDevice);
                        }
                    });
                }

                holder.mDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!DeviceUtils.getInstance().isNetworkConnected(ContextUtils.getmContext())){
                            Toast.makeText(ContextUtils.getmContext(), ContextUtils.getmContext().getResources().getString(R.string.net_isnot_valid), Toast.LENGTH_SHORT).show();
                            return ;
                        }
                        mListener.delete(comDevice);
                    }
                });
            }
            return;
        } else{
            if(mListener != null) {
                holder.mAddDevice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adding a device is refused while sorting is on; this is checked at tap
                        // time rather than at bind time.
                        if(mSort != null && mSort.isSorting()){
                            ToastUtil.showShortToast(R.string.is_sorting);
                            return ;
                        }
                        mListener.addDevice(mTitle);
                    }
                });
            }
        }
    }

    /**
     * 返回实际item数量
     * @return
     */
    @Override
    public int getItemCount() {
        // Device count plus the footer slot: for example, 5 devices under "常用" give 6. A null list
        // gives just extra, which is the lone footer row or 0.
        return mList == null ? extra: mList.size()+extra;
    }

    /**
     * 设置窗帘设备的相关操作(停止，关闭，开启)
     * @param device
     * @param stopImg
     * @param closeImg
     * @param openImg
     */
    private void setCurtain(final ComDevice device, ImageView stopImg, ImageView closeImg, ImageView openImg)
    {
        // Unlike the bind-time handlers, these read mListener when tapped, so a listener set after
        // binding still receives stop, close and open.
        stopImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceUtils.getInstance().isNetworkConnected(ContextUtils.getmContext())){
                    Toast.makeText(ContextUtils.getmContext(), ContextUtils.getmContext().getResources().getString(R.string.net_isnot_valid), Toast.LENGTH_SHORT).show();
                    return ;
                }
                if(mListener != null) {
                    mListener.stop(device);
                }
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceUtils.getInstance().isNetworkConnected(ContextUtils.getmContext())){
                    Toast.makeText(ContextUtils.getmContext(), ContextUtils.getmContext().getResources().getString(R.string.net_isnot_valid), Toast.LENGTH_SHORT).show();
                    return ;
                }
                if(mListener != null) {
                    mListener.close(device);
                }
            }
        });
        openImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceUtils.getInstance().isNetworkConnected(ContextUtils.getmContext())){
                    Toast.makeText(ContextUtils.getmContext(), ContextUtils.getmContext().getResources().getString(R.string.net_isnot_valid), Toast.LENGTH_SHORT).show();
                    return ;
                }
                if(mListener != null) {
                    mListener.open(device);
                }
            }
        });
    }

    /**
     * Lets the owner say whether rows are being reordered; it is read during bind and again when
     * the add-device row is tapped.
     */
    public interface ISort {
        boolean isSorting();
    }

    /**
     * Function : 设备的点击接口
     */

    public interface IClickListener{
        void clickItem(ComDevice device, int pos);

        /**
         * Receives the device and its current adapter position just before the adapter removes it
         * from its own list.
         */
        void del(ComDevice device, int pos);

        void setSwitch(boolean isChecked);

        /**
         * Its answer becomes the result of this adapter's canScroll.
         */
        boolean canScroll();

        void stop(ComDevice device);

        void open(ComDevice device);

        void close(ComDevice device);
        /**
         * 分享设备
         * @param device 设备
         */
        void share(ComDevice device);
        /**
         * 删除设备
         * @param device 设备
         */
        void delete(ComDevice device);

        /**
         * 增加设备
         * @param title 分类标题
         */
        void addDevice(String title);
    }

    /**
     * 设备item的ViewHolder
     */
    public class DeviceItemViewHolder extends RecyclerView.ViewHolder{

        /**
         * Every field is looked up by id in whichever layout was inflated. The bind code touches
         * mAddDevice only for footer rows and the detail views only for device rows.
         */
        private final View mAddDevice;
        public final SlidingMenu mSliding;
        private final ImageView mDevIcon;
        private final TextView mName;
        private final TextView mTips;
        private final TextView mStatus;
        private final Switch mSwitch;
        private final Button mButton;
        public final ImageView mIvSort;
        private final ImageView mDel;
        private final ImageView mStop;
        private final ImageView mClose;
        private final ImageView mOpen;
        private final View mNoTab;
        private final TextView mShare;
        private final TextView mDelete;
        private final ImageView mZigbeeState;

        public DeviceItemViewHolder(View itemView) {
            super(itemView);
            mAddDevice = itemView.findViewById(R.id.device_item_add_dev);
            mNoTab = itemView.findViewById(R.id.no_tab);
            mSliding = (SlidingMenu) itemView.findViewById(R.id.device_item_sliding);
            mDevIcon = (ImageView) itemView.findViewById(R.id.device_item_iv_icon);
            mName = (TextView) itemView.findViewById(R.id.device_item_tv_name);
            mTips = (TextView) itemView.findViewById(R.id.device_item_tv_tips);
            mStatus = (TextView) itemView.findViewById(R.id.device_item_tv_status);
            mSwitch = (Switch) itemView.findViewById(R.id.device_item_switch);
            mButton = (Button) itemView.findViewById(R.id.device_item_button);
            mIvSort = (ImageView) itemView.findViewById(R.id.device_item_iv_sort);
            mDel = (ImageView) itemView.findViewById(R.id.device_item_iv_del);
            mStop = (ImageView) itemView.findViewById(R.id.device_item_iv_stop);
            mClose = (ImageView) itemView.findViewById(R.id.device_item_iv_close);
            mOpen = (ImageView) itemView.findViewById(R.id.device_item_iv_open);
            mShare = (TextView) itemView.findViewById(R.id.device_item_menu_share);
            mDelete = (TextView) itemView.findViewById(R.id.device_item_menu_delete);
            mZigbeeState = (ImageView) itemView.findViewById(R.id.device_item_iv_zigbee);
        }
    }
}
