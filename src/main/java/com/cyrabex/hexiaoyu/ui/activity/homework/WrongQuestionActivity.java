/*
 * Screen for wrong questions. On create it posts to v1/mistakes/getCamp with no parameters and, on
 * success, builds a MathWrongQuestionFragment from the response's math list and places it in
 * fragment_container. Nothing is shown in the container until the response arrives.
 */
package com.cyrabex.hexiaoyu.ui.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.bean.homework.WrongCampBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.fragment.wrong.MathWrongQuestionFragment;

import java.util.ArrayList;

public class WrongQuestionActivity extends QLActivity {

  public static void start(Context context) {
    context.startActivity(new Intent(context, WrongQuestionActivity.class));
  }

  @Override
  protected void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initContentView();
  }

  private void initContentView() {
    HttpRequestClient.sendPostRequest("v1/mistakes/getCamp", new NoDataParams(), WrongCampBean.class, new HttpRequestClient.ResultHandler<WrongCampBean>(this) {
      @Override
      public void onSuccess(WrongCampBean wrongCampBean) {
        showCampFragment(wrongCampBean);
      }

      public void showCampFragment(WrongCampBean wrongCampBean) {
        // The math list is passed as an ArrayList, the type newInstance takes.
        MathWrongQuestionFragment fragment = MathWrongQuestionFragment.newInstance((ArrayList) wrongCampBean.getMath());
        // replace keeps at most one fragment in the container. commitAllowingStateLoss lets the
        // commit go through even if the response arrives after the activity's state has been
        // saved, at the cost of that transaction not being restored.
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
      }
    });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_wrong_question;
  }
}
