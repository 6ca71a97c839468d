package net.milalio.milalio.entity.float_guidance;

import net.milalio.milalio.entity.DataEntity;

/**
 * A page of the floating guide: its image and where it leads (content).
 */
public class FloatingGuideEntity extends DataEntity {
    private String imageUrl;
    private String content;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
