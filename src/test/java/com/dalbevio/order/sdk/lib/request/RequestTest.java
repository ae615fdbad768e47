/*
 * Both tests drive a Request to failure and read only the result code. The first frees a local
 * port and points the JVM http proxy port at it, expecting UNABLE_CONNECT_TO_SERVER. The second
 * fetches a picture through a GET request and expects UNABLE_PARSE_DATA, because the body cannot
 * be read as a BaseResult.
 */
package com.dalbevio.order.sdk.lib.request;

import static org.junit.Assert.assertEquals;

import com.dalbevio.order.StubServerRule;
import com.dalbevio.order.cloudapi.APIConfig;
import com.dalbevio.order.cloudapi.api.UserSystemAPI;
import com.dalbevio.order.cloudapi.result.UserInfoResult;
import com.dalbevio.order.sdk.lib.http.HttpRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.HashMap;

/** The error paths of Request: no server, and an answer that is not JSON. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void unreachableServerGivesUnableConnect() throws Exception {
        int closedPort;
        // Binding port 0 takes a free port, and try-with-resources closes the socket at once,
        // leaving a port with nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The test relies on requests going through the JVM http proxy setting, so connecting
        // fails on the closed port. The property is not reset here.
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        UserInfoResult result = UserSystemAPI.login("13800000001", "123456", "111111").execute();
        assertEquals(BaseResult.UNABLE_CONNECT_TO_SERVER, result.getCode());
    }

    @Test
    public void bodyThatIsNotJsonGivesUnableParse() {
        // A stored order photo: the stand-in answers 200 with PNG bytes.
        Request<BaseResult> request = new Request<BaseResult>(BaseResult.class,
                APIConfig.getPicHost() + "SEORD000105_1.png") {
            @Override
            protected HttpRequest.HttpRequestResult doHttpRequest(String url, HashMap<String, Object> headerParams,
                    HashMap<String, Object> requestParams, HashMap<String, Object> extraParams) {
                // Sends a GET with the header and request parameters, and drops extraParams.
                return HttpRequest.doGetRequest(url, headerParams, requestParams);
            }
        };
        assertEquals(BaseResult.UNABLE_PARSE_DATA, request.execute().getCode());
    }
}
