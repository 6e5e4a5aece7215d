/*
 * A text view that runs a five-second countdown with one-second ticks and relays each tick and the
 * finish to a listener, without changing its own text. Starting again cancels the running timer,
 * and cancelling or leaving the window stops further callbacks.
 */
package com.cyrabex.hexiaoyu.ui.view.textview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

public class CountDownTextView extends AppCompatTextView {
   private CountDownListener listener;
   private CountDownTimer timer;

   public CountDownTextView(Context context) {
      super(context);
   }

   public CountDownTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   /**
    * The earlier timer is cancelled first so two timers do not report to the listener at once, and
    * the new listener replaces the old one.
    */
   public void startCountDown(CountDownListener listener) {
      if (timer != null) {
         timer.cancel();
      }
      this.listener = listener;
      timer = new CountDownTimer(5000, 1000) {
         @Override
         public void onTick(long millisUntilFinished) {
            if (CountDownTextView.this.listener != null) {
               CountDownTextView.this.listener.onTick(millisUntilFinished);
            }
         }

         @Override
         public void onFinish() {
            Log.d("CountDownTextView", "onFinish");
            if (CountDownTextView.this.listener != null) {
               CountDownTextView.this.listener.onFinish();
            }
         }
      };
      timer.start();
   }

   public void cancelCountDown() {
      if (timer != null) {
         timer.cancel();
         // Nulling the timer makes repeated cancels, including the one on detach, do nothing.
         timer = null;
      }
   }

   /**
    * Cancelling on detach stops ticks and onFinish from reaching the listener after the view has
    * left the window.
    */
   @Override
   protected void onDetachedFromWindow() {
      Log.d("CountDownTextView", "onDetachedFromWindow");
      super.onDetachedFromWindow();
      cancelCountDown();
   }

   public interface CountDownListener {
      void onTick(long millisUntilFinished);

      void onFinish();
   }

}
