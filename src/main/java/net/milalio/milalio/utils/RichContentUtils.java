/*
 * Converts medical record content between two forms: an ordered list of parts, each plain text or
 * an image path or URL, and a single string plus a file list. saveContent and fillPhotoPaths
 * flatten a part list into one of four content slots chosen by type, or into the record's own
 * content and photoPaths, formatting each image with R.string.img_tag and giving it a file id from
 * an existing entry or the shared static urlToFileIdMap. restoreContent rebuilds a slot and its
 * part list from the record's per-slot string and photo list. buildContentParts splits content
 * holding numbered image tags back into parts, marking image parts with imageKeyPrefix. The map is
 * tied to one record at a time through urlToFileIdMapOwner, so calls for different records reset
 * it.
 */
package net.milalio.milalio.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.model.AddUploadEntity;
import net.milalio.milalio.model.CaseContent;

/**
 * 拥有图文混排功能病例处理的工具类
 */
public class RichContentUtils {
    /**
     * Matches an inline image tag whose number is a file id, e.g. "<med-img=42>";
     * buildContentParts finds these in stored content.
     */
    public static String imgTagPattern = "<med-img=\\d{1,}>";
    public static String idPrefix = "id = ";
    public static String lineBreakTag = "<br/>";
    /**
     * A path starting with one of these three prefixes counts as an image without any disk check.
     */
    private static String storageRootPrefix = "/storage/emulated";
    private static String appDataPrefix = "/data/data";
    private static String httpPrefix = "http://";
    // 用于连接图片和病例文字的分隔符
    public static String boundaryMarker;

    public static String imageKeyPrefix;
    public static Context appContext;

    /**
     * Maps file URL to file id and is shared by all calls. fillPhotoPaths clears it, and
     * saveContent clears it when given a record other than the one the map was filled for.
     * saveContent fills it only when empty.
     */
    private static HashMap<String, Integer> urlToFileIdMap = new HashMap<>();
    // The record whose ids urlToFileIdMap currently holds.
    private static AddUploadEntity urlToFileIdMapOwner;

    static {
        // Every image part in this class is formatted through appContext, so it is set to the
        // application context when the class loads.
        if (appContext == null) {
            appContext = MilalioApp.getApplication();
        }

        // buildContentParts wraps image parts in this marker and splits on it, so case text
        // containing this exact sequence would be cut into extra parts.
        boundaryMarker = "------milalio copyright bounder 201609102121114120-------";
        // Put in front of each image URL in the parts returned by buildContentParts, so callers
        // can tell image parts from text parts.
        imageKeyPrefix = "milalio_img_201609102121114120";
    }

    /**
     * 检查给定的路径是否合法的
     */
    public static boolean isValidImagePath(String pathName) {
        // Non-empty paths pass when they start with a known prefix or name an existing file; null,
        // empty and other paths fail. Part lists are classified with this, so a text part that is
        // an existing file path is treated as an image.
        boolean validated = false;

        if (!TextUtils.isEmpty(pathName)) {
            if (pathName.startsWith(httpPrefix) || pathName.startsWith(storageRootPrefix) ||
                    pathName.startsWith(appDataPrefix)) {
                validated = true;
            } else {
                File file = new File(pathName);
                if (file.exists()) {
                    validated = true;
                }
            }
        }

        return validated;
    }

    /**
     * 根据病例的类型填充病例内容
     *
     * @param medicalRecordType      病例类型
     * @param medicalRecordEntity    病例实体类
     * @param combinationContentList 文字和图片连接列表
     */
    public static void saveContent(int medicalRecordType, AddUploadEntity medicalRecordEntity,
                                         ArrayList<String> combinationContentList) {
        // Flattens combinationContentList into the slot picked by medicalRecordType (1 to 4): text
        // parts are copied as is, image parts become img_tag text plus a FileEntity, and the slot
        // is replaced by a new CaseContent. Other type values change no slot but still reset and
        // refill the shared map.
        StringBuilder longMessage = new StringBuilder();

        // 通过键值对的形式存放已存在的文件URL和ID的映射
        if (urlToFileIdMapOwner != medicalRecordEntity) {
            // Switching records drops the previous record's URL-to-id entries.
            urlToFileIdMap.clear();
            urlToFileIdMapOwner = medicalRecordEntity;
        }
        // The map is filled from the four slots only when it is empty, so entries fillPhotoPaths
        // put for the same record are kept and the slots are not read. When a URL appears in
        // several files the one read last wins, contentFour over contentOne.
        if (urlToFileIdMap.isEmpty()) {
            if (medicalRecordEntity.contentOne != null && !medicalRecordEntity.contentOne.isEmpty()
                    && medicalRecordEntity.contentOne.fileList != null && medicalRecordEntity.contentOne.fileList.size() > 0) {
                int fileNumber = medicalRecordEntity.contentOne.fileList.size();
                for (int i = 0; i < fileNumber; i++) {
                    // Files with id 0 are left out, so only files that already carry an id are
                    // mapped.
                    if (medicalRecordEntity.contentOne.fileList.get(i).getFileId() != 0) {
                        urlToFileIdMap.put(medicalRecordEntity.contentOne.fileList.get(i).getFileUrl(),
                                medicalRecordEntity.contentOne.fileList.get(i).getFileId());
                    }
                }
            }

            if (medicalRecordEntity.contentTwo != null && !medicalRecordEntity.contentTwo.isEmpty()
                    && medicalRecordEntity.contentTwo.fileList != null && medicalRecordEntity.contentTwo.fileList.size() > 0) {
                int fileNumber = medicalRecordEntity.contentTwo.fileList.size();
                for (int i = 0; i < fileNumber; i++) {
                    if (medicalRecordEntity.contentTwo.fileList.get(i).getFileId() != 0) {
                        urlToFileIdMap.put(medicalRecordEntity.contentTwo.fileList.get(i).getFileUrl(),
                                medicalRecordEntity.contentTwo.fileList.get(i).getFileId());
                    }
                }
            }

            if (medicalRecordEntity.contentThree != null && !medicalRecordEntity.contentThree.isEmpty()
                    && medicalRecordEntity.contentThree.fileList != null && medicalRecordEntity.contentThree.fileList.size() > 0) {
                int fileNumber = medicalRecordEntity.contentThree.fileList.size();
                for (int i = 0; i < fileNumber; i++) {
                    if (medicalRecordEntity.contentThree.fileList.get(i).getFileId() != 0) {
                        urlToFileIdMap.put(medicalRecordEntity.contentThree.fileList.get(i).getFileUrl(),
                                medicalRecordEntity.contentThree.fileList.get(i).getFileId());
                    }
                }
            }

            if (medicalRecordEntity.contentFour != null && !medicalRecordEntity.contentFour.isEmpty()
                    && medicalRecordEntity.contentFour.fileList != null && medicalRecordEntity.contentFour.fileList.size() > 0) {
                int fileNumber = medicalRecordEntity.contentFour.fileList.size();
                for (int i = 0; i < fileNumber; i++) {
                    if (medicalRecordEntity.contentFour.fileList.get(i).getFileId() != 0) {
                        urlToFileIdMap.put(medicalRecordEntity.contentFour.fileList.get(i).getFileUrl(),
                                medicalRecordEntity.contentFour.fileList.get(i).getFileId());
                    }
                }
            }
        }

        ArrayList<FileEntity> fileEntities = new ArrayList<>();
        CaseContent caseContent = new CaseContent();

        // Cases 1 to 4 differ only in the slot read and replaced: contentOne, contentTwo,
        // contentThree or contentFour.
        switch (medicalRecordType) {
            case 1:
                // A null or empty list leaves both the text and the file list empty, so the slot
                // is replaced with empty content.
                if (combinationContentList != null && combinationContentList.size() > 0) {
                    int nodeCount = combinationContentList.size();
                    for (int i = 0; i < nodeCount; i++) {
                        String node = combinationContentList.get(i);
                        if (!isValidImagePath(node)) {
                            longMessage.append(node);
                        } else {
                            // Each image goes into the text as the formatted img_tag resource and
                            // into the file list, keeping the input order.
                            longMessage.append(appContext.getString(R.string.img_tag, node));
                            FileEntity fileEntity = null;
                            // An existing slot file with exactly this URL is reused with its id.
                            // When the slot's file list is null or empty, findFileEntity returns a
                            // new entity with id 0 rather than null, so the map is not consulted.
                            if (medicalRecordEntity.contentOne != null) {
                                // 1. 查看原始病例是否存在
                                fileEntity = findFileEntity(medicalRecordEntity.contentOne.fileList, node);
                            }

                            if (medicalRecordEntity.contentOne == null || fileEntity == null) {
                                // 2. 原始病例中找不到
                                fileEntity = new FileEntity();
                                fileEntity.setFileUrl(node);
                                // The id comes from the map, or 0 for an unmapped URL; e.g. a URL
                                // the map holds with 17 gets id 17.
                                fileEntity.setFileId(urlToFileIdMap.get(node) == null ? 0 : urlToFileIdMap.get(node));
                            }
                            fileEntities.add(fileEntity);
                        }
                    }
                }

                caseContent.content = longMessage.toString();
                caseContent.fileList = fileEntities;

                // The old slot object is left as it was; the record gets the new CaseContent, and
                // the caller's list becomes its richDataEntityList by reference, so later edits to
                // that list show through the record.
                medicalRecordEntity.contentOne = caseContent;
                medicalRecordEntity.contentOne.richDataEntityList = combinationContentList;
                break;
            // Same steps as case 1, applied to contentTwo.
            case 2:
                if (combinationContentList != null && combinationContentList.size() > 0) {
                    int nodeCount = combinationContentList.size();
                    for (int i = 0; i < nodeCount; i++) {
                        String node = combinationContentList.get(i);
                        if (!isValidImagePath(node)) {
                            longMessage.append(node);
                        } else {
                            longMessage.append(appContext.getString(R.string.img_tag, node));
                            FileEntity fileEntity = null;
                            if (medicalRecordEntity.contentTwo != null) {
                                // 1. 查看原始病例是否存在
                                fileEntity = findFileEntity(medicalRecordEntity.contentTwo.fileList, node);
                            }

                            if (medicalRecordEntity.contentTwo == null || fileEntity == null) {
                                // 2. 原始病例中找不到
                                fileEntity = new FileEntity();
                                fileEntity.setFileUrl(node);
                                fileEntity.setFileId(urlToFileIdMap.get(node) == null ? 0 : urlToFileIdMap.get(node));
                            }
                            fileEntities.add(fileEntity);
                        }
                    }
                }

                caseContent.content = longMessage.toString();
                caseContent.fileList = fileEntities;

                medicalRecordEntity.contentTwo = caseContent;
                medicalRecordEntity.contentTwo.richDataEntityList = combinationContentList;
                break;
            // Same steps as case 1, applied to contentThree.
            case 3:
                if (combinationContentList != null && combinationContentList.size() > 0) {
                    int nodeCount = combinationContentList.size();
                    for (int i = 0; i < nodeCount; i++) {
                        String node = combinationContentList.get(i);
                        if (!isValidImagePath(node)) {
                            longMessage.append(node);
                        } else {
                            longMessage.append(appContext.getString(R.string.img_tag, node));
                            FileEntity fileEntity = null;
                            if (medicalRecordEntity.contentThree != null) {
                                // 1. 查看原始病例是否存在
                                fileEntity = findFileEntity(medicalRecordEntity.contentThree.fileList, node);
                            }

                            if (medicalRecordEntity.contentThree == null || fileEntity == null) {
                                // 2. 原始病例中找不到
                                fileEntity = new FileEntity();
                                fileEntity.setFileUrl(node);
                                fileEntity.setFileId(urlToFileIdMap.get(node) == null ? 0 : urlToFileIdMap.get(node));
                            }
                            fileEntities.add(fileEntity);
                        }
                    }
                }

                caseContent.content = longMessage.toString();
                caseContent.fileList = fileEntities;

                medicalRecordEntity.contentThree = caseContent;
                medicalRecordEntity.contentThree.richDataEntityList = combinationContentList;
                break;
            // Same steps as case 1, applied to contentFour.
            case 4:
                if (combinationContentList != null && combinationContentList.size() > 0) {
                    int nodeCount = combinationContentList.size();
                    for (int i = 0; i < nodeCount; i++) {
                        String node = combinationContentList.get(i);
                        if (!isValidImagePath(node)) {
                            longMessage.append(node);
                        } else {
                            longMessage.append(appContext.getString(R.string.img_tag, node));
                            FileEntity fileEntity = null;
                            if (medicalRecordEntity.contentFour != null) {
                                // 1. 查看原始病例是否存在
                                fileEntity = findFileEntity(medicalRecordEntity.contentFour.fileList, node);
                            }

                            if (medicalRecordEntity.contentFour == null || fileEntity == null) {
                                // 2. 原始病例中找不到
                                fileEntity = new FileEntity();
                                fileEntity.setFileUrl(node);
                                fileEntity.setFileId(urlToFileIdMap.get(node) == null ? 0 : urlToFileIdMap.get(node));
                            }
                            fileEntities.add(fileEntity);
                        }
                    }
                }

                caseContent.content = longMessage.toString();
                caseContent.fileList = fileEntities;

                medicalRecordEntity.contentFour = caseContent;
                medicalRecordEntity.contentFour.richDataEntityList = combinationContentList;
                break;
        }
    }

    /**
     * 填充图片路径
     */
    public static void fillPhotoPaths(AddUploadEntity medicalRecordEntity, ArrayList<String> combinationContentList) {
        // Rebuilds the record's own content, photoPaths and richDataEntityList from the parts. The
        // map is always cleared, refilled from the old photoPaths and tied to this record, so a
        // later saveContent for the same record uses these entries instead of reading its slots.
        urlToFileIdMap.clear();
        urlToFileIdMapOwner = medicalRecordEntity;
        if (medicalRecordEntity.photoPaths != null && !medicalRecordEntity.photoPaths.isEmpty()) {
            for (int i = 0; i < medicalRecordEntity.photoPaths.size(); i++) {
                // Only photos with a non-zero id enter the map; for repeated URLs the later photo
                // wins.
                if (medicalRecordEntity.photoPaths.get(i).getFileId() != 0) {
                    urlToFileIdMap.put(medicalRecordEntity.photoPaths.get(i).getFileUrl(),
                            medicalRecordEntity.photoPaths.get(i).getFileId());
                }
            }
        }

        StringBuffer longMessage = new StringBuffer();
        ArrayList<FileEntity> fileEntities = new ArrayList<>();
        if (combinationContentList != null && combinationContentList.size() > 0) {
            int nodeCount = combinationContentList.size();
            for (int i = 0; i < nodeCount; i++) {
                String node = combinationContentList.get(i);
                // Parts are classified as in saveContent, but every image gets a new FileEntity
                // whose id comes from the map alone.
                if (!isValidImagePath(node)) {
                    longMessage.append(node);
                } else {
                    longMessage.append(appContext.getString(R.string.img_tag, node));
                    FileEntity fileEntity = new FileEntity();
                    fileEntity.setFileUrl(node);
                    fileEntity.setFileId(urlToFileIdMap.get(node) == null ? 0 : urlToFileIdMap.get(node));
                    fileEntities.add(fileEntity);
                }
            }
        }

        // The old photoPaths list is replaced, not edited, and the input list is stored by
        // reference.
        medicalRecordEntity.richDataEntityList = combinationContentList;
        medicalRecordEntity.content = longMessage.toString();
        medicalRecordEntity.photoPaths = fileEntities;
    }

    /**
     * 判断文件URL是否一致
     */
    public static boolean matchesFileUrl(FileEntity fileEntity, String fileUrl) {
        // Suffix match: an entity URL "/dir/a.jpg" matches both "a.jpg" and "/dir/a.jpg". A null
        // entity gives false; a non-null entity must have a non-null URL.
        if (fileEntity != null) {
            return fileEntity.getFileUrl().endsWith(fileUrl);
        }
        return false;
    }

    /**
     * 还原各种病例信息
     *
     * @param medicalRecordType      病例类型
     * @param medicalRecordEntity    医疗病例实体类
     * @param combinationContentList 文字和图片连接的列表
     */
    public static void restoreContent(int medicalRecordType, AddUploadEntity medicalRecordEntity,
                                            ArrayList<String> combinationContentList) {
        // Rebuilds one slot and its part list from the record's plain string for that slot
        // (contentOneStr, contentTwoStr, contentThrStr or contentForStr) and its photo list
        // (casePhotoOne to casePhotoFor). A null record is ignored; a null list is replaced by a
        // new one that only the record will reference.
        if (medicalRecordEntity != null) {
            if (combinationContentList == null) {
                combinationContentList = new ArrayList<>();
            }

            switch (medicalRecordType) {
                case 1:
                    // A null or empty string leaves the slot and the list untouched, even when
                    // photos exist.
                    if (!TextUtils.isEmpty(medicalRecordEntity.contentOneStr)) {
                        CaseContent caseContent = new CaseContent();
                        StringBuffer mixContent = new StringBuffer(medicalRecordEntity.contentOneStr);
                        // The mixed content is the slot string followed by one img_tag per photo,
                        // so every image comes after the text.
                        int fileUrlCount = medicalRecordEntity.casePhotoOne != null ? medicalRecordEntity.casePhotoOne.size() : 0;

                        if (medicalRecordEntity.casePhotoOne != null && fileUrlCount > 0) {
                            for (int i = 0; i < fileUrlCount; i++) {
                                String fileUrl = medicalRecordEntity.casePhotoOne.get(i).getFileUrl();
                                // Each photo URL is also appended to the part list, after anything
                                // the caller had already put there.
                                mixContent.append(appContext.getString(R.string.img_tag, medicalRecordEntity.casePhotoOne.get(i).getFileUrl()));
                                combinationContentList.add(fileUrl);
                            }

                            // The photo list is shared with the slot, not copied; with no photos
                            // fileList keeps whatever value a new CaseContent has.
                            caseContent.fileList = medicalRecordEntity.casePhotoOne;
                        }

                        caseContent.content = mixContent.toString();
                        // The text goes first: an empty list, string "abc" and photos u1 and u2
                        // give the parts ["abc", u1, u2].
                        combinationContentList.add(0, medicalRecordEntity.contentOneStr);
                        medicalRecordEntity.contentOne = caseContent;
                        // When the caller passed a list, the slot holds that same list object.
                        medicalRecordEntity.contentOne.richDataEntityList = combinationContentList;
                    }
                    break;
                // Same steps as case 1, using contentTwoStr and casePhotoTwo.
                case 2:
                    if (!TextUtils.isEmpty(medicalRecordEntity.contentTwoStr)) {
                        CaseContent caseContent = new CaseContent();
                        StringBuffer mixContent = new StringBuffer(medicalRecordEntity.contentTwoStr);
                        int fileUrlCount = medicalRecordEntity.casePhotoTwo != null ? medicalRecordEntity.casePhotoTwo.size() : 0;

                        if (medicalRecordEntity.casePhotoTwo != null && fileUrlCount > 0) {
                            for (int i = 0; i < fileUrlCount; i++) {
                                String fileUrl = medicalRecordEntity.casePhotoTwo.get(i).getFileUrl();
                                mixContent.append(appContext.getString(R.string.img_tag, fileUrl));
                                combinationContentList.add(fileUrl);
                            }

                            caseContent.fileList = medicalRecordEntity.casePhotoTwo;
                        }

                        caseContent.content = mixContent.toString();
                        combinationContentList.add(0, medicalRecordEntity.contentTwoStr);
                        medicalRecordEntity.contentTwo = caseContent;
                        medicalRecordEntity.contentTwo.richDataEntityList = combinationContentList;
                    }
                    break;
                // Same steps as case 1, using contentThrStr and casePhotoThr.
                case 3:
                    if (!TextUtils.isEmpty(medicalRecordEntity.contentThrStr)) {
                        CaseContent caseContent = new CaseContent();
                        StringBuffer mixContent = new StringBuffer(medicalRecordEntity.contentThrStr);
                        int fileUrlCount = medicalRecordEntity.casePhotoThr != null ? medicalRecordEntity.casePhotoThr.size() : 0;

                        if (medicalRecordEntity.casePhotoThr != null && fileUrlCount > 0) {
                            for (int i = 0; i < fileUrlCount; i++) {
                                String fileUrl = medicalRecordEntity.casePhotoThr.get(i).getFileUrl();
                                mixContent.append(appContext.getString(R.string.img_tag, fileUrl));
                                combinationContentList.add(fileUrl);
                            }

                            caseContent.fileList = medicalRecordEntity.casePhotoThr;
                        }

                        caseContent.content = mixContent.toString();
                        combinationContentList.add(0, medicalRecordEntity.contentThrStr);
                        medicalRecordEntity.contentThree = caseContent;
                        medicalRecordEntity.contentThree.richDataEntityList = combinationContentList;
                    }
                    break;
                // Same steps as case 1, using contentForStr and casePhotoFor.
                case 4:
                    if (!TextUtils.isEmpty(medicalRecordEntity.contentForStr)) {
                        CaseContent caseContent = new CaseContent();
                        StringBuffer mixContent = new StringBuffer(medicalRecordEntity.contentForStr);
                        int fileUrlCount = medicalRecordEntity.casePhotoFor != null ? medicalRecordEntity.casePhotoFor.size() : 0;

                        if (medicalRecordEntity.casePhotoFor != null && fileUrlCount > 0) {
                            for (int i = 0; i < fileUrlCount; i++) {
                                String fileUrl = medicalRecordEntity.casePhotoFor.get(i).getFileUrl();
                                mixContent.append(appContext.getString(R.string.img_tag, fileUrl));
                                combinationContentList.add(fileUrl);
                            }

                            caseContent.fileList = medicalRecordEntity.casePhotoFor;
                        }

                        caseContent.content = mixContent.toString();
                        combinationContentList.add(0, medicalRecordEntity.contentForStr);
                        medicalRecordEntity.contentFour = caseContent;
                        medicalRecordEntity.contentFour.richDataEntityList = combinationContentList;
                    }
                    break;
            }
        }
    }

    /**
     * 根据文本和图片的拼接内容，创建混排内容块
     *
     * @param caseContent 原始病例内容
     */
    public static List<String> buildContentParts(CaseContent caseContent) {
        // Splits stored content into ordered parts, text parts and image parts, each image part
        // being imageKeyPrefix followed by its URL. Returns null when there are no files and
        // content is null; otherwise a list, possibly empty.
        List<String> combinationContentList = new ArrayList<String>();
        ArrayList<FileEntity> fileList = caseContent.fileList;
        // Without files the content, even if empty, becomes the single part.
        if (fileList == null || fileList.isEmpty()) {
            combinationContentList = new ArrayList<String>();
            if (caseContent.content == null) {
                combinationContentList = null;
            } else {
                combinationContentList.add(caseContent.content);
            }
        } else {
            Iterator<FileEntity> fileEntityIterator = fileList.iterator();
            // Keyed by file id; files sharing an id keep only the last URL, and SparseArray keeps
            // keys in ascending order, which sets the order of the images appended below.
            SparseArray<String> fileIdAndURLSparseArray = new SparseArray<String>(fileList.size());
            ArrayList<Integer> mappedFileIDs = new ArrayList<Integer>();

            // 建立文件id和URL的键值映射关系
            while (fileEntityIterator.hasNext()) {
                FileEntity item = fileEntityIterator.next();
                fileIdAndURLSparseArray.put(item.getFileId(), item.getFileUrl());
            }

            // 匹配图片URL
            Pattern mixPattern = Pattern.compile(imgTagPattern);
            // With files but no text, each file becomes one image part in file-list order, repeats
            // included.
            if (TextUtils.isEmpty(caseContent.content) && !fileList.isEmpty()) {
                for (int i = 0; i < fileList.size(); i++) {
                    combinationContentList.add(imageKeyPrefix + fileList.get(i).getFileUrl());
                }
            } else if (TextUtils.isEmpty(caseContent.content)) {
                // 病例是空的
                combinationContentList = new ArrayList<String>();
            } else {
                Matcher matcher = mixPattern.matcher(caseContent.content);
                StringBuffer mixContent = new StringBuffer();
                ArrayList<Integer> mappedFileArray = new ArrayList<Integer>();

                // Each tag found in the content is looked up by its numeric id.
                while (matcher.find()) {
                    String imgTagmatches = matcher.group();
                    int fileIndex = parseFileId(imgTagmatches);

                    // 根据文件ID找到文件的URL
                    String fileUrl = fileIdAndURLSparseArray.get(fileIndex);
                    // Tags whose id has no URL are not replaced, so they stay in the text as
                    // written.
                    if (!TextUtils.isEmpty(fileUrl)) {
                        mappedFileIDs.add(fileIndex);
                        mappedFileArray.add(fileIndex);
                        // A known tag becomes its own chunk between two markers; quoteReplacement
                        // keeps any "$" or "\" in the URL literal.
                        matcher.appendReplacement(mixContent, boundaryMarker + imageKeyPrefix + Matcher.quoteReplacement(fileUrl) + boundaryMarker);
                    }
                }


                // Copies the text after the last replaced tag.
                matcher.appendTail(mixContent);

                // 如果内容中未引用某个图片文件，则将其追加到后面
                int fileArrayLength = fileIdAndURLSparseArray.size();
                if (fileArrayLength > 0) {
                    for (int i = 0; i < fileArrayLength; i++) {
                        // Files whose id no tag referenced are appended after the text in
                        // ascending id order, each as its own chunk.
                        if (mappedFileIDs.contains(fileIdAndURLSparseArray.keyAt(i))) {
                            continue;
                        } else {
                            // A marker is added first only when the buffer does not already end
                            // with one, so the appended image starts a new chunk.
                            if (!mixContent.toString().endsWith(boundaryMarker)) {
                                mixContent.append(boundaryMarker);
                            }

                            // 追加在病例文本的后端
                            mixContent.append(imageKeyPrefix + fileIdAndURLSparseArray.get(fileIdAndURLSparseArray.keyAt(i)) + boundaryMarker);
                        }
                    }
                }

                // 分割匹配内容
                String[] contentChunks = mixContent.toString().split(boundaryMarker);
                // Empty chunks from adjacent markers are dropped. Example with M for
                // boundaryMarker and P for imageKeyPrefix: content "a<med-img=5>b" with files 5 to
                // u5 and 7 to u7 gives "aMPu5MbMPu7M", which splits into ["a", "Pu5", "b", "Pu7"].
                if (contentChunks != null && contentChunks.length != 0) {
                    for (String item : contentChunks) {
                        if (!TextUtils.isEmpty(item)) {
                            combinationContentList.add(item);
                        }
                    }
                } else {
                    combinationContentList = null;
                }
            }
        }

        return combinationContentList;
    }

    /**
     * 匹配图片文件ID
     */
    public static int parseFileId(String content) {
        // Returns the digits of an image tag as an int: for "<med-img=12>" the whole-string match
        // fails on "<", then find scans from the start and yields 12. With no digits the result is
        // 0; more digits than an int holds make parseInt throw NumberFormatException.
        int fileId = 0;

        Pattern numberPattern = Pattern.compile("\\d{1,}");
        Matcher matcher = numberPattern.matcher(content);
        matcher.matches();
        if (matcher.find()) {
            fileId = Integer.parseInt(matcher.group());
        }

        return fileId;
    }

    /**
     * 根据URL查找文件实体
     */
    public static FileEntity findFileEntity(List<FileEntity> fileEntityList, String fileUrl) {
        // Returns the entry whose URL equals fileUrl exactly, the first one when URLs repeat, or
        // null when none does. A null or empty fileUrl gives null, while a null or empty list
        // gives a new FileEntity with id 0 and this URL instead of null.
        FileEntity fileEntity = null;
        if (!TextUtils.isEmpty(fileUrl)) {
            if (fileEntityList == null || fileEntityList.isEmpty()) {
                fileEntity = new FileEntity(0, fileUrl);
            } else {
                int fileCount = fileEntityList.size();
                for (int i = 0; i < fileCount; i++) {
                    fileEntity = fileEntityList.get(i);
                    if (fileUrl.equals(fileEntity.getFileUrl())) {
                        return fileEntity;
                    }
                }

                // Cleared after the loop so the last entry checked is not returned as a match.
                fileEntity = null;
            }
        }

        return fileEntity;
    }

}
