/*
 * Lets an object report an integer size through a single getSize method.
 */
package com.dalbevio.order.sdk.core.cache;

public interface ISizeOfObject {

    public int getSize();
    
}
