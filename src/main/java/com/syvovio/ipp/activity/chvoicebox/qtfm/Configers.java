/*
 * Constants shared by the category screen and its requests: client credentials, content and search
 * type strings, request event ids and the paging size.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm;

public interface Configers {

    String CLIENT_ID = "YOUR_CLIENT_ID";//客户端id
    String ClIENT_SECRET = "YOUR_CLIENT_SECRET";
    String TYPE_PLAYBILL = "playbill";//节目单
    int TYPE_MUSIC = 1;//音乐
    int TYPE_FM = 2;//电台

    String SEARCH_TYPE_ALL = "all";//全部
    /**
     * QTCategoryActivity matches QTChannel.getType() against these two values to choose which
     * program screen opens.
     */
    String SEARCH_TYPE_CO = "channel_ondemand";//点播专辑
    String SEARCH_TYPE_CL = "channel_live";//直播
    String SEARCH_TYPE_PL = "program_live";//直播节目
    String SEARCH_TYPE_PO = "program_ondemand";//点播节目列表
    String SEARCH_TYPE_PP =  "people_podcaster";//主播

    int HTTP_SUCCESS = 0;

    //后台请求消息id
    int GET_TOKEN           = 18001;
    /**
     * Each request passes one of these ids to the controller, and the same value comes back from
     * getEvent() to pick the result handler, so the ids must stay distinct.
     */
    int MEDIA_CENTER_LIST   = 18002;
    int GET_DB_CATEGORIES   = 18003;
    int GET_RECOMMENDS      = 18004;
    int SEARCH              = 18005;
    int SEND_URL_TO_SPEAKER = 18006;
    int GET_SUB_CATEGORY    = 18007;
    int GET_ALL_CHANNEL     = 18008;
    int GET_DB_PROGRAM_LIST = 18009;
    int GET_DT_PROGRAM_LIST = 18010;
    int GET_DB_PROGRAM_INFO = 18011;

    /**
     * Items requested per channel page; page numbers start at 1.
     */
    int PAGE_SIZE = 20;

}
