package com.syvovio.ipp.activity.main.tianyue.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.tybean.TyMsgBean;

import java.util.List;

/**
 * A list of community notices: title, time and an unread mark (status true); in edit mode each row shows its
 * tick box, checked when the notice is chosen for deletion.
 */
public class MsgNoticeAdapter extends BaseQuickAdapter<TyMsgBean.ResultBean.DataListBean, BaseViewHolder> {
    private boolean isEdit;

    public MsgNoticeAdapter(int layoutResId, List<TyMsgBean.ResultBean.DataListBean> data) {
        super(layoutResId, data);
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, TyMsgBean.ResultBean.DataListBean item) {
        helper.setText(R.id.ty_msg_item_title, item.getTitle());
        helper.setText(R.id.ty_msg_item_time, item.getCreateTime());
        helper.setVisible(R.id.ty_msg_item_unread, item.getStatus());
        helper.setGone(R.id.ty_msg_item_check, isEdit);
        helper.setChecked(R.id.ty_msg_item_check, item.isIschoose());
    }
}
