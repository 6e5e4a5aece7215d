/*
 * Full-screen dialog that shows a share image loaded by Glide from a URL and lets the user post it
 * through WechatHelper with share type wx_friend_circle. Taps on the background dismiss it, while
 * taps on the image itself are swallowed. The share button gets a listener only once the bitmap
 * has arrived, and sharing logs a click through LogHelper before dismissing.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.helper.WechatHelper;
import com.cyrabex.hexiaoyu.model.data.ShareData;

public class ShareUnlockDialog extends Dialog {
    private String shareImageUrl;

    public ShareUnlockDialog(@NonNull Context context, String shareImageUrl) {
        super(context, R.style.loading_dialog);
        this.shareImageUrl = shareImageUrl;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_share_unlock);
        initWindow();
        ImageView shareImageView = findViewById(R.id.share_iv);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        float scale = 0.78f;
        float scaleHeight = dm.heightPixels * scale;
        int height = Math.round(scaleHeight);
        // Image height is 78% of screen height, and width is 0.56 of that, so a 1920 px tall
        // screen gives 1498 x 839. The size is applied only when the width is under 300 dp: 839 <
        // 900 at density 3 applies it, but at density 2 the limit is 600, so the layout's own size
        // stays.
        int width = Math.round(scaleHeight * 0.56f);
        if (width < 300 * dm.density) {
            shareImageView.getLayoutParams().width = width;
            shareImageView.getLayoutParams().height = height;
        }

        TextView shareFriendTv = findViewById(R.id.share_friend_tv);
        // The root fills the full-screen window, so tapping anywhere outside the image dismisses
        // the dialog. Outside-touch cancel is off, so this listener is what closes the dialog on a
        // background tap.
        findViewById(R.id.root_view).setOnClickListener(this::onRootClick);
        findViewById(R.id.share_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consume clicks so they don't reach the root view
            }
        });
        FontUtils.applyLanting(shareFriendTv);

        // With an empty or null URL, nothing loads and the share button never gets a listener.
        if (!TextUtils.isEmpty(shareImageUrl)) {
            // dontTransform skips Glide's transformations, and a CustomTarget with no size
            // requests the original dimensions.
            Glide.with(getContext()).asBitmap().load(shareImageUrl).dontTransform()
                    .into(new CustomTarget<Bitmap>() {
                               @Override
                               public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                   shareImageView.setImageBitmap(resource);
                                   // The listener is set only after the bitmap is ready, so taps
                                   // before the load completes do nothing. The listener keeps a
                                   // reference to this bitmap.
                                   findViewById(R.id.share_friend_ll).setOnClickListener(v -> {
                                       shareToFriend(resource, v);
                                   });
                               }

                               @Override
                               public void onLoadCleared(@Nullable Drawable placeholder) {

                               }

                               private void shareToFriend(Bitmap resource, View v) {
                                   ShareData shareData = new ShareData();
                                   shareData.setType("wx_friend_circle");
                                   WechatHelper.shareImage(shareData, resource);
                                   LogHelper.logClick("wrong_question", "click_Wechart Moments");
                                   dismiss();
                               }
                           }
                    );
        }
    }

    private void onRootClick(View view) {
        dismiss();
    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ActionBar.LayoutParams.MATCH_PARENT;
        params.height = ActionBar.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable());
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
