package com.dalbevio.order.widget.refresh;

/**
 * 下拉刷新相关的状态信息
 *
 */
public interface RefreshState {

    /**
     * 正在刷新
     *
     * @return true表示正在刷新
     */
    public boolean isRefreshing();

    /**
     * 请求的接口调用是否成功
     * <p/>
     * 注意：该方法只能在接口调用后使用
     *
     * @return true表示请求成功
     */
    public boolean isRequestSuccess();

    /**
     * 是否是初始化状态
     *
     * @return true表示是初始化状态
     */
    public boolean isInit();

    /**
     * 之前用户是否未登录
     *
     * @return true表示当前逻辑需要登录
     */
    public boolean isNeedLogin();

}
