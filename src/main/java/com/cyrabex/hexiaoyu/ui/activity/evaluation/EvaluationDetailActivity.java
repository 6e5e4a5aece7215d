/*
 * Shows one evaluation's detail: the toolbar displays the evaluation name, and the body is a
 * fragment chosen by evaluationCode. All values arrive as extras from start. On a fresh launch
 * onCreate adds the chosen fragment to the frame. After recreation the fragment manager restores
 * the earlier one instead.
 */
package com.cyrabex.hexiaoyu.ui.activity.evaluation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;

/**
 * Evaluation detail
 */
public class EvaluationDetailActivity extends QLActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.title)
    TextView title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluation_detail;
    }

    private long evaluationId;

    private String evaluationCode;

    private String subject;

    /**
     * evaluationName is only shown in the title TextView; it is not kept in a field.
     */
    public static void start(Context context, long evaluationId, String evaluationName, String evaluationCode, String subject) {
        Intent intent = new Intent(context, EvaluationDetailActivity.class);
        intent.putExtra("evaluationId", evaluationId);
        intent.putExtra("evaluationName", evaluationName);
        intent.putExtra("evaluationCode", evaluationCode);
        intent.putExtra("subject", subject);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        // The action bar title is cleared so that only the title TextView shows the name.
        getSupportActionBar().setTitle("");
        evaluationId = getIntent().getLongExtra("evaluationId", 0);
        String evaluationName = getIntent().getStringExtra("evaluationName");
        subject = getIntent().getStringExtra("subject");
        evaluationCode = getIntent().getStringExtra("evaluationCode");
        title.setText(evaluationName);

        //  choose fragment
        if (savedInstanceState == null) {
            // Skipped when restoring from saved state, because the restored fragment would
            // otherwise be duplicated.
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, createFragment()).commit();
        }

    }

    private Fragment createFragment() {
        // A missing evaluationCode extra makes this switch on a null String throw a
        // NullPointerException. "test" and "ability" share AbilityFragment, and any unlisted code
        // shows a blank Fragment.
        switch (evaluationCode) {
            case "test":
            case "ability":
                return AbilityFragment.newInstance(evaluationId, evaluationCode, subject);
            case "formal":
                return FormalFragment.newInstance(evaluationId, evaluationCode, subject);
            default:
                return new Fragment();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the toolbar's up button; it closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void setStatusBar() {
        // Draws under a transparent status bar with dark icons, only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

}
