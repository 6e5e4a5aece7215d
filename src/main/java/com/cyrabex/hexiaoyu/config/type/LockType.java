/*
 * Turns the server's lock type code into the label shown on a locked course.
 */
package com.cyrabex.hexiaoyu.config.type;

/**
 * 课程锁类型（服务器 lockType）：0 按时间解锁，1 系统课礼包（购买解锁），2 附加课（分享解锁）
 */
public enum LockType {
    DEFAULT(0, "未解锁"),
    SYSTEM(1, "购买解锁"),
    SHARE(2, "分享解锁");

    private final int code;
    private final String text;

    LockType(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public static LockType getLockType(int code) {
        for (LockType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        // Unknown codes such as 3 fall back to DEFAULT, labelled 未解锁.
        return DEFAULT;
    }

    public static String getLockTypeText(int code) {
        return getLockType(code).text;
    }
}
