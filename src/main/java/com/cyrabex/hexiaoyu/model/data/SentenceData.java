/*
 * Read-only holder filled by deserialization, with no constructor or setters. The class also
 * carries three public string constants used as type tags.
 */
package com.cyrabex.hexiaoyu.model.data;

public class SentenceData {

    /**
     * These tags are public and non-final, and every user of the class shares them.
     */
    public static String Type_punctuation = "punctuation";
    public static String Type_punctuationOption = "punctuationOption";
    public static String Type_current = "current";


    // Short field names match the keys of the deserialized data
    private String t;
    private String w;

    private boolean a;
    private long s;
    private String audio;

    public String getT() {
        return t;
    }

    public String getW() {
        return w;
    }

    public boolean isA() {
        return a;
    }

    public long getS() {
        return s;
    }

    public String getAudio() {
        return audio;
    }

}
