// Stand-in for Bugtags' BugtagsOptions: the options Bugtags.start is given.
package com.bugtags.library;

public class BugtagsOptions {

    private boolean userSignIn;
    private boolean trackingAnr;
    private boolean trackingBackgroundCrash;
    private String versionName;
    private int versionCode;
    private boolean startAsync;
    private int logLevel;

    @Override
    public String toString() {
        return "version " + versionName + " (" + versionCode + "), anr=" + trackingAnr + ", backgroundCrash="
                + trackingBackgroundCrash + ", signIn=" + userSignIn + ", async=" + startAsync + ", logLevel=" + logLevel;
    }

    public static class Builder {

        private final BugtagsOptions options = new BugtagsOptions();

        public Builder enableUserSignIn(boolean enabled) {
            options.userSignIn = enabled;
            return this;
        }

        public Builder trackingAnr(boolean enabled) {
            options.trackingAnr = enabled;
            return this;
        }

        public Builder trackingBackgroundCrash(boolean enabled) {
            options.trackingBackgroundCrash = enabled;
            return this;
        }

        public Builder versionName(String name) {
            options.versionName = name;
            return this;
        }

        public Builder versionCode(int code) {
            options.versionCode = code;
            return this;
        }

        public Builder startAsync(boolean async) {
            options.startAsync = async;
            return this;
        }

        public Builder logLevel(int level) {
            options.logLevel = level;
            return this;
        }

        public BugtagsOptions build() {
            return options;
        }
    }
}
