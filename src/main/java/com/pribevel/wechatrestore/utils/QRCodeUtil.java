/*
 * Encodes text as a QR code with ZXing and copies the bit matrix into an ARGB bitmap of the
 * requested size, giving black modules on white.
 */
package com.pribevel.wechatrestore.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * QR codes as bitmaps.
 */
public class QRCodeUtil {

    /**
     * @return a black-on-white QR code of content, or null for empty content
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        // Null or empty content returns before any encoding.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII text, such as Chinese, encode correctly.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // This sets a quiet-zone margin of one module, smaller than ZXing's default.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // QRCodeWriter scales the modules to the requested width and height, so the matrix
            // matches the pixel array below.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The layout is row-major: pixel (x, y) sits at y * width + x, matching the
                    // stride createBitmap assumes.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            // An encoding failure, such as content too long for a QR code, returns null.
            return null;
        }
    }
}
