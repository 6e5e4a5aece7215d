/*
 * Shows a dialog that asks the user to subscribe to WeChat messages, with the title and
 * description taken from the UnSubscribeBean passed to newInstance. Inflating the view logs a page
 * view. The confirm button logs a click, calls WechatHelper.subscribeMessage with the bean's scene
 * and dismisses. The close button raises a per-user count in preferences and dismisses. When the
 * shared parameter config is missing, the dialog dismisses itself.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.helper.WechatHelper;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.config.ParamConfigBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.UnSubscribeBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;

public class ToSubscribeDialog extends DialogFragment {

    private QLActivity activity;
    private ParamConfigBean paramConfig;
    private UnSubscribeBean unSubscribeBean;

    private TextView titleTv;
    private TextView remarkTv;
    private ImageView closeIv;
    private TextView sureTv;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is captured here and later serves as the Context for preferences and for
        // the WeChat subscribe call.
        activity = (QLActivity) getActivity();
         setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }

    /**
     * Shows the dialog at once and marks it non-cancelable, so only the two buttons close it. An
     * IllegalStateException from show is ignored.
     */
    public static ToSubscribeDialog newInstance(QLActivity activity , UnSubscribeBean bean) {
        ToSubscribeDialog toSubscribeDialog = new ToSubscribeDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        toSubscribeDialog.setArguments(bundle);
        toSubscribeDialog.setCancelable(false);
        try {
            toSubscribeDialog.show(activity.getSupportFragmentManager(), "");
        } catch (IllegalStateException e) {
        }
        return toSubscribeDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root view's layout params from the XML are not applied
        // against a container.
        View view = inflater.inflate(R.layout.dialog_to_subscribe,null);
        LogHelper.logPageViewWithRegion("main_course", "wechat_subscribe");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up and bound only when arguments exist; without them the dialog stays
        // on the bare layout with no click handlers.
        if (getArguments() != null) {
            unSubscribeBean = (UnSubscribeBean) getArguments().getSerializable("bean");
            titleTv = view.findViewById(R.id.title_tv);
            remarkTv = view.findViewById(R.id.remark_tv);
            closeIv = view.findViewById(R.id.close_iv);
            sureTv = view.findViewById(R.id.sure_tv);
            // loadParamConfig runs before bindContent, so a missing config triggers dismiss before
            // the text and listeners are set.
            loadParamConfig();
            bindContent();
        }
    }

    private void bindContent() {
        titleTv.setText(unSubscribeBean.getTitle());
        remarkTv.setText(unSubscribeBean.getDesc());

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.logClick("main_course", "wechat_subscribe");
                WechatHelper.subscribeMessage(activity, unSubscribeBean.getScene());
                dismiss();
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count defaults to 1 when nothing is stored, so the first close stores 2, the
                // next stores 3, and so on. The key is the preference key joined with the current
                // user id, so each user keeps a separate count.
                int showCount = PreferenceHelper.getInstance(activity).getInt(PreferenceHelper.showAccountsKey + UserManager.getInstance().getUserInfo().getUserId(), 1);
                PreferenceHelper.getInstance(activity).putInt(PreferenceHelper.showAccountsKey + UserManager.getInstance().getUserInfo().getUserId() ,showCount + 1);
                dismiss();
            }
        });
    }

    private void loadParamConfig() {
        // When ConfigDataManager has no parameter config, the dialog dismisses and skips applying
        // the font.
        paramConfig = ConfigDataManager.getInstance().getParamConfig();
        if (paramConfig == null) {
            dismiss();
            return;
        }
        FontUtils.applyLanting(titleTv);
        FontUtils.applyLanting(sureTv);
    }
}
