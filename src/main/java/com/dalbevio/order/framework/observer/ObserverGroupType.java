package com.dalbevio.order.framework.observer;

/**
 * Groups observers by the screen that owns them.
 */
public enum ObserverGroupType {
    //主页
    MAIN_ACTIVITY,
    //直播
    LIVE_ACTIVITY,
    //点歌
    SONG_ORDER_ACTIVITY,
    //家员详情
    FAMILY_DETAILS_ACTIVITY,
    //我的盒子
    BOX_ACTIVITY,
}
