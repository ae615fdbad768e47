/*
 * Concrete DataListResult typed to Version records, with no members of its own.
 */
package com.dalbevio.order.cloudapi.result;

import com.dalbevio.order.cloudapi.data.Version;

public class VersionResult extends DataListResult<Version> {

}
