/*
 * Lays out a passage as flex items, one WordCharTextView cell per character, each optionally
 * paired with an entry from a queue of expected strings, and lets callers color characters by
 * index for read-along. Highlight state is the current position plus the cells last colored by
 * highlightRange. Character taps clear any highlight and pass an optional veto listener before a
 * cell opens its correction dialog; when corrections empty the error list, a finish dialog and a
 * listener fire once until clearErrors rearms them.
 */
package com.cyrabex.hexiaoyu.ui.view.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.dialog.planet.PlanetReadOneBookFinishDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class KTVTextView2 extends FlexboxLayout implements Highlighter {
   private String text;
   private int textSizeUnit;
   private float textSize;
   /**
    * 0xff000000 doubles as "no color set": buildCharViews pushes textColor to new cells only when
    * it differs, and highlight resets fall back to it.
    */
   private int textColor = 0xff000000;
   private LinkedList<String> expectedChars;

   private int currentPosition = -1;
   private OnCharClickListener charClickListener;

   private List<WordCharTextView> charViews = new ArrayList<>();
   private List<WordCharTextView> highlightedViews = new ArrayList<>();
   private List<String> errorChars = new ArrayList<>();

   private boolean allFixed = false;

   private OnFixAllErrorListener fixAllErrorListener;

   public KTVTextView2(Context context) {
      super(context);
   }

   public KTVTextView2(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public KTVTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public void setContent(String text, LinkedList<String> expectedChars) {
      this.text = text;
      this.expectedChars = expectedChars;
      buildCharViews();
   }

   /**
    * Cells are appended to the existing children and charViews; nothing here removes earlier ones.
    */
   private void buildCharViews() {
      for (int i = 0; i < text.length(); i++) {
         String word = String.valueOf(text.charAt(i));
         String pinyin = "";
         // The queue is consumed in order: the head is polled only when it contains the current
         // character, otherwise the cell gets empty pinyin and the head waits; with text "ab" and
         // a head holding "b", "a" gets nothing and "b" takes that entry.
         String peek = expectedChars.peek();
         if (peek != null) {
            if (peek.contains(word)) {
               pinyin = expectedChars.poll();
            }
         }
         WordCharTextView charTextView = new WordCharTextView(getContext());

         // A newline becomes an empty, zero-width cell that starts a new flex line; lp.width is
         // set after setLayoutParams but on the same object, so it still applies.
         if (word.equals("\n")) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setWrapBefore(true);
            charTextView.setLayoutParams(lp);
            lp.width = 0;
            word = "";
         }

         charTextView.setChar(word, i, pinyin);
         charTextView.setEditable(interactive);
         // Size and color reach new cells only if they were set before setContent built them.
         if (textSize > 0) {
            charTextView.setTextSizeWithUnit(textSizeUnit, textSize);
         }
         if (textColor != 0xff000000) {
            charTextView.setTextColor(textColor);
         }
         addView(charTextView);
         charViews.add(charTextView);
         charTextView.setOnCharClickListener(charClickCallback);
         charTextView.setPopViewListener(popViewCallback);
      }
   }

   public int getLength() {
      return text.length();
   }

   /**
    * Unlike setTextSizeWithUnit, this does not store the size, so cells built later keep their
    * default size.
    */
   public void setTextSize(float textSize) {
      for (WordCharTextView charTextView : charViews) {
         charTextView.setTextSize(textSize);
      }
   }

   public void setFlagText(String text) {

   }

   public void setTextSizeWithUnit(int unit, float textSize) {
      this.textSizeUnit = unit;
      this.textSize = textSize;
      for (WordCharTextView charTextView : charViews) {
         charTextView.setTextSizeWithUnit(unit, textSize);
      }
   }

   public void setTextColor(int textColor) {
      for (WordCharTextView charTextView : charViews) {
         charTextView.setTextColor(textColor);
      }
      this.textColor = textColor;
   }

   @Override
   public void setRangeColor(int start, int end, int color) {
      for (int i = start; i < end; i++) {
         WordCharTextView charTextView = charViews.get(i);
         charTextView.setTextColor(getResources().getColor(color));
      }
   }

   @Override
   public void highlightRange(final int startIndex, int endIndex) {
      //高亮范围内的字符
      if (TextUtils.isEmpty(text)) {
         return;
      }
      // Out-of-range input is ignored without notice; highlightRange(2, 4) restores the previously
      // highlighted cells, colors 2, 3 and 4, and leaves getNextPosition at 5.
      if (endIndex >= text.length()) {
         return;
      }
      if (startIndex < 0) {
         return;
      }
      currentPosition = endIndex;
      for (WordCharTextView charTextView : highlightedViews) {
         charTextView.setTextColor(textColor);
      }
      highlightedViews.clear();
      for (int i = startIndex; i <= endIndex; i++) {
         WordCharTextView charTextView = charViews.get(i);
         charTextView.setTextColor(getResources().getColor(R.color.color_2cdb83));
         highlightedViews.add(charTextView);
      }
   }

   public void setCurrentPosition(int index) {
      // Only this cell and the one before it change color, which suits stepping forward one index
      // at a time.
      currentPosition = index;
      WordCharTextView charTextView = charViews.get(index);
      charTextView.setTextColor(getResources().getColor(R.color.color_2cdb83));
      //如果之前的字符没有变色，也需要同步变色状态
      int preIndex = index - 1;
      if (preIndex >= 0) {
         WordCharTextView previous = charViews.get(preIndex);
         previous.setTextColor(textColor);
      }
   }

   @Override
   public void clearHighlight() {
      for (WordCharTextView charTextView : charViews) {
         charTextView.setTextColor(textColor);
      }
      currentPosition = -1;
   }

   @Override
   public void resetPosition() {
      currentPosition = -1;
   }

   @Override
   public int getPosition() {
      // Position 0 and no position both report 0 here, while getNextPosition tells them apart with
      // 1 versus 0.
      return currentPosition == -1 ? 0 : currentPosition;
   }

   @Override
   public int getNextPosition() {
      return currentPosition == -1 ? 0 : currentPosition + 1;
   }

   @Override
   public String getTextString() {
      return text;
   }

   public void setGravity(int gravity) {
      // Any other gravity, including composite values, falls back to FLEX_START.
      if (gravity == Gravity.CENTER) {
         setJustifyContent(JustifyContent.CENTER);
      } else if (gravity == Gravity.RIGHT) {
         setJustifyContent(JustifyContent.FLEX_END);
      } else {
         setJustifyContent(JustifyContent.FLEX_START);
      }
   }

   /**
    * 供外部调用，用于清空错误字
    */
   public void clearErrors() {
      allFixed = false;
      errorChars.clear();
   }

   /**
    * 添加错字
    */
   public void addError(String word) {
      // Duplicates are kept and each correction removes one occurrence, so a character added twice
      // must be corrected twice before the list empties.
      errorChars.add(word);
   }

   private boolean interactive = false;

   /**
    * Also stored so that cells built later get the same editable state.
    */
   public void setInteractive(boolean interactive) {
      this.interactive = interactive;
      for (WordCharTextView charTextView : charViews) {
         charTextView.setEditable(interactive);
      }
   }

   private WordCharTextView.PopViewListener popViewCallback = new WordCharTextView.PopViewListener() {
      @Override
      public void onPopDismissed(String word, boolean isCorrected) {
         if (isCorrected) {
            //判断用户更正后是否所有错字也都更正了？
            errorChars.remove(word);
            // If no errors were added, the first corrected dismissal already reaches this point;
            // the host context must be a QLActivity for the cast.
            if (errorChars.size() == 0) {
               if (!allFixed) {
                  QLActivity activity = (QLActivity) getContext();
                  PlanetReadOneBookFinishDialog.newInstanceWithAudioPath(
                          "audio/corrent_all_guide.mp3").show(activity.getSupportFragmentManager(), "KTVTextView2");
                  // allFixed limits the dialog and listener to one firing until clearErrors resets
                  // it.
                  allFixed = true;
                  if (fixAllErrorListener != null) {
                     fixAllErrorListener.onFixALLError();
                  }
               }
            }
         }
      }
   };
   //点击字时判断
   private WordCharTextView.OnCharClickListener charClickCallback = new WordCharTextView.OnCharClickListener() {
      @Override
      public boolean onCharClick(String word, int index) {
         // The return value is the veto: true lets the tapped cell open its correction dialog,
         // false stops it, and with no outer listener the tap is allowed.
         if (currentPosition >= 0) {
            clearHighlight();
         }
         if (charClickListener != null) {
            return charClickListener.onCharClick(word, index);
         }
         return true;
      }
   };

   public void setOnCharClickListener(OnCharClickListener charClickListener) {
      this.charClickListener = charClickListener;
   }

   public void setOnFixALLErrorListener(OnFixAllErrorListener listener) {
      this.fixAllErrorListener = listener;
   }

   public interface OnCharClickListener {
      boolean onCharClick(String word, int index);
   }

   public interface OnFixAllErrorListener {
      void onFixALLError();
   }

}
