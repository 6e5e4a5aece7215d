/*
 * Answers WebView resource requests from the ResourceDownloader cache. When a URL has a cached
 * file, it returns a response that streams the file with a MIME type and open CORS headers.
 * Otherwise it returns null, so the WebView fetches the URL itself. Requests whose URL contains
 * the log service host are never served from the cache.
 */
package com.cyrabex.hexiaoyu.manager.resource;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WebResourceInterceptor {
    private static volatile WebResourceInterceptor instance;
    /**
     * Shared by every response: any origin may read the file, with GET, POST and PUT allowed.
     */
    private Map<String, String> corsHeaders = new HashMap();

    private WebResourceInterceptor() {
        this.corsHeaders.put("Access-Control-Allow-Origin", "*");
        this.corsHeaders.put("Access-Control-Allow-Methods", "GET, POST, PUT");
    }

    public static WebResourceInterceptor getInstance() {
        if (instance == null) {
            synchronized (WebResourceInterceptor.class) {
                if (instance == null) {
                    instance = new WebResourceInterceptor();
                }
            }
        }
        return instance;
    }

    /**
     * url must be non-null. Opening the cached file can throw an IOException, which reaches the
     * caller.
     */
    public WebResourceResponse intercept(String url) throws IOException {
        if (url.contains("applog.logservice.example")) {
            return null;
        } else {
            String originUrl = ResourceDownloader.getInstance().getLocalUri(url);
            if (TextUtils.isEmpty(originUrl)) {
                return null;
            } else {
                Uri uri = Uri.parse(originUrl);
                // The extension comes from the request URL, not from the cache file name, which
                // may be a hash.
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                // The class's own table decides for ani, atlas, json and js. Any other extension
                // falls back to the SDK's MimeTypeMap, which may give null.
                String mime = this.getMimeType(extension);
                if (mime == null) {
                    mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                } else {
                    mime = this.getMimeType(extension);
                }

                FileInputStream inputStream = new FileInputStream(new File(uri.getPath()));
                // UTF-8 is declared as the encoding for every file, binary ones included.
                WebResourceResponse response = new WebResourceResponse(mime, "UTF-8", inputStream);
                response.setResponseHeaders(this.corsHeaders);
                Log.d("InterceptedUrl", "MimeType=" + mime + "&url=" + url);
                return response;
            }
        }
    }

    private String getMimeType(String ext) {
        // ani and atlas files are served as JSON, the same as .json files.
        switch(ext) {
            case "ani":
                return "application/json";
            case "atlas":
            case "json":
                return "application/json";
            case "js":
                return "application/javascript";
            default:
                return null;
        }
    }
}
