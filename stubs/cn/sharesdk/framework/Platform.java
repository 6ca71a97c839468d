// Stand-in for ShareSDK's Platform: a share goes to the platform's app if it is installed and reports back through the app's listener; a sign-in (authorize, showUser) answers "cancelled", as no account service runs here.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.mob.MobSDK;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    protected PlatformActionListener listener;
    private final PlatformDb db = new PlatformDb();
    private boolean ssoDisabled;

    public abstract String getName();

    /** The package of the platform's own app; null for platforms that need none. */
    protected String getClientPackage() {
        return null;
    }

    public int getVersion() {
        return 1;
    }

    public Context getContext() {
        return MobSDK.getContext();
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * This stub only stores the flag and nothing reads it. In ShareSDK, true makes authorization
     * skip the platform's client app and use the web flow.
     */
    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    public boolean isClientValid() {
        String pkg = getClientPackage();
        if (pkg == null || getContext() == null) {
            return false;
        }
        try {
            getContext().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    /**
     * This stub ignores removeCookie. In ShareSDK, true also clears the platform's stored web
     * cookies.
     */
    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public void authorize() {
        signIn(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        signIn(ACTION_USER_INFOR);
    }

    private void signIn(int action) {
        if (listener != null) {
            listener.onCancel(this, action);
        }
    }

    public void share(ShareParams params) {
        if (checkAuthorize(ACTION_SHARE, params)) {
            doShare(params);
        } else if (listener != null) {
            listener.onError(this, ACTION_SHARE, new Throwable(getName() + " is not installed"));
        }
    }

    protected boolean checkAuthorize(int action, Object actionData) {
        return isClientValid();
    }

    /** Hands the text and link to the platform's app, as a plain send. */
    protected void doShare(ShareParams params) {
        StringBuilder text = new StringBuilder();
        if (params.getText() != null) {
            text.append(params.getText());
        }
        if (params.getUrl() != null && text.indexOf(params.getUrl()) < 0) {
            text.append(text.length() > 0 ? " " : "").append(params.getUrl());
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(getClientPackage()).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.getTitle()).putExtra(Intent.EXTRA_TEXT, text.toString())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        // This stub reports completion as soon as the send intent is started. In ShareSDK,
        // completion arrives only after the platform's app hands the result back.
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** What is shared. */
    public static class ShareParams {

        private final HashMap<String, Object> values = new HashMap<>();

        public void set(String key, Object value) {
            values.put(key, value);
        }

        public <T> T get(String key, Class<T> type) {
            Object value = values.get(key);
            return type.isInstance(value) ? type.cast(value) : null;
        }

        private String string(String key) {
            return get(key, String.class);
        }

        /** The app's own flags, set as "customFlag". */
        public String[] getCustomFlag() {
            return get("customFlag", String[].class);
        }

        public void setTitle(String title) {
            set("title", title);
        }

        public String getTitle() {
            return string("title");
        }

        public void setTitleUrl(String titleUrl) {
            set("titleUrl", titleUrl);
        }

        public void setText(String text) {
            set("text", text);
        }

        public String getText() {
            return string("text");
        }

        public void setImagePath(String imagePath) {
            set("imagePath", imagePath);
        }

        public String getImagePath() {
            return string("imagePath");
        }

        public void setImageUrl(String imageUrl) {
            set("imageUrl", imageUrl);
        }

        public String getImageUrl() {
            return string("imageUrl");
        }

        public void setUrl(String url) {
            set("url", url);
        }

        public String getUrl() {
            return string("url");
        }

        public void setShareType(int shareType) {
            set("shareType", shareType);
        }
    }
}
