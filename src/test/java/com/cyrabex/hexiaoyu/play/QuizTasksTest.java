package com.cyrabex.hexiaoyu.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.data.PlayIconData;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.adapter.play.PlayIconsAdapter;
import com.cyrabex.hexiaoyu.ui.fragment.play.AnswerFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.CharacterTestFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.LookAndMatchFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.MediaCharacterFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.MindMapDivergentFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.MindMapFlowFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.RecognizeWordFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.SentenceFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.SentencePoetryFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.PicSelectWordsFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.WordsSelectPicFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.DefaultEndFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Lesson tasks that check the child's answer: a right and a wrong pick, each told to the server. */
public class QuizTasksTest extends TaskTestBase {

    @Test
    public void choiceRightPickMovesOnAndAWrongPickIsKeptAsAMistake() throws Exception {
        PlayActivity play = play(1001, 100103);
        Fragment first = page(play);
        assertTrue(first instanceof AnswerFragment);
        int mistakes = mistakes(1001);
        pickUntil(play, R.id.answer_recyclerview, 0, () -> dialogShown(play)); // 天, right: analysis follows
        assertEquals(mistakes, mistakes(1001));
        closeDialogs(play);
        waitFor(() -> page(play) instanceof AnswerFragment && page(play) != first);
        pickUntil(play, R.id.answer_recyclerview, 0, () -> dialogShown(play)); // 山, wrong
        waitFor(() -> mistakes(1001) == mistakes + 1);
        closeDialogs(play);
        // wordsAndPic "text": a word with pictures; 田 is wrong and kept as a mistake
        waitFor(() -> page(play) instanceof WordsSelectPicFragment);
        pickUntil(play, R.id.recyclerview, 1, () -> mistakes(1001) == mistakes + 2);
    }

    @Test
    public void picSelectWordsWrongPickIsKeptThenTheRightOneEndsTheTask() throws Exception {
        PlayActivity play = play(1005, 100511);
        assertTrue(page(play) instanceof PicSelectWordsFragment);
        int mistakes = mistakes(1005);
        pickUntil(play, R.id.recyclerview, 1, () -> mistakes(1005) == mistakes + 1); // 目
        pickUntil(play, R.id.recyclerview, 0, () -> page(play) instanceof DefaultEndFragment); // 日
        waitFor(() -> finished(1005, 100511));
    }

    @Test
    public void linkGameWrongPairIsKeptAsAMistakeItsLineShowsAndGoesAndRightPairsAreTickedToTheEnd() throws Exception {
        PlayActivity play = openLinkGame();
        int mistakes = mistakes(1005);
        later(1500);
        View lines = page(play).getView().findViewById(R.id.view_parent); // its background holds the lines
        shadowOf(lines).clearWasInvalidated();
        tapPair(play, "山", "huǒ");
        assertTrue(shadowOf(lines).wasInvalidated()); // the red line is drawn on screen
        lines.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))); // the screen's next frame
        shadowOf(lines).clearWasInvalidated();
        waitFor(() -> mistakes(1005) == mistakes + 1);
        later(1100); // the wrong line is taken away
        assertTrue(shadowOf(lines).wasInvalidated());
        for (String[] pair : new String[][] {{"山", "shān"}, {"水", "shuǐ"}, {"火", "huǒ"}}) {
            assertEquals(pair[1], View.VISIBLE, link(play, pair[0], pair[1]).findViewById(R.id.right_iv).getVisibility());
        }
        assertEquals(mistakes + 1, mistakes(1005));
        waitFor(() -> {
            later(600); // the success popup closes with its sound, then the analysis
            closeDialogs(play);
            return page(play) instanceof DefaultEndFragment;
        });
        waitFor(() -> finished(1005, 100502));
    }

    @Test
    public void linkGamePairsMadeWhileTheWrongLineShowsKeepTheirTicksAndTheTaskEndsWithTheLastPair() throws Exception {
        PlayActivity play = openLinkGame();
        int mistakes = mistakes(1005);
        later(1500);
        // a wrong pair, then two right ones within the second that the wrong line shows: three lines of three pairs
        for (String[] pair : new String[][] {{"山", "huǒ"}, {"水", "shuǐ"}, {"山", "shān"}}) {
            tapPair(play, pair[0], pair[1]);
        }
        waitFor(() -> mistakes(1005) == mistakes + 1);
        later(1100); // the wrong line is taken away, and only its two items are reset
        assertEquals(View.VISIBLE, rightRow(play, "shuǐ").findViewById(R.id.right_iv).getVisibility());
        assertEquals(View.VISIBLE, rightRow(play, "shān").findViewById(R.id.right_iv).getVisibility());
        assertEquals(View.VISIBLE, link(play, "火", "huǒ").findViewById(R.id.right_iv).getVisibility());
        waitFor(() -> { // the success popup comes only now that all three pairs are linked
            later(600);
            closeDialogs(play);
            return page(play) instanceof DefaultEndFragment;
        });
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen's drawing as Android does it
    public void linkGameLeftWithinASecondOfAWrongPairDrawsNoRecycledBitmap() throws Exception {
        PlayActivity play = openLinkGame();
        later(1500);
        View shown = page(play).getView();
        tapPair(play, "山", "huǒ");
        play.finish();
        player.pause(); // the page lets its drawing go as the player closes
        shown.draw(new Canvas(Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888)));
        later(1100); // the wrong line's reset comes after
    }

    @Test
    public void linkGameAndCharacterTrainMusicRestsWhileTheAppIsAwayAndPlaysOnWhenItIsBack() throws Exception {
        for (long task : new long[] {100502, 100503}) {
            List<MediaPlayer> players = new ArrayList<>();
            ShadowMediaPlayer.setCreateListener((created, shadow) -> players.add(created));
            play(1005, task);
            MediaPlayer music = players.stream().filter(MediaPlayer::isLooping).findFirst().get();
            assertTrue(music.isPlaying());
            player.pause().stop(); // home
            assertFalse(music.isPlaying());
            player.restart().resume();
            assertTrue(music.isPlaying());
            player.get().finish();
        }
    }

    /** The link game, opened from its lesson row. */
    private static PlayActivity openLinkGame() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        PlayActivity play = play(1005, 100502);
        assertTrue(page(play) instanceof LookAndMatchFragment);
        // the page's background music loops, and the host's media player re-posts a looping track's end without pause
        players.forEach(player -> player.setLooping(false));
        return play;
    }

    /** Taps the left word, then the right one, with no time between. */
    private static void tapPair(PlayActivity play, String left, String right) {
        findText(page(play).getView().findViewById(R.id.recyclerview_word), left).performClick();
        findText(page(play).getView().findViewById(R.id.recyclerview_picture), right).performClick();
    }

    /** Taps the left word, then the right one; gives back the right one's row. */
    private static View link(PlayActivity play, String left, String right) {
        tapPair(play, left, right);
        shadowOf(Looper.getMainLooper()).idle();
        return rightRow(play, right);
    }

    /** The right list's row that shows this text. */
    private static View rightRow(PlayActivity play, String right) {
        View row = findText(page(play).getView().findViewById(R.id.recyclerview_picture), right);
        while (row.getParent() != page(play).getView().findViewById(R.id.recyclerview_picture)) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void mediaCharacterWrongAnswerIsKeptAsAMistakeThenTheRightOneEndsTheTask() throws Exception {
        PlayActivity play = play(1005, 100505);
        assertTrue(page(play) instanceof MediaCharacterFragment);
        int mistakes = mistakes(1005);
        View answers = page(play).getView().findViewById(R.id.answer_recyclerview);
        tapOption(play, R.id.question_play_recyclerView, 0); // 水
        later(1500);
        findText(answers, "木").performClick();
        waitFor(() -> mistakes(1005) == mistakes + 1);
        later(1500);
        closeDialogs(play); // the analysis; the question counts as done
        tapOption(play, R.id.question_play_recyclerView, 1); // 土
        later(1500);
        findText(answers, "土").performClick(); // right: the success popup, then the task ends
        later(2500);
        waitFor(() -> page(play) instanceof DefaultEndFragment);
        waitFor(() -> finished(1005, 100505));
        assertEquals(mistakes + 1, mistakes(1005));
    }

    @Test
    public void mediaCharacterSoundIconBoundAgainForAnOpenQuestionDropsTheAnsweredMark() throws Exception {
        PlayActivity play = play(1005, 100505);
        RecyclerView icons = page(play).getView().findViewById(R.id.question_play_recyclerView);
        PlayIconsAdapter adapter = (PlayIconsAdapter) icons.getAdapter();
        PlayIconData answered = new PlayIconData(1L, "", "水", "N", "", "");
        answered.setFinishStatus(0);
        adapter.setItems(Arrays.asList(answered, new PlayIconData(2L, "", "土", "N", "", "")));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(icons, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1); // the holder recycled for the open question
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.play_finish_iv).getVisibility());
    }

    @Test
    public void sentenceAndPoemBlanksTakeOnlyTheRightWordsThenTheTaskEnds() throws Exception {
        PlayActivity play = play(1005, 100504);
        assertTrue(page(play) instanceof SentenceFragment);
        Map<Class<?>, Integer> options = new HashMap<>();
        tryOptions(play, R.id.recyclerview, () -> {
            RecyclerView list = page(play).getView() == null ? null : page(play).getView().findViewById(R.id.recyclerview);
            options.put(page(play).getClass(), list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount());
            return page(play) instanceof DefaultEndFragment;
        });
        // the blank's word and one other, each once: 爱 看, then 疑是地上霜 低头思故乡
        assertEquals(Integer.valueOf(2), options.get(SentenceFragment.class));
        assertEquals(Integer.valueOf(2), options.get(SentencePoetryFragment.class));
        waitFor(() -> finished(1005, 100504));
    }

    @Test
    public void characterTrainTakesOnlyTheRightHalvesThenTheTaskEnds() throws Exception {
        PlayActivity play = play(1005, 100503);
        Fragment train = page(play);
        assertTrue(train instanceof CharacterTestFragment);
        tryOptions(play, R.id.recyclerview, () -> page(play) instanceof DefaultEndFragment);
        waitFor(() -> finished(1005, 100503));
        assertFalse(playerCalls(train, "playStatusListener")); // the page made way for the end page
    }

    @Test
    public void mindMapDivergentAndFlowAreAnsweredToTheirEnd() throws Exception {
        PlayActivity play = play(1005, 100506);
        assertTrue(page(play) instanceof MindMapDivergentFragment);
        View back = page(play).getView().findViewById(R.id.back_tv);
        tryOptions(play, R.id.recyclerview, () -> back.isShown()); // the summary
        back.performClick();
        waitFor(() -> page(play) instanceof DefaultEndFragment);
        waitFor(() -> finished(1005, 100506));
        play.finish();
        PlayActivity flow = play(1005, 100512);
        assertTrue(page(flow) instanceof MindMapFlowFragment);
        View flowBack = page(flow).getView().findViewById(R.id.back_tv);
        tryOptions(flow, R.id.recyclerview, () -> flowBack.isShown());
        flowBack.performClick();
        waitFor(() -> page(flow) instanceof DefaultEndFragment);
    }

    @Test
    public void recognizeOpensEveryCardThenTheTaskEnds() throws Exception {
        PlayActivity play = play(1002, 100202);
        assertTrue(page(play) instanceof RecognizeWordFragment);
        View next = page(play).getView().findViewById(R.id.next_iv);
        RecyclerView cards = page(play).getView().findViewById(R.id.recyclerview);
        long end = System.currentTimeMillis() + 20000;
        for (int i = 0; next.getVisibility() != View.VISIBLE; i++) {
            assertTrue("cards never all opened", System.currentTimeMillis() < end);
            Thread.sleep(TAP_GAP);
            tapOption(play, R.id.recyclerview, i % cards.getAdapter().getItemCount()); // the card flips open
            later(1500);
            tapCard(play); // then the reading panel
            PopupWindow panel = shadowOf(play.getApplication()).getLatestPopupWindow();
            if (panel != null && panel.isShowing()) {
                panel.getContentView().findViewById(R.id.next_iv).performClick(); // the card flips back, studied
                later(1500);
                tapCard(play);
            }
        }
        next.performClick();
        waitFor(() -> page(play) instanceof DefaultEndFragment);
        waitFor(() -> finished(1002, 100202));
    }

    /** Taps the open card (it closes on a tap once it has turned). */
    private static void tapCard(PlayActivity play) {
        for (Fragment f : play.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null) {
                f.getView().findViewById(R.id.root_view).performClick();
            }
        }
        later(300);
    }
}
