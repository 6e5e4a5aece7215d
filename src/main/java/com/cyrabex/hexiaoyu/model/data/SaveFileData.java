/*
 * Carries one image URL, exposed through a getter only.
 */
package com.cyrabex.hexiaoyu.model.data;

public class SaveFileData {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
