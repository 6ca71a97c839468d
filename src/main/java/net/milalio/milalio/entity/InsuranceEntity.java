/*
 * Holds a list of sections. Each section is a BannerBean with a type, a name, a secondary name and
 * its BannerEntity entries.
 */
package net.milalio.milalio.entity;

import java.util.List;

/**
 * The practice page's spread sections (banners and lists of entries).
 */
public class InsuranceEntity extends DataEntity {
    private List<BannerBean> data;

    public List<BannerBean> getData() {
        return data;
    }

    public void setData(List<BannerBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so it needs no enclosing InsuranceEntity. It has only getters, so its fields
     * are filled from outside the shown methods and are otherwise null or 0.
     */
    public static class BannerBean {
        private int type;
        private String name;
        private String viceName;
        private List<BannerEntity> data;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getViceName() {
            return viceName;
        }

        public List<BannerEntity> getData() {
            return data;
        }
    }
}
