/*
 * Lists the math courses of one catalog as rows: a title for each theme followed by that theme's
 * courses, optionally limited to courses not yet learned. newInstance stores the catalog and
 * filter as arguments. initView reads them, builds the adapter, subscribes to events and loads.
 * The list reloads on a ClosePageEvent, and also after a share unlock succeeds. For the unlock,
 * the adapter passes share parameters up through setShareParams, and a later WeiXinShareEvent
 * sends them to the unlock endpoint.
 */
package com.cyrabex.hexiaoyu.ui.fragment.courseplan;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.event.ClosePageEvent;
import com.cyrabex.hexiaoyu.wrapper.data.WeiXinShareEvent;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.data.MathCourseListData;
import com.cyrabex.hexiaoyu.model.protocol.bean.courseplan.MathCourseListBean;
import com.cyrabex.hexiaoyu.model.protocol.param.courseplan.MathCourseListParams;
import com.cyrabex.hexiaoyu.model.protocol.param.courseplan.ShareUnlockParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.adapter.courseplan.MathCourseListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MathCourseListFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.root_view)
    ViewGroup root_view;

    private MathCourseListAdapter adapter;

    /**
     * Flattened rows that mix MathCourseListData titles with CoursesBean entries; rebuilt on each
     * successful load.
     */
    List<Object> items = new ArrayList<>();
    private Long catalogId;
    private boolean notLearned;

    /**
     * The last parameters given by the adapter's share listener. They stay null until then, so an
     * earlier share event does nothing. They are kept after use, so each later share event sends
     * them again.
     */
    private ShareUnlockParams shareParams;

    /**
     * A courseCatalogId of 0 is later read as no catalog.
     */
    public static MathCourseListFragment newInstance(boolean isNotLearn, long courseCatalogId) {
        MathCourseListFragment fragment = new MathCourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNotLearn", isNotLearn);
        bundle.putLong("courseCatalogId", courseCatalogId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_math_course_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {

        if (getArguments() != null) {
            catalogId = getArguments().getLong("courseCatalogId", 0L);
            // 0, which is also the default for a missing key, becomes null, so the request and the
            // adapter get no catalog id instead of 0.
            if (catalogId == 0L) {
                catalogId = null;
            }
            notLearned = getArguments().getBoolean("isNotLearn");
        }


        adapter = new MathCourseListAdapter(activity, catalogId);
        adapter.setShareListener(params -> this.setShareParams(params));
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        recyclerview.setAdapter(adapter);
        // Subscribed before the first load; onDestroy unsubscribes.
        registerEventBus();
        loadCourseList();
    }

    private void setShareParams(ShareUnlockParams params) {
        this.shareParams = params;
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void loadCourseList() {
        showLoading();
        HttpRequestClient.sendPostRequest("v1/course/getCourseList"
                , new MathCourseListParams(catalogId, "math", notLearned),
                new TypeToken<List<MathCourseListBean>>() {
                }.getType(), new HttpRequestClient.ResultHandler<List<MathCourseListBean>>(this) {
                    @Override
                    public void onSuccess(List<MathCourseListBean> mathCourseListBeans) {
                        hideLoading();
                        hideEmptyView();
                        // Rebuilt from scratch. For example, two themes with 2 and 3 courses give
                        // 7 rows: a title, 2 courses, a title, 3 courses. Every course also
                        // receives its theme's share image.
                        items.clear();
                        for (MathCourseListBean mathCourseListBean : mathCourseListBeans) {
                            MathCourseListData mathCourseListData = new MathCourseListData(MathCourseListAdapter.TYPE_TITLE, mathCourseListBean.getTheme());
                            items.add(mathCourseListData);
                            for (MathCourseListBean.CoursesBean coursesBean : mathCourseListBean.getCourses()) {
                                coursesBean.setShareImage(mathCourseListBean.getShareImg());
                            }
                            items.addAll(mathCourseListBean.getCourses());
                        }
                        adapter.setItems(items);
                        // A theme with no courses still adds its title row, so the empty message
                        // appears only when no themes come back.
                        if (items.size() == 0) {
                            showEmpty(root_view, "暂无未学课程");
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // The previous items stay, the adapter is only redrawn, and no empty view
                        // is shown.
                        hideLoading();
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeWebviewListener(ClosePageEvent event) {
        loadCourseList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeiXinShareEvent(WeiXinShareEvent event) {
        shareUnlock();
    }

    private void shareUnlock() {
        if (shareParams == null) {
            return;
        }
        ShareUnlockParams params = shareParams;
        // Success reloads the whole list. Failure is only logged and leaves the list as it is.
        HttpRequestClient.sendPostRequest("v1/share/shareUnlock", params,
                Object.class, new HttpRequestClient.ResultHandler<Object>(this) {
                    @Override
                    public void onSuccess(Object stringMap) {
                        loadCourseList();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Log.d("shareUnlock", String.valueOf(e.getMessage()));
                    }
                });

    }
}
