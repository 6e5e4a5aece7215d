/*
 * Lists head teachers fetched from the teacher list endpoint. The RecyclerView first gets its
 * layout manager and an adapter over the teachers list, and then the request is sent. On success
 * the returned teachers are appended to that list and the adapter is notified. A null or empty
 * result shows the empty view, and a failure is only logged.
 */
package com.cyrabex.hexiaoyu.ui.activity.classpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.model.protocol.bean.classpage.HeadTeacherBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.my.MyHeadTeacherAdapter;

import java.util.ArrayList;
import java.util.List;

public class HeadTeacherListActivity extends QLActivity {

  @BindView(R.id.rv_head_teacher)
  RecyclerView head_teacher_rv;

  public static void start(Context context) {
    context.startActivity(new Intent(context, HeadTeacherListActivity.class));
  }

  /**
   * Handed to the adapter in applyTheme and filled by the response handler. It starts empty, so
   * the list shows nothing until the request succeeds.
   */
  List<HeadTeacherBean.Teacher> teachers = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogHelper.logPageView("activity_head_teacher");
    // initWindow must run before initContentView, because the success handler calls getAdapter()
    // on the RecyclerView and that stays null until applyTheme sets it.
    initWindow();
    initContentView();
  }

  private void initContentView() {
    HttpRequestClient.sendPostRequest("v1/teacher/listTeacher", new NoDataParams(), HeadTeacherBean.class, new HttpRequestClient.ResultHandler(this) {
     @Override
      public void onSuccess(Object obj) {
        HeadTeacherBean headTeacherBean = (HeadTeacherBean) obj;
        handleTeacherList(headTeacherBean);
      }
      public void handleTeacherList(HeadTeacherBean headTeacherBean){
        Log.e("getHeadTeacherList", "onSuccess: 获取成功");
        // A null bean, a null list or a zero-size list all fall through to showEmpty.
        if (headTeacherBean != null &&
            headTeacherBean.getTeacherList() != null &&
            headTeacherBean.getTeacherList().size() != 0) {
          // Items are appended to the existing list rather than replacing it.
          teachers.addAll(headTeacherBean.getTeacherList());
          head_teacher_rv.getAdapter().notifyDataSetChanged();
        } else {
          showEmpty();
        }
      }
      @Override
      public void onFailure(Throwable throwable) {
        // Runs super's handling first. The list stays empty, and no empty view is shown on this
        // path.
        super.onFailure(throwable);
        Log.e("getHeadTeacherList", "onFailure: " + throwable.getMessage());
      }
  });
}

  private void initWindow() {
    applyTheme();
  }

  private void applyTheme(){
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    MyHeadTeacherAdapter myHeadTeacherAdapter = new MyHeadTeacherAdapter(this,teachers);
    head_teacher_rv.setLayoutManager(layoutManager);
    head_teacher_rv.setAdapter(myHeadTeacherAdapter);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_head_teacher_list;
  }
}
