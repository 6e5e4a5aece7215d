/*
 * Shows the page after a course purchase, using the course bean and region passed as extras by
 * start. onCreate reads the extras and logs a page view only when a bean arrived. Both buttons log
 * a click with the course's camp id and title, then close the page. The study button first posts
 * events that pick the Chinese or math tab. The teacher button first opens the head teacher list.
 */
package com.cyrabex.hexiaoyu.ui.activity.classpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.event.IntCode;
import com.cyrabex.hexiaoyu.event.IntValue;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.SubjectTopicChildBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;

import org.greenrobot.eventbus.EventBus;

public class HaveBuySourceActivity extends QLActivity {


  /**
   * Both fields are set from the intent in initContentView. region is the logging region, and
   * applyTheme overwrites it.
   */
  String region;
  SubjectTopicChildBean subjectBean;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initWindow();
    initContentView();

    // Depends on initContentView having run first; before that, subjectBean is still null and
    // nothing is logged.
    if (subjectBean != null) {
      LogHelper.logPageViewWithRegion("course_buy_successfully", region);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_have_buy_source;
  }

  private void initContentView() {
    subjectBean = getIntent().getParcelableExtra("data");
    region = getIntent().getStringExtra("region");
  }

  private void initWindow() {
  }

  /**
   * The extras use the keys "data" and "region", the same keys initContentView reads back.
   */
  public static void start(Context context, SubjectTopicChildBean bean, String region) {
    Intent intent = new Intent(context, HaveBuySourceActivity.class);
    intent.putExtra("data", bean);
    intent.putExtra("region", region);
    context.startActivity(intent);
  }

  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_goto_study:
        if(subjectBean != null) {
          // campId becomes a string by concatenation. A null bean skips the log, but the page
          // still closes below.
          LogHelper.logEvent("click", "course_buy_successfully", region, "go_main_course_page", subjectBean.getCampId() + "", subjectBean.getTitle(), "");
        }
        applyTheme();
        finish();
        break;
      case R.id.btn_goto_teacher_list:
        if(subjectBean != null) {
          LogHelper.logEvent("click", "course_buy_successfully", region, "view_class_teacher_info", subjectBean.getCampId() + "", subjectBean.getTitle(), "");
        }
        HeadTeacherListActivity.start(this);
        finish();
        break;
    }
  }

  /**
   * Does nothing without a bean. Subject "chinese" stores the camp id through UserManager and
   * posts IntValue(0). "math" posts IntValue(1) without touching the camp id. Any other subject
   * posts only the IntCode(1) event that follows.
   */
  private void applyTheme() {
    if (subjectBean != null) {
      if (TextUtils.equals(subjectBean.getSubject(), "chinese")) {
        UserManager.getInstance().setCampId(subjectBean.getCampId(), true);
        EventBus.getDefault().post(new IntValue(0));
        region = "chinese_tab";
      } else if (TextUtils.equals(subjectBean.getSubject(), "math")) {
        EventBus.getDefault().post(new IntValue(1));
        region = "math_tab";
      }
      EventBus.getDefault().post(new IntCode(1));
    }
  }
}
