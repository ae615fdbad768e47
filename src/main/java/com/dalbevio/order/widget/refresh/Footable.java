package com.dalbevio.order.widget.refresh;

import android.graphics.Canvas;

/**
 * 
 * @ClassName: Footable
 * @Description: TODO(底栏需要实现的接口)
 *
 */
public interface Footable {

	/**
	 * These codes are 0 to 5, the same values as in Headable, so one state number means the same
	 * thing for header and footer.
	 */
	public static final int STATE_REST = 0; // 默认状态

	public static final int STATE_LOADING = 1; // 加载状态

	public static final int STATE_SUCCESS = 2; // 加载成功

	public static final int STATE_FAIL = 3; // 加载失败

	public static final int STATE_PULL = 4; // 拉状态

	public static final int STATE_RELEASE = 5; // 拉释放状态

	/**
	 * @Description: TODO(绘制接口)
	 * @param canvas
	 *            画布
	 * @param left
	 *            左边距离
	 * @param top
	 *            顶部距离
	 * @param right
	 *            右边距离
	 * @param bottom
	 *            底部距离
	 * @return true表示允许绘制
	 */
	public boolean draw(Canvas canvas, int left, int top, int right, int bottom);

	/**
	 * @Description: TODO(状态改变接口)
	 * @param state
	 *            状态
	 */
	public void stateChange(int state);

	/**
	 * @Description: TODO(获取状态接口)
	 * @return 状态
	 */
	public int getState();

	public int getHeight();

}
