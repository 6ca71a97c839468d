/*
 * Keeps a per-user list of post drafts as one JSON array in shared preferences, under
 * "draft_post_list" plus the user id, and turns questions into draft entities whose content is
 * split into text and image-URL pieces. Every writer loads the list, edits the deserialized copy,
 * then rewrites the whole array. Because stored entries are copies rather than the caller's
 * objects, drafts are matched by operteTime. saveDraft always puts the newest draft at index 0.
 */
package net.milalio.milalio.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.QuestionEntity;
import net.milalio.milalio.model.AddUploadEntity;

public class PostDraftUtils {
    /**
     * Returns null rather than an empty list when nothing is stored for this user, because SpUtils
     * yields its empty default for a missing key. Callers must null-check the result.
     */
    public static ArrayList<AddUploadEntity> loadDrafts(Context context, long userId) {
        Gson gson = new Gson();
        String json = SpUtils.getString(context, "draft_post_list" + userId);
        ArrayList<AddUploadEntity> drafts = null;
        if (!TextUtils.isEmpty(json)) {
            drafts = gson.fromJson(json, new TypeToken<ArrayList<AddUploadEntity>>() {
            }.getType());
        }
        return drafts;
    }

    public static int countDrafts(Context context, long userId) {
        ArrayList<AddUploadEntity> drafts = loadDrafts(context, userId);
        return drafts == null ? 0 : drafts.size();
    }

    /**
     * A null draft is ignored. Otherwise the draft is marked status 3, and any stored entry with
     * the same nonzero operteTime is replaced. A zero operteTime counts as a new draft.
     */
    public static void saveDraft(Context context, AddUploadEntity draft, long userId) {
        if (draft != null) {
            draft.status = 3;
            ArrayList<AddUploadEntity> drafts = loadDrafts(context, userId);
            if (draft.operteTime != 0 && drafts != null && drafts.size() > 0) {
                //如果修改时间不等于0，说明是草稿编辑后又保存，所以要删除旧的草稿
                for (int i = 0, size = drafts.size(); i < size; i++) {
                    final AddUploadEntity temp = drafts.get(i);
                    if (temp.operteTime == draft.operteTime) {
                        drafts.remove(i);
                        break;
                    }
                }
            }
            if (drafts == null) {
                drafts = new ArrayList<>();
            }
            // Restamping must come after the removal loop, because matching uses the old time. The
            // new time becomes the draft's identity for later saves and for removeDraft.
            draft.operteTime = System.currentTimeMillis();
            drafts.add(0, draft);//插入到首部
            Gson gson = new Gson();
            String json = gson.toJson(drafts);
            SpUtils.putString(context, "draft_post_list" + userId, json);
        }
    }

    /**
     * Removes the stored entries that AddUploadEntity's equals treats as equal to any given entry.
     * A null or empty argument leaves storage untouched.
     */
    public static void removeDrafts(Context context, ArrayList<AddUploadEntity> drafts, long userId) {
        if (drafts != null && drafts.size() > 0) {
            ArrayList<AddUploadEntity> drafts2 = loadDrafts(context, userId);
            if (drafts2 != null) {
                drafts2.removeAll(drafts);
            }
            Gson gson = new Gson();
            String json = gson.toJson(drafts2);
            SpUtils.putString(context, "draft_post_list" + userId, json);
        }
    }

    public static void removeDraft(Context context, AddUploadEntity draft, long userId) {
        if (draft != null) {
            ArrayList<AddUploadEntity> drafts2 = loadDrafts(context, userId);
            if (drafts2 != null) {
                int size = drafts2.size();
                drafts2.remove(draft);//可能找不到，因为存储的过程可能走序列化，反序列化的过程，这就造成了不是同一的对象；
                // This fallback runs only when equals found nothing (size unchanged) and the list
                // is non-empty. It matches by operteTime and removes at most the first hit. If
                // neither way matches, the list is rewritten unchanged.
                if (size == drafts2.size() && size != 0) {
                    for (int i = 0; i < size; i++) {
                        final AddUploadEntity temp = drafts2.get(i);
                        if (temp.operteTime == draft.operteTime) {
                            drafts2.remove(i);
                            break;
                        }
                    }
                }
                Gson gson = new Gson();
                String json = gson.toJson(drafts2);
                SpUtils.putString(context, "draft_post_list" + userId, json);
            }
        }
    }

    /**
     * Returns null for a null question. operteTime is copied from the modify time, so a later
     * saveDraft of this entity replaces the stored draft that has that same time. photoPaths and
     * richDataEntityList are filled only when the question has content.
     */
    public static AddUploadEntity convertQuestion(QuestionEntity question) {
        AddUploadEntity entity = null;
        if (question != null) {
            entity = new AddUploadEntity();
            entity.id = question.getId();
            entity.operteTime = question.getModifyTime();
            entity.title = question.getTitle();
            entity.modifyTime = question.getModifyTime();
            if (entity.selectLabeles == null) {
                entity.selectLabeles = new ArrayList<>();
            }
            entity.selectLabeles.addAll(question.getTopics());
            if (question.getContent() != null) {
                entity.content = question.getContent();
                entity.photoPaths = (ArrayList<FileEntity>) question.getFiles();
                entity.richDataEntityList = (ArrayList<String>) splitContent(question.getFiles(), question.getContent());
            }
            entity.voteOptionList = (ArrayList) question.getVoteOptions();
        }
        return entity;
    }

    /**
     * Produces an ordered list of text runs and file URLs. Each img tag whose parsed id has a
     * non-empty URL is replaced by that URL wrapped in boundary markers. Files the text never
     * references are appended at the end. The buffer is then split on the marker and empty pieces
     * are dropped. Example: text "a", a tag for file 5, text "b", with files {5: u5, 7: u7}, gives
     * ["a", "u5", "b", "u7"].
     */
    public static List<String> splitContent(List<FileEntity> fileList, String content) {
        List<String> richContent = null;
        if (fileList != null && !fileList.isEmpty()) {
            final Iterator<FileEntity> iterator = fileList.iterator();
            final SparseArray<String> filePaths = new SparseArray(fileList.size());
            while (iterator.hasNext()) {
                FileEntity fileEntity = iterator.next();
                filePaths.put(fileEntity.getFileId(), fileEntity.getFileUrl());
            }
            Pattern pattern = Pattern.compile(RichContentUtils.imgTagPattern);
            Matcher matcher = pattern.matcher(content);
            StringBuffer buffer = new StringBuffer();
            ArrayList<Integer> matchedIds = new ArrayList<>();
            while (matcher.find()) {
                String imgTag = matcher.group();
                int fileId = RichContentUtils.parseFileId(imgTag);
                String fileUrl = filePaths.get(fileId);
                // A tag without a matching URL is not replaced. The next appendReplacement or
                // appendTail copies it into the buffer as plain text.
                if (!TextUtils.isEmpty(fileUrl)) {
                    matchedIds.add(fileId);
                    matcher.appendReplacement(buffer, RichContentUtils.boundaryMarker + Matcher.quoteReplacement(fileUrl) + RichContentUtils.boundaryMarker);
                }
            }
            int size = matchedIds.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    // Removing the matched ids leaves only the unreferenced files, which are
                    // appended below. An id matched twice is removed twice, which is harmless.
                    filePaths.remove(matchedIds.get(i));
                }
            }
            matcher.appendTail(buffer);
            int size2 = filePaths.size();
            if (size2 > 0) {
                for (int i = 0; i < size2; i++) {
                    int index = filePaths.keyAt(i);
                    buffer.append(RichContentUtils.boundaryMarker + filePaths.get(index) + RichContentUtils.boundaryMarker);
                }
            }
            // split treats the marker as a regular expression. Leading or adjacent markers yield
            // empty strings, which the loop below skips.
            String[] richDataArray = buffer.toString().split(RichContentUtils.boundaryMarker);
            if (richDataArray != null && richDataArray.length != 0) {
                int length = richDataArray.length;
                richContent = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    String data = richDataArray[i];
                    if (!TextUtils.isEmpty(data)) {
                        richContent.add(data);
                    }
                }
            }
        } else {
            // With no files, the content is returned whole as a single element, or null when the
            // content itself is null.
            richContent = new ArrayList<>();
            if (content == null) {
                return null;
            }
            richContent.add(content);
        }
        return richContent;
    }
}
