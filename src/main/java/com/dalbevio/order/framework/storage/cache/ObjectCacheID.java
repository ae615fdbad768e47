/*
 * Keys for Cache entries; each constant's name() is the stored key string.
 */
package com.dalbevio.order.framework.storage.cache;

public enum ObjectCacheID {
    HOSPITAL_LIST,
    USER_INFO,
    NEWS,
    LAST_USER_NAME
}
