/*
 * Picks server URLs from the configured server type: type 0 selects the named host, and any other
 * value selects the numeric-address host.
 */
package com.dalbevio.order.cloudapi;

import com.dalbevio.order.framework.AppConfig;

public class APIConfig {

    private static final String IP_HOST = "http://203.0.113.78:8088/ServerInterFace.aspx?Action=";
    private static final String DOMAIN_HOST = "http://server.example/APPServer/ServerInterFace.aspx?Action=";
    private static final String IP = "http://203.0.113.10/APPServer/ServerInterFace.aspx?Action=";
    /**
     * Builds the base path under which order images are fetched, switched on the same server type
     * as the API host.
     */
    public static String getPicHost() {
        return AppConfig.getServerType() == 0 ? "http://server.example/FXServer/UpLoadImg/OrderImg/" : "http://203.0.113.10/FXServer/UpLoadImg/OrderImg/";
    }

    public static String getAPIHost() {
        return AppConfig.getServerType() == 0 ? DOMAIN_HOST : IP;
    }
}
