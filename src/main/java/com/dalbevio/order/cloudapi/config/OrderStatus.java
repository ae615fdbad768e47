/*
 * Lists the order-status filters, each pairing a display label with the value sent to the server.
 * ALL sends an empty value, while every other constant's value equals its label.
 */
package com.dalbevio.order.cloudapi.config;

public enum OrderStatus {
    ALL("所有订单", ""),
    UN_CHECK("待审核", "待审核"),
    CHECKING("审核中", "审核中"),
    DENIED("未通过", "未通过"),
    PREPARE_OUT_STORE("待出库", "待出库"),
    SEND("已发货", "已发货"),
    RECEIVE_CONFIRM("确认收货", "确认收货");

    private String mValue;
    private String mName;

    /**
     * Takes the label first and the value second, the reverse of the field declaration order.
     */
    OrderStatus(String name, String value) {
        mValue = value;
        mName = name;
    }

    public String getValue() {
        return mValue;
    }

    public String getName() {
        return mName;
    }

    /**
     * Returns the labels in declaration order, so names[i] belongs to values()[i], for example
     * when matching a picked index back to a constant.
     */
    public static String[] getNames() {
        OrderStatus[] status = OrderStatus.values();
        String[] names = new String[status.length];
        for (int i = 0; i < status.length; i++) {
            names[i] = status[i].getName();
        }
        return names;
    }
}
