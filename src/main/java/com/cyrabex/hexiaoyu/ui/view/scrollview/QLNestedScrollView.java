/*
 * A NestedScrollView that turns raw scroll changes into start and stop events: each change reports
 * onScrollStart and re-arms a 200 ms delayed message on its handler, and only when no further
 * change arrives within that window does the handler get message 1 and report onScrollStop.
 */
package com.cyrabex.hexiaoyu.ui.view.scrollview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class QLNestedScrollView extends NestedScrollView {
   private Handler handler = new Handler() {
      @Override
      public void handleMessage(@NonNull Message msg) {
         super.handleMessage(msg);
         if (msg.what == 1 && statusListener != null) {
            statusListener.onScrollStop();
         }
      }
   };
   private OnScrollStatusListener statusListener;

   public QLNestedScrollView(@NonNull Context context) {
      super(context);
   }

   public QLNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
   }

   public QLNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   @Override
   protected void onScrollChanged(int l, int t, int oldl, int oldt) {
      super.onScrollChanged(l, t, oldl, oldt);
      if (statusListener != null) {
         statusListener.onScrollStart();
         // Clearing every pending message before re-posting debounces the stop: for changes at 0,
         // 100 and 250 ms, onScrollStop fires once, about 450 ms in, while onScrollStart fires on
         // every change, not only the first.
         handler.removeCallbacksAndMessages(null);
         handler.sendEmptyMessageDelayed(1, 200);
      }
   }

   public void setOnScrollStatusListener(OnScrollStatusListener listener) {
      this.statusListener = listener;
   }

   public interface OnScrollStatusListener {
      void onScrollStart();

      void onScrollStop();
   }
}
