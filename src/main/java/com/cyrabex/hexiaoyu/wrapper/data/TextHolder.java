/*
 * Immutable holder that carries one string as an event-bus event.
 */
package com.cyrabex.hexiaoyu.wrapper.data;

/**
 * 微信登录授权返回的 code
 */
public class TextHolder {

    private final String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
