/*
 * Bottom sheet that offers to save an image to the Camera folder under DCIM or to share it through
 * the system chooser. The image comes either from an http/https URL, downloaded with
 * HttpURLConnection, or from a base64 data string. prepareImageFile turns either source into a
 * JPEG file, reusing an earlier file with the same name. Both save and share do that work on a new
 * thread, post toasts or the share call back through a Handler, and dismiss the sheet as soon as
 * the thread starts.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通过三个按钮来进行选择的dialog
 */
public class ShareSelectDialog implements View.OnClickListener {


    private Context context;
    private Dialog dialog;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that builds this
     * object. Build it on the main thread so that toasts and the chooser run there.
     */
    private Handler handler = new Handler();
    private final String imageData;

    /**
     * Written by the share worker thread, then read by the Runnable that thread posts to the
     * handler.
     */
    String savedImagePath = null;


    private String saveDir;

    public ShareSelectDialog(Context context, String imageData) {
        this.context = context;
        this.imageData = imageData;
        initDialog(context);
        // Files go to the Camera folder under DCIM on external storage. The trailing separator
        // lets file names be appended directly.
        saveDir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM
            + File.separator + "Camera" + File.separator;
    }

    private void initDialog(Context context) {
        dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_sys_share_select, null);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置窗口弹出动画
        window.setWindowAnimations(R.style.bottom_in_top_out);
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.x = 0;
        final int cMakeBottomMargin = 0;
        // Casts context to Activity, so a non-Activity context throws ClassCastException here. y
        // is set to the full display height because the margin is zero, e.g. 1920 on a
        // 1920-pixel-tall display, while x stays 0.
        attrs.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight() - cMakeBottomMargin;
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(attrs);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.btn_save).setOnClickListener(this);
        dialog.findViewById(R.id.cancel).setOnClickListener(this);
        dialog.findViewById(R.id.btn_share).setOnClickListener(this);
        dialog.findViewById(R.id.cancel).setOnClickListener(this);
    }

    public void showDialog() {
        dialog.show();
    }

    public void hideDialog() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String savedFilePath = prepareImageFile();
                            if (!TextUtils.isEmpty(savedFilePath)) {
                                // Asks the media scanner to index the new file so that it appears
                                // in the gallery.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                File file = new File(savedFilePath);
                                Uri uri = Uri.fromFile(file);
                                intent.setData(uri);
                                context.sendBroadcast(intent);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showText("已保存到系统相册");
                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showText("图片保存失败");
                                }
                            });
                        }
                    }
                }).start();
                // Runs right after start(), so the sheet closes while the worker is still
                // downloading or writing.
                hideDialog();
                break;
            case R.id.btn_share:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            savedImagePath = prepareImageFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (savedImagePath != null) {
                                    // Uses the dialog's context for the chooser. This runs on the
                                    // handler's thread after the worker has finished.
                                    shareImage(dialog.getContext(), savedImagePath);
                                } else {
                                    ToastUtils.showText("文件保存失败");
                                }
                            }
                        });
                    }
                }).start();
                hideDialog();
                break;
            case R.id.cancel:
                hideDialog();
                break;
        }
    }

    private String prepareImageFile() throws IOException {
        if (imageData == null) {
            ToastUtils.showText("图片内容为空，保存失败");
            return null;
        }
        // The same imageData always yields the same name, so the file doubles as a cache. hashCode
        // may be negative, giving a name such as card-123.jpeg.
        String fileName = "card" + imageData.hashCode() + ".jpeg";
        File file = new File(saveDir + fileName);
        // An existing file is returned as is, with no download or decode.
        if (file.exists()) {

            return file.getPath();
        }
        Bitmap bitmap = null;
        URL url;
        if (imageData.contains("http://") || imageData.contains("https://")) {
            url = new URL(imageData);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            InputStream is = null;
            try {
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(8 * 1000);
                conn.connect();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                options.inScreenDensity = dm.densityDpi;
                options.inTargetDensity = dm.densityDpi;
                // Decoded pixels are scaled from 160 dpi to the screen density. For example, on a
                // 480 dpi screen a 300-pixel-wide image becomes 900 pixels wide. RGB_565 uses two
                // bytes per pixel and drops alpha.
                options.inDensity = 160;
                is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is, null, options);
            } finally {
                if (is != null) {
                    is.close();
                }
                // The stream and connection are closed whether or not decoding succeeded. A
                // connect timeout of 5 s or a read timeout of 8 s throws IOException to the
                // caller.
                conn.disconnect();
            }
        } else {
            // Data URI: decode the base64 payload after the comma
            byte[] bitmapByte = null;
            // Takes the text after the first comma. With no comma, indexOf gives -1, so the whole
            // string is decoded.
            bitmapByte = Base64.decode(imageData.substring(imageData.indexOf(",") + 1).getBytes(),
                    Base64.DEFAULT);
            for (int i = 0; i < bitmapByte.length; ++i) {
                if (bitmapByte[i] < 0) {
                    bitmapByte[i] += 256;
                }
            }
            bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
        }
        if (bitmap == null) {
            ToastUtils.showText("图片生成失败");
            return null;
        }
        try {
            // Write errors are caught here, so the caller gets null rather than an exception.
            return saveBitmap(bitmap, fileName);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showText("图片保存失败");
        }
        return null;
    }

    /**
     * Creates the target folder if needed, then writes the bitmap as JPEG at quality 80,
     * overwriting any file with the same name, and returns its path.
     */
    public String saveBitmap(Bitmap bm, String name) throws IOException {
        File tmpDir = new File(saveDir);
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }
        File file = new File(saveDir + name);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        return file.getPath();
    }

    public void shareImage(Context context, String imagePath) {
        File file = new File(imagePath);
        if (!file.exists()) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(context, "com.cyrabex.hexiaoyu" + ".fileprovider", file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                Uri uri = Uri.fromFile(file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            intent.setType("image/*");
            Intent chooser = Intent.createChooser(intent, "分享图片");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(chooser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
