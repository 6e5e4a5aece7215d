/*
 * Lists the barriers of one game catalog under game and catalog titles. Each barrier has an image,
 * a title, a list of content strings, an id, a quantity and an unlock flag.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.partner;

import java.io.Serializable;
import java.util.List;

public class PartnerGameBarriersBean {

    private String gameTitle;
    private String catalogTitle;
    private List<GameBarrierBean> gameBarriers;

    public String getGameTitle() {
        return gameTitle;
    }

    public String getCatalogTitle() {
        return catalogTitle;
    }

    public List<GameBarrierBean> getGameBarriers() {
        return gameBarriers;
    }

    /**
     * This inner class is bound to an enclosing PartnerGameBarriersBean instance. Its fields are
     * read-only through getters.
     */
    public class GameBarrierBean implements Serializable {
        private String barrierImg;
        private String barrierTitle;
        private List<String> barrierContent;
        private long id;
        private long quantity;
        /**
         * Defaults to false when absent, so a barrier is treated as locked unless the data sets
         * it. Callers read it through isUnlock, and no setter exists.
         */
        private boolean unlock;

        public List<String> getBarrierContent() {
            return barrierContent;
        }

        public String getBarrierImg() {
            return barrierImg;
        }

        public String getBarrierTitle() {
            return barrierTitle;
        }

        public long getId() {
            return id;
        }

        public long getQuantity() {
            return quantity;
        }

        public boolean isUnlock() {
            return unlock;
        }
    }
}
