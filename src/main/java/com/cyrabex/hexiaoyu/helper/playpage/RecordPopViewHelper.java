/*
 * Shows a bottom popup where the child records an answer for a course task by holding a button,
 * then uploads it and submits it. Releasing the button stops the recorder; its stop callback
 * stores the path and duration and starts the upload. A successful upload shows a success popup
 * whose dismissal plays the recording back, reveals the play and next buttons, and posts the URL
 * to the submitMaterial endpoint. A failed upload offers a retry. mRecordedFilePath is shared by
 * recording, upload and playback, and starts as the task's existing answer URL.
 */
package com.cyrabex.hexiaoyu.helper.playpage;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.DoSuccessPopViewHelper;
import com.cyrabex.hexiaoyu.helper.MediaPlayerHelper;
import com.cyrabex.hexiaoyu.helper.RecordHelper;
import com.cyrabex.hexiaoyu.helper.RecordingPopupViewHelper;
import com.cyrabex.hexiaoyu.helper.UploadPopViewHelper;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.manager.upload.UploadManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.config.AudioConfigDataBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.play.SubmitMaterialParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.dialog.TipsDialog;
import com.cyrabex.hexiaoyu.utils.NumberUtils;

/**
 * 录音对话框
 */
public class RecordPopViewHelper implements View.OnClickListener {
  private static final String TAG = "RecordPopViewHelper";
  private QLActivity mActivity;
  private View parentView;
  private CourseTaskDetailPoBean mCourseTaskDetailPoBean;
  private long mCampId;
  private long mCourseId;
  View popView;

  PopupWindow mPopupWindow;
  ImageView record_iv;
  ImageView play_record_iv;
  ImageView next_iv;
  ImageView no_record_next_iv;
  TextView record_tv;

  private RecordingPopupViewHelper mRecordingPopupViewHelper;
  private RecordHelper mRecordHelper = new RecordHelper();
  private MediaPlayerHelper mMediaPlayerHelper = new MediaPlayerHelper();
  /**
   * Holds either the answer URL taken from the bean or the local path of the latest recording;
   * upload and playback both read it.
   */
  private String mRecordedFilePath;
  /**
   * Milliseconds reported by the recorder's onStop; it stays 0 until the first recording finishes.
   */
  private long mRecordedDuation;
  /**
   * Background of play_record_iv; it animates while playback runs and is rewound when playback
   * stops.
   */
  private AnimationDrawable mPlayAnimationDrawable;

  private UploadPopViewHelper mUploadPopViewHelper;
  private DoSuccessPopViewHelper mDoSuccessPopViewHelper;

  public RecordPopViewHelper(QLActivity activity, View parentView,
                              CourseTaskDetailPoBean bean, long campId, long courseId) {
    this.mActivity = activity;
    this.parentView = parentView;
    this.mCourseTaskDetailPoBean = bean;
    this.mCampId = campId;
    this.mCourseId = courseId;
    // Assigned before init() so that initRecordTouchView can see a previous answer and show the
    // play and next buttons at once.
    this.mRecordedFilePath = bean.getBabyAnswerUrl();
    init();
  }
  private void init() {
    popView = LayoutInflater.from(mActivity).inflate(R.layout.popup_sound_record_layout,null);
    // The content view is made focusable in touch mode so its key listener can get the back key,
    // while the window itself stays non-focusable.
    popView.setFocusable(true);
    popView.setFocusableInTouchMode(true);
    mPopupWindow = new PopupWindow(popView);
    mPopupWindow.setWidth(ScreenUtil.getScreenWidth(mActivity));
    mPopupWindow.setHeight(ScreenUtil.dpToPx(mActivity,130));
    mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    mPopupWindow. setFocusable(false);
    mPopupWindow.setOutsideTouchable(false);
    mPopupWindow.setAnimationStyle(R.style.bottom_popwindow_anim_style);
    popView.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back closes the popup and also finishes the activity; returning true consumes only the
        // back key, and other keys pass on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          dismiss();
          mActivity.finish();
          flag = true;
        }
        return flag;
      }
    });
    // initView must run first because initEvent attaches listeners to the views it looks up.
    initView(popView);
    initEvent();
  }

  /**
   * Hides the record and playback controls and leaves only the alternate next button; show(false)
   * does not undo this.
   */
  public void noRecord(){
    no_record_next_iv.setVisibility(View.VISIBLE);
    next_iv.setVisibility(View.GONE);
    play_record_iv.setVisibility(View.GONE);
    record_iv.setVisibility(View.GONE);
    record_tv.setVisibility(View.GONE);
  }
  private void initView(View popView){
    mUploadPopViewHelper = new UploadPopViewHelper(mActivity, parentView);

    mDoSuccessPopViewHelper = new DoSuccessPopViewHelper(mActivity, parentView);
    mRecordingPopupViewHelper = new RecordingPopupViewHelper(mActivity, parentView);
    play_record_iv = (ImageView) popView.findViewById(R.id.play_record_iv);
    // The cast requires the layout to give play_record_iv an AnimationDrawable background.
    mPlayAnimationDrawable = (AnimationDrawable) play_record_iv.getBackground();
    next_iv = (ImageView) popView.findViewById(R.id.next_iv);
    no_record_next_iv = (ImageView) popView.findViewById(R.id.no_record_next_iv);
    record_tv = (TextView) popView.findViewById(R.id.record_tv);

    initRecordTouchView(popView);
  }

  private void initEvent() {
    // Level and time updates are ignored; only onStop matters here.
    mRecordHelper.setOnAudioStatusUpdateListener(new RecordHelper.OnAudioStatusUpdateListener() {
      @Override
      public void onUpdate(double db, long time) {

      }

      @Override
      public void onStop(String filePath, long time) {
        Log.d(TAG, "录音停止: " + filePath);
        // The indicator may already be gone if the finger-up handler dismissed it, so it is
        // checked first.
        if (mRecordingPopupViewHelper.isShowing()) {
          mRecordingPopupViewHelper.dismiss();
        }

        mRecordedFilePath = filePath;
        mRecordedDuation = time;
        // Every finished recording is uploaded straight away and replaces the previous path.
        upLoadRecordFile();
      }
    });

    mMediaPlayerHelper.setOnCompletionListener(new MediaPlayerHelper.OnCompletionListener() {

      @Override
      public void onCompletion() {
        // When playback ends on its own, the animation is reset just as in a manual stop.
        stopPlayAnimation();
      }
    });
    play_record_iv.setOnClickListener(this);
    next_iv.setOnClickListener(this);
    no_record_next_iv.setOnClickListener(this);
  }

  private void initRecordTouchView(View popView){
    record_iv = (ImageView) popView.findViewById(R.id.record_iv);
    record_iv.setImageResource(R.mipmap.ic_record_available);
    record_iv.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          // Recording starts only if the permission check passes; any running playback is stopped
          // so playing and recording do not overlap.
          case MotionEvent.ACTION_DOWN:
            Log.d(TAG, "onTouch: down");
            if (mRecordHelper.checkPermission()) {
              mRecordingPopupViewHelper.show();
              mRecordHelper.startRecord();
              if (mMediaPlayerHelper.isPlaying()) {
                stopPlayRecorded();
              }
            }
            break;
          case MotionEvent.ACTION_UP:
            Log.d(TAG, "onTouch: up");
            if (mRecordingPopupViewHelper.isShowing()) {
              mRecordingPopupViewHelper.dismiss();
            }

            // stopRecord is called even if recording never started on the down event; the stop
            // callback drives the upload.
            mRecordHelper.stopRecord();
            break;
          case  MotionEvent.ACTION_CANCEL:
            if (mRecordingPopupViewHelper.isShowing()) {
              mRecordingPopupViewHelper.dismiss();
            }
            // A cancelled gesture calls cancelRecord instead of stopRecord.
            mRecordHelper.cancelRecord();
            break;
        }
        // Returning true consumes the down event, so the up or cancel event for the same gesture
        // still reaches this listener.
        return true;
      }
    });

    if (!TextUtils.isEmpty(mRecordedFilePath)) {
      next_iv.setVisibility(View.VISIBLE);
      play_record_iv.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Passing true hides the recording controls before the popup is anchored to the bottom of
   * parentView's window.
   */
  public void show(boolean noRecord){
    if(noRecord){
      noRecord();
    }
    mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM,0,0);
  }

  /**
   * Returns the top edge of popView in screen pixels.
   */
  public int getViewYPosition(){
    int[] location = new int[2];
    popView.getLocationOnScreen(location);
    return location[1];
  }
  public void dismiss(){
    if(mPopupWindow != null&&mPopupWindow.isShowing()){
      mPopupWindow.dismiss();
    }
  }

  /**
   * The upload progress popup stays up until either callback dismisses it.
   */
  private void upLoadRecordFile() {
    mUploadPopViewHelper.show();

    UploadManager.getInstance().uploadAudioFile(mRecordedFilePath, new UploadManager.UploadListener() {
      @Override
      public void onSuccess(String url) {
        mUploadPopViewHelper.dismiss();
        AudioConfigDataBean configDataBean = ConfigDataManager.getInstance().getConfigDataBean();
        mDoSuccessPopViewHelper.show(configDataBean.getVideoAndReadSound());
        // The dismiss listener is set after show(), and closing the success popup then plays the
        // recording back.
        mDoSuccessPopViewHelper.setOnDismissListener(new DoSuccessPopViewHelper.OnDismissListener() {
          @Override
          public void onDismiss() {
            playRecordedFile();
          }
        });

        next_iv.setVisibility(View.VISIBLE);
        play_record_iv.setVisibility(View.VISIBLE);

        submitMaterial(url);
      }

      @Override
      public void onFail() {
        mUploadPopViewHelper.dismiss();
        // Pressing OK in the tips dialog calls this method again with the same mRecordedFilePath,
        // so the user can retry as many times as needed.
        TipsDialog.showDialog(mActivity, 2).setOnButtonClick(new TipsDialog.OnButtonClickListener() {
          @Override
          public void onOkButtonClick() {
            upLoadRecordFile();
          }
        });
      }
    });
  }

  private void playRecordedFile() {
    // With no path, neither playback nor the animation starts.
    if (!TextUtils.isEmpty(mRecordedFilePath)) {
      mMediaPlayerHelper.play(mRecordedFilePath);
      mPlayAnimationDrawable.start();
    }
  }

  public void stopPlayRecorded() {
    mMediaPlayerHelper.stopPlay();
    stopPlayAnimation();
  }

  private void stopPlayAnimation() {
    // selectDrawable(0) runs before stop() so the icon rests on its first frame; nothing happens
    // if the animation is not running.
    if (mPlayAnimationDrawable.isRunning()) {
      mPlayAnimationDrawable.selectDrawable(0);
      mPlayAnimationDrawable.stop();
    }
  }

  private void submitMaterial(String url) {
    // Converts the duration from milliseconds to seconds with two decimals; for example, 3450 ms
    // becomes 3.45.
    double time = NumberUtils.div(mRecordedDuation, 1000.0, 2);
    SubmitMaterialParams params = new SubmitMaterialParams(mCampId, mCourseId,
            mCourseTaskDetailPoBean.getId(), url, time);
    // The server reply is only logged; the base ResultHandler handles failures before the log
    // line.
    HttpRequestClient.sendPostRequest("v1/childCamp/submitMaterial", params, Object.class,
            new HttpRequestClient.ResultHandler<Object>(mActivity) {
              @Override
              public void onSuccess(Object o) {
                Log.d(TAG, "submitMaterial,onSuccess: ");
              }

              @Override
              public void onFailure(Throwable t) {
                super.onFailure(t);
                Log.d(TAG, "submitMaterial,onFailure: ");
              }
            });
  }

  /**
   * Stops playback and resets its animation when the host view is torn down.
   */
  public void onDestoryView() {
     stopPlayRecorded();
  }
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.play_record_iv:
        playRecordedFile();
        break;

      // Both next buttons stop playback first; this button reports false because a recording or
      // earlier answer exists.
      case R.id.next_iv:
        stopPlayRecorded();
        if (mPopViewListener != null) {
          mPopViewListener.onNextClick(false);
        }
        break;
      // This button reports true, which marks the no-record path.
      case R.id.no_record_next_iv:
        stopPlayRecorded();
        if (mPopViewListener != null) {
          mPopViewListener.onNextClick(true);
        }
        break;
    }
  }

  /**
   * Stays null until setPopViewListener is called, and next clicks are then ignored.
   */
  private PopViewListener mPopViewListener;
  public void setPopViewListener(PopViewListener listener) {
    this.mPopViewListener = listener;
  }

  public interface PopViewListener {
    void onNextClick(boolean noRecord);
  }


}
