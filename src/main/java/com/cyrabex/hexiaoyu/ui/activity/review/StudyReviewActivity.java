package com.cyrabex.hexiaoyu.ui.activity.review;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.fragment.studyreprot.StudyReportMainFragment;

/**
 * 学习点评: the teacher's comment and daily reports (StudyReportMainFragment) on a screen of their
 * own, as the study park opens them.
 */
public class StudyReviewActivity extends QLActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, StudyReviewActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, new StudyReportMainFragment()).commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_review;
    }
}
