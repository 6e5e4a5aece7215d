/*
 * Wraps a text view so its box hugs the drawn glyphs instead of the font's line box: the inner
 * view pulls itself up and right with negative margins computed from font metrics and text bounds,
 * and shifts its drawing by a matching offset. The outer layout passes its XML attributes on to
 * the inner view and widens its own measured width by the inner view's horizontal padding.
 */
package com.cyrabex.hexiaoyu.ui.view.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class NoPaddingTextView extends LinearLayout {
   private MyTextViewInner innerTextView;

   public NoPaddingTextView(Context context) {
      super(context);
      initTextView(null, 0);
   }

   public NoPaddingTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
      initTextView(attrs, 0);
   }

   public NoPaddingTextView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      initTextView(attrs, defStyle);
   }

   private void initTextView(AttributeSet attrs, int defStyle) {
      // Passing the same attrs lets XML text attributes reach the inner view; defStyle is
      // forwarded only when positive.
      if (attrs != null && defStyle > 0) {
         innerTextView = new MyTextViewInner(getContext(), attrs, defStyle);
      } else if (attrs != null) {
         innerTextView = new MyTextViewInner(getContext(), attrs);
      } else {
         innerTextView = new MyTextViewInner(getContext());
      }
      setPadding(0, 0, 0, 0);
      addView(innerTextView);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // With inner padding of 4 on each side, the outer width grows by 8.
      setMeasuredDimension(getMeasuredWidth() + innerTextView.getPaddingLeft() + innerTextView.getPaddingRight(),
              getMeasuredHeight());
   }

   public TextView getTextView() {
      return innerTextView;
   }

   public class MyTextViewInner extends AppCompatTextView {
      private Paint.FontMetricsInt fontMetrics;
      private Rect textBounds;
      private boolean applyBaselineOffset = true;

      public MyTextViewInner(Context context) {
         super(context);
      }

      public MyTextViewInner(Context context, AttributeSet attrs) {
         super(context, attrs);
      }

      public MyTextViewInner(Context context, AttributeSet attrs, int defStyle) {
         super(context, attrs, defStyle);
      }

      @Override
      protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         if (fontMetrics == null) {
            fontMetrics = new Paint.FontMetricsInt();
         }
         getPaint().getFontMetricsInt(fontMetrics);
         if (textBounds == null) {
            textBounds = new Rect();
         }
         getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBounds);
         // The cast holds because a child added to a LinearLayout without explicit params gets
         // LinearLayout.LayoutParams, which extend MarginLayoutParams.
         ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
         // With font metrics top -40 and bottom 10 and text bounds top -30 and bottom 2, top
         // becomes -(10 - 2) + (-40 + 30) = -18, pulling the view up 18 px.
         int top = -(fontMetrics.bottom - textBounds.bottom);
         top += fontMetrics.top - textBounds.top;
         layoutParams.topMargin = top;
         // getMeasuredWidth here is the result of the previous measure pass, since super.onMeasure
         // runs afterwards.
         int right = textBounds.left + (getMeasuredWidth() - textBounds.right);
         layoutParams.rightMargin = -right;
         super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }

      @Override
      protected void onDraw(Canvas canvas) {
         if (applyBaselineOffset) {
            if (fontMetrics == null) {
               fontMetrics = new Paint.FontMetricsInt();
            }
            getPaint().getFontMetricsInt(fontMetrics);
            if (textBounds == null) {
               textBounds = new Rect();
            }
            getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBounds);
            // Drawing moves left by the glyphs' left offset and down by the gap between the font
            // bottom and the glyph bottom, 8 px in the example above.
            canvas.translate(-textBounds.left, fontMetrics.bottom - textBounds.bottom);
         }
         super.onDraw(canvas);
      }

      @Override
      public void setText(CharSequence text, BufferType type) {
         super.setText(text, type);
         // Requesting layout makes onMeasure recompute the margins for the new text's bounds.
         requestLayout();
      }
   }

}
