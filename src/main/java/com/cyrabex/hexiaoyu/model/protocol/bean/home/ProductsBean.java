/*
 * Wraps the list of GoodShelfBean shelves; the getter returns that list reference itself.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.home;

import java.util.List;

public class ProductsBean {
    /**
     * The field has package access, so other classes in this package can read or assign it without
     * the getter.
     */
    List<GoodShelfBean> goodsShelfList;

    public List<GoodShelfBean> getGoodsShelfList() {
        return goodsShelfList;
    }
}
