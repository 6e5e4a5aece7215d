/*
 * Holds eight strings for an icon entry: icon, title, jump type, URL and URL content, plus scene,
 * jump parameter and game config strings. No logic here reads jumpType, so choosing which strings
 * apply falls to the caller.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.courseplan;

public class SpecialIconBean {

    private String cocosScene;
    private String gameConfigUrl;
    private String icon;
    private String jumpCocosParam;
    /**
     * A plain String, not checked against any set of values.
     */
    private String jumpType;
    private String title;
    private String url;
    private String urlContent;

    /**
     * title is the only field without a setter, so code here cannot change it after the object is
     * built.
     */
    public String getTitle() {
        return title;
    }

    public String getCocosScene() {
        return cocosScene;
    }

    public void setCocosScene(String cocosScene) {
        this.cocosScene = cocosScene;
    }

    public String getGameConfigUrl() {
        return gameConfigUrl;
    }

    public void setGameConfigUrl(String gameConfigUrl) {
        this.gameConfigUrl = gameConfigUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getJumpCocosParam() {
        return jumpCocosParam;
    }

    public void setJumpCocosParam(String jumpCocosParam) {
        this.jumpCocosParam = jumpCocosParam;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlContent() {
        return urlContent;
    }

    public void setUrlContent(String urlContent) {
        this.urlContent = urlContent;
    }
}
