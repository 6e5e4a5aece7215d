/*
 * Helpers that work the player's task pages as a child's taps would, by polling instead of waiting
 * on callbacks. pickUntil, tryOptions and drive each loop: check the caller's condition, call
 * later, tap, then sleep, until the condition holds or a wall-clock deadline (15, 30 or 60 s)
 * fails the test with an assertion. A tap finds a row's view holder by adapter position, clicks
 * the first view under it that has a click listener, and then idles the main looper so the click's
 * posted work runs before the next check. Analysis dialogs are closed through their next_tv
 * button, and mistakes reads the server's per-course count for camp 1.
 */
package com.cyrabex.hexiaoyu.play;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/** Taps and checks shared by the tests of the quiz, PK, writing, drama and dubbing tasks. */
public abstract class TaskTestBase extends PlayTestBase {

    /** Taps option i of the list until the condition holds (options open after their audio). */
    protected static void pickUntil(PlayActivity play, int listId, int i, Callable<Boolean> done) throws Exception {
        // The deadline turns an option that never opens into a failed assertion instead of a test
        // that hangs.
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("option never took", System.currentTimeMillis() < end);
            later(500);
            View page = page(play).getView();
            // The page view, the list or the holder can be null while pages are switching or while
            // the row is off screen; that round taps nothing and the loop tries again.
            RecyclerView list = page == null ? null : page.findViewById(listId);
            RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                clickable(holder.itemView).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(50);
        }
    }

    protected static void tapOption(PlayActivity play, int listId, int i) {
        RecyclerView list = page(play).getView().findViewById(listId);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        if (holder != null) {
            clickable(holder.itemView).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps the options of the list in turn, from the second, closing any analysis, until the condition holds. */
    protected static void tryOptions(PlayActivity play, int listId, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        // i starts at 1 and wraps with i % count, so with two options the taps go 1, 0, 1, 0 and
        // each option is tried in turn.
        for (int i = 1; !done.call(); i++) {
            assertTrue("never got there; page " + page(play), System.currentTimeMillis() < end);
            later(600);
            closeDialogs(play);
            // Closing an analysis can itself reach the goal; checking again here keeps a stray tap
            // off the next page.
            if (done.call()) {
                return;
            }
            View view = page(play).getView();
            RecyclerView list = view == null ? null : view.findViewById(listId);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                tapOption(play, listId, i % list.getAdapter().getItemCount());
            }
            // Waiting TAP_GAP gets past the app's 500 ms tap guard, so the next round's tap is not
            // dropped.
            Thread.sleep(TAP_GAP);
        }
    }

    /** The first view under root that listens for taps. */
    protected static View clickable(View root) {
        // The search is depth-first in child order. When nothing under root listens, root itself
        // is returned, so callers always get a view to click.
        if (root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++) {
                View found = clickable(((ViewGroup) root).getChildAt(k));
                // This check is needed because the recursive call returns its own root even when
                // nothing under it listens.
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
            // A dialog without a view, or without a next_tv, stays open.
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
        // A course that is missing from the server's list counts as 0.
        return 0;
    }


    /** Runs the lesson on: videos get their surface, and every open question is answered with its first option. */
    static void drive(PlayActivity play, Callable<Boolean> done) throws Exception {
        // Each TextureView that has been visited is remembered, so a surface is handed over at
        // most once per view even though feed runs every round.
        Set<TextureView> fed = new HashSet<>();
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            assertTrue("never got there; page " + page(play), System.currentTimeMillis() < end);
            feed(play.getWindow().getDecorView(), fed);
            answer(play.getSupportFragmentManager());
            later(400);
            Thread.sleep(30);
        }
    }

    static void feed(View v, Set<TextureView> fed) {
        // fed.add runs before the listener check, so a TextureView that has no listener yet is
        // marked and never fed later. A 360x200 surface is reported.
        if (v instanceof TextureView && fed.add((TextureView) v) && ((TextureView) v).getSurfaceTextureListener() != null) {
            ((TextureView) v).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 200);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                feed(((ViewGroup) v).getChildAt(i), fed);
            }
        }
    }

    static void answer(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null) {
                tapFirstOptions(f.getView());
            }
            // Only added fragments are searched, since a child fragment manager belongs to a
            // fragment that is attached.
            if (f.isAdded()) {
                answer(f.getChildFragmentManager());
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapFirstOptions(View v) {
        if (v instanceof RecyclerView) {
            // Only position 0 is tapped, and the recursion stops at a RecyclerView, so lists
            // nested inside its rows are left alone.
            RecyclerView.ViewHolder holder = ((RecyclerView) v).findViewHolderForAdapterPosition(0);
            if (holder != null) {
                clickable(holder.itemView).performClick();
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tapFirstOptions(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Taps record, lets the microphone write two seconds of sound, taps stop. */
    static void record(View page) throws Exception {
        // A zero-filled buffer of 64000 bytes is written to the recorder's file; the shared record
        // grants permissions, waits for the button and makes both taps.
        record(page, new byte[64000]);
    }
}
