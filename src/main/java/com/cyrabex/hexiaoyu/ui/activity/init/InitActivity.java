/*
 * Routes app launch by the UserManager login state, to MainActivity or LoginActivity, then
 * finishes so this routing screen is not left in the back stack.
 */
package com.cyrabex.hexiaoyu.ui.activity.init;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;

public class InitActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (UserManager.getInstance().isLoggedIn()) {
            MainActivity.start(this);
        } else {
            LoginActivity.start(this);
        }
        finish();
    }
}
