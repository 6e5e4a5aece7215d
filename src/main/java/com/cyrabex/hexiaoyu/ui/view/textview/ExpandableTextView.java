/*
 * Shows text in a mark view and shows a detail view only when the text does not fit on one line of
 * this view's width, and tapping the detail view opens a dialog with the full text. setText only
 * stores the text and requests layout, while onLayout measures the text and updates both child
 * views, so the display changes on the next layout pass.
 */
package com.cyrabex.hexiaoyu.ui.view.textview;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.dialog.TextDetailDialog;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

   private TextView markView;
   private TextView detailView;
   private String text;


   public ExpandableTextView(Context context) {
      this(context, null);
   }

   public ExpandableTextView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      initViews();
   }

   private void initViews() {
      View parent = LayoutInflater.from(getContext()).inflate(R.layout.custom_item_text, this, true);
      markView = parent.findViewById(R.id.mark_tv);
      detailView = parent.findViewById(R.id.detail_tv);
   }

   public void setText(String text) {
      //设置内容并重新计算布局
      this.text = text;
      requestLayout();
   }

   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      //重新计算布局
      int maxLineWidth = computeLineEnd(text, markView.getPaint(), getWidth());
      Log.d("ExpandableTextView", "一行可以显示" + maxLineWidth);
      // maxLineWidth is how many characters fit on the first line at this view's full width,
      // measured with the mark view's paint; if the width holds 12 characters and the text has 20,
      // it is 12 and the detail view shows because 20 > 12.
      if (TextUtils.isEmpty(text)) {
         detailView.setVisibility(GONE);
         markView.setVisibility(GONE);
      } else {
         markView.setVisibility(VISIBLE);
         //设置详情按钮
         detailView.setVisibility(text.length() > maxLineWidth ? VISIBLE : GONE);
         markView.setText(text);
         detailView.setOnClickListener(this);
      }
   }

   private int computeLineEnd(String text, TextPaint paint, int width) {
      // Null or empty text yields 0 without building a layout, and onLayout then hides both views.
      if (text == null || "".equals(text)) return 0;
      StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
      return layout.getLineEnd(0);
   }

   @Override
   public void onClick(View view) {
      //点击显示全部内容
      TextDetailDialog textDialog = new TextDetailDialog(getContext());
      textDialog.setContent(text);
      textDialog.show();
   }

}
