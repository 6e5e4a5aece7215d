/*
 * Category filter with up to three levels, where a zero id means no filter at that level.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.book;

public class CategoryBookListParams {
    private Long oneCategoryId;
    private Long twoCategoryId;
    private Long threeCategoryId;

    public CategoryBookListParams(long oneCategoryId, long twoCategoryId, long threeCategoryId) {
        this.oneCategoryId = oneCategoryId;
        this.twoCategoryId = twoCategoryId;
        this.threeCategoryId = threeCategoryId;
        // Zero becomes null, so (5, 0, 0) keeps only oneCategoryId as 5 and leaves the other two
        // null.
        if (oneCategoryId == 0) {
            this.oneCategoryId = null;
        }
        if (twoCategoryId == 0) {
            this.twoCategoryId = null;
        }
        if (threeCategoryId == 0) {
            this.threeCategoryId = null;
        }
    }
}
