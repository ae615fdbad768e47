/*
 * Concrete DataListResult typed to Product records, with no members of its own.
 */
package com.dalbevio.order.cloudapi.result;

import com.dalbevio.order.cloudapi.data.Product;

public class ProductListResult extends DataListResult<Product> {

}
