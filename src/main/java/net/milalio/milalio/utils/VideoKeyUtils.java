/*
 * Derives, packs and checks per-video keys stored in VideoKey records. VideoKeyCodec takes the
 * first randomLength characters of MD5Util.encode(secret + timestamp) as the key and packs
 * randomLength and timestamp in front of a string. decodeMeta can then restore both values, and
 * computeKey can rebuild the key from them. The two AsyncTasks find a file's record by path,
 * unpack its time value with the record's key as secret, and compare the file's first bytes. The
 * decode task compares them with the key and overwrites them on a match; the verify task only
 * compares them with the unpacked string. Both report codes 1 to 5 to a DecodeCallback on the main
 * thread unless it is cancelled.
 */
package net.milalio.milalio.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.heaven7.core.util.MD5Util;
import com.qpdstudio.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.util.Random;

import net.milalio.milalio.db.download.videokey.VideoKey;
import net.milalio.milalio.db.download.videokey.VideoKeyManager;

public final class VideoKeyUtils {

    public static void logInfo(String msg){
        Logger.i(msg);
    }

    public static KeyCodec createKeyCodec(String keyStr){
        return new VideoKeyCodec(keyStr);
    }

    /**
     * Reads as many bytes from the file's start as content has characters, writes content's UTF-8
     * bytes there and returns the old text. The method is synchronized on the class, and failures
     * are rethrown as VideoKeyException.
     */
    @Deprecated
    public static synchronized String swapFileContent(String filePath, String content){
        try {
            File file = new File(filePath);
            FileInputStream inputStream = new FileInputStream(file);
            byte[] bytes = new byte[content.length()];
            inputStream.read(bytes);
            inputStream.close();

            String oldStr = new String(bytes, "utf-8");

            RandomAccessFile fos = new RandomAccessFile(file, "rw");
            fos.seek(0);
            fos.write(content.getBytes("utf-8"));
            fos.close();
            return oldStr;
        } catch (Exception e) {
          throw new VideoKeyException(e);
        }
    }

   public static class VideoKeyException extends RuntimeException{
        public VideoKeyException() {
            super();
        }

        public VideoKeyException(Throwable cause) {
            super(cause);
        }
    }

    public static interface DecodeCallback {
        /**
         * on decode finished.
         * @param fileId the file id.
         * @param filePath the file path.
         * @param result  the decode result: 1 no file, 2 no key, 3 key mismatch, 4 exception, 5 succeed.
         */
        void onDecodeFinished(String fileId, String filePath, int result);

        /**
         * cancelable
         * @return true if is cancelled.
         */
        boolean isCancelled();
    }

    /**
     * decodeFile runs in the background, and its code reaches notifyResult on the main thread;
     * subclasses override decodeFile to change the check.
     */
    @Deprecated
    public static class VideoDecodeTask extends AsyncTask<Void, String, Byte>{
        protected final String fileId;
        protected final String filePath;
        protected final Context appContext;
        protected final DecodeCallback callback;

        public VideoDecodeTask(Context context, String fileId, String filePath, DecodeCallback callback) {
            // Only the application context is kept, so a running task doesn't hold an activity.
            this.appContext = context.getApplicationContext();
            this.fileId = fileId;
            this.filePath = filePath;
            this.callback = callback;
        }

        @Override
        protected Byte doInBackground(Void... arg) {
            return decodeFile(arg);
        }

        @Override
        protected void onPostExecute(Byte aByte) {
            notifyResult(aByte);
        }

        protected Byte decodeFile(Void... arg) {
            try {
                File file = new File(filePath);
                if (!file.exists()) {
                    return (byte) 1;
                }
                VideoKey encodeKey = new VideoKeyManager(appContext).find(filePath);
                if(encodeKey == null){
                    return (byte) 2;
                }
                KeyCodec codec = createKeyCodec(encodeKey.getKey());
                // decodeMeta must come before computeKey: it sets the timestamp and randomLength
                // that the key is rebuilt from, and it returns the string packed after them.
                String rawFileStr = codec.decodeMeta(encodeKey.getTime());
                String key = codec.computeKey();

                byte[] readFileStrBytes = new byte[key.length()];
                FileInputStream inputStream = new FileInputStream(filePath);
                inputStream.read(readFileStrBytes);
                inputStream.close();
                String readFileStr = new String(readFileStrBytes, "UTF-8");
                logInfo("Decode task: filePath = " + filePath);
                // The file's head must equal the key itself; otherwise 3 is returned and the file
                // is left untouched.
                if(!key.equals(readFileStr)){
                    return (byte) 3;
                }
                // On a match, the key bytes at the file's start are overwritten with rawFileStr.
                swapFileContent(filePath, rawFileStr);
                logInfo("file decode success: filename = " + filePath);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including malformed metadata or a read error, gives 4.
                return (byte) 4;
            }
            return (byte) 5;
        }
        protected void notifyResult(Byte result){
            if(!callback.isCancelled()){
                callback.onDecodeFinished(fileId, filePath, result);
            }
        }
    }
    public static class VideoKeyVerifyTask extends VideoDecodeTask {
        private String decodedKey;
        public VideoKeyVerifyTask(Context context, String fileId, String filePath, DecodeCallback callback) {
            super(context, fileId, filePath, callback);
        }

        @Override
        protected Byte decodeFile(Void... arg) {
            try {
                File file = new File(filePath);
                if (!file.exists()) {
                    return (byte) 1;
                }
                VideoKey encodeKey = new VideoKeyManager(appContext).find(filePath);
                if(encodeKey == null){
                    return (byte) 2;
                }
                KeyCodec codec = createKeyCodec(encodeKey.getKey());
                String rawFileStr = codec.decodeMeta(encodeKey.getTime());
                String key =  codec.computeKey();
                // Set before the comparison, so getDecodedKey holds the key even when the result
                // is 3.
                this.decodedKey = key;

                // The file starts with the 128 header bytes encrypted with the key, as
                // VideoDownloader stored them in rawFileStr.
                byte[] readFileStrBytes = new byte[128];
                FileInputStream inputStream = new FileInputStream(filePath);
                inputStream.read(readFileStrBytes);
                inputStream.close();
                String readFileStr = new String(readFileStrBytes, "UTF-8");
                logInfo("Decode task: filePath = " + filePath);
                // The 128 head bytes are compared with rawFileStr, not with the key, and the file
                // is never modified.
                if(!rawFileStr.equals(readFileStr)){
                    return (byte) 3;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return (byte) 4;
            }
            return (byte) 5;
        }

        public String getDecodedKey() {
            return decodedKey;
        }

        @Override
        protected void notifyResult(Byte result) {
            if(!callback.isCancelled()){
                callback.onDecodeFinished(fileId, filePath, result);
            }
        }
    }

    public interface KeyCodec{
        /*
        把随机长度和时间戳信息编码到rawKey之前
         */
        String encodeWithMeta(String keyStr);

        /*
        这个key在decodeMeta或generateKey之后使用才有效果
         */
        String computeKey();

        String generateKey();

        String decodeMeta(String keyMeta);
    }
    /**
     * computeKey reads the timestamp and randomLength left by the last generateKey or decodeMeta
     * call on this instance.
     */
    private static class VideoKeyCodec implements KeyCodec{
        private String secret;
        private long timestamp;
        private int randomLength;

        public VideoKeyCodec(String secret) {
            if(secret == null) throw new NullPointerException();
            this.secret = secret;
        }

        @Override
        public String encodeWithMeta(String rawKey) {
            //依次拼接：随机长度的位数、随机长度、时间戳位数的位数、时间戳位数、时间戳、rawKey
            String lengthStr = randomLength + "";
            String lengthPositionStr = lengthStr.length() + "";
            String timestampLll = String.valueOf(timestamp).length()+"";
            String timestampLl = timestampLll.length()+"";
            String timestampStr = timestamp + "";
            // Example: randomLength 12 and timestamp 123456 give the parts 2, 12, 1, 6 and 123456,
            // so the result is 21216123456 followed by rawKey.
            return lengthPositionStr + lengthStr + timestampLl + timestampLll + timestampStr + rawKey;
        }

        @Override
        public String generateKey() {
            // 随机取6到16位长度
            timestamp = System.currentTimeMillis();
            // nextInt(11) yields 0 to 10, so randomLength is 6 to 16 inclusive.
            randomLength = new Random().nextInt(11) + 6;
            String keyStr = MD5Util.encode(secret + timestamp);
            return keyStr.substring(0, randomLength);
        }

        @Override
        public String decodeMeta(String keyMeta) {
            String lengthPositionStr = keyMeta.substring(0, 1);
            int lengthPosition = Integer.parseInt(lengthPositionStr);
            // Reverses encodeWithMeta. In 21216123456abc, the first digit 2 gives the two-digit
            // length 12, and the next digit 1 gives the one-digit timestamp length 6. The next six
            // characters give 123456, and abc is returned. Malformed input throws.
            String lengthStr = keyMeta.substring(1, lengthPosition + 1);

            String timestampLlStr = keyMeta.substring(lengthPosition + 1, lengthPosition + 2);
            int timestampLl = Integer.parseInt(timestampLlStr);
            String timestampLllStr = keyMeta.substring(lengthPosition + 2, lengthPosition + 2 + timestampLl);
            int timestampLll = Integer.parseInt(timestampLllStr);
            String timestampStr = keyMeta.substring(lengthPosition + 2 + timestampLl, lengthPosition + 2 + timestampLl + timestampLll);

            this.randomLength = Integer.parseInt(lengthStr);
            this.timestamp = Long.parseLong(timestampStr);

            String rawKeyStr = keyMeta.substring(lengthPosition + timestampLll + 2 +timestampLl);
            return rawKeyStr;
        }
        @Override
        public String computeKey(){
            // 生成密钥
            String keyStr = MD5Util.encode(secret + timestamp);
            // With the same secret, timestamp and randomLength, this repeats generateKey's result.
            return keyStr.substring(0, randomLength);
        }
    }
}
