/*
 * Picks, from a video's file list, the file that matches a chosen clarity menu entry, through one
 * lazily created shared instance. pickByClarity first sorts the list into super, high, standard
 * and default slots, then returns the slot named by the menu type.
 */
package net.milalio.milalio.businese.video.helper;

import java.util.List;

import net.milalio.milalio.entity.VideoFileItemEntity;
import net.milalio.milalio.sharesdk.moremenu.MenuItemType;

public class ClarityPicker {

    private static ClarityPicker instance = null;

    private ClarityPicker(){}

    /**
     * synchronized stops two threads from each creating an instance on the first call.
     */
    public static synchronized ClarityPicker getInstance(){
        if(instance == null){
            instance = new ClarityPicker();
        }
        return instance;
    }

    public VideoFileItemEntity pickByClarity(List<VideoFileItemEntity> mp4FileItemEntityList, MenuItemType menuItemType) {
        VideoFileItemEntity fileItemEntity = null;
        VideoFileItemEntity superFileEntity = null;
        VideoFileItemEntity highFileEntity = null;
        VideoFileItemEntity standardFileEntity = null;

        // When several files share a clarity, the last one in the list fills the slot. A null list
        // throws NullPointerException from this loop.
        for(VideoFileItemEntity itemEntity : mp4FileItemEntityList){
            if(itemEntity.isSuperClarity()){
                superFileEntity = itemEntity;
            }else if(itemEntity.isHighClarity()){
                highFileEntity = itemEntity;
            }else if(itemEntity.isStandardClarity()){
                standardFileEntity = itemEntity;
            }else if(itemEntity.isDefaultClarity()){
                fileItemEntity = itemEntity;
            }
        }

        // The default-clarity file is returned only when the type is none of the three clarities,
        // such as null. For a list holding a default file and a high file, SUPER_CLARITY gives
        // null while a null type gives the default file.
        if(MenuItemType.SUPER_CLARITY == menuItemType){
            fileItemEntity = superFileEntity;
        }else if(MenuItemType.HIGH_CLARITY == menuItemType){
            fileItemEntity = highFileEntity;
        }else if(MenuItemType.STANDARD_CLARITY == menuItemType){
            fileItemEntity = standardFileEntity;
        }

        return fileItemEntity;
    }
}
