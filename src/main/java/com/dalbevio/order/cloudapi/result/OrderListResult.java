/*
 * Concrete DataListResult typed to Order records, with no members of its own.
 */
package com.dalbevio.order.cloudapi.result;

import com.dalbevio.order.cloudapi.data.Order;

public class OrderListResult extends DataListResult<Order> {

}
