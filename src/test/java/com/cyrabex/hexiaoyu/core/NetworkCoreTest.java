/*
 * Posts through HttpRequestClient and records whichever callback fires, so each test can check
 * what arrived in onSuccess or onFailure. A call made before login fails with 10002; after the
 * login's user is stored, the same call succeeds. Server errors, including an unknown path, reach
 * onFailure as an ApiException with a status code.
 */
package com.cyrabex.hexiaoyu.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyrabex.hexiaoyu.AppTest;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.login.UserInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.model.protocol.param.login.PasswordLoginParams;
import com.cyrabex.hexiaoyu.net.ApiException;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** The HTTP client's envelope rules, against the stand-in server. */
public class NetworkCoreTest extends AppTest {

    /**
     * These fields hold the last call's result and are reused by every post in a test, which is
     * why post clears them first.
     */
    private final AtomicReference<Object> success = new AtomicReference<>();
    private final AtomicReference<Throwable> failure = new AtomicReference<>();

    private <T> void post(String uri, Object param, Class<T> type) throws Exception {
        // Without the reset, waitFor would see the previous call's result and return at once.
        success.set(null);
        failure.set(null);
        HttpRequestClient.sendPostRequest(uri, param, type, new HttpRequestClient.ResultHandler<T>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(T obj) {
                // A null body is stored as the string "null", so the wait still ends on a success
                // that carried no object.
                success.set(obj == null ? "null" : obj);
            }

            @Override
            public void onFailure(Throwable e) {
                failure.set(e);
            }
        });
        waitFor(() -> success.get() != null || failure.get() != null);
    }

    private int failedCode() {
        // The message includes the success value, which shows what came back when a failure was
        // expected.
        assertTrue("expected a failure, got " + success.get(), failure.get() instanceof ApiException);
        return ((ApiException) failure.get()).getStatus();
    }

    @Test
    public void aLoginAnswersTheUserAndItsSessionIsSentWithLaterCalls() throws Exception {
        // With no user signed in yet, the call fails with code 10002.
        post("v1/userbaby/getInfo", new NoDataParams(), Object.class);
        assertEquals(10002, failedCode());

        post("v1/user/phoneLogin", new PasswordLoginParams("13800000000", "123456"), UserInfoBean.class);
        UserInfoBean user = (UserInfoBean) success.get();
        assertNotNull(user.getSid());
        // Storing the user is what lets the next call carry its sid, and the repeated getInfo then
        // succeeds.
        UserManager.getInstance().setUserInfo(user);

        post("v1/userbaby/getInfo", new NoDataParams(), Object.class);
        assertNotNull(success.get());
    }

    @Test
    public void aServerErrorReachesOnFailureWithItsCodeAndMessage() throws Exception {
        post("v1/user/phoneLogin", new PasswordLoginParams("13800000000", "wrong"), UserInfoBean.class);
        // A wrong password fails with 10001 and still comes with a message.
        assertEquals(10001, failedCode());
        assertTrue(failure.get().getMessage().length() > 0);

        post("v1/no/suchPath", new NoDataParams(), Object.class);
        // An HTTP 404 reaches onFailure the same way as a server code, with 404 as its status.
        assertEquals(404, failedCode());
    }
}
