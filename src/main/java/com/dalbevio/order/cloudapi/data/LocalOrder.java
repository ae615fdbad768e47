package com.dalbevio.order.cloudapi.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The order lines kept on the device, shared through getInstance(). The list starts empty.
 */
public class LocalOrder {
    private static LocalOrder sInstance;

    private final List<OrderItem> mOrderItems = new ArrayList<>();

    public static LocalOrder getInstance() {
        if (sInstance == null) {
            sInstance = new LocalOrder();
        }
        return sInstance;
    }

    public List<OrderItem> getOrderItems() {
        return mOrderItems;
    }
}
