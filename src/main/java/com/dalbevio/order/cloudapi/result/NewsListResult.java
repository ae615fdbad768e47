/*
 * Concrete DataListResult typed to News records, with no members of its own.
 */
package com.dalbevio.order.cloudapi.result;

import com.dalbevio.order.cloudapi.data.News;

public class NewsListResult extends DataListResult<News> {

}
