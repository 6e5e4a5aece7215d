/*
 * Plays PK matches and the tasks where the child hands in work, each through PlayActivity opened
 * on a camp and task id pair. Each test checks both the page the player ends on and what the test
 * server recorded. Upload and work counts are read before the child acts, so a test can look for
 * exactly one more of each. Some tests reach private fields or Robolectric shadows (popup windows,
 * the media player) to see state the screen does not expose. The shown helper at the end finds a
 * dialog fragment by type once it has a view.
 */
package com.cyrabex.hexiaoyu.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.PopupWindow;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.fragment.play.RecordFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.SmallTheaterFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.SmallTheaterStartFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.VideoFollowReadFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.WriteBoardFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.WriteFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.CollectionEndFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.DefaultEndFragment;
import com.cyrabex.hexiaoyu.ui.view.webview.QlWebView;
import com.google.gson.JsonObject;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.PKEndFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.activity.ActivityPKEndFragment;
import com.cyrabex.hexiaoyu.ui.view.play.RecordView;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.dialog.VideoInteractDialog;
import com.cyrabex.hexiaoyu.ui.dialog.VideoReadAnswerDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/** PK rounds against the robots, and the works the child hands in: a drawing and recordings. */
public class PkAndWorksTest extends TaskTestBase {

    @Test
    public void matchPlaysItsRoundsAgainstARobotToTheEndPage() throws Exception {
        PlayActivity play = play(1005, 100509);
        // drive is given the end condition: the match is over when the current page is
        // PKEndFragment. After that the server must mark the task finished.
        drive(play, () -> page(play) instanceof PKEndFragment);
        waitFor(() -> finished(1005, 100509));
    }

    @Test
    public void matchInACampWithTheCheckInActivityEndsOnItsActivityPage() throws Exception {
        // Joining the check-in activity first makes the same match end on ActivityPKEndFragment
        // instead of PKEndFragment.
        joinCheckInActivity();
        PlayActivity play = play(1005, 100509);
        drive(play, () -> page(play) instanceof ActivityPKEndFragment);
        waitFor(() -> finished(1005, 100509));
        View score = page(play).getView().findViewById(R.id.score_my_tv), again = page(play).getView().findViewById(R.id.again_tv);
        int[] at = new int[2], buttons = new int[2];
        score.getLocationInWindow(at);
        again.getLocationInWindow(buttons);
        // The score's bottom edge in window coordinates must not pass the top of the again button.
        // For example, a score at y 400 with height 60 needs the button at y 460 or lower.
        assertTrue("the scores sit above the buttons", at[1] + score.getHeight() <= buttons[1]);
        // the power ball over the page plays in, takes a tap, plays out and closes
        waitFor(() -> {
            // Each poll moves the clock 100 ms so the popup's show animation can progress.
            later(100);
            PopupWindow top = shadowOf(play.getApplication()).getLatestPopupWindow();
            return top != null && top.isShowing() && top.getContentView().findViewById(R.id.recording_anim_iv) != null;
        });
        PopupWindow power = shadowOf(play.getApplication()).getLatestPopupWindow();
        LottieAnimationView ball = power.getContentView().findViewById(R.id.recording_anim_iv);
        // a tap counts once the ball's loop (frames 35 to 66) has loaded
        waitFor(() -> {
            later(100);
            return ball.getMinFrame() == 35;
        });
        ball.performClick();
        // After the tap the popup must dismiss itself, with the clock moved 200 ms per check.
        waitFor(() -> {
            later(200);
            return !power.isShowing();
        });
    }

    @Test
    public void multiMatchPlaysEveryRoundToTheEndPage() throws Exception {
        PlayActivity play = play(1005, 100510);
        drive(play, () -> page(play) instanceof PKEndFragment);
        waitFor(() -> finished(1005, 100510));
    }

    @Test
    public void freeWriteDrawingIsUploadedAndSubmitted() throws Exception {
        // Saving the drawing needs write storage permission, granted here on the shadow
        // application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PlayActivity play = play(1005, 100507);
        WriteBoardFragment page = (WriteBoardFragment) page(play);
        // These counts are taken before the drawing, so the checks below ask for exactly one more
        // upload and one more work.
        int uploads = server.uploads().size(), works = works(1005);
        View board = page.getView().findViewById(R.id.write_board_view);
        long t = SystemClock.uptimeMillis();
        // One stroke is drawn: down at (10,10), a move to (40,60) 50 ms later and up at (80,90) at
        // 100 ms. All three events share down time t, so they form a single gesture.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 40, 60, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 80, 90, 0));
        page.getView().findViewById(R.id.submit_tv).performClick();
        // The clock is moved 1500 ms so the submit's delayed steps can run before the work count
        // is polled.
        later(1500);
        waitFor(() -> works(1005) == works + 1);
        assertEquals(uploads + 1, server.uploads().size());
    }

    @Test
    public void dubbingIsUploadedAndSubmittedThenLeftForTheEndPage() throws Exception {
        PlayActivity play = play(1003, 100301);
        assertTrue(page(play) instanceof RecordFragment);
        // The page gets 1500 ms of clock before the counts are taken and the recording starts.
        later(1500);
        int uploads = server.uploads().size(), works = works(1003);
        record(page(play).getView());
        waitFor(() -> works(1003) == works + 1);
        assertEquals(uploads + 1, server.uploads().size());
        View next = page(play).getView().findViewById(R.id.record_view).findViewById(R.id.next_iv);
        waitFor(() -> next.getVisibility() == View.VISIBLE);
        // TAP_GAP is slept in real time, not on the Robolectric clock, so this tap is spaced from
        // the earlier ones.
        Thread.sleep(TAP_GAP);
        next.performClick();
        waitFor(() -> page(play) instanceof CollectionEndFragment);
    }

    @Test
    public void dramaRolePickedThenTheLinesRecordedAndSubmitted() throws Exception {
        PlayActivity play = play(1003, 100303);
        assertTrue(page(play) instanceof SmallTheaterStartFragment);
        // roleConfigs is private and is read by reflection. The list stays empty until the
        // server's roles arrive.
        Field roles = SmallTheaterStartFragment.class.getDeclaredField("roleConfigs");
        roles.setAccessible(true);
        waitFor(() -> !((List<?>) roles.get(page(play))).isEmpty()); // the roles have come from the server
        // layout1 is tapped as the role, then next_tv moves the player on to SmallTheaterFragment.
        page(play).getView().findViewById(R.id.layout1).performClick();
        Thread.sleep(TAP_GAP);
        page(play).getView().findViewById(R.id.next_tv).performClick();
        waitFor(() -> page(play) instanceof SmallTheaterFragment);
        later(1500);
        int works = works(1003);
        record(page(play).getView());
        waitFor(() -> works(1003) == works + 1);
    }

    @Test
    public void writeAndWriteBreakPagesEndWhenTheH5PageHandsBackItsStudyData() throws Exception {
        // Each row holds a camp id, a task id and the taskDetailId that the study data must name:
        // one WriteFragment task in camp 1003 and one in camp 1005.
        long[][] tasks = {{1003, 100302, 1003021}, {1005, 100513, 1005131}};
        for (long[] t : tasks) {
            PlayActivity play = play(t[0], t[1]);
            assertTrue(page(play) instanceof WriteFragment);
            ViewGroup holder = page(play).getView().findViewById(R.id.webview_container_layout);
            QlWebView web = (QlWebView) holder.getChildAt(0);
            String studyData = "{\"topicNum\": 2, \"rightTopicNum\": 1, \"taskDetailId\": " + t[2] + "}";
            JsonObject data = new JsonObject();
            data.addProperty("data", studyData);
            JsonObject message = new JsonObject();
            message.addProperty("handlerName", "getStudyData");
            message.addProperty("callbackId", "cb1");
            // The bridge call carries handlerName getStudyData, a callback id and a data string
            // that itself holds {"data": studyData}. studyData is therefore a JSON string inside a
            // JSON string inside the message.
            message.addProperty("data", data.toString());
            // Calling NativeBridge.send directly delivers the message as the web page's script
            // would, without loading any page.
            web.new NativeBridge().send(message.toString());
            waitFor(() -> page(play) instanceof DefaultEndFragment);
            waitFor(() -> finished(t[0], t[1]));
            // Each player is finished before the next row opens its own.
            play.finish();
        }
    }

    @Test
    public void videoReadThenOtherChildrensReadingsAreShownAndOneIsLiked() throws Exception {
        // The test's own sid is set aside while a second account signs in through the server's
        // phone login.
        String mine = sid; // another child has read this line before
        JsonObject login = new JsonObject();
        login.addProperty("phoneNum", "13600000000");
        login.addProperty("password", "123456");
        sid = post("v1/user/phoneLogin", login).getAsJsonObject("data").get("sid").getAsString();
        // Under the second account, a reading of detail 1005081 is handed in. sid is then
        // restored, so when the player opens, the child sees another child's reading.
        handInReading(1005, 1005081);
        sid = mine;
        PlayActivity play = play(1005, 100508);
        VideoFollowReadFragment page = (VideoFollowReadFragment) page(play);
        feed(page.getView(), new HashSet<>());
        later(1500);
        record(page.getView()); // the reading panel after the video
        View next = page.getView().findViewById(R.id.record_view).findViewById(R.id.next_iv);
        waitFor(() -> next.getVisibility() == View.VISIBLE);
        Thread.sleep(TAP_GAP);
        next.performClick();
        // The dialog is looked for among the page's child fragments, not the activity's.
        waitFor(() -> page.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VideoInteractDialog));
        View dialog = page.getChildFragmentManager().getFragments().get(0).getView();
        RecyclerView others = dialog.findViewById(R.id.recyclerview);
        // Row 0 has a view holder only after layout, so the test waits for it before tapping its
        // like button.
        waitFor(() -> others.findViewHolderForAdapterPosition(0) != null);
        others.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.like_iv).performClick();
        JsonObject detail = new JsonObject();
        detail.addProperty("taskDetailId", 1005081);
        // The like is checked on the server: the first entry of getRandomAnswerLikeList for detail
        // 1005081 must have likeStatus "Y".
        waitFor(() -> "Y".equals(post("v1/childCamp/getRandomAnswerLikeList", detail).getAsJsonObject("data")
                .getAsJsonArray("answerLikeList").get(0).getAsJsonObject().get("likeStatus").getAsString()));
    }

    @Test
    public void videoThatFailsIsRetriedThenItsQuestionIsAnsweredAndTheTaskEnds() throws Exception {
        DataSource video = DataSource.toDataSource(server.baseUrl() + "media/video-choice.mp4");
        // down is a one-element array so that the provider lambda sees the change made later in
        // the test.
        boolean[] down = {true};
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Each source gets a 1000 ms clip. While down is set, only the choice video gets an
            // unknown error 10 ms in, and the test then waits for MediaFailDialog.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
            if (down[0] && source.equals(video)) {
                info.scheduleErrorAtOffset(10, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            return info;
        });
        PlayActivity play = play(1005, 100514);
        feed(page(play).getView(), new HashSet<>());
        waitFor(() -> shown(play, MediaFailDialog.class) != null);
        // down is cleared before refresh is tapped, so the retried video plays through to its
        // question.
        down[0] = false;
        shown(play, MediaFailDialog.class).getView().findViewById(R.id.refresh_tv).performClick();
        later(1500);
        waitFor(() -> shown(play, VideoReadAnswerDialog.class) != null);
        RecyclerView answers = shown(play, VideoReadAnswerDialog.class).getView().findViewById(R.id.answer_recyclerview);
        waitFor(() -> answers.findViewHolderForAdapterPosition(0) != null);
        clickable(answers.findViewHolderForAdapterPosition(0).itemView).performClick(); // 香蕉
        // The clock is moved 1100 ms after the answer before the test waits for the end page.
        later(1100);
        waitFor(() -> page(play) instanceof DefaultEndFragment);
        waitFor(() -> finished(1005, 100514));
    }

    /**
     * Returns the first fragment in the activity's manager that is of the given type and already
     * has a view, or null when none does. Callers poll it until a dialog is on screen.
     */
    private static Fragment shown(PlayActivity play, Class<?> type) {
        for (Fragment f : play.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }
}
