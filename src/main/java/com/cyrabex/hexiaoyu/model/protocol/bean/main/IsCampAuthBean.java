/*
 * Read-only camp authorization result: auth and test status, camp name, test name and a universal
 * image. The statuses are kept as strings such as "0", so callers compare text rather than ints.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.main;

public class IsCampAuthBean {

    /**
     * authStatus : 0
     * testStatus : 0
     * name : 王牌专业营
     * testName : 测试名称
     */

    private String authStatus;
    private String testStatus;
    private String name;
    private String testName;
    private String universalImage;

    public String getAuthStatus() {
        return authStatus;
    }

    public String getTestStatus() {
        return testStatus;
    }

    public String getName() {
        return name;
    }

    public String getTestName() {
        return testName;
    }

    public String getUniversalImage() {
        return universalImage;
    }
}
