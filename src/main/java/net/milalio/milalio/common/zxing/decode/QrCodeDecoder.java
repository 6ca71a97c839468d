/*
 * Decodes a picture file into a bitmap scaled down until neither side exceeds MAX_SIDE, copies its
 * pixels, and runs ZXing's reader over them, restricted to QR codes. It tries the hybrid binarizer
 * first and, if no code is found, once more with the global histogram binarizer.
 */
package net.milalio.milalio.common.zxing.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code from a picture file with ZXing.
 */
public class QrCodeDecoder {
    private static final int MAX_SIDE = 1024;

    /**
     * The decoded code, or null when the file is no picture or holds no readable QR code.
     */
    public static Result decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until both sides fit. Example: a 4000x3000 photo gives 4000 at 1 and
        // 2000 at 2, both too big, then 1000 and 750 at 4, so it is decoded at a quarter size.
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The pixels are already copied, so the bitmap is recycled at once to free its memory
        // before the slower decode.
        bitmap.recycle();

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            // A NotFoundException from the hybrid pass leads to one more attempt with the global
            // histogram binarizer on the same pixels; null is returned only when both fail.
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException e) {
            try {
                return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints);
            } catch (NotFoundException e2) {
                return null;
            }
        }
    }
}
