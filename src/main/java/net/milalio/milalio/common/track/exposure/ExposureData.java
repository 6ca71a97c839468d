/*
 * Holds one page's exposure batch: the page, a group id and a page-view id, plus a lazily created
 * list of exposed items. toJsonObject writes these fields by hand under the keys gUuid, pvUuid,
 * page and content, instead of the reflective mapping used for other track data.
 */
package net.milalio.milalio.common.track.exposure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.common.track.TrackMarker;
import net.milalio.milalio.utils.JsonBuilder;

/**
 * the exposure data
 */
public class ExposureData {

    @Expose
    @SerializedName("page")
    public String page;

    @Expose
    @SerializedName("gUuid")
    public String groupUuid;

    @Expose
    @SerializedName("pvUuid")
    public String pvUuid;

    @SerializedName("content")
    public List<ExposureItemData> items;

    /**
     * Creates the list on first use, so items stays null until the first add.
     */
    public void addItem(ExposureItemData item){
        if(items == null){
            items = new ArrayList<>();
        }
        items.add(item);
    }

    public boolean hasItems(){
       return items != null && items.size() > 0;
    }

    /**
     * Returns the builder itself, not finished JSON, so the caller can add it to a parent array as
     * TrackUploader does. Each item adds an {"article","time"} object.
     */
    public JsonBuilder.JsonObjectBuilder toJsonObject() {
        final JsonBuilder.JsonObjectBuilder builder = JsonBuilder.newObject();
        builder.put("gUuid", groupUuid);
        builder.put("pvUuid", pvUuid);
        builder.put("page", page);
        if (hasItems()) {
            final JsonBuilder.JsonArrayBuilder arrayBuilder = JsonBuilder.newArray();
            for (ExposureItemData ed : items) {
                arrayBuilder.add(ed.toJsonObject());
            }
            builder.put("content", arrayBuilder);
        }
        return builder;
    }

    @Override
    public String toString() {
        return "ExposureData{" +
                "gUuid='" + groupUuid + '\'' +
                ", pvUuid='" + pvUuid + '\'' +
                ", page='" + page + '\'' +
                ", items=" + items +
                '}';
    }

    /**
     * item of exposure data
     */
    public static class ExposureItemData implements TrackMarker {
        @SerializedName("article")
        private String article;
        @SerializedName("time")
        private String time;

        /**
         * Keeps the time as its decimal string, so a time of 1700 is stored and sent as "1700".
         */
        public ExposureItemData(String article, long time) {
            this.article = article;
            this.time = time + "";
        }

        @Override
        public String toString() {
            return "ExposureItemData{" +
                    "article='" + article + '\'' +
                    ", time='" + time + '\'' +
                    '}';
        }

        public JsonBuilder.JsonObjectBuilder toJsonObject() {
            final JsonBuilder.JsonObjectBuilder builder = JsonBuilder.newObject();
            builder.put("article", article);
            builder.put("time", time);
            return builder;
        }
    }

}
