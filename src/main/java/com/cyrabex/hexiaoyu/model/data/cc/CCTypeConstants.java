/*
 * Lists type names as string constants, each value spelled exactly like its identifier. Nothing
 * here checks or dispatches them. Code that compares or sends these names depends on that exact,
 * case-sensitive text, so a value must not change without a matching change wherever it is read.
 */
package com.cyrabex.hexiaoyu.model.data.cc;

public class CCTypeConstants {

    /**
     * Renaming an identifier leaves its text unchanged. Editing a quoted value changes the name
     * that every user of the constant compares or sends.
     */
    public static final String playMedia = "playMedia";
    public static final String stopMedia = "stopMedia";
    public static final String stopAllMedia = "stopAllMedia";
    public static final String resumeMedia = "resumeMedia";
    public static final String pauseMedia = "pauseMedia";
    public static final String setMediaSpeed = "setMediaSpeed";
    public static final String startRecord = "startRecord";
    public static final String stopRecord = "stopRecord";
    public static final String getStatusBarHeight = "getStatusBarHeight";
    public static final String openAlbum = "openAlbum";
    public static final String videoViewColse = "videoViewColse";
    public static final String webViewClose = "webViewClose";
    public static final String openWebView = "openWebView";
    public static final String startNavitePage = "startNavitePage";
    public static final String shareWechat = "shareWechat";
    public static final String readPictureBookEnd = "readPictureBookEnd";
    public static final String sendLogEvent = "sendLogEvent";
    public static final String checkInternalMemoryFreeSpace = "checkInternalMemoryFreeSpace";
    public static final String uploadFileToOss = "uploadFileToOss";
    /**
     * Several names come in a plain form and an on-prefixed form, such as uploadFileToOss and
     * onUploadFileToOss. They are separate strings and never match each other.
     */
    public static final String onUploadFileToOss = "onUploadFileToOss";
    public static final String saveFile = "saveFile";
    public static final String onFileCompressStatus = "onFileCompressStatus";
    public static final String checkPermission = "checkPermission";
    public static final String onCheckPermission = "onCheckPermission";
    public static final String onOpenAlbumSelect = "onOpenAlbumSelect";
    public static final String setEyeProtection = "setEyeProtection";
    public static final String onSetEyeProtection = "onSetEyeProtection";
    public static final String getEyeProtection = "getEyeProtection";
    public static final String setCacheDirList = "setCacheDirList";
    public static final String exit = "exit";
    public static final String sendLoadedList = "sendLoadedList";
    public static final String onCheckLoadedList = "onCheckLoadedList";
    public static final String gameOnLoad = "gameOnLoad";

    /**
     * This second block is set apart only by a blank line. Its constants are the same public
     * static final String kind as the first block.
     */
    public static final String mediaStatus = "mediaStatus";
    public static final String mediaProgress = "mediaProgress";
    public static final String getMediaProgress = "getMediaProgress";
    public static final String recordStatus = "recordStatus";
    public static final String auth = "auth";
    public static final String setCCHotUpdateInfo = "setCCHotUpdateInfo";
}
