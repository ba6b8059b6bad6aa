/*
 * Sets a ListView's layout height to the total measured height of all its rows plus the dividers
 * between them.
 */
package com.syvovio.ipp.activity.chvoicebox;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * describe:  listview 自适应高度
 */

public class ListViewUtil {

    public static void setListViewHeightBasedOnChildren(ListView lv){
        ListAdapter adapter =lv.getAdapter();
        // With no adapter the layout params are left untouched.
        if(adapter==null){
            return;
        }

        int totalHeight=0;
        for(int i=0;i<adapter.getCount();i++){
            View listItem=adapter.getView(i,null,lv);
            listItem.measure(0,0);
            totalHeight+=listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params=lv.getLayoutParams();
        // For example, 3 rows of 50px with a 2px divider give 150 + 2×2 = 154. The max keeps an
        // empty list at 0 instead of minus one divider height.
        params.height= totalHeight+(lv.getDividerHeight()*Math.max(0,adapter.getCount()-1));
        lv.setLayoutParams(params);
    }
}
