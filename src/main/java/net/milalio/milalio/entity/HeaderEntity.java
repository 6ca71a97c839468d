/*
 * Describes a section header with a title, a description, a numeric type and a has-new flag, built
 * only through its Builder because the constructor is private. After build, only the has-new flag
 * can change, through setHaseNew.
 */
package net.milalio.milalio.entity;

public class HeaderEntity {

    private String title;
    private String desc;
    private int    type;

    private boolean haseNew;

    private HeaderEntity(Builder builder) {
        this.title = builder.title;
        this.desc = builder.desc;
        this.type = builder.type;
        this.haseNew = builder.haseNew;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getHeaderType() {
        return type;
    }

    public boolean isHaseNew() {
        return haseNew;
    }

    public void setHaseNew(boolean haseNew) {
        this.haseNew = haseNew;
    }

    /**
     * Builder fields left unset give null text, type 0 and false; hasNew sets the haseNew field.
     */
    public static final class Builder {
        private String  title;
        private String  desc;
        private int     type;
        private boolean haseNew;

        public Builder() {
        }

        public Builder title(String val) {
            title = val;
            return this;
        }

        public Builder desc(String val) {
            desc = val;
            return this;
        }

        public Builder type(int val) {
            type = val;
            return this;
        }

        public Builder hasNew(boolean val) {
            haseNew = val;
            return this;
        }

        /**
         * Each call makes a new HeaderEntity from the builder's current values, so one builder can
         * produce several headers.
         */
        public HeaderEntity build() {
            return new HeaderEntity(this);
        }
    }
}
