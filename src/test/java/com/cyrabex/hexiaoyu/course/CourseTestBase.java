package com.cyrabex.hexiaoyu.course;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.AppTest;

/** Helpers of the course-plan tests: waiting for texts, taps in lists. */
public abstract class CourseTestBase extends AppTest {

    /** Seeded accounts (stubs/server/data/accounts.json): camps 1+2, none, and 1+2+3. */
    static final String FULL_PHONE = "13800000000", EMPTY_PHONE = "13900000000", ALL_PHONE = "13600000000";

    static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Waits until the text shows under root and gives its view. */
    static View waitForText(View root, String text) throws Exception {
        final View[] found = new View[1];
        waitFor(() -> (found[0] = findText(root, text)) != null);
        return found[0];
    }

    /** The list row (child of its RecyclerView) that shows the text; null when not shown. */
    static View row(View root, String text) {
        View view = findText(root, text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** Taps the view with this id in the list row that shows the text (the row itself for id 0). */
    static void tapInRow(View root, String text, int id) throws Exception {
        waitForText(root, text);
        View view = row(root, text);
        View target = id == 0 ? view : view.findViewById(id);
        assertNotNull("nothing to tap in the row of " + text, target);
        // past the app's shared 500 ms double-tap guard (ClickThrottle2)
        Thread.sleep(550);
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View root, String text) throws Exception {
        waitForText(root, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app to start an activity of this class and gives its intent. */
    static Intent started(Class<?> type) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = nextStarted()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** True when the app started no activity of this class (drains the started ones). */
    static boolean noneStarted(Class<?> type) {
        Intent i;
        boolean none = true;
        while ((i = nextStarted()) != null) {
            none &= i.getComponent() == null || !i.getComponent().getClassName().equals(type.getName());
        }
        return none;
    }

    /** The dialog fragment of this class shown in the manager or its children, or null. */
    static <T extends Fragment> T shown(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f.isAdded()) {
                T child = shown(f.getChildFragmentManager(), type);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }
}
