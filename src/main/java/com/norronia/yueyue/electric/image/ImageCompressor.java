/*
 * Shrinks an image file in two stages and writes the result beside the source. First it decodes
 * the image with a sample size picked from its pixel count. Then it re-encodes the bitmap as JPEG
 * at lower and lower quality until it fits a byte budget. compressImageFile runs both stages, and
 * any failure along the way comes back as a null path.
 */
package com.norronia.yueyue.electric.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.norronia.yueyue.electric.util.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {

    // 按质量压缩图片，直到不超过指定大小或质量降到下限，并写入目标文件
    public static byte[] compressBitmap(Bitmap bitmap, String destPath, long size) {
        // The parent directory is created first because FileOutputStream cannot open a file in a
        // directory that does not exist.
        File file = new File(destPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        FileOutputStream fos = null;
        byte[] bytes = null;
        ByteArrayOutputStream output = null;
        try {
            output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            int quality = 90;
            // The qualities tried are 100, then 90, 80 and so on down to 20. After the pass at 20,
            // quality drops to 10 and the loop breaks, so the final bytes can still be larger than
            // size.
            while (output.toByteArray().length > size) {
                output.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
                quality -= 10;
                if (quality <= 10) {
                    break;
                }
            }

            bytes = output.toByteArray();
            fos = new FileOutputStream(destPath);
            // The bitmap is recycled here, before the write, so the caller's bitmap can no longer
            // be used after this call, even if the write then fails.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            fos.write(bytes);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            DebugLog.errorLog("压缩图片", e);
            // A null result is how compressImageFile learns that the write failed.
            bytes = null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }

                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bytes;
    }

    public static Bitmap decodeSampledBitmap(String pathName, int reqSize) {
        Log.i("OcbBitmapUtil", pathName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        // The decode with inJustDecodeBounds set filled only the dimensions. For a 4000x3000
        // image, 12,000,000 / 1080 = 11111, and 11111 / 1024 = 10 in integer math. The square root
        // of 10 is 3.16, which rounds to an inSampleSize of 3. Small images give 0, which is
        // clamped to 1, meaning no downsampling.
        int pixelsCount = options.outHeight * options.outWidth / reqSize / 1024;
        options.inSampleSize = (int) Math.round(Math.sqrt(pixelsCount > 0 ? pixelsCount : 1));
        options.inJustDecodeBounds = false;
        // RGB_565 stores 2 bytes per pixel and no alpha channel, half the memory of the default
        // ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(pathName, options);
    }

    public static String compressImageFile(String src) {
        File file = new File(src);
        String fileName = file.getName();
        // Every occurrence of the file name in src is replaced, so /a/photo.jpg becomes
        // /a/compress_photo.jpg.
        String destFilePath = src.replace(fileName, "compress_" + fileName);
        Bitmap image;
        try {
            image = decodeSampledBitmap(src, 1080);
            // The targets are about 1080 KB of pixels for decoding and 200 KB of JPEG output.
            if (compressBitmap(image, destFilePath, 200 * 1024) == null) {
                return null;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            DebugLog.errorLog("压缩图片", e);
            return null;
        }
        return destFilePath;
    }
}
