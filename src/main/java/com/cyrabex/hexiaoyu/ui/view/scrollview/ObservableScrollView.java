/*
 * A ScrollView that reports every scroll-position change to one optional listener, passing the new
 * and previous horizontal and vertical offsets in the order the platform callback supplies them.
 */
package com.cyrabex.hexiaoyu.ui.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

   public ObservableScrollView(Context context) {
      super(context);
   }

   public ObservableScrollView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   /**
    * Only one listener is held: setting another replaces it, and setting null stops reporting.
    */
   private ScrollViewListener listener = null;

   @Override
   protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
      super.onScrollChanged(left, top, oldLeft, oldTop);
      if (listener != null) {
         listener.onScrolled(left, top, oldLeft, oldTop);
      }
   }

   public void setScrollViewListener(ScrollViewListener listener) {
      this.listener = listener;
   }

   public interface ScrollViewListener {
      void onScrolled(int l, int t, int oldl, int oldt);
   }
}
