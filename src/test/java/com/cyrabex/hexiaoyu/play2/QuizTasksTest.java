package com.cyrabex.hexiaoyu.play2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.play.PlayTestBase;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.fragment.play.AnswerFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.WordsSelectPicFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.concurrent.Callable;

/** Lesson tasks that check the child's answer: a right and a wrong pick, each told to the server. */
public class QuizTasksTest extends PlayTestBase {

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
    }

    // ---- helpers ----

    /** Taps option i of the list until the condition holds (options open after their audio). */
    protected static void pickUntil(PlayActivity play, int listId, int i, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("option never took", System.currentTimeMillis() < end);
            later(500);
            View page = page(play).getView();
            RecyclerView list = page == null ? null : page.findViewById(listId);
            RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                clickable(holder.itemView).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(50);
        }
    }

    /** The first view under root that listens for taps. */
    protected static View clickable(View root) {
        if (root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++) {
                View found = clickable(((ViewGroup) root).getChildAt(k));
                if (found != null && found.hasOnClickListeners()) {
                    return found;
                }
            }
        }
        return root;
    }

    protected static boolean dialogShown(PlayActivity play) {
        for (Fragment f : play.getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment) {
                return true;
            }
        }
        return false;
    }

    protected static void closeDialogs(PlayActivity play) {
        for (Fragment f : play.getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment && f.getView() != null) {
                View next = f.getView().findViewById(R.id.next_tv);
                if (next != null) {
                    next.performClick();
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's count of this child's mistakes in a course of camp 1. */
    protected int mistakes(long courseId) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("campId", CAMP);
        for (JsonElement v : post("v1/mistakes/getCourse", data).getAsJsonArray("data")) {
            if (v.getAsJsonObject().get("id").getAsLong() == courseId) {
                return v.getAsJsonObject().get("mistakeCount").getAsInt();
            }
        }
        return 0;
    }
}
