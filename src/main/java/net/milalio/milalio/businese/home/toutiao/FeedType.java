/*
 * Holds FeedViewType, a marker annotation kept only in source.
 */
package net.milalio.milalio.businese.home.toutiao;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FeedType {

    @Retention(RetentionPolicy.SOURCE)
    public @interface FeedViewType {
    }
}
