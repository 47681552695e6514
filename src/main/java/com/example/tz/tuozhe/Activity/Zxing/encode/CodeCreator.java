/*
 * Renders text as a QR code bitmap, optionally with a logo drawn over its center. The logo is
 * first scaled down to fit within a fifth of the output size and centered. ZXing then encodes the
 * content into a BitMatrix of exactly the requested size. Each output pixel is taken either from
 * the logo or from the matrix, as opaque black or white.
 */
package com.example.tz.tuozhe.Activity.Zxing.encode;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class CodeCreator {

    /**
     * 创建二维码
     *
     * @param content 需要生成二维码的内容
     * @param widthPix 生成二维码的宽度
     * @param heightPix 生成二维码的高度
     * @param logoBm 二维码中心的Logo图标（可以为null）
     * @return 生成二维码及中心Logo图标
     */
    public static Bitmap createQRCode(String content, int widthPix, int heightPix, Bitmap logoBm) throws WriterException {
        // Empty or null content yields null without encoding anything.
        if (TextUtils.isEmpty(content)) {
            return null;
        } else {
            //加载图片
            Bitmap logoBitmap = null;
            //配置参数
            int logoStartX = widthPix / 2;
            int logoStartY = heightPix / 2;
            if (logoBm != null) {
                Matrix m = new Matrix();
                // Uniform scale that fits the logo inside a fifth of each side while keeping its
                // aspect ratio; e.g. a 500x500 code and a 200x100 logo give min(100/200, 100/100)
                // = 0.5, so the logo becomes 100x50.
                float scale = Math.min((float) 1 * widthPix / 5 / logoBm.getWidth(),
                        (float) 1 * heightPix / 5 / logoBm.getHeight());
                m.postScale(scale, scale); //长和宽放大缩小的比例
                logoBitmap = Bitmap.createBitmap(logoBm, 0, 0, logoBm.getWidth(), logoBm.getHeight(), m, true);
            }
            // With no logo both sizes stay 0, so the rectangle test in the pixel loop never
            // matches and every pixel comes from the QR matrix.
            int logoWidth = 0;
            int logoHeight = 0;
            if (logoBitmap != null) {
                logoWidth = logoBitmap.getWidth();
                logoHeight = logoBitmap.getHeight();
                // Centers the scaled logo; in the example above it starts at (500-100)/2 = 200
                // horizontally and (500-50)/2 = 225 vertically.
                logoStartX = (widthPix - logoWidth) / 2;
                logoStartY = (heightPix - logoHeight) / 2;
            }
            //配置参数
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); //设置字符编码
            // H is the highest QR error correction level, which lets the code still be read with
            // its center covered by the logo.
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hst.put(EncodeHintType.MARGIN, 0); //设置二维码边的空度，非负数
            //生成二维码
            BitMatrix bm = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);
            //二维码黑白像素转换
            int[] pixArray = new int[widthPix * heightPix];
            for (int i = 0; i < heightPix; i++) {
                for (int j = 0; j < widthPix; j++) {
                    // Inside the logo rectangle, the output coordinates are shifted by the start
                    // offsets to index into the scaled logo bitmap.
                    if (j >= logoStartX && j < logoStartX + logoWidth && i >= logoStartY && i < logoStartY + logoHeight) {
                        //获取图片的像素点
                        int pixel = logoBitmap.getPixel(j - logoStartX, i - logoStartY);
                        // Only a fully transparent black pixel (value 0) lets the QR module
                        // underneath show through; any other logo pixel, including partly
                        // transparent ones, is copied as is.
                        if (pixel == 0) {
                            if (bm.get(j, i)) {
                                pixel = 0xff000000;
                            } else {
                                pixel = 0xffffffff;
                            }
                        }
                        // Row-major index, matching the stride of widthPix passed to setPixels
                        // below.
                        pixArray[i * widthPix + j] = pixel;
                    } else {
                        if (bm.get(j, i)) {
                            pixArray[i * widthPix + j] = 0xff000000;
                        } else {
                            pixArray[i * widthPix + j] = 0xffffffff;
                        }
                    }
                }
            }
            //生成位图
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixArray, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;
        }
    }
}
