/*
 * VIP intro page resources, grouped into four lists of ResourceBean items: header, bottom, trial
 * page and banner. Each getter replaces a null list with a new empty ArrayList and stores it back
 * in the field. Callers can therefore iterate without null checks, and later calls return that
 * same list.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.book;

import java.util.ArrayList;
import java.util.List;

/**
 * Vip 介绍页资源信息
 */
public class VIPShipResourseBean {
    private List<ResourceBean> header;
    private List<ResourceBean> bottom;
    private List<ResourceBean> trailPage;
    private List<ResourceBean> vipBanner;

    public List<ResourceBean> getHeader() {
        // The first call on a null field creates the list. Adding to the returned list changes
        // this bean's own state.
        if (header == null) {
            header = new ArrayList<>();
        }
        return header;
    }

    public List<ResourceBean> getBottom() {
        if (bottom == null) {
            bottom = new ArrayList<>();
        }
        return bottom;
    }

    public List<ResourceBean> getTrailPage() {
        if (trailPage == null) {
            trailPage = new ArrayList<>();
        }
        return trailPage;
    }

    public List<ResourceBean> getVipBanner() {
        if (vipBanner == null) {
            vipBanner = new ArrayList<>();
        }
        return vipBanner;
    }

    /**
     * One resource entry: name, image URL, jump URL, SKU id and a jump-type string.
     */
    public static class ResourceBean {
        private String name;
        private String imageUrl;
        private String jumpUrl;
        private String skuId;

        private String goType;//跳转类型

        public String getImageUrl() {
            return imageUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getName() {
            return name;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getGoType() {
            return goType;
        }
    }
}
