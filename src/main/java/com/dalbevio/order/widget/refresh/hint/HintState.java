/*
 * Lists the four list hint states, each carrying a fixed integer code from 1 to 4 that getValue
 * returns.
 */
package com.dalbevio.order.widget.refresh.hint;

public enum HintState{
	/**加载中*/
	LOADING(1),
	/**无WIFI*/
	WIFI_OFF(2),
	/**数据加载失败*/
	FAILED(3),
	/**无数据*/
	NO_DATA(4);

	/**
	 * The 0 default never survives, since each constant's constructor overwrites it.
	 */
	private int mValue = 0;

	private HintState(int value) {
		this.mValue = value;
	}
	
	public int getValue() {
		return mValue;
	}
}
