/*
 * Concrete DataListResult typed to Hospital records, with no members of its own.
 */
package com.dalbevio.order.cloudapi.result;

import com.dalbevio.order.cloudapi.data.Hospital;

public class HospitalListResult extends DataListResult<Hospital> {
}
