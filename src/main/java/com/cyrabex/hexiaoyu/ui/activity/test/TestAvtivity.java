/*
 * Lets the user choose an integer stored under the "environment" preference key by tapping one of
 * several buttons, then signs the user out and closes the app. After super.onCreate,
 * initContentView makes this activity the click listener of every bound button. onClick then maps
 * the tapped view's id to a number, writes it through PreferenceHelper and calls initWindow. The
 * bound fields are dereferenced right after super.onCreate, so they must be filled by then. The
 * stored preference is the only lasting effect of a choice.
 */
package com.cyrabex.hexiaoyu.ui.activity.test;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.manager.ActivityStack;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;

/**
 * One listener instance serves all buttons, so a single switch on view id decides which number is
 * written.
 */
public class TestAvtivity extends QLActivity implements View.OnClickListener {

    @BindView(R.id.topbar)
    TopBarView topbar;

    /**
     * Left package-private so the generated TestAvtivity_ViewBinding in the same package can
     * assign these fields directly.
     */
    @BindView(R.id.zhengshi_btn)
    View zhengshi_btn;
    @BindView(R.id.huidu_btn1)
    View huidu_btn1;
    @BindView(R.id.huidu_btn2)
    View huidu_btn2;

    @BindView(R.id.test1_btn)
    View test1_btn;
    @BindView(R.id.test2_btn)
    View test2_btn;

    @BindView(R.id.dev1_btn)
    View dev1_btn;
    @BindView(R.id.dev2_btn)
    View dev2_btn;
    @BindView(R.id.dev3_btn)
    View dev3_btn;
    @BindView(R.id.dev4_btn)
    View dev4_btn;
    @BindView(R.id.dev5_btn)
    View dev5_btn;
    @BindView(R.id.dev6_btn)
    View dev6_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before initContentView, which calls methods on the bound views and would fail
        // on a null field.
        super.onCreate(savedInstanceState);
        initContentView();
    }

    private void initContentView() {
        // Every button shares this listener; onClick tells them apart only by getId().
        zhengshi_btn.setOnClickListener(this);
        huidu_btn1.setOnClickListener(this);
        huidu_btn2.setOnClickListener(this);

        test1_btn.setOnClickListener(this);
        test2_btn.setOnClickListener(this);


        dev1_btn.setOnClickListener(this);

        dev2_btn.setOnClickListener(this);
        dev3_btn.setOnClickListener(this);
        dev4_btn.setOnClickListener(this);
        dev5_btn.setOnClickListener(this);
        dev6_btn.setOnClickListener(this);
        // Back only closes the screen, leaving the stored environment unchanged and the user still
        // signed in.
        topbar.setOnViewCallBack(new TopBarView.OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    // Clears the logged-in user and exits so the new environment takes effect
    private void initWindow() {
        UserManager.getInstance().clearUserInfo();
        // Runs after the user data is cleared, so the clear has already happened when the activity
        // stack is torn down.
        ActivityStack.getInstance().exitApp();
    }


    @Override
    public void onClick(View view) {
        // Each matching case stores its own number and then calls initWindow; for example, tapping
        // huidu_btn2 writes 12, clears the user and exits the app.
        switch (view.getId()) {
            case R.id.zhengshi_btn:
                PreferenceHelper.getInstance(MyApplication.getInstance().getApplication()).putInt("environment", 0);
                initWindow();
                break;
            case R.id.huidu_btn1:
                PreferenceHelper.getInstance(MyApplication.getInstance().getApplication()).putInt("environment", 1);
                initWindow();
                break;
            case R.id.huidu_btn2:
                PreferenceHelper.getInstance(MyApplication.getInstance().getApplication()).putInt("environment", 12);
                initWindow();
                break;
            case R.id.test1_btn:
                PreferenceHelper.getInstance(MyApplication.getInstance().getApplication()).putInt("environment", 21);
                initWindow();
                break;
            case R.id.test2_btn:
                PreferenceHelper.getInstance(MyApplication.getInstance().getApplication()).putInt("environment", 22);
                initWindow();
                break;
            case R.id.test3_btn:
                PreferenceHelper.getInstance(MyApplication.getInstance().getApplication()).putInt("environment", 23);
                initWindow();
                break;
            case R.id.test4_btn:
                PreferenceHelper.getInstance(MyApplication.getInstance().getApplication()).putInt("environment", 24);
                initWindow();
                break;
            case R.id.test5_btn:
                PreferenceHelper.getInstance(MyApplication.getInstance().getApplication()).putInt("environment", 25);
                initWindow();
                break;
            case R.id.test6_btn:
                PreferenceHelper.getInstance(MyApplication.getInstance().getApplication()).putInt("environment", 26);
                initWindow();
                break;
            case R.id.dev1_btn:
                PreferenceHelper.getInstance(MyApplication.getInstance().getApplication()).putInt("environment", 31);
                initWindow();
                break;
            case R.id.dev2_btn:
                PreferenceHelper.getInstance(MyApplication.getInstance().getApplication()).putInt("environment", 32);
                initWindow();
                break;
            case R.id.dev3_btn:
                PreferenceHelper.getInstance(MyApplication.getInstance().getApplication()).putInt("environment", 33);
                initWindow();
                break;
            case R.id.dev4_btn:
                PreferenceHelper.getInstance(MyApplication.getInstance().getApplication()).putInt("environment", 34);
                initWindow();
                break;
            case R.id.dev5_btn:
                PreferenceHelper.getInstance(MyApplication.getInstance().getApplication()).putInt("environment", 35);
                initWindow();
                break;
            case R.id.dev6_btn:
                PreferenceHelper.getInstance(MyApplication.getInstance().getApplication()).putInt("environment", 36);
                initWindow();
                break;
            // An id that matches no case does nothing, so no preference is written and the app
            // stays open.
            default:
        }
    }


    /**
     * Supplies the layout that must contain every id bound in this class.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }
}
