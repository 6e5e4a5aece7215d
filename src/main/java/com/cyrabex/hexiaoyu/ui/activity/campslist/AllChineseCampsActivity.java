/*
 * Shows the user's camp list in a vertical RecyclerView, fetched in one POST request as the screen
 * opens. onCreate builds the adapter first and only then calls loadCamps, because both response
 * handlers read that adapter. A successful response either fills the adapter or shows the empty
 * view. A failure offers a retry view only when nothing has been listed yet and the status matches
 * one of two codes; retrying re-runs the whole load.
 */
package com.cyrabex.hexiaoyu.ui.activity.campslist;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.StatusBarUtil;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.campslist.UserCampsBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.net.ApiException;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.campslist.AllChineseCampsAdapter;

/**
 * Chinese camp list
 */
public class AllChineseCampsActivity extends QLActivity {

    /**
     * Assigned by AllChineseCampsActivity_ViewBinding; setupRecyclerView expects it to be bound
     * once super.onCreate returns.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Created in setupRecyclerView; onFailure reads its list size, so any load must start after
     * setup.
     */
    private AllChineseCampsAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, AllChineseCampsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_user_camps_plan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupRecyclerView();
        loadCamps();
    }

    private void setupRecyclerView() {
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this));
        adapter = new AllChineseCampsAdapter(this);
        recyclerview.setAdapter(adapter);
    }

    /**
     * Load the user's camps list
     */
    private void loadCamps() {
        showLoading();
        // NoDataParams sends no request fields; the response body is parsed into UserCampsBean and
        // reaches onSuccess as a plain Object.
        HttpRequestClient.sendPostRequest("v1/childCamp/getUserCampList", new NoDataParams(), UserCampsBean.class, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object obj) {
                handleCamps((UserCampsBean) obj);
            }

            public void handleCamps(UserCampsBean userCampsBean) {
                AllChineseCampsActivity.this.hideLoading();
                // An empty list leaves the adapter untouched and shows the empty view instead; a
                // null list would throw here.
                if (userCampsBean.getUserCampList().size() == 0) {
                    AllChineseCampsActivity.this.showEmpty();
                } else {
                    adapter.setCampList(userCampsBean.getUserCampList());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                AllChineseCampsActivity.this.hideLoading();
                // When rows are already on screen a failure only hides the loading view, so the
                // existing list stays visible. Other failures get nothing beyond what
                // super.onFailure does.
                if (e instanceof ApiException && adapter.getCampList().size() == 0) {
                    ApiException exception = (ApiException) e;
                    if (exception.getStatus() == 10086 || exception.getStatus() == 10087) {
                        AllChineseCampsActivity.this.showNoNet(new OnRetryListener() {
                            @Override
                            public void onRetry() {
                                // Calls the full loadCamps again, so the loading view reappears
                                // before the new request.
                                loadCamps();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void setStatusBar() {
        // Below API 23 the status bar keeps its default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.apply(this, getResources().getColor(R.color.white), true);
        }
    }

}
