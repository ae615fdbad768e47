/*
 * Concrete DataListResult typed to ProductType records, with no members of its own.
 */
package com.dalbevio.order.cloudapi.result;

import com.dalbevio.order.cloudapi.data.ProductType;

public class ProductTypeListResult extends DataListResult<ProductType> {

}
