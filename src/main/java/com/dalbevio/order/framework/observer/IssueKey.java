package com.dalbevio.order.framework.observer;

/**
 * Identifies which event an OnDataChangeObserver is told about.
 */
public enum IssueKey {
    //下载完成
    DOWNLOAD_COMPLETED,
    //输入法关闭
    INPUT_METHOD_CLOSED,
    //输入法打开
    INPUT_METHOD_OPENED,
    //登录成功
    LOGIN_SUCCESS,
    //登录失败
    LOGIN_FAIL,
    //注销
    LOGOUT,
    /**
     * A new message arrived.
     */
    HAS_NEW_MESSAGE,
    //得到医院成功
    GET_HOSPITAL_SUCCESS,
    //得到医院失败
    GET_HOSPITAL_FAIL,
    //得到资讯成功
    GET_NEWS_SUCCESS,
}
