/*
 * Caches bitmaps decoded from drawable resources, keyed by resource id, behind soft references so
 * the garbage collector can reclaim them when memory runs low. getBitmap returns a live cached
 * bitmap or decodes the resource and stores it again; references the collector has cleared are
 * queued and pruned before each insert.
 */
package com.syvovio.ipp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class BitmapCache {
    static volatile BitmapCache cache;

    Hashtable bitmapRefs;

    ReferenceQueue queue;

    public static BitmapCache getInstance() {
        if (cache == null) {
            synchronized (BitmapCache.class) {
                if (cache == null)
                    cache = new BitmapCache();
            }
        }
        return cache;
    }

    // 使用软引用缓存图片，避免OutOfMemory错误

    class BitmapRef extends SoftReference {
        Integer _key = 0;

        public BitmapRef(Bitmap bmp, ReferenceQueue q, int key) {
            super(bmp, q);
            _key = key;
        }
    }

    public BitmapCache() {
        bitmapRefs = new Hashtable();

        queue = new ReferenceQueue();
    }

    private void addCacheBitmap(Bitmap bmp, Integer key) {
        cleanCahe();    //清除垃圾引用
        // 缓存所有的图片
        BitmapRef ref = new BitmapRef(bmp, queue, key);
        bitmapRefs.put(key, ref);
    }

    private void cleanCahe() {
        BitmapRef ref = null;
        while ((ref = (BitmapRef) queue.poll()) != null) {
            // Removes the entry only if the table still maps the key to this exact reference,
            // since a newer reference for the same id may already have replaced it.
            if (bitmapRefs.get(ref._key) == ref)
                bitmapRefs.remove(ref._key);
        }
    }

    public void clearCache() {
        cleanCahe();
        bitmapRefs.clear();
        System.gc();
        System.runFinalization();
    }

    public Bitmap getBitmap(int resId,Context context) {
        Bitmap bp = null;
        if (bitmapRefs.containsKey(resId)) {
            BitmapRef ref = (BitmapRef) bitmapRefs.get(resId);
            // get() returns null once the bitmap has been reclaimed, which falls through to a
            // fresh decode that replaces the entry.
            bp = (Bitmap) ref.get();
        }
        if (bp == null) {
            bp = BitmapFactory.decodeResource(context.getResources(), resId);
            addCacheBitmap(bp, resId);
        }
        return bp;
    }
}
