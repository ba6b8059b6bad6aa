/*
 * Orders groups so that "常用" sorts first and "未分组" sorts last, and every other pair compares as
 * equal.
 */
package com.syvovio.ipp.activity.main.data;

import java.util.Comparator;

/**
 * 分组比较器
 */
public class GroupComparator implements Comparator<GroupBean> {

    @Override
    public int compare(GroupBean groupBean, GroupBean t1) {
        //常用放最前面
        if("常用".equals(groupBean.getGroupName())||"未分组".equals(t1.getGroupName())){
            return -1;
        }else if("常用".equals(t1.getGroupName())||"未分组".equals(groupBean.getGroupName())){
            return 1;
        }else {

                return 0;
        }

    }
}
