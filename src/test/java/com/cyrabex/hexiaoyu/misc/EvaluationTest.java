/*
 * Drives the evaluation centre against the stub server. OWNER opens the first evaluation and its
 * first courseware, which shows "开始测评" and opens the web test page. The test then posts the
 * courseware's finish itself, as that page would. The history must then list the evaluation with
 * "查看报告", and a rebuilt detail screen must show the same label. NEWCOMER's tap on a locked
 * evaluation only shows a toast and starts nothing. `page` finds a page fragment's list view by
 * position once it exists.
 */
package com.cyrabex.hexiaoyu.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.evaluation.EvaluationActivity;
import com.cyrabex.hexiaoyu.ui.activity.evaluation.EvaluationDetailActivity;
import com.cyrabex.hexiaoyu.ui.activity.evaluation.HistoryEvaluationActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Evaluation centre: an open test taken, then listed in the history and shown done; a locked one refused. */
public class EvaluationTest extends MiscTest {

    @Test
    public void evaluationTakenThenInHistoryAndDetail() throws Exception {
        login(OWNER);
        EvaluationActivity centre = launch(EvaluationActivity.class, new Intent());
        // `rows` waits until at least one row is laid out, so `getChildAt(0)` is not null when it
        // is tapped.
        click(rows(page(centre, 0), R.id.recyclerview, 1).getChildAt(0));
        EvaluationDetailActivity detail = next(EvaluationDetailActivity.class);
        // The detail page must show two rows before the first one, the courseware, is read.
        View courseware = rows(page(detail, 0), R.id.recyclerview, 2).getChildAt(0);
        assertNotNull(findText(courseware, "开始测评"));
        click(courseware);
        Intent test = nextStarted();
        assertEquals(WebViewBrowserActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(server.baseUrl() + "media/eval11-report.html", test.getStringExtra("url"));

        // the courseware's own page reports the finished test to the server
        Map<String, Object> done = new HashMap<>();
        done.put("coursewareId", 11);
        // The one-element array lets the anonymous handler set a flag that the waiting lambda
        // reads.
        final boolean[] answered = new boolean[1];
        HttpRequestClient.sendPostRequest("v1/evaluation/finishCourseware", done, Object.class,
                new HttpRequestClient.ResultHandler<Object>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onSuccess(Object o) {
                        answered[0] = true;
                    }
                });
        // The history is opened only after the server has answered, so it already holds the
        // finished test.
        waitFor(() -> answered[0]);

        click(centre.findViewById(R.id.history_iv));
        HistoryEvaluationActivity history = next(HistoryEvaluationActivity.class);
        View row = rows(page(history, 0), R.id.recyclerview, 1).getChildAt(0);
        assertNotNull(findText(row, "识字量测评"));
        assertNotNull(findText(row, "查看报告"));

        // The detail is rebuilt from its own intent so it loads its rows again and shows the
        // finished state.
        detail = launch(EvaluationDetailActivity.class, detail.getIntent());
        assertNotNull(findText(rows(page(detail, 0), R.id.recyclerview, 2).getChildAt(0), "查看报告"));
    }

    @Test
    public void lockedEvaluationIsRefused() throws Exception {
        login(NEWCOMER);
        EvaluationActivity centre = launch(EvaluationActivity.class, new Intent());
        click(rows(page(centre, 0), R.id.recyclerview, 1).getChildAt(0));
        assertEquals("购买本科目课程后即可测评", ShadowToast.getTextOfLatestToast());
        // No intent queued means the locked evaluation started no screen.
        assertNull(nextStarted());
    }

    /** The view of the activity's i-th resumed page fragment that holds a list. */
    static View page(FragmentActivity activity, int i) throws Exception {
        // A one-element array carries the found view out of the lambda.
        final View[] found = new View[1];
        waitFor(() -> {
            int n = 0;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Only fragments whose view already holds the list are counted, and `n++ == i` is
                // true for exactly the i-th of them. With i = 0, the first such fragment is taken.
                // Fragments whose view is not created yet are skipped, and `waitFor` retries until
                // the i-th appears.
                if (f.getView() != null && f.getView().findViewById(R.id.recyclerview) != null && n++ == i) {
                    found[0] = f.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
