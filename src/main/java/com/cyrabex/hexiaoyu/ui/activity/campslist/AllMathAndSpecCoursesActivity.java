/*
 * Lists purchasable courses of one course type and is opened for a result from a fragment. The
 * type arrives as the "courseType" extra. onCreate stores it before building the adapter, since
 * both the adapter and the request parameters need it. Loading mirrors the camp list: the data
 * fills the adapter, an empty result shows the empty view, and the retry view appears only when
 * nothing is listed yet.
 */
package com.cyrabex.hexiaoyu.ui.activity.campslist;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.StatusBarUtil;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.campslist.MathCoursesBean;
import com.cyrabex.hexiaoyu.model.protocol.param.courseplan.BuyCourseParams;
import com.cyrabex.hexiaoyu.net.ApiException;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.campslist.AllMathAndSpecCoursesAdapter;

/**
 * 课程列表
 */
public class AllMathAndSpecCoursesActivity extends QLActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private AllMathAndSpecCoursesAdapter adapter;

    /**
     * Read from the "courseType" extra and null when the extra is missing. It is shared by the
     * adapter and by every request, including retries.
     */
    private String courseType;

    /**
     * The result returns to the given fragment's onActivityResult under requestCode, not to the
     * hosting activity.
     */
    public static void start(Fragment fragment, Context context, String courseType, int requestCode) {
        Intent intent = new Intent(context, AllMathAndSpecCoursesActivity.class);
        intent.putExtra("courseType", courseType);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_user_camps_plan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before setupRecyclerView, because the adapter is built with this value.
        courseType = getIntent().getStringExtra("courseType");
        setupRecyclerView();
        loadCourses();
    }

    private void setupRecyclerView() {
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this));
        adapter = new AllMathAndSpecCoursesAdapter(this, courseType);
        recyclerview.setAdapter(adapter);
    }

    /**
     * 加载课程列表
     */
    private void loadCourses() {
        showLoading();
        // BuyCourseParams carries courseType, so every reload asks for the same type.
        HttpRequestClient.sendPostRequest("v1/course/listBuyCourse", new BuyCourseParams(courseType), MathCoursesBean.class, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object obj) {
                handleCourses((MathCoursesBean) obj);
            }

            public void handleCourses(MathCoursesBean campProjectsBean) {
                AllMathAndSpecCoursesActivity.this.hideLoading();
                // An empty project list shows the empty view and keeps any earlier adapter
                // contents.
                if (campProjectsBean.getCampProjectEntities().size() == 0) {
                    AllMathAndSpecCoursesActivity.this.showEmpty();
                } else {
                    adapter.setCampProjects(campProjectsBean.getCampProjectEntities());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                AllMathAndSpecCoursesActivity.this.hideLoading();
                // The retry view is offered only when no projects are shown and the status is one
                // of the two codes below; otherwise only the loading view is hidden.
                if (e instanceof ApiException && adapter.getCampProjects().size() == 0) {
                    ApiException exception = (ApiException) e;
                    if (exception.getStatus() == 10086 || exception.getStatus() == 10087) {
                        AllMathAndSpecCoursesActivity.this.showNoNet(new OnRetryListener() {
                            @Override
                            public void onRetry() {
                                // Retry repeats the request with the same courseType.
                                loadCourses();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.apply(this, getResources().getColor(R.color.white), true);
        }
    }
}
