/*
 * Checks rules the player applies after the child acts. These cover how follow-read scores are
 * averaged and matched to the camp's text for a score band, how a zero score is retried, what an
 * unknown task type shows, and that the text grid reports a right answer once. The camp config and
 * the server's data are loaded or changed before the player opens. keptScores reads, by
 * reflection, what the server kept for the signed-in child.
 */
package com.cyrabex.hexiaoyu.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.helper.AudioRecorder;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.adapter.play.TextRecyclerGridAdapter;
import com.cyrabex.hexiaoyu.ui.fragment.play.FollowReadFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.NotSupportTaskTypeFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.DefaultEndFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.FollowReadEndFragment;
import com.cyrabex.stub.server.StubServer;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

/**
 * The player's rules: the follow-read average and its band's text, the one retry of a zero score, unknown task types,
 * a right answer told once.
 */
public class PlayRulesTest extends PlayTestBase {

    @Test
    public void followReadEndShowsTheAverageOfTheScoresWithTheCampsTextAndHandsItIn() throws Exception {
        loadCampsFollowReadTexts();
        // each follow-read page adds its score as the child moves on (here: moved on by the tester pass)
        PlayActivity play = play(1001, 100102);
        // The expected 80 is the mean of 90 and 70, the first values of the two calls.
        play.accumulateScore(90, 90, 80, 70, 60);
        play.getPlayHelper().skipToNextTask();
        play.accumulateScore(70, 70, 60, 50, 40);
        play.getPlayHelper().skipToNextTask();
        waitFor(() -> page(play) instanceof FollowReadEndFragment);
        TextView score = page(play).getView().findViewById(R.id.score_tv);
        assertTrue(score.getText().toString(), score.getText().toString().endsWith("80"));
        assertEquals("满分", ((TextView) page(play).getView().findViewById(R.id.head_tv)).getText().toString());
        // The average is also handed in: the server must keep exactly one score entry, with value
        // 80.
        waitFor(() -> keptScores().size() == 1);
        assertEquals(80, keptScores().get(0).getAsJsonObject().get("score").getAsDouble(), 0);
    }

    @Test
    public void videoReadingWithATitleShowsTheCampsTextForItsScoresBand() throws Exception {
        loadCampsFollowReadTexts();
        String camps = server.setData("camps", "[]"); // the reading line gets a title picture
        // setData returns the old camps data, which is rewritten so that item 1005081 gains an
        // extendPicUrl.
        server.setData("camps", camps.replace("\"id\":1005081,", "\"id\":1005081,\"extendPicUrl\":\"{base}media/title.png\","));
        PlayActivity play = play(1005, 100508);
        View page = page(play).getView();
        TaskTestBase.feed(page, new HashSet<>());
        later(1500);
        record(page, PlayJobsTest.tone(2)); // two seconds of steady voice score 100
        // tips_tv is looked up in the parent of title_layout, not in the whole page.
        TextView tips = ((View) page.findViewById(R.id.title_layout).getParent()).findViewById(R.id.tips_tv);
        waitFor(() -> tips.getText().length() > 0);
        assertEquals("太棒了", tips.getText().toString()); // 80 and over: the top band's text
    }

    @Test
    public void textGridReportsARightAnswerOnceWhenItsClipEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The adapter is driven without a RecyclerView: a holder is created on a bare FrameLayout
        // and bound to position 1.
        TextRecyclerGridAdapter grid = new TextRecyclerGridAdapter(app);
        int[] reported = {0};
        grid.setOnItemClickListener(new TextRecyclerGridAdapter.TextItemClickListener() {
            @Override
            public void onClick(View v, int position, boolean correct, String item) {
            }

            @Override
            public void onCorrectAnswer(String answer) {
                reported[0]++;
            }
        });
        grid.setItems(Arrays.asList("天", "地"));
        grid.setSelected(true);
        // "地" is at position 1 of the two items, so binding position 1 and tapping it picks the
        // right answer.
        grid.setSelectedValue("地");
        RecyclerView.ViewHolder holder = grid.onCreateViewHolder(new FrameLayout(app), 0);
        grid.onBindViewHolder(holder, 1);
        holder.itemView.findViewById(R.id.text_tv).performClick();
        later(1500); // the success clip plays to its end
        assertEquals(1, reported[0]);
    }

    /**
     * As the course plan does: it stores the camp, which loads the camp's follow-read config (a text for each score
     * band).
     */
    private static void loadCampsFollowReadTexts() throws Exception {
        UserManager.getInstance().setCampId(CAMP, false);
        waitFor(() -> ConfigDataManager.getInstance().getAudioConfig().getFollowList() != null);
    }

    /** The follow-read scores that the stand-in server keeps for the signed-in child. */
    @SuppressWarnings("unchecked")
    private static JsonArray keptScores() throws Exception {
        // bySid and kept are private fields reached by reflection. The account is looked up by the
        // current sid and its "scores" entry is read, with an empty array when nothing has been
        // kept yet.
        Field bySid = StubServer.class.getDeclaredField("bySid");
        bySid.setAccessible(true);
        Object account = ((Map<String, ?>) bySid.get(server)).get(sid);
        Field kept = account.getClass().getDeclaredField("kept");
        kept.setAccessible(true);
        JsonArray scores = ((Map<String, JsonArray>) kept.get(account)).get("scores");
        return scores == null ? new JsonArray() : scores;
    }

    @Test
    public void aZeroScoreIsRetriedOnceAsMp3() throws Exception {
        PlayActivity play = play(1001, 100102);
        FollowReadFragment page = (FollowReadFragment) page(play);
        later(1500);
        int works = works(1001);
        // wav(2, 0) has amplitude 0, so all 32000 samples are silent and the recording scores
        // zero.
        record(page.getView(), PlayJobsTest.wav(2, 0));
        waitFor(() -> page.getView().findViewById(R.id.score_tips_view).getVisibility() == android.view.View.VISIBLE);
        // Exactly one mp3 must be in the record directory, and the work count must grow by exactly
        // one.
        File[] mp3 = new File(AudioRecorder.recordDirectory).listFiles((dir, name) -> name.endsWith(".mp3"));
        assertEquals(1, mp3.length);
        assertEquals(works + 1, works(1001));
    }

    @Test
    public void unknownTypeShowsNotSupportedUnlessTheStrategyIsJump() throws Exception {
        ConfigDataManager.getInstance().loadParamConfig();
        waitFor(() -> ConfigDataManager.getInstance().getParamConfig() != null);
        PlayActivity play = play(1004, 100405);
        assertTrue(page(play) instanceof NotSupportTaskTypeFragment);
        play.finish();

        // setData returns the previous param config. That config is parsed, given
        // APP_TASK_STRATEGY jump, and put back in finally so later tests see the old value.
        String config = server.setData("paramConfig", "{}");
        try {
            com.google.gson.JsonObject jump = com.google.gson.JsonParser.parseString(config).getAsJsonObject();
            jump.addProperty("APP_TASK_STRATEGY", "jump");
            server.setData("paramConfig", jump.toString());
            ConfigDataManager.getInstance().loadParamConfig();
            // The reload is polled until the jump strategy is read. The same unknown task 100405
            // must then open straight onto DefaultEndFragment.
            waitFor(() -> "jump".equals(ConfigDataManager.getInstance().getParamConfig().getAPP_TASK_STRATEGY()));
            PlayActivity jumped = play(1004, 100405);
            assertTrue(page(jumped) instanceof DefaultEndFragment);
        } finally {
            server.setData("paramConfig", config);
        }
    }
}
