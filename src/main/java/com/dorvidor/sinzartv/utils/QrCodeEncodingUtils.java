/*
 * Turns a text string into a black-and-white QR code Bitmap with ZXing, and can draw a smaller
 * image over its centre. createQRCode and createQRCode2 run the same steps: reject null or empty
 * text, encode it as UTF-8 at the lowest error-correction level, copy the bit matrix into an ARGB
 * pixel array, and load that array into a new Bitmap. Only createQRCode passes the result to
 * addLogo, and only when a logo is given. No state is kept between calls.
 */
package com.dorvidor.sinzartv.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

// 利用zxing框架生成二维码工具类
public class QrCodeEncodingUtils
{
    //    • content: 要生成的内容
    //    • widthPix宽度像素
    //    • heightPix高度像素
    //    • logoBm中间的logo图片
    public static Bitmap createQRCode(String content, int widthPix, int heightPix, Bitmap logoBm)
    {
        try
        {
            // "".equals(null) is false, so a null content falls through to the second test and
            // also returns null instead of reaching the encoder.
            if ("".equals(content) || content == null)
            {
                return null;
            }

            // 配置参数，容错级别
            Map<EncodeHintType, Object> hst = new HashMap<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level L recovers roughly 7% of damaged codewords under the QR standard, and a square
            // logo from addLogo covers one fifth of each side, about 4% of the area.
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);

            // 生成二维矩阵，编码时指定大小,不要生成太大的尺寸，否则显示是，二维码周边空白太大
            QRCodeWriter qrw = new QRCodeWriter();
            BitMatrix matrix = qrw.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);

            int width = widthPix;
            int height = heightPix;

            // 二维矩阵转为一维像素数组
            int[] pixels = new int[width * height];
            // Pixels are stored row by row, so with width 300 the module at x=5, y=2 goes to index
            // 2*300+5 = 605.
            for (int y = 0; y < height; y++)
            {
                for (int x = 0; x < width; x++)
                {
                    if (matrix.get(x, y))
                    {
                        // Set modules become opaque black and clear ones opaque white, so the
                        // alpha byte is always ff.
                        pixels[y * width + x] = 0xff000000;
                    }
                    else
                    {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because each row of the array holds exactly width ints with
            // no padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            // 设置logo图标
            return logoBm == null ? bitmap : addLogo(bitmap, logoBm);
        }
        catch (WriterException e)
        {
            // Only WriterException is caught here, so any other runtime exception from encode or
            // createBitmap reaches the caller.
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap createQRCode2(String content, int widthPix, int heightPix)
    {
        try
        {
            if ("".equals(content) || content == null)
            {
                return null;
            }
            // 配置参数，容错级别
            Map<EncodeHintType, Object> hst = new HashMap<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            // 生成二维矩阵，编码时指定大小,不要生成太大的尺寸，否则显示是，二维码周边空白太大
            QRCodeWriter qrw = new QRCodeWriter();
            BitMatrix matrix = qrw.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);
            int width = widthPix;
            int height = heightPix;
            // 二维矩阵转为一维像素数组
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++)
            {
                for (int x = 0; x < width; x++)
                {
                    if (matrix.get(x, y))
                    {
                        pixels[y * width + x] = 0xff000000;
                    }
                    else
                    {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }
        catch (WriterException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null if the QR bitmap is missing or has a zero side, and returns it unchanged if the
     * logo is missing or has a zero side; otherwise it returns a new bitmap, or null if drawing
     * throws.
     */
    private static Bitmap addLogo(Bitmap qrBm, Bitmap logoBm)
    {
        if (null == qrBm)
        {
            return null;
        }

        if (null == logoBm)
        {
            return qrBm;
        }

        int qrWidth = qrBm.getWidth();
        int qrHeight = qrBm.getHeight();
        int logoWidth = logoBm.getWidth();
        int logoHeight = logoBm.getHeight();
        if (0 == qrWidth || 0 == qrHeight)
        {
            return null;
        }
        if (0 == logoWidth || 0 == logoHeight)
        {
            return qrBm;
        }
        //二维码的中间的logo 一般只占到二维码的1/5
        float scale = qrWidth * 1.0f / 5.0f / logoWidth;

        Bitmap bmp = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
        try
        {
            Canvas canvas = new Canvas(bmp);
            canvas.drawBitmap(qrBm, 0, 0, null);
            // Scaling about the centre, then drawing the logo at its centred position in unscaled
            // coordinates, keeps the shrunken logo centred. In the example, x=(500-200)/2=150 maps
            // to 250+(150-250)*0.5 = 200, so the logo spans 200 to 300.
            canvas.scale(scale, scale, qrWidth / 2, qrHeight / 2);
            canvas.drawBitmap(logoBm, (qrWidth - logoWidth) / 2, (qrHeight - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        }
        catch (Exception e)
        {
            // A failure while drawing gives null rather than a half-drawn bitmap.
            bmp = null;
            e.getStackTrace();
        }
        return bmp;
    }
}
