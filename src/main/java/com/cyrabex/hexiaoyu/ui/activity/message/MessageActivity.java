/*
 * Hosts SystemMessageFragment and a mark-all-read button whose look and behaviour follow
 * unreadCount. The count is fetched from the server on create and on every restart. A tap with a
 * count above zero posts the mark-all-read request, and on success the count is zeroed, the button
 * restyled, the fragment reloaded and a toast shown. When the screen finishes, an
 * UpdateMsgCountEvent goes out on the default EventBus.
 */
package com.cyrabex.hexiaoyu.ui.activity.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.bean.message.SystemMsgNumBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.fragment.message.SystemMessageFragment;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.event.message.UpdateMsgCountEvent;

import org.greenrobot.eventbus.EventBus;

public class MessageActivity extends QLActivity implements View.OnClickListener {

    SystemMessageFragment messageFragment;

    @BindView(R.id.all_read_tv)
    TextView all_read_tv;
    /**
     * Shared by the count loader, the button styling and the click guard in onClick.
     */
    private int unreadCount;


    /**
     * Returns without starting anything when ClickThrottle2 reports a fast click, so rapid repeat
     * taps open the screen once.
     */
    public static void open(Context context) {
        if (ClickThrottle2.isFastClick()) {
            return;
        }
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        initWindow();
        loadUnreadCount();
    }

    /**
     * Refreshes the count when the user comes back to this screen from another one.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadUnreadCount();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activivty_message;
    }

    @Override
    protected void setStatusBar() {
        setStatusBarColor(getResources().getColor(R.color.color_ffe156), false);
    }

    /**
     * Adds the fragment into fragment_container; commitAllowingStateLoss commits even if the
     * activity state has already been saved.
     */
    private void initContentView() {
        messageFragment = SystemMessageFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fragment_container, messageFragment);
        transaction.commitAllowingStateLoss();
    }


    private void initWindow() {
        all_read_tv.setOnClickListener(this);
    }


    /**
     * Marks every message read. The loading indicator is shown with a delay and is hidden in the
     * success handler, which also reloads the fragment.
     */
    private void applyTheme() {
        showLoadingDelayed();
        HttpRequestClient.sendPostRequest("v1/childCamp/setMsgAllRead", new NoDataParams(), Object.class, new HttpRequestClient.ResultHandler<Object>(this) {
            @Override
            public void onSuccess(Object obj) {
                Log.d("MessageActivity", "setSysMsg2AllRead,onSuccess: ");
                hideLoading();
                unreadCount = 0;
                updateReadButton();
                messageFragment.reload();
                ToastUtils.showText("均已设置为已读");
            }
        });
    }

    private void loadUnreadCount() {
        HttpRequestClient.sendPostRequest("v1/commentReport/getSystemMsgNum", new NoDataParams(), SystemMsgNumBean.class, new HttpRequestClient.ResultHandler<SystemMsgNumBean>(this) {
            @Override
            public void onSuccess(SystemMsgNumBean result) {
                handleResult(result);
            }

            public void handleResult(SystemMsgNumBean bean) {
                // The server's general message count alone drives the button style and whether
                // taps do anything.
                unreadCount = bean.getGeneralMsgNum();
                updateReadButton();
            }
        });

    }

    /**
     * setCompoundDrawables draws nothing useful unless the drawable has bounds, so each branch
     * sets them from the drawable's minimum size first.
     */
    private void updateReadButton() {
        if (unreadCount > 0) {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_msg_read);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            all_read_tv.setCompoundDrawables(drawable, null, null, null);
            all_read_tv.setTextColor(Color.parseColor("#64341D"));
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_msg_read_l);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            all_read_tv.setCompoundDrawables(drawable, null, null, null);
            // Same RGB as the active colour with an alpha byte in front, so the text is drawn
            // translucent when nothing is unread.
            all_read_tv.setTextColor(Color.parseColor("#4264341D"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The event is posted only when the screen is finishing, not on every pause.
        if (isFinishing()) {
            EventBus.getDefault().post(new UpdateMsgCountEvent());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_read_tv:
                // With a count of zero or below, the tap does nothing and no request is sent.
                if (unreadCount > 0) {
                    applyTheme();
                }
                break;
        }
    }
}
