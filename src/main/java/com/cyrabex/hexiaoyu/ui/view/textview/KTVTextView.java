/*
 * Highlights characters of its text through spans on spannable, a SpannableString copy rebuilt
 * whenever plain text is set. Each highlight method edits that copy and passes it back through
 * setText, which redisplays it without rebuilding it. positionSpan is one span object, so setting
 * it again moves the highlight instead of adding one, and position remembers the last highlighted
 * index.
 */
package com.cyrabex.hexiaoyu.ui.view.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyrabex.hexiaoyu.R;

public class KTVTextView extends AppCompatTextView {

    private SpannableString spannable;
    private ForegroundColorSpan positionSpan;
    /**
     * -1 means no highlight yet; getPosition reports it as 0.
     */
    private int position = -1;


    public KTVTextView(Context context) {
        super(context);
        initSpan();
    }

    public KTVTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpan();
    }

    public KTVTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSpan();
    }


    private void initSpan() {
        positionSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_1dd384));
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // Skipping SpannableString input keeps the field when the methods below pass spannable
        // back in, so the spans they just set survive the redisplay.
        if (!(text instanceof SpannableString)) {
            spannable = new SpannableString(text);
        }
    }

    public void setPositionColor(int color) {
        // The previous span object is replaced on spannable by the new one over the same range.
        ForegroundColorSpan newSpan = new ForegroundColorSpan(color);
        if (spannable != null && positionSpan != null) {
            int start = spannable.getSpanStart(positionSpan);
            int end = spannable.getSpanEnd(positionSpan);
            // If positionSpan is not attached, getSpanStart returns -1 and only the field changes,
            // so the new color shows at the next updatePosition or setPositionRange.
            if (start >= 0) {
                spannable.removeSpan(positionSpan);
                spannable.setSpan(newSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(spannable);
            }
        }
        positionSpan = newSpan;
    }

    public void updatePosition(int position) {
        if (TextUtils.isEmpty(getText())) {
            return;
        }
        if (position >= getText().length()) {
            return;
        }

        // Repeating the current index does nothing; for text "hello", updatePosition(1) moves the
        // span to [1, 2) over 'e', and a second updatePosition(1) is skipped.
        if (this.position == position) {
            return;
        }

        this.position = position;

        if (spannable != null && positionSpan != null) {
            spannable.setSpan(positionSpan, position, position + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spannable);
            Log.d("KTVTextView", "updatePosition: " + position + " text:" + getText().charAt(position));
        }
    }

    public void setRangeColor(int start, int end, int resColour) {
        if (TextUtils.isEmpty(getText())) {
            return;
        }
        if (end > getText().length()) {
            return;
        }

        if (start < 0) {
            return;
        }

        // resColour is a color resource id; each call adds a new span that clearHighlight does not
        // remove, and the end index is exclusive.
        ForegroundColorSpan rangeSpan = new ForegroundColorSpan(getResources().getColor(resColour));

        if (spannable != null && positionSpan != null) {
            spannable.setSpan(rangeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spannable);
        }
    }

    /**
     * Highlights start through position inclusive, so (2, 4) spans [2, 5); unlike updatePosition,
     * it applies even when position is unchanged.
     */
    public void setPositionRange(int start, int position) {
        if (TextUtils.isEmpty(getText())) {
            return;
        }

        // the span ends at position + 1, so position must be a valid index
        if (position >= getText().length()) {
            return;
        }

        if (start < 0) {
            return;
        }

        this.position = position;

        int end = position + 1;

        if (spannable != null && positionSpan != null) {
            spannable.setSpan(positionSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spannable);
        }
    }


    /**
     * Only forgets the index; the span stays until clearHighlight, and the next updatePosition
     * applies even for the old index.
     */
    public void resetPosition() {
        this.position = -1;
    }

    public int getPosition() {
        return position == -1 ? 0 : position;
    }

    /**
     * Removes only positionSpan; range, size and bold spans stay, and position is kept, so call
     * resetPosition before highlighting the same index again.
     */
    public void clearHighlight() {
        Log.d("KTVTextView", "clearForgroundColorSpan");
        spannable.removeSpan(positionSpan);
        setText(spannable);
    }

    public void setFlagText(String reSizeText) {
        if (TextUtils.isEmpty(reSizeText)) {
            return;
        }
        CharSequence title = getText();
        if (TextUtils.isEmpty(title)) {
            return;
        }
        checkAndSetReSizeSpan(title.toString(), reSizeText);
    }

    /**
     * 字体大小变大
     */
    private void checkAndSetReSizeSpan(final String text, final String reSizeText) {
        int startIndex = 0;
        // Each search resumes after the previous match, so matches never overlap: "abab" with "ab"
        // gets spans at [0, 2) and [2, 4). The empty check in setFlagText matters, since indexOf
        // of an empty string returns startIndex and the loop would never advance.
        while (text.indexOf(reSizeText, startIndex) != -1) {
            final int index = text.indexOf(reSizeText, startIndex);
            startIndex = index + reSizeText.length();
            int lastIndex = index + reSizeText.length();
            Log.d("KTVTextView", "checkAndSetReSizeSpan: " + index);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.3f);
            spannable.setSpan(sizeSpan, index, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            StyleSpan stype = new StyleSpan(Typeface.BOLD);
            spannable.setSpan(stype, index, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannable);
    }

}
