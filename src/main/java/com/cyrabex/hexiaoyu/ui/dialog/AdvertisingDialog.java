/*
 * Shows a full-screen, non-cancelable advert image built from an AdvertBean passed as a serialized
 * argument. The static show method packs the bean and attaches the dialog, and onViewCreated reads
 * it back, wires the close and image buttons and loads the picture. Both buttons end in dismiss.
 * The optional DismissListener is told at once on close, or 500 ms later when the advert is opened
 * in the in-app browser.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.AdvertBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.util.ImageLoader2;

/**
 * 广告页
 */
public class AdvertisingDialog extends DialogFragment {
    private ImageView closeIv;
    private ImageView advertIv;
    private AdvertBean advert;
    private DismissListener dismissListener;
    private QLActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host activity is not a QLActivity; this
        // reference is later used to start the browser.
        activity = (QLActivity) getActivity();
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }

    public static AdvertisingDialog show(QLActivity activity, AdvertBean advert) {
        AdvertisingDialog advertisingDialog = new AdvertisingDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", advert);
        advertisingDialog.setArguments(bundle);
        // Because cancel is disabled, back and outside touches do nothing, so the close icon and
        // an advert tap with a URL are the only ways out.
        advertisingDialog.setCancelable(false);

        // If show throws IllegalStateException, it is swallowed, and the caller still gets an
        // instance that was never displayed.
        try {
            advertisingDialog.show(activity.getSupportFragmentManager(), "");
        } catch (IllegalStateException e) {
        }
        return advertisingDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_advertising, null);
        // This is logged on every view creation, so a recreated view logs the page view again.
        LogHelper.logPageViewWithRegion("main_course","wechat_subscribe");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments no buttons are wired and no image loads, so the layout shows with
        // nothing active.
        if (getArguments() != null) {
            advert = (AdvertBean) (getArguments().getSerializable("bean"));
            initViews(view);
            loadAdImage();
        }
    }

    private void initViews(View view) {
        closeIv = view.findViewById(R.id.close_iv);
        advertIv = view.findViewById(R.id.advert_iv);

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before dismiss is requested, and it is skipped if
                // setDismissListener was never called.
                if(dismissListener != null){
                    dismissListener.onDismiss();
                }
                dismiss();
            }
        });

        advertIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An advert with an empty or null URL ignores taps and keeps the dialog open.
                if (!TextUtils.isEmpty(advert.getAdUrl())){
                    LogHelper.logClickWithBusinessId("homepagePopAdShow", "homepagePopAdClick",advert.getId());
                    WebViewBrowserActivity.start(activity, advert.getAdUrl());
                    // This runs on the image view 500 ms later, so the listener hears of it only
                    // after the browser start and the dismiss call below.
                    advertIv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(dismissListener != null){
                                dismissListener.onDismiss();
                            }
                        }
                    },500);
                    dismiss();
                }
            }
        });
    }

    private void loadAdImage(){
        // 加载广告图
        ImageLoader2.loadImage(advertIv, advert.getAdImg());
    }

    /**
     * The click handlers read this field when tapped, so it can be set any time before a tap.
     */
    public void setDismissListener(DismissListener dismissListener){
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
