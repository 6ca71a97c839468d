/*
 * Keeps each user's unsent upload drafts as one JSON array in SpUtils storage under "draft_list"
 * plus the user id, newest first. Every change loads the whole list, edits it in memory and writes
 * the whole list back. A draft's operteTime, in seconds, acts as its identity when saving over or
 * deleting an entry, and zero marks a draft never saved. toUploadEntity turns a fetched case into
 * such a draft, using extractContentLines to split each content section into text pieces and file
 * URLs.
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

import net.milalio.milalio.entity.CaseDetailEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.model.AddUploadEntity;
import net.milalio.milalio.model.CaseContent;

public class DraftUtils {
    /**
     * Returns null, not an empty list, when nothing is stored for the user.
     */
    public static ArrayList<AddUploadEntity> loadDrafts(Context context, long userId){
        Gson gson = new Gson();
        String jsons = SpUtils.getString(context, "draft_list" + userId);
        ArrayList<AddUploadEntity> drafts = null;
        if (!TextUtils.isEmpty(jsons)) {
            drafts = gson.fromJson(jsons, new TypeToken<ArrayList<AddUploadEntity>>() {
            }.getType());
        }
        return  drafts;
    }

    public static int countDrafts(Context context, long userId){
        ArrayList<AddUploadEntity> list = loadDrafts(context, userId);
        return list == null ? 0 : list.size();
    }

    public static void saveDraft(Context context, AddUploadEntity draft, long userId){
        if(draft != null) {
            // Every saved draft is marked status 3 before it is stored.
            draft.status = 3;
            ArrayList<AddUploadEntity> list = loadDrafts(context, userId);
            // A draft saved before carries the operteTime of its stored copy; the first entry with
            // that time is removed so saving replaces it instead of adding a duplicate.
            if(draft.operteTime != 0 && list != null && list.size() > 0){
                int size = list.size();
                long operteTime = draft.operteTime;
                for (int i = 0 ; i < size ; i ++) {
                    AddUploadEntity temp = list.get(i);
                    if(temp.operteTime == operteTime){
                        list.remove(i);
                        break;
                    }
                }
            }
            if(list == null){
                list = new ArrayList<>();
            }
            // The time is refreshed after matching, so the draft gets a new identity and moves to
            // the front. Example: a draft stored at 1000 and saved again at 1500 s has the 1000
            // entry removed and is added as 1500 at index 0.
            draft.operteTime = System.currentTimeMillis()/1000;
            list.add(0, draft);
            String json = new Gson().toJson(list);
            SpUtils.putString(context, "draft_list" + userId, json);
        }
    }

    public static void removeDrafts(Context context, ArrayList<AddUploadEntity> drafts, long userId){
        if(drafts != null && drafts.size() > 0){
            ArrayList<AddUploadEntity> list = loadDrafts(context, userId);
            if(list != null){
                // Entries are matched against the freshly parsed copies through
                // AddUploadEntity.equals.
                list.removeAll(drafts);
            }
            String json = new Gson().toJson(list);
            SpUtils.putString(context, "draft_list" + userId, json);
        }
    }

    public static void deleteDraft(Context context, AddUploadEntity draft, long userId){
        if(draft != null) {
            ArrayList<AddUploadEntity> list = loadDrafts(context, userId);
            if(list != null){
                int size = list.size();
                // First tries removal by equals; if the size did not change, the loop removes the
                // first entry whose operteTime matches the draft's.
                list.remove(draft);
                if(size == list.size() && size != 0){
                    long operteTime = draft.operteTime;
                    for(int i = 0 ;i < size ;i++ ){
                        AddUploadEntity temp =  list.get(i);
                        if(temp.operteTime == operteTime){
                            list.remove(i);
                            break;
                        }
                    }
                }
                String json = new Gson().toJson(list);
                SpUtils.putString(context, "draft_list" + userId, json);
            }
        }
    }

    public static boolean containsDraft(Context context, AddUploadEntity draft, long userId ){
        ArrayList<AddUploadEntity> list = loadDrafts(context, userId);
        // A draft with operteTime zero, or an empty or missing list, is reported as absent;
        // otherwise entries are compared with equals.
        if(draft.operteTime != 0 && list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (list.get(i).equals(draft)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static AddUploadEntity toUploadEntity(CaseDetailEntity detailEntity) {
        AddUploadEntity uploadEntity = null;
        if(detailEntity != null) {
            uploadEntity = new AddUploadEntity();
            uploadEntity.id = detailEntity.id;
            // The case's modify time becomes the draft's operteTime, so a later saveDraft of this
            // draft replaces a stored draft made from the same case version.
            uploadEntity.operteTime = detailEntity.modifyTime;
            uploadEntity.title = detailEntity.title;
            uploadEntity.modifyTime = detailEntity.modifyTime;
            if(uploadEntity.selectLabeles == null){
                uploadEntity.selectLabeles = new ArrayList<>();
            }
            // Topics are copied into selectLabeles; each of the four content sections below is
            // copied only when present and not empty.
            uploadEntity.selectLabeles.addAll(detailEntity.topics);
            if (detailEntity.contentOne != null && !detailEntity.contentOne.isEmpty()) {
                CaseContent content = new CaseContent();
                content.content = detailEntity.contentOne.content;
                content.fileList = detailEntity.contentOne.fileList;
                content.richDataEntityList = (ArrayList<String>) extractContentLines(detailEntity.contentOne);
                uploadEntity.contentOne = content;
            }
            if (detailEntity.contentTwo != null && !detailEntity.contentTwo.isEmpty()) {
                CaseContent content = new CaseContent();
                content.content = detailEntity.contentTwo.content;
                content.fileList = detailEntity.contentTwo.fileList;
                content.richDataEntityList = (ArrayList<String>) extractContentLines(detailEntity.contentTwo);
                uploadEntity.contentTwo = content;
            }
            if (detailEntity.contentThr != null && !detailEntity.contentThr.isEmpty()) {
                CaseContent content = new CaseContent();
                content.content = detailEntity.contentThr.content;
                content.fileList = detailEntity.contentThr.fileList;
                content.richDataEntityList = (ArrayList<String>) extractContentLines(detailEntity.contentThr);
                uploadEntity.contentThree = content;
            }
            if (detailEntity.contentFor != null && !detailEntity.contentFor.isEmpty()) {
                CaseContent content = new CaseContent();
                content.content = detailEntity.contentFor.content;
                content.fileList = detailEntity.contentFor.fileList;
                content.richDataEntityList = (ArrayList<String>) extractContentLines(detailEntity.contentFor);
                uploadEntity.contentFour = content;
            }
        }
        return uploadEntity;
    }

    /**
     * Splits a content section into an ordered list of text pieces and file URLs. Each image tag
     * whose file id is in fileList is replaced by that file's URL between boundary markers, files
     * never referenced are appended at the end, and the text is then cut at the markers with empty
     * pieces dropped. Example with marker M, content "A", tag for file 5, "B", and files 5 and 7:
     * the buffer "AMurl5MBMurl7M" gives ["A", url5, "B", url7]. Without files the result is the
     * whole content as one item, or null when content is null.
     */
    public static List<String> extractContentLines(CaseContent contentOne){
        List<String> result = null;
        ArrayList<FileEntity> list = contentOne.fileList;
        if(list != null && !list.isEmpty()){
            Iterator<FileEntity> iterator = list.iterator();
            SparseArray<String> fileArray = new SparseArray<>(list.size());
            while (iterator.hasNext()){
                FileEntity entity = iterator.next();
                // When a file id repeats, the last URL wins.
                fileArray.put(entity.getFileId(), entity.getFileUrl());
            }
            Pattern pattern = Pattern.compile(RichContentUtils.imgTagPattern);
            Matcher matcher = pattern.matcher(contentOne.content);
            StringBuffer buffer = new StringBuffer();
            List<Integer> markList = new ArrayList<>();
            while (matcher.find()){
                int fileId = RichContentUtils.parseFileId(matcher.group());
                String fileUrl = fileArray.get(fileId);
                // Tags whose id has no URL are not replaced, so they stay in the text as written.
                if(!TextUtils.isEmpty(fileUrl)){
                    markList.add(fileId);
                    matcher.appendReplacement(buffer, RichContentUtils.boundaryMarker + Matcher.quoteReplacement(fileUrl) + RichContentUtils.boundaryMarker);
                }
            }
            int markSize = markList.size();
            if(markSize > 0){
                for (int i = 0; i < markSize; i++) {
                    // Inline files are removed from the map so only unreferenced files remain to
                    // be appended.
                    fileArray.remove(markList.get(i));
                }
            }
            matcher.appendTail(buffer);
            int loseFileSize = fileArray.size();
            if(loseFileSize >0 ){
                for (int i = 0; i < loseFileSize; i++) {
                    buffer.append(RichContentUtils.boundaryMarker + fileArray.get(fileArray.keyAt(i)) + RichContentUtils.boundaryMarker);
                }
            }
            String[] arrays = buffer.toString().split(RichContentUtils.boundaryMarker);
            if(arrays == null || arrays.length == 0) return null;
            int length = arrays.length;
            result = new ArrayList<>();
            for(int i = 0 ; i < length ; i++){
                String content = arrays[i];
                if(TextUtils.isEmpty(content)) continue;
                result.add(content);
            }
        }else {
            result  = new ArrayList<>();
            if(contentOne.content == null){
                result = null;
            }else {
                result.add(contentOne.content);
            }
        }
        return result;
    }
}
