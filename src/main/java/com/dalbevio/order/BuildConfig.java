package com.dalbevio.order;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
