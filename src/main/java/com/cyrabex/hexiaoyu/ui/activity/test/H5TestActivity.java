/*
 * Debug screen for opening web pages in WebViewBrowserActivity. The go button opens the address
 * typed in url_et, or a fixed fallback when the field is empty, without the browser's top bar. The
 * demo button opens a page bundled in the app assets with the regular start. The top bar's back
 * callback finishes the activity.
 */
package com.cyrabex.hexiaoyu.ui.activity.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

public class H5TestActivity extends QLActivity implements View.OnClickListener {
    @BindView(R.id.topbar)
    TopBarView topbar;

    @BindView(R.id.url_et)
    EditText url_et;

    @BindView(R.id.go_btn)
    Button go_btn;

    @BindView(R.id.demo_btn)
    Button demo_btn;

    public static void start(Context context){
        context.startActivity(new Intent(context, H5TestActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5_test;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
    }

    private void initContentView(){
        go_btn.setOnClickListener(this);
        demo_btn.setOnClickListener(this);

        topbar.setOnViewCallBack(new TopBarView.OnBackClickListener() {
            @Override
            public void onBackClick() {
                H5TestActivity.this.finish();
            }
        });
    }

    /**
     * Only an empty field picks the fallback; text of spaces alone is passed through as the
     * address.
     */
    private void openWebPage(){
        String urlStr = url_et.getText().toString();
        WebViewBrowserActivity.startWithoutTopbar(this,
                TextUtils.isEmpty(urlStr) ? "https://m.dev1.webapp.example/math-thinking/portal/mine" : urlStr
        );
    }

    @Override
    public void onClick(View v) {
        // Clicks from both buttons arrive here and are told apart by view id.
        switch (v.getId()) {
            case R.id.demo_btn:
                WebViewBrowserActivity.start(this, "file:///android_asset/demo.html");
                break;

            case R.id.go_btn:
                openWebPage();
                break;
        }
    }
}
