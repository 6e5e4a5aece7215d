/*
 * Hosts the course-plan menu in a single fragment container. The subject, type and camp id arrive
 * as intent extras. Both onCreate and onNewIntent pass them through parseIntent, which stores them
 * and replaces the container's fragment with a new CourseMenuFragment. A repeated launch of a
 * running instance therefore swaps the menu rather than stacking another one.
 */
package com.cyrabex.hexiaoyu.ui.activity.courseplan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.fragment.courseplan.CourseMenuFragment;

/**
 * 课表页面
 */
public class CoursePlanActivity extends QLActivity {

    @BindView(R.id.fragment_container)
    FrameLayout fragment_container;

    private String subject;

    private String type;

    /**
     * Defaults to 0 when the extra is absent. It must be set before showCourseMenu runs, because
     * that method reads this field directly.
     */
    private long campId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_plan;
    }

    public static void start(Context context, String subject, String type, long campId) {
        Intent intent = new Intent(context, CoursePlanActivity.class);
        intent.putExtra("subject", subject);
        intent.putExtra("type", type);
        intent.putExtra("campId", campId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the first launch's intent and
        // parseIntent would reuse the old extras.
        setIntent(intent);
        parseIntent();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        subject = intent.getStringExtra("subject");
        type = intent.getStringExtra("type");
        campId = intent.getLongExtra("campId", 0);
        // Positional: subject becomes the fragment's first argument and type the second.
        showCourseMenu(subject, type);
    }

    @Override
    protected void setStatusBar() {
        // Lets the layout draw under a transparent status bar with dark icons; below API 23
        // nothing changes.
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

    /**
     * 展示课表的目录页
     */
    private void showCourseMenu(String type, String subType) {
        CourseMenuFragment fragment = CourseMenuFragment.newInstance(type, subType, campId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container held, so only one menu exists at a time.
        transaction.replace(R.id.fragment_container, fragment);
        // The commit is allowed even after state has been saved (onNewIntent can arrive then), but
        // the change may be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    public void onClick(View v) {
        // Only back_iv is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            default:
                break;
        }
    }
}
