/*
 * Loads a single font from the app assets into a static field and hands it to text widgets. Every
 * overload goes through getDefaultCustomTypeface, so the font is read once and then reused.
 */
package com.cyrabex.hexiaoyu.utils;

import android.graphics.Typeface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrabex.hexiaoyu.MyApplication;

/**
 * 更改字体
 *
 */
public class FontsUtils {
    static  Typeface sCustomTypeface;

    public static   Typeface getDefaultCustomTypeface(){
        // The font is built on the first call only, which needs the MyApplication instance and its
        // context to be ready by then.
        if(sCustomTypeface==null)
            sCustomTypeface = Typeface
                    .createFromAsset(MyApplication.getInstance().context.getAssets(), "fonts/fangzhenglanting.TTF");
        return  sCustomTypeface;
    }

    public static TextView  setCustomTextType(TextView tv){
        tv.setTypeface(getDefaultCustomTypeface());
        return tv;
    }
    public static TextView setCustomTextType(TextView tv,String name){
        tv.setTypeface(getDefaultCustomTypeface());
        tv.setText(name);
        return tv;
    }
    /**
     * EditText and Button are TextView subclasses, so these overloads do the same as the first
     * one.
     */
    public static TextView setCustomTextType(EditText tv){
        tv.setTypeface(getDefaultCustomTypeface());
        return tv;
    }
    public static TextView setCustomTextType(Button tv){
        tv.setTypeface(getDefaultCustomTypeface());
        return tv;
    }
}
