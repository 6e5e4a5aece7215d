/*
 * Wraps the WeChat open SDK for subscribe-message requests, login, opening the app, and sharing
 * images or web pages. Each sending entry point first checks that WeChat is installed; login and
 * subscribe also check the network. When a check fails, the method shows a toast and returns.
 * Otherwise it builds the SDK request and sends it through the application-wide IWXAPI from
 * MyApplication. share() picks image or webpage content, may load bitmaps or thumbnail bytes
 * asynchronously through BitmapUtils callbacks, and ends in sendMessage(). The scene of the latest
 * share is kept in lastScene for other code to read.
 */
package com.cyrabex.hexiaoyu.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.common.display.NetworkUtils;
import com.cyrabex.hexiaoyu.config.AppConfig;
import com.cyrabex.hexiaoyu.model.data.ShareData;
import com.cyrabex.hexiaoyu.util.BitmapUtils;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.net.URLEncoder;

public class WechatHelper {

    /**
     * These public mutable type codes are not read within this class.
     */
    public static int TYPE_IMAGE = 1;  //分享图片
    public static int TYPE_WEBPAGE = 2;  //分享网页

    /**
     * Stays -1 until the first share; shareImage() and sendMessage() set it to the timeline or
     * session scene just before sending.
     */
    public static int lastScene = -1;

    /**
     * 订阅微信消息
     *
     * @param context 上下文
     * @param scene 订阅消息的回调类型
     */
    public static void subscribeMessage(Context context, int scene) {
        // The network check comes before the install check, so an offline user sees the first
        // toast whether or not WeChat is installed.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showText("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            return;
        }

        IWXAPI wxapi = MyApplication.getWXApi();
        if (!wxapi.isWXAppInstalled()) {
            ToastUtils.showText("\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1\u5e94\u7528");
            return;
        }

        SubscribeMessage.Req wxSubscribeMessage = new SubscribeMessage.Req();
        wxSubscribeMessage.scene = scene;  // 请求类型
        wxSubscribeMessage.templateID = AppConfig.WECHAT_TEMPLATE_ID;
        wxSubscribeMessage.reserved = URLEncoder.encode("cyraBex-android");
        wxapi.sendReq(wxSubscribeMessage);
    }

    /**
     * 微信登录
     *
     * @param context 上下文
     */
    public static void login(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showText("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            return;
        }

        IWXAPI wxapi = MyApplication.getWXApi();
        if (!wxapi.isWXAppInstalled()) {
            ToastUtils.showText("\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1\u5e94\u7528");
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is unique per request ("wx_" followed by the current milliseconds), and WeChat
        // returns it with the auth response so the reply can be matched.
        req.state = "wx_" + System.currentTimeMillis();
        wxapi.sendReq(req);
    }

    /**
     * 分享图片到微信
     *
     * @param bmp  图片
     */
    public static void shareImage(final ShareData data, Bitmap bmp) {

        final IWXAPI wxapi = MyApplication.getWXApi();
        // Unlike login, this path has no network check and sends the whole bitmap without a
        // thumbnail, title or description.
        if (!wxapi.isWXAppInstalled()) {
            ToastUtils.showText("\u8bf7\u5b89\u88c5\u597d\u5fae\u4fe1\u518d\u8fdb\u884c\u5206\u4eab\u54e6\uff01");
            return;
        }

        WXImageObject imageObject = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());  //transaction用于唯一标识一个请求
        req.message = msg;

        // A type of "wx_friend_circle" selects the timeline; any other value, including null,
        // selects a one-to-one session.
        if (TextUtils.equals("wx_friend_circle", data.getType())) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;  //分享到朋友圈
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;  //分享到朋友
        }
        lastScene = req.scene;
        wxapi.sendReq(req);
    }

    /**
     * 基础微信分享类型
     *
     * @param data  分享信息
     */
    public static void share(final Context context, final ShareData data) {

        final IWXAPI wxapi = MyApplication.getWXApi();
        if (!wxapi.isWXAppInstalled()) {
            ToastUtils.showText("\u8bf7\u5b89\u88c5\u597d\u5fae\u4fe1\u518d\u8fdb\u884c\u5206\u4eab\u54e6\uff01");
            return;
        }

        String contentType = data.getContentType();
        // The content type chooses the branch: "image" or "webpage"; any other value only shows a
        // toast and logs.
        if (TextUtils.equals("image", contentType)) {
            //从base64转bitmap
            String base64 = data.getImageData();
            // Inline base64 data takes priority; the image URL is used only when the base64 is
            // null or empty, and when both are empty nothing is sent.
            if (TextUtils.isEmpty(base64)) {  //直接从网址上取图片信息
                String url = data.getImageUrl();
                if (!TextUtils.isEmpty(url)) {

                    // The share is sent from the callback once loading finishes, so share() may
                    // return before anything reaches WeChat.
                    BitmapUtils.loadBitmap(context, url, new BitmapUtils.BitmapCallback() {
                        @Override
                        public void onBitmap(Bitmap bitmap) {
                            shareImageWithThumb(data, bitmap);
                        }
                    });

                } else {
                    ToastUtils.showText("\u5206\u4eab\u7684\u56fe\u7247\u5730\u5740\u4e3a\u7a7a\uff01");
                }
            } else {
                byte[] bytes = Base64.decode(base64.getBytes(), Base64.DEFAULT);
                for (int i = 0; i < bytes.length; i++) {
                    if (bytes[i] < 0) {
                        bytes[i] += 256;
                    }
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                shareImageWithThumb(data, bitmap);
            }

        } else if (TextUtils.equals("webpage", contentType)) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = data.getWebpageUrl();
            final WXMediaMessage message = new WXMediaMessage(webpage);

            // Without thumbnail data the page is sent at once; with it, sending waits for
            // BitmapUtils to deliver the thumbnail bytes.
            if (!TextUtils.isEmpty(data.getThumbData())) {
                BitmapUtils.loadThumbnailBytes(context, data.getThumbData(), new BitmapUtils.ByteArrayCallback() {
                    @Override
                    public void onBytes(byte[] bytes) {
                        message.thumbData = bytes;
                        sendMessage(data, message);
                    }
                });
            } else {
                sendMessage(data, message);
            }

        } else {
            ToastUtils.showText("\u672a\u5b9a\u4e49\u7684\u5206\u4eab\u7c7b\u578b:" + data.getContentType());
            Log.d("WechatHelper", "wx_share,\u672a\u77e5\u5206\u4eab\u7c7b\u578b");
        }
    }

    /**
     * @param data     分享信息
     * @param bitmap   用来压缩的图片
     */
    private static void shareImageWithThumb(ShareData data, Bitmap bitmap) {
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage(imageObject);
        // The 50x50 copy must be made before recycle(), because a recycled bitmap cannot be
        // scaled.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
        bitmap.recycle();
        // BitmapUtils.compressToLimit turns the small copy into the thumbnail bytes attached to
        // the message.
        msg.thumbData = BitmapUtils.compressToLimit(thumbBmp);  // 设置缩略图
        sendMessage(data, msg);
    }

    private static void sendMessage(ShareData data, WXMediaMessage message) {

        // Title and description come from the share data for both image and webpage messages.
        message.title = data.getTitle();
        message.description = data.getDescription();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());  //transaction 用于唯一标识一个请求
        req.message = message;

        // The scene rule matches shareImage(): "wx_friend_circle" selects the timeline, and
        // anything else selects a session.
        if (TextUtils.equals("wx_friend_circle", data.getType())) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;  //分享到朋友圈
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;  //分享到朋友
        }

        lastScene = req.scene;
        final IWXAPI wxapi = MyApplication.getWXApi();
        wxapi.sendReq(req);
    }

    /**
     * This method has no install check, unlike the other entry points.
     */
    public static void openWeChatApp() {
        IWXAPI wxapi = MyApplication.getWXApi();
        wxapi.openWXApp();
    }

}
