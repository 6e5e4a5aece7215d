/*
 * Holds a catalog description and a list of catalog entries, each an id and a title.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.partner;

import java.io.Serializable;
import java.util.List;

public class GameCatalogsBean implements Serializable {

    private String catalogDesc;
    private List<CatalogBean> catalogList;

    public String getCatalogDesc() {
        return catalogDesc;
    }

    public List<CatalogBean> getCatalogList() {
        return catalogList;
    }

    /**
     * A non-static inner class that implements Serializable. Serializing one also writes its
     * enclosing GameCatalogsBean through the hidden outer reference, and that class is
     * Serializable as well.
     */
    public class CatalogBean implements Serializable {

        private long id;
        private String title;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
