/*
 * A confirmation dialog for spending coins to unlock a barrier. show() packs the barrier id, cost
 * and current balance into fragment arguments, and onViewCreated reads them back, fills the texts
 * and picks the confirm button's background by whether the balance covers the cost. Confirm logs
 * the click and, only when affordable, sends the exchange request and closes at once. A successful
 * reply shows a toast and posts a LongValue holding the barrier id on the default EventBus.
 * Cancel, or a tap on the root view, simply closes it.
 */
package com.cyrabex.hexiaoyu.ui.dialog.partner;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.model.protocol.bean.partner.ExChangeBarrierBean;
import com.cyrabex.hexiaoyu.model.protocol.param.partner.ExChangeBarrierParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.wrapper.id.LongValue;

import org.greenrobot.eventbus.EventBus;

/**
 * 兑换闯关关卡提示弹窗
 */
public class ExchangeBarrierDialog extends DialogFragment implements  View.OnClickListener{

    /**
     * Assigned from getActivity() in onViewCreated, so it is null before the view exists;
     * requestExchange passes it to the result handler.
     */
    private Context context;

    TextView coinUseDesTv;

    TextView coinUseTv;

    TextView makeSureDesTv;

    View coinBalanceLayout;

    TextView coinBalanceDesTv;

    TextView coinBalanceTv;

    TextView cancelTv;

    TextView sureTv;

    /**
     * Cost of the unlock, read from arguments in initViews, as are the balance and barrier id
     * below.
     */
    long useCoin;

    long userCoin;

    long barrierId;

    /**
     * Values travel through arguments so they survive fragment recreation; an
     * IllegalStateException from show(), which FragmentManager throws after state is saved, is
     * swallowed, and the returned dialog may then never appear.
     */
    public static ExchangeBarrierDialog show(QLActivity activity, long barrierId, long useCoin, long userCoin) {
        ExchangeBarrierDialog dialog = new ExchangeBarrierDialog();
        Bundle args = new Bundle();
        args.putLong("useCoin", useCoin);
        args.putLong("barrierId", barrierId);
        args.putLong("userCoin", userCoin);
        dialog.setArguments(args);
        dialog.setCancelable(true);
        try {
            dialog.show(activity.getSupportFragmentManager(), "");
        } catch (IllegalStateException e) {
            // ignore
        }
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the Dialog is built, for the full-screen translucent style
        // to apply.
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_exchange_barrier, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        initViews(view);
        setTransparentStatusBar();
    }

    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getDialog() is null when the fragment is not hosted as a dialog, so there is no
            // window to adjust.
            if (getDialog() == null) return;
            Window window = getDialog().getWindow();
            if (window == null) return;
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void initViews(View rootView) {

        // Missing keys default to 0; with every value at 0 the cost 0 does not exceed the balance
        // 0, so confirm counts as affordable.
        useCoin = getArguments().getLong("useCoin", 0);
        barrierId = getArguments().getLong("barrierId", 0);
        userCoin = getArguments().getLong("userCoin", 0);

        coinUseDesTv = rootView.findViewById(R.id.coin_use_des_tv);

        coinUseTv = rootView.findViewById(R.id.coin_use_tv);

        makeSureDesTv = rootView.findViewById(R.id.make_sure_des_tv);

        coinBalanceLayout = rootView.findViewById(R.id.coin_balance_ll);

        coinBalanceDesTv = rootView.findViewById(R.id.coin_balance_des_tv);

        coinBalanceTv = rootView.findViewById(R.id.coin_balance_tv);

        cancelTv = rootView.findViewById(R.id.cancel_tv);

        sureTv = rootView.findViewById(R.id.sure_tv);

        FontUtils.applyLanting(coinUseDesTv);
        FontUtils.applyLanting(coinUseTv);
        FontUtils.applyLanting(makeSureDesTv);
        FontUtils.applyLanting(coinBalanceDesTv);
        FontUtils.applyLanting(coinBalanceTv);
        FontUtils.applyLanting(cancelTv);
        FontUtils.applyLanting(sureTv);

        setClickListeners();

        // For example, a cost of 30 is shown as " 30 颗".
        coinUseTv.setText(" " + useCoin + " 颗");
        coinBalanceLayout.setVisibility(View.VISIBLE);
        coinBalanceTv.setText(userCoin + " 颗");

        // Cost 50 with balance 30 picks the ffe4bd background, and confirm will not send a
        // request; cost 30 with balance 30 picks the ff9600 one.
        if (useCoin > userCoin) {
            sureTv.setBackgroundResource(R.drawable.bg_rect_ffe4bd_radius_24);
        } else {
            sureTv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
        }

        // Tapping the root view anywhere it receives the click closes the dialog without
        // exchanging.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExchangeBarrierDialog.this.dismiss();
            }
        });

    }
    private void setClickListeners() {

        cancelTv.setOnClickListener(this);

        sureTv.setOnClickListener(this);

    }

    /**
     * 兑换闯关关卡
     */
    private void requestExchange( ) {
        // The dialog is dismissed right after this call, so the reply arrives after it has closed;
        // the handler uses only the barrierId field, static toast and event helpers, and the
        // context captured earlier.
        HttpRequestClient.sendPostRequest("v1/ai/partner/exChangeBarrier",
                new ExChangeBarrierParams(barrierId), ExChangeBarrierBean.class,
                new HttpRequestClient.ResultHandler<ExChangeBarrierBean>(context) {
                    @Override
                    public void onSuccess(ExChangeBarrierBean exCchangeBarrierBean) {
                        handleExchangeSuccess(exCchangeBarrierBean);
                    }
                    public void handleExchangeSuccess(ExChangeBarrierBean exCchangeBarrierBean) {
                        // The LongValue event carries the unlocked barrier's id so subscribers can
                        // refresh.
                        ToastUtils.showText("解锁成功");
                        //发送Event
                        EventBus.getDefault().post(new LongValue(barrierId));
                    }
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons and dispatches on view id.
        int id = v.getId();
        if (id == R.id.cancel_tv) {
            dismiss();
        } else if(id == R.id.sure_tv) {
            LogHelper.logClickWithRegion("partnerGameBarriersPage",
                    "click_exchange_barrier_sure", barrierId + "");
            // The same test as the background choice; the click is logged even when the balance is
            // too low, and then nothing else happens.
            if (useCoin <= userCoin) {
                requestExchange();
                dismiss();
            }
        }
    }
}
