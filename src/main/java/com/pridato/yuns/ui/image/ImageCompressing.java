package com.pridato.yuns.ui.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图像压缩方法，压缩图像然后写入给定的输出流。
 *
 * @see com.pridato.yuns.ui.image.ImageCompressing#compressImage(String, java.io.OutputStream, int, int, int)
 */
public class ImageCompressing {

    /**
     * <pre>
     * 压缩图像并写入输出流。
     * 调用此方法后此方法会检测图片的大小然后调用BitmapFactory.decodeFile()方法尝试降低其尺寸，
     * 之后降低JPEG质量直至小于最大大小。
     * </pre>
     *
     * @param filePath    filePath 图片地址。
     * @param output      输出流。
     * @param pixelHeight 最大像素高度。
     * @param pixelWidth  最大像素宽度。
     * @param maxSizeKb   最大大小（KB）
     */
    public static void compressImage(String filePath, OutputStream output,
                                     int pixelHeight, int pixelWidth, int maxSizeKb) {

        // Nothing is written to output when decoding returns null. The decoded size is not
        // guaranteed to fit the pixel limits, so only the quality loop bounds the byte size.
        Bitmap image = getimage(filePath, pixelHeight, pixelWidth);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // 图片质量压缩
        if (image != null) {
            // The loop runs only if this full-quality encoding is at least maxSizeKb; otherwise
            // these bytes are written as they are.
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            if (baos.size() == 0) {
            }

            int quality = 80;

            // Integer division, e.g. 2047 bytes counts as 1 KB. Retries start at quality 75, not
            // 80, and step down by 5. The loop stops after quality 0 is tried, so the result can
            // still exceed maxSizeKb.
            while (baos.size() / 1024 >= maxSizeKb) {
                baos.reset();
                quality -= 5;
                image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                if (quality <= 0) {
                    break;
                }
            }

            // Write errors are logged, not thrown, so the caller cannot tell a failed write from a
            // successful one.
            try {
                baos.writeTo(output);
            } catch (IOException e) {
                Log.e(ImageCompressing.class.getName(), "Write to output stream error.");
                e.printStackTrace();
            }
        }
    }

    /**
     * <pre>
     * 对图片文件进行压缩后输出。
     * 函数获取图片的高宽，比较之后确定最后获得图片应该是哪一方满足要求。
     * 之后比较realPixel与约定的PixelWidth/PixelHeight，实际比值大于约定的比值时，比较比值是否为整数值。 若是，sampleSize=整数值，若非，sampleSize=比值取整+2。
     * 其他情况直接sampleSize=1即不进行缩放。 所以这种算法比较粗糙。因为只对inSampleSize参数进行设置，最后导出的bitmap对象
     * 不一定符合约定的边长。所以在compressImage方法中加入循环以对bitmap进行压缩直至小于应保存的文件大小。
     * </pre>
     *
     * @param filePath      图片路径。
     * @param PixelHeight   要求最大高度。
     * @param PixelWidth    要求最大宽度。
     * @return bitmap
     */
    public static Bitmap getimage(String filePath, float PixelHeight, float PixelWidth) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();

        // 开始读入图片，此时把options.inJustDecodeBounds 设为true，返回的bitmap为空，但是可以通过opt来读到图片的一些属性,包括宽度和高度
        newOpts.inJustDecodeBounds = true;
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        BitmapFactoryInstrumentation.decodeFile(filePath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int sampleSize = 1;
        float realRate, PixelRate;
        float realPixel = newOpts.outWidth;
        float realPixelH = newOpts.outHeight;

        // Only the longer side is compared with its limit; a square image is compared by width.
        // A non-whole ratio adds 2, e.g. 3000 wide with limit 1000 gives sample 3, while 2500
        // gives 2.5 and sample 4.
        if (realPixel >= realPixelH && realPixel > PixelWidth) {
            realRate = newOpts.outWidth;
            PixelRate = PixelWidth;
            float rate = realRate / PixelRate;
            if (rate > (int) rate) {
                sampleSize = (int) rate + 2;
            } else {
                sampleSize = (int) rate;
            }
        } else if (realPixel < realPixelH && realPixelH > PixelHeight) {
            realRate = newOpts.outHeight;
            PixelRate = PixelHeight;
            float rate = realRate / PixelRate;
            if (rate > (int) rate) {
                sampleSize = (int) rate + 2;
            } else {
                sampleSize = (int) rate;
            }
        }

        // A sample size below 1 falls back to 1, which means no subsampling.
        if (sampleSize > 0) {
            newOpts.inSampleSize = sampleSize;
        } else {
            newOpts.inSampleSize = 1;
        }

        return BitmapFactoryInstrumentation.decodeFile(filePath, newOpts);
    }

}
