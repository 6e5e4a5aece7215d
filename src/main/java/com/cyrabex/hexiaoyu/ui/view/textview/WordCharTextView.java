/*
 * One character cell of the read-along passage: it shows a character, and a tap opens a correction
 * dialog for it with its pinyin. Taps are throttled, skipped for punctuation, empty and
 * full-width-space cells, and can be vetoed by an outer listener. A correction marks and recolors
 * the cell only while it is editable, and dismissing the dialog reports the character and the
 * corrected flag to a second listener.
 */
package com.cyrabex.hexiaoyu.ui.view.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.utils.CharChecker;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.dialog.word.WordCorrentionDialog;

public class WordCharTextView extends FrameLayout {
   FrameLayout rootView;
   TextView charTextView;
   String character;
   int index;
   String pinyin;
   /**
    * Once set, corrected is never cleared, so every later dismissal of this cell's dialog reports
    * it as corrected.
    */
   private boolean corrected;

   WordCorrentionDialog correctionDialog;

   private PopViewListener popViewListener;
   private OnCharClickListener charClickListener;

   private boolean editable = false;

   public WordCharTextView(Context context) {
      super(context);
      initViews();
      setupClickListener();
   }

   public WordCharTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
      initViews();
      setupClickListener();

   }

   public WordCharTextView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      initViews();
      setupClickListener();
   }

   private void initViews() {
      View parent = LayoutInflater.from(getContext()).inflate(R.layout.view_char_text, this);
      rootView = parent.findViewById(R.id.rootView);
      charTextView = parent.findViewById(R.id.char_tv);
   }

   private void setupClickListener() {
      setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            Log.d("CharTextView", "onClick: " + character + " " + index);
            if (ClickThrottle2.isFastClick()) {
               return;
            }
            // Empty cells, such as the line-break cells KTVTextView2 builds for newlines, never
            // open a dialog.
            if (CharChecker.isPunctuation(character) || TextUtils.isEmpty(character) || character.equals("\u3000")) {
               return;
            }
            //如果有OnCharClickListener，则判断是否返回true
            if (charClickListener != null) {
               if (!charClickListener.onCharClick(character, index)) {
                  // 如果返回false，则终止
                  return;
               }
            }
            //显示错字纠正弹窗
            if (correctionDialog != null) {
               // Dismissing the earlier dialog first keeps at most one open per cell.
               correctionDialog.dismissAllowingStateLoss();
            }
            correctionDialog = WordCorrentionDialog.newInstance(character, pinyin);
            //纠正时回调
            correctionDialog.setOnCorrentListener(new WordCorrentionDialog.CorrectionListener() {
               @Override
               public void onCorrected(String correctedChar) {
                  // When the cell is not editable the dialog still opens, but nothing is recolored
                  // or recorded as corrected.
                  if (editable) {
                     setTextColor(getResources().getColor(R.color.color_00ad6e));
                     corrected = true;
                  }
               }
            });
            // 弹窗关闭时回调
            correctionDialog.setOnDismissListener(new WordCorrentionDialog.DismissListener() {
               @Override
               public void onDismissed(String character) {
                  if (popViewListener != null) {
                     // character here is the dialog's argument, which shadows the field.
                     popViewListener.onPopDismissed(character, corrected);
                  }
               }
            });
            // The context must be a QLActivity for the fragment manager cast.
            correctionDialog.show(((QLActivity) getContext()).getSupportFragmentManager(), "CharTextView");
         }
      });
   }

   public void setChar(String character, int index, String pinyin) {
      charTextView.setText(character);
      this.character = character;
      this.index = index;
      this.pinyin = pinyin;

      if (this.character.length() == 1) {
         // Posted so the height is known after layout; using it as the minimum width makes
         // single-character cells at least square.
         rootView.post(new Runnable() {
            @Override
            public void run() {
               rootView.setMinimumWidth(rootView.getHeight());
            }
         });
         // Punctuation, ASCII spaces and full-width spaces lose the cell background, while text of
         // more than one character keeps it.
         if (CharChecker.isPunctuation(this.character) || this.character.equals(" ") || this.character.equals("\u3000")) {
            rootView.setBackgroundColor(getResources().getColor(R.color.transparent));
            rootView.setBackground(null);
         }
      } else if (this.character.length() == 0) {
         rootView.setBackgroundColor(getResources().getColor(R.color.transparent));
         rootView.setBackground(null);
      }
   }

   public void setTextSize(float textSize) {
      charTextView.setTextSize(textSize);
   }

   public void setTextSizeWithUnit(int unit, float size) {
      charTextView.setTextSize(unit, size);
   }

   public void setTextColor(int color) {
      charTextView.setTextColor(color);
   }

   public int getCurrentTextColor() {
      return charTextView.getCurrentTextColor();
   }

   public void setEditable(boolean editable) {
      this.editable = editable;
   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Exceptions from dismiss are caught and printed, and the reference is dropped either way.
      if (correctionDialog != null && correctionDialog.isShowing()) {
         try {
            correctionDialog.dismiss();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      correctionDialog = null;
   }


   public void setOnCharClickListener(OnCharClickListener onClickListener) {
      this.charClickListener = onClickListener;
   }

   /**
    * 纠错弹窗关闭时的回调
    */
   public void setPopViewListener(WordCharTextView.PopViewListener popViewListener) {
      this.popViewListener = popViewListener;
   }

   public interface OnCharClickListener {
      boolean onCharClick(String character, int index);
   }

   public interface PopViewListener {
      void onPopDismissed(String character, boolean corrected);
   }

}
