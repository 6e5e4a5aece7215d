/*
 * Checks the bridge between a Cocos game and the app. The first test binds `CCService` under
 * Robolectric by registering the service's binder for its component. It starts a game through
 * `GameManager` and follows the splash proxy to `CCGameActivity`. It then sends three JSON calls
 * through `CCJSBManager.callFromGame`: one answered by the service, one passed to the app, which
 * returns scene, course and session, and one answered later, which is seen only in the log. The
 * second test sends a broadcast straight to `MainProcessReceiver` and waits until the request JSON
 * is stored in preferences.
 */
package com.cyrabex.hexiaoyu.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.game.GameManager;
import com.cyrabex.hexiaoyu.receiver.MainProcessReceiver;
import com.cyrabex.hexiaoyu.service.cc.CCService;
import com.cyrabex.hexiaoyu.ui.activity.StartGameActivityProxy;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;

import org.cocos2dx.javascript.CCGameActivity;
import org.cocos2dx.javascript.CCJSBManager;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;


/** The game bridge: a game started from the app, its calls answered by the service and by the app. */
public class GameBridgeTest extends MiscTest {

    @Test
    public void gameCommandsReachTheirHandlersAndAreAnswered() throws Exception {
        login(OWNER);
        Application app = RuntimeEnvironment.getApplication();
        CCService service = Robolectric.buildService(CCService.class).create().get();
        // Robolectric hands this binder to any `bindService` for `CCService`; without it the
        // game's binding would get no service to answer.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CCService.class),
                service.onBind(new Intent(app, CCService.class)));

        // The 5L passed here comes back later as the `courseId` in the auth answer.
        GameManager.getInstance().startGame(app, "SceneGame", 1L, 5L, false);
        StartGameActivityProxy splash = next(StartGameActivityProxy.class);
        later(300);
        // After 300 ms the splash proxy must have finished itself, with the game activity started
        // in its place.
        assertTrue(splash.isFinishing());
        next(CCGameActivity.class);
        assertTrue("gameOnLoad handled by the service", Cocos2dxHelper.isGameOnLoad());

        // answered by the service itself
        JSONObject bar = JSONObject.parseObject(CCJSBManager.callFromGame("{\"type\":\"getStatusBarHeight\"}"));
        assertEquals("getStatusBarHeight", bar.getString("type"));
        assertTrue(bar.getJSONObject("params").containsKey("statusBarHeight"));

        // passed on to the app, which answers with the scene and the signed-in user
        JSONObject auth = JSONObject.parseObject(CCJSBManager.callFromGame("{\"id\":\"7\",\"type\":\"auth\"}"));
        // The caller's `id` "7" is echoed, so the game can pair the answer with its request.
        assertEquals("7", auth.getString("id"));
        JSONObject data = auth.getJSONObject("params").getJSONObject("data");
        assertEquals("SceneGame", data.getString("sceneName"));
        assertEquals(5L, data.getJSONObject("params").getLongValue("courseId"));
        // The user's `sid` in the answer must match the session stored by `login`.
        assertEquals(UserManager.getInstance().getUserInfo().getSid(), auth.getJSONObject("params").getJSONObject("user").getString("sid"));

        // answered later through the app's sendToJs
        ShadowLog.clear();
        CCJSBManager.callFromGame("{\"type\":\"sendLoadedList\",\"params\":[{\"downloadUrl\":\"u1\",\"filePath\":\"p1\"}]}");
        // The answer is asynchronous, so the test polls the `CCJSBManager` log tag for a line
        // mentioning `onCheckLoadedList`.
        waitFor(() -> ShadowLog.getLogsForTag("CCJSBManager").stream().anyMatch(l -> l.msg.contains("onCheckLoadedList")));
    }

    @Test
    public void mainProcessReceiverHandsRequestsToTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String json = "{\"type\":\"setCCHotUpdateInfo\",\"params\":{\"version\":\"2\"}}";
        // sent as CCService sends it when the app's callback fails; the manifest joins the receiver
        Intent intent = new Intent("com.cyrabex.hexiaoyu.MainProcessReceiver").putExtra("intent_request_json", json)
                .setComponent(new ComponentName(app, MainProcessReceiver.class));
        app.sendBroadcast(intent);
        // The whole request JSON is expected under a key of "cc_" followed by its type, here
        // `cc_setCCHotUpdateInfo`.
        waitFor(() -> json.equals(PreferenceHelper.getInstance(app).getString("cc_setCCHotUpdateInfo", "")));
    }
}
