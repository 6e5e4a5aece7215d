package com.cyrabex.hexiaoyu.model.protocol.bean.main;

import java.util.List;

public class BannerListBean {

    private List<BannerBean> banners;
    private BannerBean capsules;

    /**
     * Returns null when banners was never set. There is no empty-list fallback here.
     */
    public List<BannerBean> getBanners() {
        return banners;
    }

    /** The capsule entry shown beside the banner; null when the response has none. */
    public BannerBean getCapsules() {
        return capsules;
    }
}
