/*
 * Immutable bus event whose sole payload is the text, fixed when it is constructed.
 */
package com.cyrabex.hexiaoyu.bus.event;

/**
 * 开始录读某个字词
 */
public class WordRecordEvent {

    private final String text;

    public WordRecordEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
