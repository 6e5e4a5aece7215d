/*
 * Shows a full-screen translucent dialog, tinted with a computed colour, as an overlay that takes
 * neither focus nor touches, so the app underneath stays usable. The showing flag turns repeated
 * show calls into no-ops until dismiss clears it. The enabled setting is persisted in
 * PreferenceHelper under eyesProtectionKey. isEnabled rereads it on each call, so the field only
 * caches the last value.
 */
package com.cyrabex.hexiaoyu.manager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.ColorInt;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;

public class EyeProtectionDialogManager {
    private static EyeProtectionDialogManager instance;
    private boolean showing;
    private boolean enabled;
    private Dialog dialog;

    public static EyeProtectionDialogManager getInstance() {
        if (instance == null) {
            instance = new EyeProtectionDialogManager();
        }
        return instance;
    }

    private EyeProtectionDialogManager() {
    }

    public void show(Context context) {
        if (showing) {
            Log.d("EyesDialogManager", "护眼模式对话框蒙层已展示");
            return;
        }
        dialog = new Dialog(context, R.style.dialog_translucent);
        // 设置它的ContentView
        dialog.setContentView(R.layout.dialog_eye_protection);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // 让弹出的dialog 全屏幕，弹窗窗体的宽和高,达到全屏效果
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        // 蒙层不获取焦点，也不拦截触摸
        attributes.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // From Android O, app overlays must use TYPE_APPLICATION_OVERLAY, so the older type is
        // used only below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            attributes.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            attributes.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        }
        // getRealSize needs API 17; there the window is sized to a square larger than the screen,
        // which FLAG_LAYOUT_NO_LIMITS lets extend past the edges in either orientation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            attributes.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            attributes.x = 0;
            attributes.y = 0;

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            android.graphics.Point point = new Point();
            display.getRealSize(point);

            // For a 1080x1920 display: max(1080, 1920 + 500) = 2420, so the window is 2420x2420.
            attributes.width = Math.max(point.x, point.y + 500);
            attributes.height = attributes.width;
        }
        dialog.getWindow().setAttributes(attributes);
        dialog.show();
        showing = true;

        ImageView colorIv = dialog.findViewById(R.id.color_iv);
        // Strength 30 gives ratio 0.375 and the colour argb(67, 128, 116, 37).
        colorIv.setBackgroundColor(getTintColor(30));
    }

    public void dismiss() {
        if (dialog != null && showing) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even if dismiss threw, so the next show builds a new dialog.
            showing = false;
        }
    }

    public boolean isEnabled() {
        enabled = PreferenceHelper.getInstance(MyApplication.getInstance().context).getBoolean(PreferenceHelper.eyesProtectionKey, false);
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        PreferenceHelper.getInstance(MyApplication.getInstance().context).putBoolean(PreferenceHelper.eyesProtectionKey, this.enabled);
    }

    @ColorInt
    private static int getTintColor(int strength) {
        if (strength < 10) {
            strength = 10;
        } else if (strength > 80) {
            strength = 80;
        }

        // 按强度(10~80)计算蒙层颜色
        float ratio = strength / 80.0F;
        return Color.argb((int) (ratio * 180.0F), (int) (200.0F - 190.0F * ratio),
                (int) (180.0F - 170.0F * ratio), (int) (60.0F - ratio * 60.0F));
    }
}
