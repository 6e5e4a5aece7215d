/*
 * Shows the user's coin flow records for one month and lets them pick another month. `onCreate`
 * sets the month label and `queryMonth` to the current month, attaches the adapter, wires the two
 * click targets, then loads. `loadFlowData` posts `queryMonth` to the integral-flow endpoint and
 * either fills the list, shows the empty view, or clears the list and shows a retry screen. The
 * month picker updates the label, `queryMonth` and `selectedDate` and reloads. `queryMonth` is the
 * state shared between picker and request, so it must be set before any load.
 */
package com.cyrabex.hexiaoyu.ui.activity.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.gson.reflect.TypeToken;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.my.IntegralFlowBean;
import com.cyrabex.hexiaoyu.model.protocol.param.my.GetIntegralFlowParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.adapter.my.FishCoinDetailAdapter;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FishCoinDetailActivity extends QLActivity implements View.OnClickListener {

    @BindView(R.id.time_pick_tv)
    TextView time_pick_tv;
    @BindView(R.id.rule_des_tv)
    View rule_des_tv;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Holds the rows of the month currently shown; it is replaced or cleared on every load result.
     */
    private FishCoinDetailAdapter adapter;
    @BindView(R.id.no_coin_ll)
    View no_coin_ll;

    /**
     * Last month chosen in the picker so the picker reopens on it; null until the picker is first
     * opened.
     */
    private Calendar selectedDate;
    /**
     * Month sent to the server in `yyyy-MM` form, while the label shows the same month in a
     * Chinese year/month pattern.
     */
    private String queryMonth;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FishCoinDetailActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fish_coin_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // `initContentView` must run before `loadFlowData`, because it sets `queryMonth` and
        // creates the adapter that the request callbacks use.
        initContentView();
        initWindow();
        loadFlowData();
        LogHelper.logPageView("fish_coin_detail");
    }

    private void initContentView() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月");
        String monthStr = simpleDateFormat.format(new Date());
        time_pick_tv.setText(monthStr);
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM");
        queryMonth = s.format(new Date());
        adapter = new FishCoinDetailAdapter();
        // The recycler needs its layout manager and adapter here, before the first load result
        // arrives.
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
    }

    private void initWindow() {
        time_pick_tv.setOnClickListener(this);
        rule_des_tv.setOnClickListener(this);
    }

    //选择要查询的月份
    private void applyTheme() {

        // On the first open this defaults to now, so the picker starts on the current month.
        if (selectedDate == null) {
            selectedDate = Calendar.getInstance();
        }

        // `Calendar` months are zero-based, so month 0 makes January the earliest selectable
        // month; the end of the range is now. The picker's type flags enable only the first two
        // columns, year and month, so a pick is a whole month.
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(2019, 0, 1);

        Calendar endCalendar = Calendar.getInstance();
        //时间选择器
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Picks later than the current instant are rejected with a toast, and the label,
                // query month and list stay unchanged.
                if (date.getTime() <= System.currentTimeMillis()) {//选中事件回调
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy年MM月");
                    String timeStr = simpleDateFormat1.format(date);
                    time_pick_tv.setText(timeStr);
                    SimpleDateFormat s = new SimpleDateFormat("yyyy-MM");
                    queryMonth = s.format(date);
                    loadFlowData();
                    // The accepted date is stored so the next opening of the picker starts on this
                    // month.
                    if (selectedDate != null) {
                        selectedDate.setTime(date);
                    }
                } else {
                    ToastUtils.showText("选择的时间不能大于当前时间");
                }
            }
        })
                .setTitleText("选择时间")
                .setRangDate(startCalendar, endCalendar)
                .setDate(selectedDate)
                .setType(new boolean[]{true, true, false, false, false, false})
                .setSubmitColor(Color.parseColor("#1DD384"))
                .setCancelColor(Color.parseColor("#1DD384"))
                .build()
                .show();
    }

    /**
     * Each call issues a fresh request for the current `queryMonth`; results of different months
     * are not cached.
     */
    private void loadFlowData() {
        showLoadingDelayed();
        // The empty view is hidden before the request so the previous month's empty state is not
        // shown during loading.
        no_coin_ll.setVisibility(View.GONE);
        // The `TypeToken` supplies the generic `List<IntegralFlowBean>` type that Gson needs to
        // parse the response body as a list.
        HttpRequestClient.sendPostRequest("v1/integral/getIntegralFlow",
                new GetIntegralFlowParams(queryMonth),
                new TypeToken<List<IntegralFlowBean>>() {
                }.getType(),
                new HttpRequestClient.ResultHandler<List<IntegralFlowBean>>(this) {

                    @Override
                    public void onSuccess(List<IntegralFlowBean> data) {
                        handleFlowList(data);
                    }

                    // A null or empty list clears the adapter and shows the empty view; any other
                    // list replaces the adapter's items.
                    private void handleFlowList(List<IntegralFlowBean> data) {
                        hideLoading();
                        if (data != null && data.size() != 0) {
                            adapter.setItems(data);
                            no_coin_ll.setVisibility(View.GONE);
                        } else {
                            Log.d("FishCoinDetailActivity", "暂无鱼豆豆");
                            adapter.clearItems();
                            no_coin_ll.setVisibility(View.VISIBLE);
                        }
                    }

                    // On failure the list is cleared so old rows are not shown under the error,
                    // and the retry reloads the same `queryMonth`.
                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        hideLoading();
                        adapter.clearItems();
                        showNoNet(new OnRetryListener() {
                            @Override
                            public void onRetry() {
                                loadFlowData();
                            }
                        });
                    }
                });

    }

    /**
     * Only the month label and the rule link are handled; the rule link opens the integral-rule
     * URL from the config data in a web view.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.time_pick_tv) {
            // Rapid repeated taps on the month label are dropped, so only one picker opens at a
            // time.
            if (ClickThrottle2.isFastClick()) {
                return;
            }
            applyTheme();
            LogHelper.logClick("fish_coin_detail", "time_pick");
        }else if (id == R.id.rule_des_tv) {
            WebViewBrowserActivity.start(this, ConfigDataManager.getInstance().getParamConfig().getAPP_INTEGRAL_RULE_URL());
            LogHelper.logClick("fish_coin_detail", "rule_des");
        }
    }
}
