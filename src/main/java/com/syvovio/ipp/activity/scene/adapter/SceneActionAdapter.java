/*
 * Binds each scene action to an item_action row and shows its delay with an m suffix only when the
 * delay parses to a positive whole number.
 */
package com.syvovio.ipp.activity.scene.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.sight.bean.Sight;

import java.util.List;

public class SceneActionAdapter extends BaseQuickAdapter<Sight.OperationBean, BaseViewHolder> {

    public SceneActionAdapter(List<Sight.OperationBean> operationBeanList) {
        super(R.layout.item_action, operationBeanList);
    }

    @Override
    protected void convert(BaseViewHolder helper, Sight.OperationBean item) {
        // Delay stays -1 when getDelay is not a whole number: "abc" hides the label, "0" hides it
        // too, and "5" shows "5m".
        int delay = -1;
        try {
            delay = Integer.parseInt(item.getDelay());
        }catch (Exception e){

        }
        if (delay < 1){
            helper.setGone(R.id.action_delay, false);
        }else {
            helper.setGone(R.id.action_delay, true);
            helper.setText(R.id.action_delay, delay +"m");
        }
    }

}
