package net.milalio.milalio.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.model.AddUploadEntity;

/**
 * The signed-in user's saved case drafts.
 */
public class DraftStore {

    public static ArrayList<AddUploadEntity> getDrafts(Context context) {
        return DraftUtils.loadDrafts(context, AccountUtil.getUserId());
    }

    /**
     * The drafts that hold something: a draft without title, content, pictures, labels or vote
     * options is left out.
     */
    public static ArrayList<AddUploadEntity> filterDrafts(List<AddUploadEntity> drafts) {
        ArrayList<AddUploadEntity> result = new ArrayList<>();
        for (AddUploadEntity d : drafts) {
            if (d.title == null) {
                d.title = "";
            }
            if (d.content == null) {
                d.content = "";
            }
            if (!d.isEmpty()) {
                result.add(d);
            }
        }
        return result;
    }

    public static void deleteDrafts(Context context, ArrayList<AddUploadEntity> drafts) {
        DraftUtils.removeDrafts(context, drafts, AccountUtil.getUserId());
    }
}
