/*
 * Carries a page's request for a native input dialog and sends the result back. The fields
 * describe the dialog and an optional image upload. The class is Parcelable so it can reach the
 * dialog fragment through a Bundle, with the parcel constructor and writeToParcel keeping one
 * field order. postCallback builds the JSON answer and posts the callback object on EventBus,
 * where the activity matches it by id and forwards its data to the page.
 */
package com.milalio.hybridsdk.param;

import android.os.Parcel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Hybrid输入框: 页面请求原生输入弹窗, 发送后以 HybridParamShowKeyboardCallback 回调页面
 */
public class HybridParamShowKeyboard extends HybridParamCallback {
    private int hasImg;
    private String value;
    private String tips;
    private String type;
    private String btnTxt;
    private int textMax;
    private int syncTimespace;
    private int count;
    private int isPublic;
    private String bucket;
    private String waterText;

    public HybridParamShowKeyboard() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, after the superclass's
     * fields. Adding, removing or reordering a field on only one side shifts every value that
     * follows.
     */
    protected HybridParamShowKeyboard(Parcel in) {
        super(in);
        hasImg = in.readInt();
        value = in.readString();
        tips = in.readString();
        type = in.readString();
        btnTxt = in.readString();
        textMax = in.readInt();
        syncTimespace = in.readInt();
        count = in.readInt();
        isPublic = in.readInt();
        bucket = in.readString();
        waterText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, mirroring super(in) in the parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(hasImg);
        dest.writeString(value);
        dest.writeString(tips);
        dest.writeString(type);
        dest.writeString(btnTxt);
        dest.writeInt(textMax);
        dest.writeInt(syncTimespace);
        dest.writeInt(count);
        dest.writeInt(isPublic);
        dest.writeString(bucket);
        dest.writeString(waterText);
    }

    /**
     * Parcelable requires this field: Android finds CREATOR by name to rebuild the object from a
     * parcel.
     */
    public static final Creator<HybridParamShowKeyboard> CREATOR = new Creator<HybridParamShowKeyboard>() {
        @Override
        public HybridParamShowKeyboard createFromParcel(Parcel in) {
            return new HybridParamShowKeyboard(in);
        }

        @Override
        public HybridParamShowKeyboard[] newArray(int size) {
            return new HybridParamShowKeyboard[size];
        }
    };

    public int getHasImg() {
        return hasImg;
    }

    public String getValue() {
        return value;
    }

    public String getTips() {
        return tips;
    }

    public String getType() {
        return type;
    }

    public String getBtnTxt() {
        return btnTxt;
    }

    public int getTextMax() {
        return textMax;
    }

    public int getSyncTimespace() {
        return syncTimespace;
    }

    public int getCount() {
        return count;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public String getBucket() {
        return bucket;
    }

    public String getWaterText() {
        return waterText;
    }

    /**
     * Puts the entered text, the uploaded files and the time-space flag into the answer and posts
     * it to the page that asked.
     */
    public static void postCallback(HybridParamShowKeyboardCallback callback, String content,
                                    List<Integer> fileIds, List<String> fileUrls, boolean isPublishTS) {
        try {
            JSONObject data = new JSONObject();
            data.put("content", content);
            data.put("fileIds", new JSONArray(fileIds));
            data.put("fileUrls", new JSONArray(fileUrls));
            // The flag is sent as a number, so true becomes "syncTimespace":1 and false becomes 0.
            data.put("syncTimespace", isPublishTS ? 1 : 0);
            // The answer is stored on the callback object itself and delivered only by posting it.
            // The callback must therefore already carry the page's id and callback name.
            callback.data = data.toString();
            EventBus.getDefault().post(callback);
        } catch (JSONException e) {
            // On a JSONException nothing is posted, and the page gets no answer.
            e.printStackTrace();
        }
    }

    /**
     * This type is separate from HybridParamShowKeyboard. When the activity receives it as a
     * HybridParamCallback, it only answers the page and does not open another input dialog.
     */
    public static class HybridParamShowKeyboardCallback extends HybridParamCallback {
    }
}
