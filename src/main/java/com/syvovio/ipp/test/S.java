/*
 * Hands out sequential integer keys from a counter, and holds a fixed count and a storage-name
 * builder.
 */
package com.syvovio.ipp.test;

import java.util.concurrent.atomic.AtomicInteger;

public class S {
    /**
     * Static fields initialize in text order, so this counter must stay above the keys; they
     * receive 1000 through 1003 in declaration order.
     */
    static AtomicInteger begin=new AtomicInteger(999);
    public static int initKey(){
        return begin.addAndGet(1);
    }

    public static final  int    downLoadBeginSuccess    =initKey();
    public static final  int    downLoadBeginFailure    =initKey();
    public static final  int    downLoadSuccess         =initKey();
    public static final  int    downLoadPostion         =initKey();



    /**
     * 1004 << 24 keeps only the low byte of 1004, 0xEC, giving 0xEC000000, a negative int. Its top
     * byte is not 0 or 1, which View.setTag(int, Object) requires of a key.
     */
    public static final  int    imageviewkey         =initKey() <<24;


    public static final int cameraDayCount = 7;

    public static final String getLocalJianceList(String streamId) {
        return streamId+"local_jiance_list";
    }

}
