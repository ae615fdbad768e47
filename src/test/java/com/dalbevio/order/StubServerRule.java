package com.dalbevio.order;

import com.dalbevio.stubs.OrderServerStub;

import org.junit.rules.ExternalResource;

/**
 * Starts a fresh order server stand-in for each test and points the JVM's http proxy at it, so
 * the app's fixed server addresses all reach it.
 */
public class StubServerRule extends ExternalResource {
    private OrderServerStub mServer;

    @Override
    protected void before() throws Throwable {
        mServer = OrderServerStub.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mServer.getPort()));
    }

    @Override
    protected void after() {
        mServer.stop();
    }
}
