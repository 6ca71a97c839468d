/*
 * Scrambles the first 128 bytes of a video file in place and unscrambles them while streaming the
 * file over local HTTP. encryptFileHeader rotates each header byte by an amount taken from the
 * UTF-8 key, repeating the key as needed; later bytes are untouched. DecryptingFileInputStream
 * reverses the rotation on read, using its position counter to pick the same key byte for each of
 * the first 128 offsets. VideoStreamServer serves such a stream per request as video/mp4 and
 * honours a Range start so players can seek.
 */
package net.milalio.milalio.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;

/**
 * 视频缓存文件内容加解密
 */
public class VideoEncryptUtils {

    public static byte[] encryptFileHeader(String fileName, String keyStr, int mult) {

        byte[] key = null;

        byte[] headContent = null;//获取文件前128字节


        try {
            key = keyStr.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        if (fileName == null) {
            return null;
        }

        File file = new File(fileName);

        // Returns null for files that are missing or not both readable and writable, and also for
        // files of 128 bytes or fewer.
        if (!file.exists() || !file.canWrite() || !file.canRead()) {
            return null;
        }

        headContent = new byte[128];

        RandomAccessFile f = null;
        try {
            f = new RandomAccessFile(file, "rw");
            f.read(headContent, 0, headContent.length);

            // The read moved the file pointer past the header, so it is rewound to overwrite those
            // same bytes.
            f.seek(0);

            //文件不大于128字节时不加密，返回null
            if (f.length() > headContent.length) {

                headContent = encryptBytes(headContent, key, mult);

                f.write(headContent);

                return headContent;

            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (f != null) {
                try {
                    f.close();
                } catch (IOException e) {

                }
            }
        }

        return null;
    }

    /**
     * Rotates the byte right by offset = key % 8 * mult, with negative values moved into 0..7 by
     * adding 8. Key 3 gives offset 3 with mult 1. With mult -1 it gives -3, moved to 5, which
     * undoes the first rotation. Offset 1 turns 0x81 into 0xC0, and a key divisible by 8 leaves
     * the byte as it is.
     */
    private static byte rotateByte(int var, int key, int mult) {
        int of = (byte)(key % 8 * mult);
        int offset = (byte) of<0 ? (byte)(of+8):(byte)of;
        var = var & 0xff;
        int rightMove = (byte)(Math.pow(2, offset) - 1);
        var = ((var & rightMove) << (8 - offset)) | (var >> offset);
        return (byte) (var & 0xff);
    }

    public static byte[] encryptBytes(byte[] contentBytes, byte[] keyBytes, int mult) {

        byte[] cacheContentBytes = new byte[contentBytes.length];

        int i = 0;
        for (byte aContentBytes : contentBytes) {
            // Key bytes repeat: content byte i uses key byte i modulo the key length.
            int keyIndex = i % keyBytes.length;
            byte keyByte = keyBytes[keyIndex];
            byte encryptedByte = rotateByte(aContentBytes,keyByte,mult);

            cacheContentBytes[i] = encryptedByte;
            i++;
        }

        return cacheContentBytes;

    }

    // 单个字节解密：用密钥在index处的字节做反向循环移位
    public static byte encryptByteAt(int b, byte[] key, int index) {
        // mult -1 rotates the other way, so with the same index encryptBytes used it restores the
        // original byte.
        int keyIndex = index % key.length;
        byte keyByte = key[keyIndex];
        byte encryptedByte = rotateByte(b, keyByte, -1);

        return encryptedByte;
    }

    public static byte[] encryptFile(String fileName, String keyStr) {
        return encryptFileHeader(fileName, keyStr, 1);
    }

    public static class DecryptingFileInputStream extends FileInputStream {
        /**
         * File offset of the next byte, updated by every read and skip so decryption stays aligned
         * with the key.
         */
        public long position = 0;

        //先把key的字节数组拿到，就不用处理string混合的数据了
        private byte[] mKeyBytes;

        public DecryptingFileInputStream(File file, String keyStr) throws FileNotFoundException {
            super(file);
            setKey(keyStr);
        }

        //设置密钥
        private void setKey(String keyStr) {
            try {
                mKeyBytes = keyStr.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public int read() throws IOException {

            int b = super.read();

            // Zero is skipped, which changes nothing because zero rotates to zero; end-of-stream
            // -1 and bytes from offset 128 on pass through unchanged.
            if (b > 0 && position < 128) {
                b = encryptByteAt(b, mKeyBytes, (int) position) & 0xff;
            }

            position++;
            return b;

        }

        private void decryptBuffer(byte[] buffer, int length) {
            decryptBuffer(buffer, 0, length);
        }

        private void decryptBuffer(byte[] buffer, int byteOffset, int length) {
            if (length > 0 && position < 128) {
                // Only the part below offset 128 is decrypted: at position 100 with 50 bytes read,
                // the first 28 bytes use key indices 100 to 127.
                int decryptLength = Math.min(length, (int) (128 - position));
                int startIndex = (int) position;
                if (decryptLength > 0) {
                    for (int i = 0; i < decryptLength; i++) {
                        buffer[byteOffset + i] = encryptByteAt(buffer[byteOffset + i], mKeyBytes, startIndex);
                        startIndex++;
                    }
                }
            }
            position += length;//单独一个地方修改当前位置
        }


        @Override
        public int read(byte[] buffer) throws IOException {
            int len = super.read(buffer);

            decryptBuffer(buffer, len);

            return len;
        }

        /**
         * 所有读取数据的地方，都会调用其中的一个read方法。如果要对已读取的数据进行解密，我们可以通过实现read读取数据的方法来实现。
         */
        @Override
        public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            int len = super.read(buffer, byteOffset, byteCount);

            decryptBuffer(buffer, byteOffset, len);

            return len;

        }

        @Override
        public long skip(long byteCount) throws IOException {
            position += byteCount;
            return super.skip(byteCount);
        }
    }

    public static class VideoStreamServer extends NanoHTTPD {
        private final String videoPath;
        private final String key;

        public VideoStreamServer(int port, String path, String key) throws IOException {
            super(port);
            videoPath = path;
            this.key = key;
            // Starts listening right away, with a 5000 ms socket read timeout on a non-daemon
            // thread.
            start(5000, false);
        }

        @Override
        public Response serve(IHTTPSession session) {
            Response response;
            try {
                DecryptingFileInputStream fis = new DecryptingFileInputStream(new File(videoPath), key);
                int fileSize = fis.available();
                // NanoHTTPD stores header names in lower case.
                String rangeHeader = session.getHeaders().get("range");
                if (null == rangeHeader) {
                    response = newFixedLengthResponse(Response.Status.OK, "video/mp4", fis, fileSize);
                } else {
                    String rangeValue = rangeHeader;
                    // Only the start offset is used; any end value is ignored, and the response
                    // always runs to the last byte.
                    Pattern p = Pattern.compile("bytes=(\\d+)-(\\d*)");
                    Matcher m = p.matcher(rangeValue);
                    m.find();

                    long startIndex = 0;
                    try {
                        // If the header doesn't match, group throws, the catch logs it and
                        // startIndex stays 0, so the whole file goes out as partial content.
                        startIndex = Long.parseLong(m.group(1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 跳过前startIndex个字节
                    fis.skip(startIndex);
                    response = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, "video/mp4", fis, fileSize - startIndex);
                    // Example: for a 1000-byte file and bytes=200-, 200 bytes are skipped, 800 are
                    // sent, and Content-Range is bytes 200-999/1000.
                    response.addHeader("Content-Range", String.format("bytes %d-%d/%d", startIndex, fileSize - 1, fileSize));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, such as the file not opening, falls back to the base class's
                // response.
                response = super.serve(session);
            }
            return response;
        }
    }
}
