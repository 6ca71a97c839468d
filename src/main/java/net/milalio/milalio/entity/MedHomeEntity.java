/*
 * Models the home page's sections in three nested levels. The entity holds SpreadBean sections,
 * each with a category code, a slide name, a description address and its items. Each ListBean item
 * has a title, cover, jump address, counters, a modify time, audio and an UpdateContent. Apart
 * from read and the public isPaly flag, every level is read through getters only, so the server's
 * values are filled from outside these methods.
 */
package net.milalio.milalio.entity;

import com.milalio.hybridsdk.param.HybridParamAudio;
import java.util.List;

/**
 * The home page's spread sections (slides of items by category).
 */
public class MedHomeEntity extends DataEntity {
    private List<SpreadBean> spread;

    public List<SpreadBean> getSpread() {
        return spread;
    }

    /**
     * Static nested, so a section exists without an enclosing MedHomeEntity; its list is null when
     * no items were given.
     */
    public static class SpreadBean {
        private int category;
        private String slideName;
        private String descUrl;
        private List<ListBean> list;

        public int getCategory() {
            return category;
        }

        public String getSlideName() {
            return slideName;
        }

        public String getDescUrl() {
            return descUrl;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Holds one item. Of the server's values only the read count can be changed on the client,
         * through setRead; the other counters and addresses have getters only.
         */
        public static class ListBean {
            /** whether this item's audio is playing (set by the list, not by the server) */
            public transient boolean isPaly;
            private String title;
            private String coverUrl;
            private String jumpUrl;
            private int read;
            private int comment;
            private int groupTotalFans;
            private long modifyTime;
            /**
             * Stored as the hybrid SDK's audio parameter object; it is null unless it was filled.
             */
            private HybridParamAudio audio;
            private UpdateContent updateContent;

            public String getTitle() {
                return title;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public int getRead() {
                return read;
            }

            public void setRead(int read) {
                this.read = read;
            }

            public int getComment() {
                return comment;
            }

            public int getGroupTotalFans() {
                return groupTotalFans;
            }

            public long getModifyTime() {
                return modifyTime;
            }

            public HybridParamAudio getAudio() {
                return audio;
            }

            public UpdateContent getUpdateContent() {
                return updateContent;
            }

            /**
             * Holds the title and jump address of an item's update. A null UpdateContent on an
             * item means no update was given.
             */
            public static class UpdateContent {
                private String title;
                private String jumpUrl;

                public String getTitle() {
                    return title;
                }

                public String getJumpUrl() {
                    return jumpUrl;
                }
            }
        }
    }
}
