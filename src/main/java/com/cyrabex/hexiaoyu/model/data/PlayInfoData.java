/*
 * Serializable bundle of five public String fields, read and written directly without accessors.
 */
package com.cyrabex.hexiaoyu.model.data;

import java.io.Serializable;

public class PlayInfoData implements Serializable {

    public String mediaUrl;
    public String id;
    public String messageId;
    public String name;
    public String imageUrl;

}
