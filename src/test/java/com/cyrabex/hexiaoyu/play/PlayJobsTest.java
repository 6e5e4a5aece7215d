/*
 * Opens PlayActivity on each kind of lesson task and follows it, through clock steps and taps, to
 * the page or server state that ends the task. Most tests move Robolectric's clock with later,
 * then wait on the current page's type or on the server's finished flag. Finished flags, work
 * counts and task rows are all read back from the test server. The tone and wav helpers build the
 * WAV bytes fed to recordings, and PlayRulesTest calls them as well.
 */
package com.cyrabex.hexiaoyu.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.helper.popup.TaskPagePlayHelper;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.fragment.play.FollowReadFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.PPTFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.VideoFollowReadFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.ViewPagerPlayFragemnt;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.CollectionEndFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.DefaultEndFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.FollowReadEndFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.WordEndFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.activity.ActivityDefaultEndFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.activity.ActivityFollowReadEndFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.start.StartFragment;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** The lesson player's jobs, each opened as the course page's task row opens it. */
public class PlayJobsTest extends PlayTestBase {

    @Test
    public void openingPlaysToItsEndThenTheNextTaskLoads() throws Exception {
        PlayActivity play = play(1001, 100101);
        assertTrue(page(play) instanceof StartFragment);
        // The opening page gets 1500 ms of clock before the player is expected to move on by
        // itself.
        later(1500);
        waitFor(() -> page(play) instanceof FollowReadFragment);
        // The next task in lesson 1001 is 100102, the follow-read page.
        assertEquals(100102, play.getCourseTaskId());
        waitFor(() -> finished(1001, 100101));
    }

    @Test
    public void lastTaskEndsWithFinishWhichClosesThePlayerThenTheTrialLessonShowsItsPoster() throws Exception {
        UserManager.getInstance().setBabyBound(true); // as the course plan sets it for a bound baby
        PlayActivity play = play(3, 3001, 300101); // the lesson's one task; its course is open for trial (testStatus Y)
        later(1500);
        waitFor(() -> page(play) instanceof DefaultEndFragment && finished(3001, 300101));
        // the app has the server's answer too (it asks the lesson page to refresh), not only the server its state
        Field confirmed = TaskPagePlayHelper.class.getDeclaredField("courseFinished");
        confirmed.setAccessible(true);
        waitFor(() -> confirmed.getBoolean(play.getPlayHelper()));
        TextView finish = page(play).getView().findViewById(R.id.go_on_tv);
        assertEquals("完成", finish.getText().toString());
        // Tapping nect_iv must close the player. The lesson page is then resumed so its poster
        // popup can appear.
        page(play).getView().findViewById(R.id.nect_iv).performClick();
        assertTrue(play.isFinishing());
        lessonPage.pause().resume(); // the lesson page is in front again
        waitFor(() -> {
            PopupWindow poster = shadowOf(play.getApplication()).getLatestPopupWindow();
            return poster != null && poster.isShowing() && findText(poster.getContentView(), "  完课海报  ") != null;
        });
    }

    @Test
    public void listenReadThenPptThenEndUploadsStudyDataAndFinishes() throws Exception {
        PlayActivity play = play(1002, 100201);
        assertTrue(page(play) instanceof ViewPagerPlayFragemnt);
        ViewPager pages = page(play).getView().findViewById(R.id.play_viewpager);
        // The pager is moved straight to its last page and then given an empty fake drag. After
        // these steps the player is expected to reach PPTFragment.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        pages.beginFakeDrag();
        pages.endFakeDrag();
        waitFor(() -> page(play) instanceof PPTFragment);
        ViewPager slides = page(play).getView().findViewById(R.id.ppt_viewpager);
        slides.setCurrentItem(2);
        // Idling the main looper runs what the slide change posted before next_iv is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        page(play).getView().findViewById(R.id.next_iv).performClick();
        waitFor(() -> page(play) instanceof DefaultEndFragment);
        waitFor(() -> finished(1002, 100201));
        // the study data went up: an empty list counts as full score for this task
        waitFor(() -> taskRow(1002, 100201).get("taskAlreadyScore").getAsInt() == 30);
    }

    @Test
    public void followReadIsRecordedScoredAndSubmitted() throws Exception {
        PlayActivity play = play(1001, 100102);
        FollowReadFragment page = (FollowReadFragment) page(play);
        later(1500);
        // The counts are read first so the checks below can ask for exactly one more upload and
        // one more work.
        int uploads = server.uploads().size(), works = works(1001);
        // tone(2) is two seconds of sound at amplitude 6000, which is 32000 samples.
        record(page.getView(), tone(2));
        waitFor(() -> page.getView().findViewById(R.id.score_tips_view).getVisibility() == View.VISIBLE);
        assertEquals(uploads + 1, server.uploads().size());
        assertEquals(works + 1, works(1001));
    }

    @Test
    public void videoReadPlaysTheVideoThenOffersReading() throws Exception {
        PlayActivity play = play(1005, 100508);
        VideoFollowReadFragment page = (VideoFollowReadFragment) page(play);
        TextureView texture = (TextureView) ((ViewGroup) page.getView().findViewById(R.id.video_view)).getChildAt(0);
        // The surface is handed to the video view's listener by hand, at 360 by 200, so the video
        // can start.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 200);
        later(1500);
        // the reading panel is added to the page when the video ends
        waitFor(() -> page.getView().findViewById(R.id.record_view) != null
                && page.getView().findViewById(R.id.replay_iv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void eachEndPageKindFinishesItsTask() throws Exception {
        // These are parallel arrays: task ends[i] in lesson 1004 must open on kinds[i].
        long[][] ends = {{100402}, {100403}, {100404}};
        Class<?>[] kinds = {WordEndFragment.class, FollowReadEndFragment.class, CollectionEndFragment.class};
        for (int i = 0; i < ends.length; i++) {
            final long task = ends[i][0];
            PlayActivity play = play(1004, task);
            assertEquals(kinds[i], page(play).getClass());
            waitFor(() -> finished(1004, task));
            // Each player is finished before the next task opens.
            play.finish();
        }
    }

    @Test
    public void worksEndPageShowsStopForTheWorkSwipedTo() throws Exception {
        // Two handed-in readings of detail 1004041 give the works pager its two pages, which is
        // checked below.
        handInReading(1004, 1004041); // two readings of this lesson handed in before
        handInReading(1004, 1004041);
        PlayActivity play = play(1004, 100404);
        waitFor(() -> page(play).getView().findViewById(R.id.viewpager) != null);
        ViewPager works = page(play).getView().findViewById(R.id.viewpager);
        assertEquals(2, works.getAdapter().getCount());
        ImageView button = page(play).getView().findViewById(R.id.play_iv);
        // The play button shows stop when its drawable was created from icon_video_stop. The
        // shadow keeps the resource id the drawable came from.
        Callable<Boolean> stopShown = () -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.mipmap.icon_video_stop;
        waitFor(() -> { // the lesson's audio ends (the clock moves on) and the first work plays
            if (stopShown.call()) {
                return true;
            }
            // The clock moves 100 ms per poll until the lesson audio has ended and the first work
            // plays.
            later(100);
            return false;
        });
        works.setCurrentItem(1); // a swipe: the second work plays
        assertTrue(stopShown.call());
    }

    @Test
    public void campWithTheCheckInActivityGetsItsEndPages() throws Exception {
        joinCheckInActivity();
        long[] ends = {100402, 100403};
        Class<?>[] kinds = {ActivityDefaultEndFragment.class, ActivityFollowReadEndFragment.class};
        for (int i = 0; i < ends.length; i++) {
            final long task = ends[i];
            PlayActivity play = play(1004, task);
            assertEquals(kinds[i], page(play).getClass());
            waitFor(() -> finished(1004, task));
            // Only the first end page, ActivityDefaultEndFragment, is tested for again: once the
            // button is enabled, a tap must replace the end page with the task.
            if (i == 0) { // again: the end page makes way for the task
                Fragment end = page(play);
                View again = end.getView().findViewById(R.id.again_iv);
                waitFor(() -> {
                    later(500);
                    return again.isEnabled();
                });
                again.performClick();
                waitFor(() -> page(play) != end);
                // The page that was left must not be reached through the player's
                // mediaStateListener, as playerCalls reports.
                assertFalse(playerCalls(end, "mediaStateListener"));
            }
            play.finish();
        }
    }

    // ---- the host's microphone ----

    /** Seconds of 16 kHz 16-bit mono sound, as a WAV file. */
    static byte[] tone(int seconds) {
        // For example, tone(2) is 32000 samples at amplitude 6000.
        return wav(seconds, 6000);
    }

    static byte[] wav(int seconds, int amplitude) {
        // The result is 16000 samples per second of a 220 Hz sine: sample i is amplitude ×
        // sin(2π·220·i/16000), so one cycle spans about 72.7 samples.
        return wav(16000 * seconds, i -> amplitude * Math.sin(i * 2 * Math.PI * 220 / 16000));
    }
}
