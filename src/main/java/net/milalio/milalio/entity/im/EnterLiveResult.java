/*
 * Holds the reply to entering a live room: a status code, a message and a Data block with the
 * room's media type, live state, mute flags, counts and a PPT slide set. The top-level helpers
 * guard against a missing Data block and fall back to audio media type and an empty PPT, so
 * callers can query them without null checks. Data and PPT both create empty containers on first
 * read, so once Data exists the slide list is never null.
 */
package net.milalio.milalio.entity.im;

import java.util.ArrayList;
import java.util.List;

public class EnterLiveResult {
    /**
     * 1:视频直播
     */
    public static final int MEDIA_TYPE_VIDEO = 1;
    /**
     * 2：语音直播
     */
    public static final int MEDIA_TYPE_AUDIO = 2;

    /**
     * 直播开始
     */
    public static final int LIVE_STATE_OPEN = 1;
    /**
     * 暂停直播
     */
    public static final int LIVE_STATE_CLOSE = 2;
    /**
     * 直播结束
     */
    public static final int LIVE_STATE_END = 3;

    /**
     * There are no setters for code, message or data in this class, so they keep their defaults
     * unless filled from outside it.
     */
    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * When data is null a new empty PPT is built on every call and not stored, so changes to it
     * are lost; with data present the stored PPT is returned and shared.
     */
    public PPT getPPT() {
        return getData() != null ? getData().getPpt() : new PPT();
    }

    /**
     * Only exactly 200 is success; any other code, including an unassigned 0, is failure.
     */
    public boolean isSuccess() {
        return getCode() == 200;
    }

    /**
     * A missing Data block defaults to MEDIA_TYPE_AUDIO (2), not video.
     */
    public int getMediaType() {
        return getData() != null ? getData().getMediaType() : MEDIA_TYPE_AUDIO;
    }

    /**
     * getPpt and getImages create empty holders on demand, so this cannot throw on absent slides;
     * as a side effect it attaches an empty PPT and list to data.
     */
    public boolean hasPpt() {
        return getData() != null && getData().getPpt().getImages().size() > 0;
    }

    public static class Data {
        private int mediaType;
        private int liveState;
        private int roomId;
        private int gag;
        private int singleGag;
        private int watchNum;
        private int sum;
        private PPT ppts;
        private String money;
        public int getSum() {
            return sum;
        }

        /**
         * Creates and stores an empty PPT on first read, so later reads and edits all go to the
         * same instance.
         */
        public PPT getPpt() {
            if (ppts == null) {
                ppts = new PPT();
            }
            return ppts;
        }

        public int getGag() {
            return gag;
        }

        public void setGag(int gag) {
            this.gag = gag;
        }

        public int getSingleGag() {
            return singleGag;
        }
        /**
         * True only for LiveBroadMessage.FORBIDDEN_ENABLED (2); 1 and an unset 0 both read as not
         * muted.
         */
        public boolean isSingleGag(){
            return singleGag == LiveBroadMessage.FORBIDDEN_ENABLED;
        }

        public void setSingleGag(int singleGag) {
            this.singleGag = singleGag;
        }

        public int getRoomId() {
            return roomId;
        }

        public int getMediaType() {
            return mediaType;
        }

        public int getLiveState() {
            return liveState;
        }

        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

        public void setLiveState(int liveState) {
            this.liveState = liveState;
        }

        public int getWatchNum() {
            return watchNum;
        }

        public boolean isForbidden() {
            return gag == LiveBroadMessage.FORBIDDEN_ENABLED;
        }

        public boolean isEnd() {
            return liveState == LiveBroadMessage.LIVE_STATE_END;
        }

        /**
         * Compares with LiveBroadMessage's constants, whose values equal this class's MEDIA_TYPE_*
         * values; a mediaType of 0 is neither video nor voice.
         */
        public boolean isVideo() {
            return mediaType == LiveBroadMessage.MEDIA_TYPE_VIDEO;
        }

        public boolean isVoice() {
            return mediaType == LiveBroadMessage.MEDIA_TYPE_AUDIO;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

    }

    public static class PPT {
        private List<String> pics;
        private int cur;
        private boolean state;
        private int optType;

        /**
         * Creates and keeps an empty list on first read; after setImages(null) the next read
         * creates a new one.
         */
        public List<String> getImages() {
            if (pics == null) {
                pics = new ArrayList<>();
            }
            return pics;
        }

        /**
         * Appends to the existing list; ppts must be non-null because addAll throws on a null
         * collection.
         */
        public void addImages(List<String> ppts) {
            getImages().addAll(ppts);
        }

        public void setImages(List<String> list) {
            this.pics = list;
        }

        public void setCur(int cur) {
            this.cur = cur;
        }

        public int getCur() {
            return cur;
        }

        public boolean isState() {
            return state;
        }

        public int getOptType() {
            return optType;
        }

    }

}
