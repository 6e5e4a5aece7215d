/*
 * Describes one camp's course catalog: camp id, camp name, optional top and bottom images, and a
 * list of CatalogEntity items. Each item carries a head image, name, sort key, unlock and test
 * flags, a location string and a background image. Location is a separate x/y float pair, while
 * CatalogEntity keeps its location as a raw String. All types here are read-only and filled by
 * deserialization.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.main;

import java.util.List;

public class CourseCatalogBean {


    /**
     * campId : 1
     * campName : 王牌专业营
     * catalogTopImage : null
     * catalogUnderImage : null
     */

    private long campId;
    private String campName;
    private String catalogTopImage;
    private String catalogUnderImage;
    /**
     * May be null when the response omits it; unlike CourseCatalogsBean, there is no empty-list
     * default here.
     */
    private List<CatalogEntity> catalogEntityList;

    public String getCampName() {
        return campName;
    }

    public List<CatalogEntity> getCatalogEntityList() {
        return catalogEntityList;
    }

    public long getCampId() {
        return campId;
    }

    public String getCatalogTopImage() {
        return catalogTopImage;
    }

    public String getCatalogUnderImage() {
        return catalogUnderImage;
    }

    public static class CatalogEntity {

        private String headImage;
        private String name;
        /**
         * Order key exactly as received; this class does not sort catalogEntityList by it.
         */
        private long sort;
        private String unlockStatus;
        private String testFlag;
        private String location;
        private String backgroundImage;

        public String getHeadImage() {
            return headImage;
        }

        public String getName() {
            return name;
        }

        public long getSort() {
            return sort;
        }

        public String getUnlockStatus() {
            return unlockStatus;
        }

        public String getTestFlag() {
            return testFlag;
        }

        public String getLocation() {
            return location;
        }

        /**
         * Returns backgroundImage even though the getter name is shorter, so search for both names
         * when renaming.
         */
        public String getBackgroundImg() {
            return backgroundImage;
        }
    }

    public static class Location {
        /**
         * x : 90.0
         * y : 558.0
         */

        private float x;
        private float y;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }
}
