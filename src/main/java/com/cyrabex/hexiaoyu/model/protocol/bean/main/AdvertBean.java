/*
 * Serializable advertisement entry holding an image link, a target link and an id. It is
 * read-only, and since no setter or constructor assigns the fields, they are filled only by
 * deserialization.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.main;

import java.io.Serializable;

public class AdvertBean implements Serializable{


    /**
     * adImg : image url
     * adUrl : jump url
     */

    private String adImg;
    private String adUrl;
    private String id;


    public String getAdImg() {
        return adImg;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getId() {
        return id;
    }
}
