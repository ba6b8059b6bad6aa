/*
 * Keeps per-group lists of values, keyed by any object. A group holds no duplicates, but one value
 * may appear in several groups. Every method reaches the map through getMaps, which lazily creates
 * a WeakHashMap, so a group entry can vanish once nothing else holds its key. With weak references
 * turned off, it creates a HashMap instead. containsGroup, putOne, removeOne, getList and
 * getGroupByData are synchronized on this instance.
 */
package com.syvovio.ipp.test;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 一对多的集合! 组  -字段-  数据
 *
 * @param <T> 相同类型  不同组  之间可以相同
 */
public class OneToMoreData<T> implements Serializable {
    private Map<Object, List<T>> maps;
    /**
     * Sentinel for getList, compared with Object.equals, which is identity, so only this exact
     * instance asks for every group's data.
     */
    public final static Object   allGroup=new Object();
    /**
     * Read only when the map is first created, so changing it afterwards has no effect.
     */
    public boolean useWeakReference = true;

    public <T>OneToMoreData() {

    }

    public <T>OneToMoreData(boolean useWeakReference) {
        this.useWeakReference = useWeakReference;
    }

    public Map<Object, List<T>> getMaps() {
        if (maps == null) {
            if (useWeakReference) {
                maps = new WeakHashMap<>();
            } else {
                maps = new HashMap<>();
            }
        }
        return maps;
    }

    public synchronized boolean containsGroup(Object grop) {
        return getMaps().containsKey(grop);
    }

    public synchronized void putOne(Object grop, T t) {
        putOne(grop, t, 0);
    }

    public synchronized void putOne(Object grop, T t, int desc) {
        if(t==null || grop==null)return;
        List<T> list = getMaps().get(grop);
        if (list == null) {
            list = new LinkedList<>();
            getMaps().put(grop, list);
        }
        // Values equal to one already in the group are skipped. desc is the insert index, clamped
        // up to 0: with 2 items, desc 2 appends while desc 3 silently drops the value. The
        // two-argument form passes 0, putting the newest value first.
        if (!list.contains(t)) {
            if(desc<0){
                desc=0;
            }
            if(list.size()>=desc) {
                list.add(desc, t);
            }
        }
    }

    public synchronized void removeOne(Object grop, T t) {
        if(t==null || grop==null)return;
        List<T> list = getMaps().get(grop);
        if (list != null) {
            list.remove(t);
        }
    }


    /**返回的数据永远不为空*/
    public synchronized List<T> getList(Object grop) {
        //特殊处理: 返回所有组的数据
        if(allGroup.equals(grop)){
            // Builds a new list joining every group's values in map order, so a value held by two
            // groups appears twice.
            List<T> es=new LinkedList<>();
            Set<Map.Entry<Object, List<T>>> entries = getMaps().entrySet();
            for (Map.Entry<Object, List<T>> entry : entries) {
                List<T> value = entry.getValue();
                if(value!=null){
                    es.addAll(value);
                }
            }
            return es;
        }
        if(grop==null){
            return new LinkedList<>();
        }
        List<T> list = getMaps().get(grop);
        if (list == null) {
            return new LinkedList<>();
        }
        // Returns the stored list itself, so changes to it change the group. The empty lists
        // returned above are fresh and are not stored.
        return list;
    }

    public synchronized Object getGroupByData(T data){
        Set<Map.Entry<Object, List<T>>> entries = getMaps().entrySet();
        for (Map.Entry<Object, List<T>> entry : entries) {
            List<T> value = entry.getValue();
            if(value!=null && value.contains(data)){
                return entry.getKey();
            }
        }
        // Gives the first group, in map iteration order, that holds the value, or "" when none
        // does. Neither map type has a fixed order.
        return "";
    }
}
