/*
 * Concrete DataListResult typed to OrderType records, with no members of its own.
 */
package com.dalbevio.order.cloudapi.result;

import com.dalbevio.order.cloudapi.data.OrderType;

public class OrderTypeListResult extends DataListResult<OrderType> {
    
}
