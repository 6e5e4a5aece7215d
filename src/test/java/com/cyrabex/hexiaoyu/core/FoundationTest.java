/*
 * Checks the shared helpers the screens rely on: stored preferences outlive a fresh helper
 * instance, the click throttle's time window, lenient number parsing of server JSON, and lyric
 * parsing. Each test exercises one helper directly, with no screen involved.
 */
package com.cyrabex.hexiaoyu.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrabex.hexiaoyu.AppTest;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.model.data.LrcData;
import com.cyrabex.hexiaoyu.util.LrcParser;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** Rules of the shared classes that the screens rest on. */
public class FoundationTest extends AppTest {

    @Test
    public void preferencesSurviveARestart() throws Exception {
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString(PreferenceHelper.userCacheKey, "{\"sid\":\"s1\"}");
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean(PreferenceHelper.eyesProtectionKey, true);
        // Clearing the private singleton field makes the next getInstance build a new helper,
        // which can only return the values if it reads them back from storage.
        Field instance = PreferenceHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        PreferenceHelper reloaded = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("{\"sid\":\"s1\"}", reloaded.getString(PreferenceHelper.userCacheKey, ""));
        assertTrue(reloaded.getBoolean(PreferenceHelper.eyesProtectionKey, false));
        // The key "environment" was never written, so the call must return the default it is
        // given, 7.
        assertEquals(7, reloaded.getInt("environment", 7));
    }

    @Test
    public void clickThrottleRejectsRepeatsWithinItsWindow() throws Exception {
        // The throttle is shared across tests, so this first sleep moves past any earlier click
        // before the window is measured.
        Thread.sleep(520);
        assertFalse(ClickThrottle2.isFastClick());
        assertTrue(ClickThrottle2.isFastClick());
        Thread.sleep(520);
        assertFalse(ClickThrottle2.isFastClick());
    }

    static class Numbers {
        Integer count;
        int total;
        Double score;
    }

    @Test
    public void emptyOrMissingNumbersFromTheServerReadAsZero() {
        // The empty strings and the null must all come back as zero, for boxed and primitive
        // fields alike, instead of failing to parse.
        Numbers numbers = JsonUtil.getInstance().fromJson("{\"count\":\"\",\"total\":null,\"score\":\"\"}", Numbers.class);
        assertEquals(Integer.valueOf(0), numbers.count);
        assertEquals(0, numbers.total);
        assertEquals(0.0, numbers.score, 0);
        // A number sent as a string, here "12", is read as that number.
        assertEquals(Integer.valueOf(12), JsonUtil.getInstance().fromJson("{\"count\":\"12\"}", Numbers.class).count);
    }

    @Test
    public void lyricsAreSplitIntoTimedLinesInOrder() {
        // The lines are given out of time order and one has no timestamp; only the two timed lines
        // survive, sorted by time, so 00:01.00 comes before 00:02.50.
        List<LrcData> lines = new LrcParser().parse("[00:02.50]second\n[00:01.00]first\nnot a line", true);
        assertEquals(2, lines.size());
        assertEquals("first", lines.get(0).getText());
        assertEquals("second", lines.get(1).getText());
    }
}
