/*
 * Picks a layout style number for a feed item by whether it has a cover: ServerStyled objects are
 * judged by their cover URL, FeedItemEntity objects by whether they have files.
 */
package net.milalio.milalio.businese.home.extra;

import android.text.TextUtils;

import java.util.List;

import net.milalio.milalio.entity.FeedItemEntity;
import net.milalio.milalio.entity.FileEntity;

public class ItemStyleResolver implements ItemTypeProvider {

    private static ItemStyleResolver instance;

    /**
     * Items without a cover image map to 5, items with one to 6, anything else to -1.
     */
    @Override
    public int getItemType(Object item) {
        if(item instanceof ServerStyled){
            // ServerStyled is checked first, so an object that is both takes its style from the
            // cover URL.
            return TextUtils.isEmpty(((ServerStyled) item).getCoverUrl()) ? 5 : 6;
        }else if(item instanceof FeedItemEntity){
            FeedItemEntity fe = (FeedItemEntity) item;
            List<FileEntity> files = fe.getFiles();
            return files == null || files.size() <= 0 ? 5 : 6;
        }
        return -1;
    }

    /**
     * Creates the instance on the first call and returns the same one after that.
     */
    public static ItemStyleResolver getInstance() {
        if(instance != null){
            return instance;
        }
        instance = new ItemStyleResolver();
        return instance;
    }

    public interface ServerStyled {
        int getServerStyle();

        String getCoverUrl();
    }
}
