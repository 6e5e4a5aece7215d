/*
 * Deprecated screen that lists course intro images fetched from the server and offers a button
 * leading to a WeChat subscribe-message flow. onCreate first builds the adapter over the
 * introImages list, then initWindow posts a request keyed by the user's camp id. On success, the
 * list's contents are replaced in place and the adapter is notified. The button logs a click
 * event, calls WechatHelper and sets RESULT_OK without closing the screen.
 */
package com.cyrabex.hexiaoyu.ui.activity.todaycourse;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.helper.WechatHelper;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.protocol.param.main.IntroImageListBean;
import com.cyrabex.hexiaoyu.model.protocol.param.main.IntroImageParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.todaycourse.CourseIntroImageAdapter;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ReceiveCourseActivity extends QLActivity {
    @BindView(R.id.receive_tv)
    TextView receive_tv;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    private String tag = "ReceiveCourseActivity";

    /**
     * Handed to the adapter when it is created and later refilled in place rather than reassigned.
     */
    private List<String> introImages = new ArrayList<>();
    private CourseIntroImageAdapter courseAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initWindow because onSuccess uses courseAdapter, which is only created in
        // initContentView.
        initContentView();
        initWindow();
    }

    private void initContentView() {
        FontUtils.applyLanting(receive_tv);

        courseAdapter = new CourseIntroImageAdapter(introImages);
        recycleView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recycleView.setAdapter(courseAdapter);

        receive_tv.setText("找老师了解更多");
        receive_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.logClickWithCurrentId("receiveCourse", "getMoreCourseBtn");

                // The click is logged before the WeChat call, and RESULT_OK is set on every tap,
                // but the activity is not finished here.
                WechatHelper.subscribeMessage(ReceiveCourseActivity.this, WechatHelper.TYPE_IMAGE);
                setResult(RESULT_OK);
            }
        });
    }

    // Loads the course intro images
    private void initWindow() {
        // Both callbacks call hideLoading, so the indicator is cleared whether the request
        // succeeds or fails.
        showLoading();
        // The body carries only the camp id from UserManager, and the response is parsed into
        // IntroImageListBean.
        HttpRequestClient.sendPostRequest("v1/childCamp/getIntroImageList", new IntroImageParams(
                UserManager.getInstance().getCampId()), IntroImageListBean.class,
                new HttpRequestClient.ResultHandler<IntroImageListBean>(this) {

                    @Override
                    public void onSuccess(IntroImageListBean introImageListBean) {
                        hideLoading();
                        Log.d(tag, "onSuccess: " + introImageListBean.toString());

                        // Clearing before addAll makes a repeated load replace the images rather
                        // than append duplicates.
                        introImages.clear();
                        introImages.addAll(introImageListBean.getIntroImageList());
                        courseAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // Keeps the base handler's failure behavior and only adds hiding the
                        // loader and logging; the list keeps whatever it held before.
                        super.onFailure(error);
                        hideLoading();
                        Log.d(tag, "onFailure");
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_receive;
    }
}
