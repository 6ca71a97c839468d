/*
 * Decodes, rotates, compresses and saves images. compressImageToJpegBytes reads the EXIF angle
 * first, decodes a downsampled copy via decodeSampledBitmap and calculateInSampleSize, rotates it
 * and encodes JPEG at quality 80. Saves go to directories from StorageUtils, and gallery-bound
 * writes are followed by a media scanner broadcast. saveViewAsImage writes on a TaskUtil
 * background thread and toasts on the main thread, while saveImageFromUrl lets Glide download to a
 * file and copies it in the target callback.
 */
package net.milalio.milalio.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.NumberFormat;

import net.milalio.milalio.R;
import net.milalio.milalio.common.glide.GlideHelper;
import net.milalio.milalio.entity.FileEntity;

public class BitmapUtil {
    
    
    /**
     * The angle comes from the original path because the decoded bitmap has no EXIF data; rotation
     * runs on the downsampled bitmap, and an undecodable file returns null.
     */
    public static byte[] compressImageToJpegBytes(String imagePath) {
        int angle = readExifRotation(imagePath); // 获取相片拍摄角度
        Bitmap bitmap = decodeSampledBitmap(imagePath);

        if (bitmap == null)
            return null;

        bitmap = rotateBitmap(angle, bitmap);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return baos.toByteArray();
    }

    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        if (bitmap == null)
            return null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return baos.toByteArray();
    }


    /**
     * 获取EXIF中的旋转角度
     */
    public static int readExifRotation(String path) {
        // An IOException leaves orientation at normal, so unreadable files give 0, as do
        // orientations the switch does not list, such as flips.
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            orientation
                    = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree=270;
        }
        return degree;
    }

    /**
     * The result is built through createBitmap with filtering; at 90 or 270 degrees width and
     * height swap, so 800x480 becomes 480x800.
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        //Rotating Bitmap
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // 创建新的图片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
        return bitmap;
    }

    public static Bitmap decodeSampledBitmap(String path) {

        // The first pass fills only outWidth and outHeight for calculateInSampleSize against a
        // 480x800 target; the second decodes pixels, and returns null for an undecodable file.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * widthAndHeight needs at least two slots; it gets width then height without decoding pixels,
     * and -1 for both on a decode error.
     */
    public static void readImageSize(String path, int[] widthAndHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        widthAndHeight[0] = options.outWidth;
        widthAndHeight[1] = options.outHeight;
    }

    /**
     * Ratios are half the source sizes, and the size doubles while both halves divided by it
     * exceed the target. A 1080x1920 source against 480x800 gives 540 and 960: at 1 both exceed,
     * so it becomes 2; then 960/2=480 is not above 800, so 2 is returned. Sources within both
     * limits keep 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            while (heightRatio / inSampleSize > reqHeight && widthRatio / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * PNG ignores the quality argument. Returns the absolute path, or null when bm is null, the
     * file can't be written, or compressing or closing throws.
     */
    public static String saveBitmapToFile(Bitmap bm, String filePath) {
        String result = null;
        if (bm != null) {
            File file = new File(filePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(file.canWrite()) {
                FileOutputStream fOut = null;
                try {
                    fOut = new FileOutputStream(file);
                    bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.close();
                    result = file.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * Writes into the save directory, not the image cache, under a generated name without
     * extension.
     */
    public static String saveBitmapToCache(Bitmap bm) {
        return bm == null
                ? null
                : saveBitmapToFile(bm, getSaveDirPath() + UuidUtils.generate());
    }

    /**
     * Saves a quality-100 JPEG under a generated name in the image cache directory and broadcasts
     * a media scan; it returns only the file name, or null when bm is null or a step throws.
     */
    public static String saveBitmapToGallery(Context context, Bitmap bm) {
        String result = null;
        if (bm != null) {
            String savePath = UuidUtils.generate()+ ".jpg";
            String filePath = getImageCacheDir() + savePath;
            File file = new File(filePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(file);
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.close();
                result = savePath;

                Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri fileUri = FileProvider.getUriForFile(context, "net.milalio.milalio".concat(".provider"), file);
                    scannerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    scannerIntent.setData(Uri.fromFile(file));
                }else{
                    scannerIntent.setData(Uri.fromFile(file));
                }
                context.sendBroadcast(scannerIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void saveViewAsImage(final Context context, final View view,final boolean showResult) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0)
            return;

        // The copy must be taken before destroyDrawingCache releases the cache; a null cache gives
        // null, which saveBitmapToGallery turns into a null name and no toast.
        view.setDrawingCacheEnabled(true);
        Bitmap cache = view.getDrawingCache();
        final Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        // savedName is set on the background thread and read by the task it posts afterwards to
        // the main thread.
        TaskUtil.runInBackground(new TaskUtil.BackgroundTask() {
            String savedName;
            @Override
            public void run() {
                savedName = saveBitmapToGallery(context, bitmap);
                TaskUtil.runOnMainThread(new TaskUtil.MainThreadTask() {
                    @Override
                    public void run() {
                        if (showResult && !TextUtils.isEmpty(savedName)) {
                            ToastUtils.showToast(context, context.getString(R.string.image_save_addr) + "/Milalio/images/" + savedName);
                        }

                    }
                });

            }
        });
    }

    /**
     * The else branch shows image_save_already_exist followed by the url; a failed download shows
     * a network error toast, and both toasts appear only when showResult is true.
     */
    public static void saveImageFromUrl(final Context context, String url,final boolean showResult) {
        // Only strings that begin with "http:" or "https:" are downloaded. Any other value
        // takes the else branch.
        if (url.startsWith("http:") || url.startsWith("https:"))
            GlideHelper.with(context).asFile().load(url)
                    .into(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, Transition<? super File> transition) {
                            saveDownloadedFile(resource,transition);
                        }

                        // Copies the download to a generated .jpg in the image cache directory,
                        // scans it and toasts the name; if that name already exists nothing
                        // happens, and an IOException skips the remaining steps.
                        public void saveDownloadedFile(File resource, Transition<? super File> transition) {
                            if (resource != null && resource.exists()) {
                                String savePath = UuidUtils.generate()+ ".jpg";
                                String filePath =getImageCacheDir() + savePath;
                                File file = new File(filePath);
                                if (!file.exists()) {
                                    file.getParentFile().mkdirs();
                                    try {
                                        file.createNewFile();
                                        StorageUtils.copyFile(resource, file);
                                        String resultPath = getImageCacheDir() + "/" + savePath;
                                        scanFile(context, resultPath);
                                        if (showResult) {
                                            ToastUtils.showToast(context, context.getString(R.string.image_save_addr) + "/Milalio/images/" + savePath);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            if (showResult) {
                                ToastUtils.showToastRes(context, R.string.network_failed_please_retry);
                            }
                        }
                    });
        else
        {
            if(showResult) {
                ToastUtils.showToast(context, context.getString(R.string.image_save_already_exist) + url);
            }
        }
    }


    public static String getImageCacheDir() {
        return getCacheDirectory().getPath() +File.separator;
    }

    public static File getCacheDirectory() {
        return StorageUtils.getCacheDir();
    }

    public static String getSaveDirPath() {
        return getSaveDirectory().getPath() + File.separator;
    }

    public static File getSaveDirectory() {
        return StorageUtils.getSaveDir();
    }


    /**
     * Centre and radius both come from half the width, so a 200x300 input gets a circle at
     * (100,100) of radius 100, with the rest of the new ARGB_8888 bitmap left transparent; the
     * shader places source pixels at their own positions.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth() / 2;
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);

        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(DensityUtils.dpToPx(2.0));
        canvas.drawCircle(width, width, width, paint);
        // The 2dp stroke is centred on its path, so a radius of width minus 1dp keeps the white
        // ring inside the bitmap instead of half cut off at the edge.
        canvas.drawCircle(width, width, width - DensityUtils.dpToPx(1.0), borderPaint);
        return resultBitmap;
    }

    /**
     * 质量压缩方法
     */
    public static Bitmap compressBitmapToSize(Bitmap image) {

        // Loops until the byte count divided by 1024 is at most 100, that is under 103424 bytes,
        // or quality 0 has been tried; the first pass repeats quality 100, then 90, 80 and down.
        // The last output is decoded into the returned bitmap.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }

        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);

        return bitmap;

    }

    /**
     * Sizes are in KB of 1024 bytes, and a missing file counts as 0, giving "0k". Below 1 KB one
     * rounded-up decimal is kept, from 1 to under 1000 KB the whole part, then M: 512 bytes gives
     * "0.5k", and 2,048,000 bytes is 2000 KB, 1.953 M, shown as "2M".
     */
    public static String formatFileSize(FileEntity fileEntity) {
        String result = "";
        String filePath = fileEntity.getFileUrl();
        File file = new File(filePath);
        double size = 0;
        if (file.exists()) {
            size = file.length() / 1024.0;
        }
        if (size < 1) {
            result = formatDecimal(size) + "k";
        } else if (size < 1000) {
            result = (int) size + "k";
        } else {
            double megaSize = size / 1024;
            result = formatDecimal(megaSize) + "M";
        }
        return result;
    }


    /**
     * One fraction digit at most, rounded away from zero in the default locale, with trailing
     * zeros dropped: 0.01 gives "0.1", 1.95 gives "2".
     */
    public static String formatDecimal(double d) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(1);
        nf.setRoundingMode(RoundingMode.UP);
        return nf.format(d);
    }


    /**
     * 通知系统媒体库更新
     *
     * @param context
     * @param fileName
     */
    public static void scanFile(Context context, String fileName) {
        // A missing file gets no broadcast; the data is the file's own Uri, with the read-grant
        // flag added on API 24 and above.
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(fileName);
        if (file != null && file.exists()) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri fileUri = FileProvider.getUriForFile(context, "net.milalio.milalio".concat(".provider"), file);
                scannerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                scannerIntent.setData(Uri.fromFile(file));
            }else{
                scannerIntent.setData(Uri.fromFile(file));
            }
            context.sendBroadcast(scannerIntent);
        }
    }
}
