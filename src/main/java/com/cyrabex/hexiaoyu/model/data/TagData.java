/*
 * A label whose text is fixed at construction, with a mutable checked flag that starts false.
 */
package com.cyrabex.hexiaoyu.model.data;

/**
 * 可勾选的标签
 */
public class TagData {

    private String text;
    private boolean checked;

    public TagData(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
