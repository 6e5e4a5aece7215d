/*
 * Read-only set of app configuration strings. Most are URLs for web pages; the rest are contact
 * text, a contract name, content and version, and a few switch-like values. Each field has a
 * getter named after it, except NEW_APP_WRITE_MODULE_PAGE_URL, which is read through
 * getAPP_WRITE_MODULE_PAGE_URL. All values are strings and are null when unset.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.config;

public class ParamConfigBean {

    private String APP_PRIVACY_POLICY_URL; //隐私政策
    private String APP_USER_AGREEMENT_URL; //服务协议
    private String APP_JUMP_COMMENT_REPORT_URL; //举报内容
    private String APP_WRITE_URL; //写字地址
    private String APP_CUSTOMER_SERVICE_CONTACT; //客服信息
    private String APP_REPORT_PROBLEM_URL; //反馈入口
    private String APP_LOGISTICS_URL; //物流
    private String APP_INTEGRAL_RULE_URL; //积分规则
    private String APP_HOME_HOW_TO_STUDY_URL;//如何学习
    private String APP_HOME_WHAT_IS_HXY_URL;//河小羽是什么
    private String APP_MATH_TOPIC_LEVEL_URL;//数学主题等级说明
    private String APP_SERVICE_CONTRACT_NAME;//服务协议名称
    private String APP_SERVICE_CONTRACT_CONTENT;//服务协议内容
    /**
     * The version is kept as a string, so this class does no version comparison.
     */
    private String APP_SERVICE_CONTRACT_VERSION;//服务协议版本号
    private String APP_JUMPH5_RECOUND_URL;//数学H5举报链接
    /**
     * Has no inline note; it is kept as a raw string and returned unparsed by its getter.
     */
    private String APP_WRITE_NEED_NATIVE;

    //任务模块跳转
    private String APP_TASK_STRATEGY;//攻略
    /**
     * Read through getAPP_WRITE_MODULE_PAGE_URL, whose name omits the NEW_ prefix.
     */
    private String NEW_APP_WRITE_MODULE_PAGE_URL;//写字
    private String APP_JUMP_WEAPP_MODULE_URL;
    private String APP_PARENT_TRANFER;//家人转发
    private String APP_PARENT_TRANFER_URL;//家人转发链接
    private String APP_PARENT_TRANFER_TIP;//家长转发文案


    public String getAPP_WRITE_NEED_NATIVE() {
        return APP_WRITE_NEED_NATIVE;
    }

    public String getAPP_PARENT_TRANFER_TIP() {
        return APP_PARENT_TRANFER_TIP;
    }

    public String getAPP_PARENT_TRANFER_URL() {
        return APP_PARENT_TRANFER_URL;
    }

    public String getAPP_PARENT_TRANFER() {
        return APP_PARENT_TRANFER;
    }

    public String getAPP_WRITE_URL() {
        return APP_WRITE_URL;
    }

    public String getAPP_REPORT_PROBLEM_URL() {
        return APP_REPORT_PROBLEM_URL;
    }

    public String getAPP_HOME_HOW_TO_STUDY_URL() {
        return APP_HOME_HOW_TO_STUDY_URL;
    }

    public String getAPP_HOME_WHAT_IS_HXY_URL() {
        return APP_HOME_WHAT_IS_HXY_URL;
    }

    public String getAPP_MATH_TOPIC_LEVEL_URL() {
        return APP_MATH_TOPIC_LEVEL_URL;
    }

    public String getAPP_SERVICE_CONTRACT_NAME() {
        return APP_SERVICE_CONTRACT_NAME;
    }

    public String getAPP_SERVICE_CONTRACT_CONTENT() {
        return APP_SERVICE_CONTRACT_CONTENT;
    }

    public String getAPP_SERVICE_CONTRACT_VERSION() {
        return APP_SERVICE_CONTRACT_VERSION;
    }

    public String getAPP_JUMPH5_RECOUND_URL() {
        return APP_JUMPH5_RECOUND_URL;
    }

    public String getAPP_TASK_STRATEGY() {
        return APP_TASK_STRATEGY;
    }

    /**
     * Returns NEW_APP_WRITE_MODULE_PAGE_URL, because there is no field named
     * APP_WRITE_MODULE_PAGE_URL.
     */
    public String getAPP_WRITE_MODULE_PAGE_URL() {
        return NEW_APP_WRITE_MODULE_PAGE_URL;
    }

    public String getAPP_JUMP_WEAPP_MODULE_URL() {
        return APP_JUMP_WEAPP_MODULE_URL;
    }
    public String getAPP_PRIVACY_POLICY_URL() {
        return APP_PRIVACY_POLICY_URL;
    }

    public String getAPP_USER_AGREEMENT_URL() {
        return APP_USER_AGREEMENT_URL;
    }

    public String getAPP_JUMP_COMMENT_REPORT_URL() {
        return APP_JUMP_COMMENT_REPORT_URL;
    }

    public String getAPP_CUSTOMER_SERVICE_CONTACT() {
        return APP_CUSTOMER_SERVICE_CONTACT;
    }

    public String getAPP_LOGISTICS_URL() {
        return APP_LOGISTICS_URL;
    }

    public String getAPP_INTEGRAL_RULE_URL() {
        return APP_INTEGRAL_RULE_URL;
    }

    /**
     * Declared apart from the other fields but behaves like them: a string, null when unset,
     * returned as is.
     */
    private String APP_CACHE_MATH_GAME_SWITCH;
    public String getAPP_CACHE_MATH_GAME_SWITCH() {
        return APP_CACHE_MATH_GAME_SWITCH;
    }

}
