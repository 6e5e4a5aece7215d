/*
 * Stand-in for NewbieGuide (com.app.hubert.guide), not the library: what a tap on a highlighted
 * area does.
 */
package com.app.hubert.guide.model;

import android.view.View;

public class HighlightOptions {

    View.OnClickListener onClickListener;

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setOnClickListener(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
