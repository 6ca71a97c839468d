/*
 * Builds an exposure article key as pageAction/countName/id:position, so "feed", count name
 * "video", id 42 and position 5 give "feed/video/42:5". It returns null, with a warning, when the
 * item has no count name.
 */
package net.milalio.milalio.common.track.exposure;

import com.heaven7.core.util.Logger;

public class ExposureFormatterImpl implements ExposureKeyFormatter {
    @Override
    public String formatExposureKey(String pageAction, int position, ExposureItem ei) {
        String article;
        if(ei.getExposureCountName() == null){
            Logger.w("ExposureFormatterImpl", "getArticle", ei.toString());
            article = null;
        }else {
            article = pageAction + "/" + ei.getExposureCountName() + "/" + ei.getExposureId() + ":" + position;
        }
        return article;
    }
}
