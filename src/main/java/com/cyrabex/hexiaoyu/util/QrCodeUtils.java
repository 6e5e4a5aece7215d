package com.cyrabex.hexiaoyu.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

/**
 * QR codes drawn with zxing.
 */
public class QrCodeUtils {

    private static final int SIZE = 300;

    /**
     * The QR code of content as a SIZE x SIZE bitmap, or null when zxing cannot encode it.
     */
    public static Bitmap generateQrCode(String content) {
        try {
            return new BarcodeEncoder().encodeBitmap(content, BarcodeFormat.QR_CODE, SIZE, SIZE);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
