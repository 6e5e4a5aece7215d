/*
 * Stand-in for NewbieGuide (com.app.hubert.guide), not the library: written from this app's call
 * sites. A guide is a layer laid over the activity's window that dims everything but the
 * highlighted views; it is shown once per label.
 */
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
