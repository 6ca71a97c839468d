/*
 * Shows one paged video feed in a single fragment container. The activity sets the title from its
 * intent extras and passes all extras to a CategoryFeedFragment. On each page load, that fragment
 * reads the same keys to pick either the live list or one category's feed.
 */
package net.milalio.milalio.businese.video;

import android.os.Bundle;

import io.reactivex.Observable;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.feed.homepage.fragment.BaseFeedFragment;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.widget.NavigationBar;

/**
 * The "more" page of a video category (extra KEY_CATEGORY_ID, title "name"), or of the live list
 * when "isLive" is set: a paged feed of that category.
 */
public class VideoCategoryActivity extends NavigationActivity {

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        String name = getIntent().getStringExtra("name");
        // isLive wins over name; with neither, the bar keeps its default title.
        if (getIntent().getBooleanExtra("isLive", false)) {
            navigationBar.setTitle(getString(R.string.live));
        } else if (name != null) {
            navigationBar.setTitle(name);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_wrap_fragment);
        // Only on a first start: after recreation the fragment manager restores the fragment
        // already added, and replacing again would put a new one in its place.
        if (savedInstanceState == null) {
            CategoryFeedFragment fragment = new CategoryFeedFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
        }
    }

    @Override
    public String getPageName() {
        return "video_category";
    }

    /**
     * Pages through the category's videos, or through the live list, 10 at a time.
     */
    public static class CategoryFeedFragment extends BaseFeedFragment {

        @Override
        public Observable<DataWraperEntity<FeedWrapperItemEntity>> fetchFeed() {
            // Without arguments an empty Bundle stands in, so isLive reads false and the category
            // id reads 0.
            Bundle args = getArguments() != null ? getArguments() : new Bundle();
            // Both calls ask for 10 items from the presenter's startCursor; only the category
            // branch sends the category id.
            return (args.getBoolean("isLive", false)
                    ? ServiceManager.getHomepageService().getVideoFeeds(feedPresenter.startCursor, 10)
                    : ServiceManager.getHomepageService().getVideoTabFeeds(feedPresenter.startCursor, 10, args.getInt("KEY_CATEGORY_ID")))
                    .map(new ResponseFunction<DataWraperEntity<FeedWrapperItemEntity>>())
                    .compose(RxTransformers.<DataWraperEntity<FeedWrapperItemEntity>>applySchedulers());
        }
    }
}
