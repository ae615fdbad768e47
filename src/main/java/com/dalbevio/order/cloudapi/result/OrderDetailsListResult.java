/*
 * Concrete DataListResult typed to OrderDetails records, with no members of its own.
 */
package com.dalbevio.order.cloudapi.result;

import com.dalbevio.order.cloudapi.data.OrderDetails;

public class OrderDetailsListResult extends DataListResult<OrderDetails> {

}
