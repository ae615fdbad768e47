package com.dalbevio.order.widget.refresh;

import android.content.Context;
import android.graphics.Canvas;

/**
 * 
 * @ClassName: Headable
 * @Description: TODO(头部需要实现的接口)
 *
 */
public interface Headable {
	
	/**
	 * These state values match Footable's. Unlike the footer, a header's stateChange also takes a
	 * text, and the header can report a result in its own way.
	 */
	public static final int STATE_REST = 0;		//默认状态
	
	public static final int STATE_LOADING = 1;	//加载状态
	
	public static final int STATE_SUCCESS = 2;  //加载成功
	
	public static final int STATE_FAIL = 3;		//加载失败
	
	public static final int STATE_PULL = 4;     //拉状态
	
	public static final int STATE_RELEASE = 5;  //拉释放状态
	
	/**
	 * @Description: TODO(绘制接口)
	 * @param canvas 画布
	 * @param left 左边距离
	 * @param top 顶部距离
	 * @param right 右边距离
	 * @param bottom 底部距离
	 * @return true表示允许绘制
	 */
	public boolean draw(Canvas canvas, int left, int top, int right, int bottom);
	
	/**
	 * @Description: TODO(状态改变接口)
	 * @param state 状态
	 */
	public void stateChange(int state, String content);
	
	/**
	 * @Description: TODO(获取状态接口)
	 * @return 状态
	 */
	public int getState();
	
	public int getHeight();

	/**
	 * @Description: 自定义Toast或对话框
	 * @param context
	 * @param state 状态
	 */
	public void toastResultInOtherWay(Context context,int state);
}
