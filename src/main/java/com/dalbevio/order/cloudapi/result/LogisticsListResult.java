/*
 * Concrete DataListResult typed to Logistics records, with no members of its own.
 */
package com.dalbevio.order.cloudapi.result;

import com.dalbevio.order.cloudapi.data.Logistics;

public class LogisticsListResult extends DataListResult<Logistics> {

}
