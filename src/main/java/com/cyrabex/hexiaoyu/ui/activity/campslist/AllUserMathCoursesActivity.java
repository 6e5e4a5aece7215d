/*
 * Shows the courses the user has bought, fetched from the server. onCreate creates the
 * RecyclerView's layout manager and AllMathCoursesAdapter before initWindow sends the request, so
 * the response handlers can always reach the adapter. initWindow shows a delayed loader and posts
 * an empty NoDataParams body to "v1/course/listBuyCourse", expecting a MathCoursesBean. On
 * success, its campProjectEntities list either triggers the empty state or goes to the adapter. On
 * an ApiException with status 10086 or 10087, while the adapter holds no courses, it shows a
 * no-network view whose retry calls initWindow again.
 */
package com.cyrabex.hexiaoyu.ui.activity.campslist;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.StatusBarUtil;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.campslist.MathCoursesBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.net.ApiException;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.campslist.AllMathCoursesAdapter;

public class AllUserMathCoursesActivity extends QLActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private AllMathCoursesAdapter adapter;

    /**
     * Starts this screen from any Context with a bare intent; the course list is loaded by the
     * screen itself.
     */
    public static void start(Context context) {
        Intent it = new Intent(context, AllUserMathCoursesActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initContentView runs first because the handlers created in initWindow dereference
        // adapter.
        initContentView();
        initWindow();
    }

    private void initContentView() {
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this));
        adapter = new AllMathCoursesAdapter(this);
        recyclerview.setAdapter(adapter);
    }

    private void initWindow() {
        // The loader shown here is hidden again in both handleResult and onFailure.
        AllUserMathCoursesActivity.this.showLoadingDelayed();
        // The handler is tied to this activity, and its result arrives parsed as the
        // MathCoursesBean class passed here.
        HttpRequestClient.sendPostRequest("v1/course/listBuyCourse",
                new NoDataParams(), MathCoursesBean.class, new HttpRequestClient.ResultHandler(this) {
                    @Override
                    public void onSuccess(Object result) {
                        // onSuccess receives Object, so this cast depends on MathCoursesBean.class
                        // having been given to sendPostRequest.
                        handleResult((MathCoursesBean) result);
                    }

                    public void handleResult(MathCoursesBean result) {
                        AllUserMathCoursesActivity.this.hideLoading();
                        // Zero course entities shows the empty state and leaves the adapter
                        // untouched; for example, two entities are handed to setCourses.
                        if (result.getCampProjectEntities().size() == 0) {
                            AllUserMathCoursesActivity.this.showEmpty();
                        } else {
                            AllUserMathCoursesActivity.this.adapter.setCourses(result.getCampProjectEntities());
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // The base handler's failure handling runs before the loader is hidden,
                        // whatever kind of error occurred.
                        super.onFailure(throwable);
                        AllUserMathCoursesActivity.this.hideLoading();
                        // Offer a retry only while nothing is shown yet
                        if (throwable instanceof ApiException) {
                            // Only when this check passes and the status is 10086 or 10087 is the
                            // retry view shown; other failures just leave the loader hidden.
                            if (AllUserMathCoursesActivity.this.adapter.getCourses().size() == 0) {
                                ApiException apiExption = (ApiException) throwable;
                                if (apiExption.getStatus() == 10086 ||
                                        apiExption.getStatus() == 10087) {
                                    AllUserMathCoursesActivity.this.showNoNet(new QLActivity.OnRetryListener() {
                                        @Override
                                        public void onRetry() {
                                            // Retrying repeats the full load: the loader is shown
                                            // again and a fresh request and handler are created.
                                            AllUserMathCoursesActivity.this.initWindow();
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void setStatusBar() {
        // The white status bar is applied only from API 23 (M); earlier versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.apply(this, getResources().getColor(R.color.white), true);
        }
    }

    @Override
    protected int getLayoutId() {
        // This layout belongs to the camps screen and is reused here, which works because only the
        // recyclerview id is bound.
        return R.layout.activity_all_user_camps_plan;
    }
}
