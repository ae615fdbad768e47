package com.dalbevio.order.helper;

/**
 * 可更新的实现单接口，定义此接口一般需要实现{@link #update()}方法
 *
 */
public interface Updatable {

	/** 可更新信息方法 */
	void update();

}
