/*
 * One character of a writing task with an id and a status; only the status can change after
 * construction, and neither the constructor nor setStatus checks that it is one of the three
 * constants.
 */
package com.cyrabex.hexiaoyu.model.data;

/**
 * 写字任务里的一个字及其书写状态
 */
public class WriteWordData {

    public static final int not_write = 0;
    public static final int writing = 1;
    public static final int writed = 2;

    private String text;
    private int status;
    private Long id;

    public WriteWordData(String text, int status, Long id) {
        this.text = text;
        this.status = status;
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getId() {
        return id;
    }
}
