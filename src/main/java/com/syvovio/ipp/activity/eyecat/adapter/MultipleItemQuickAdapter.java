/*
 * Binds setting rows of two view types, each inflated from its own layout, and fills the left and
 * right text of the row's SuperTextView from the item. Only type-1 rows register a click on that
 * view, so type-2 rows show their values without reporting clicks to the adapter's child-click
 * listener.
 */
package com.syvovio.ipp.activity.eyecat.adapter;

import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.eyecat.bean.MultipleItem;

import java.util.List;

public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {


   public MultipleItemQuickAdapter(List<MultipleItem> data) {
      super(data);
      addItemType(1, R.layout.item_cateye_setting);
      addItemType(2, R.layout.item_cateye_setting2);
   }

   @Override
   protected void convert(final BaseViewHolder helper, MultipleItem item) {
      SuperTextView superTextview = helper.getView(R.id.stv_parent);
      // The null check lets a layout that lacks stv_parent bind without failing.
      if (superTextview != null) {
         superTextview.setLeftString(item.getLeftStr());
         superTextview.setRightString(item.getRightStr());
      }
      switch (helper.getItemViewType()) {
         case 1:
            helper.addOnClickListener(R.id.stv_parent);
            break;
         case 2:
           break;
         default:
            break;
      }
   }


}
