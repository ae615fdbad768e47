/*
 * Concrete DataListResult typed to Bill records, with no members of its own.
 */
package com.dalbevio.order.cloudapi.result;

import com.dalbevio.order.cloudapi.data.Bill;

public class BillListResult extends DataListResult<Bill> {

}
