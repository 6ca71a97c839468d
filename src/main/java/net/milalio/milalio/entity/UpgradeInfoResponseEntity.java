/*
 * Carries the result of an app version check: the newest version string, the client's version
 * string and a nested Data with an action code, a url, a title and a description. Callers read the
 * versions and then act on Data.
 */
package net.milalio.milalio.entity;

/**
 * The app version check: the newest version, the client's, and what to do (data).
 */
public class UpgradeInfoResponseEntity extends DataEntity {
    private String currentVersion;
    private String clientVersion;
    private Data data;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * A plain nested holder that is not parcelable. Its fields have no setters, and getData on the
     * outer object returns null until data is set.
     */
    public static class Data {
        private int action;
        private String url;
        private String title;
        private String desc;

        public int getAction() {
            return action;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }
}
