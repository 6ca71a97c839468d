/*
 * List presenter that loads FeedWrapperItemEntity pages and shows them as WrapSelectedItem rows
 * through a DataMapper, leaving loading to subclasses.
 */
package net.milalio.milalio.businese.home.extra;

import java.util.List;

import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.WrapSelectedItem;

public abstract class FeedWrapperDataSource
        extends BaseListPresenter<FeedWrapperItemEntity, WrapSelectedItem> {

    /**
     * Shared mapper that passes the whole loaded list to HomeSelectUtil.convertFeeds; callers can
     * pass it to the constructor.
     */
    public static final BaseListPresenter.DataMapper<FeedWrapperItemEntity, WrapSelectedItem> CONVERTER =
            new BaseListPresenter.DataMapper<FeedWrapperItemEntity, WrapSelectedItem>() {
                @Override
                public List<WrapSelectedItem> mapItems(List<FeedWrapperItemEntity> inputList) {
                    return HomeSelectUtil.convertFeeds(inputList);
                }
            };


    public FeedWrapperDataSource(PullRefreshHelper<WrapSelectedItem> mPullRefreshHelper,
                                 BaseListPresenter.DataMapper<FeedWrapperItemEntity, WrapSelectedItem> converter) {
        super(mPullRefreshHelper, converter);
    }
}
