package com.cyrabex.hexiaoyu.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.helper.AudioRecorder;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.fragment.play.FollowReadFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.NotSupportTaskTypeFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.DefaultEndFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.FollowReadEndFragment;

import org.junit.Test;

import java.io.File;

/** The player's rules: the follow-read average, the one retry of a zero score, unknown task types. */
public class PlayRulesTest extends PlayTestBase {

    @Test
    public void followReadEndShowsTheAverageOfTheScores() throws Exception {
        // each follow-read page adds its score as the child moves on (here: moved on by the tester pass)
        PlayActivity play = play(1001, 100102);
        play.accumulateScore(90, 90, 80, 70, 60);
        play.getPlayHelper().skipToNextTask();
        play.accumulateScore(70, 70, 60, 50, 40);
        play.getPlayHelper().skipToNextTask();
        waitFor(() -> page(play) instanceof FollowReadEndFragment);
        TextView score = page(play).getView().findViewById(R.id.score_tv);
        assertTrue(score.getText().toString(), score.getText().toString().endsWith("80"));
    }

    @Test
    public void aZeroScoreIsRetriedOnceAsMp3() throws Exception {
        PlayActivity play = play(1001, 100102);
        FollowReadFragment page = (FollowReadFragment) page(play);
        later(1500);
        int works = works(1001);
        record(page.getView(), PlayJobsTest.wav(2, 0));
        waitFor(() -> page.getView().findViewById(R.id.score_tips_view).getVisibility() == android.view.View.VISIBLE);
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

        String config = server.setData("paramConfig", "{}");
        try {
            com.google.gson.JsonObject jump = com.google.gson.JsonParser.parseString(config).getAsJsonObject();
            jump.addProperty("APP_TASK_STRATEGY", "jump");
            server.setData("paramConfig", jump.toString());
            ConfigDataManager.getInstance().loadParamConfig();
            waitFor(() -> "jump".equals(ConfigDataManager.getInstance().getParamConfig().getAPP_TASK_STRATEGY()));
            PlayActivity jumped = play(1004, 100405);
            assertTrue(page(jumped) instanceof DefaultEndFragment);
        } finally {
            server.setData("paramConfig", config);
        }
    }
}
