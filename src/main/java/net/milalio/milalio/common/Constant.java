package net.milalio.milalio.common;

import net.milalio.milalio.businese.home.extra.CommentManager;

/**
 * Values shared by the news-detail views.
 */
public class Constant {

    /** The comments of a news post: the comment type of media content. */
    public static final int FROM_POST = CommentManager.COMMENT_TYPE_MEDIA;
    /** A news detail opened from the related (recommended) news. */
    public static final int FROM_RECOMMEND = 2;
}
