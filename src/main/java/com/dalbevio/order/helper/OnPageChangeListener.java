package com.dalbevio.order.helper;

/**
 * 页码改变监听函数
 * 
 * 
 */
public interface OnPageChangeListener {

    /**
     * 页码改变触发函数
     * 
     * @param page
     *            当前页码
     */
    void onPageChanged(int page);
    
    
    /**
     * 页码改变触发函数   
     * @param page  当前页码
     * @param data 返回数据
     */
    void onPageChanged(int page,Object data);

}
