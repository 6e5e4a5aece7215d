/*
 * Full-screen preview for one homework attachment, opened through start with a type, a remote
 * mediaUrl and a local path. onCreate reads those extras, registers a listener with the shared
 * PlayManager, and then applyTheme picks either the video view, for the speaking and playVideo
 * types, or the zoomable image view, for the writing and composition types. In both cases a
 * non-empty path wins over mediaUrl. The loading indicator shown for video is hidden by the
 * listener, and onDestroy stops playback before unregistering it.
 */
package com.cyrabex.hexiaoyu.ui.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.view.play.VideoViewCell;
import com.cyrabex.hexiaoyu.util.ImageLoader2;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class MyPreviewActivity extends QLActivity {
  @BindView(R.id.image_view)
  ImageViewTouch image_view;
  @BindView(R.id.video_view)
  VideoViewCell video_view;

  private String mediaUrl;
  private String type;
  private String path;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_my_preview;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    image_view.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

    // A type matching none of the checks in applyTheme leaves both views as the layout set them,
    // and only the back button is wired.
    type = getIntent().getStringExtra("type");
    mediaUrl = getIntent().getStringExtra("mediaUrl");
    path = getIntent().getStringExtra("path");
    PlayManager.getInstance().addListener(playerListener);

    applyTheme();
  }

  private void initContentView() {
    // There is no hideLoading on this path; the indicator stays until playerListener sees state 1.
    showLoading();
    image_view.setVisibility(View.GONE);
    video_view.setVisibility(View.VISIBLE);
    if (!TextUtils.isEmpty(path)) {
      video_view.play(path);
    } else if (!TextUtils.isEmpty(mediaUrl)) {
      video_view.play(mediaUrl);
    }
  }

  private void initWindow() {
    image_view.setVisibility(View.VISIBLE);
    video_view.setVisibility(View.GONE);
    if (!TextUtils.isEmpty(path)) {
      ImageLoader2.loadImage(image_view, path);
    } else if (!TextUtils.isEmpty(mediaUrl)) {
      ImageLoader2.loadImage(image_view, mediaUrl);
    }
  }

  PlayStateListener playerListener = new PlayStateListener() {
    @Override
    public void onStateChanged(long playId, String path, int state) {
      // The playId and path arguments are not checked, so any PlayManager state change reaches
      // these branches; state 4 closes the screen only for playVideo, so a speaking preview stays
      // open.
      if (state == 1) {
        hideLoading();
      } else if (4 == state && TextUtils.equals(type, "playVideo")) {
        finish();
      }
    }
  };

  /**
   * 根据类型显示视频或图片预览
   */
  private void applyTheme() {
    if (TextUtils.equals(type, HomeworkActivity.speakingType)) {
      initContentView();
    } else if (TextUtils.equals(type, HomeworkActivity.writingType) || TextUtils.equals(type, HomeworkActivity.compositionType)
        || TextUtils.equals(type, HomeworkActivity.deepCompositionType)) {
      initWindow();
    } else if (TextUtils.equals(type, "playVideo")) {
      initContentView();
    }

    findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  public static void start(Context context, String type, String mediaUrl, String path) {
    Intent intent = new Intent(context, MyPreviewActivity.class);
    intent.putExtra("type", type);
    intent.putExtra("mediaUrl", mediaUrl);
    intent.putExtra("path", path);
    context.startActivity(intent);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops whatever PlayManager is playing when the preview closes, then removes the listener
    // added in onCreate.
    PlayManager.getInstance().stop();
    PlayManager.getInstance().removeListener(playerListener);
  }
}
