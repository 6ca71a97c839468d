/*
 * Shows the midnight sickroom feed: a pull-to-refresh list filled page by page by a ListLoader,
 * with an optional top-post header above it. onCreate registers with EventBus, builds the list and
 * adapter, then starts the loader. The loader and removePost share the same adapter, and
 * removePost drops a post when a POST_DELETE event arrives. showTopPost adds the header and fills
 * it from a SickroomTopPostEntity; requestTopPosts sends an ApiRequest whose result goes to
 * TopPostRequestCallback. An activity result can reload the feed from its first page.
 */
package net.milalio.milalio.hub;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Iterator;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.ApiRequest;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.FeedListAdapter;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.SickroomTopPostEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.view.ViewHolder;
import net.milalio.milalio.widget.MilalioImageView;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

public class MidnightSickroomActivity extends BaseActivity2 {
    private RefreshView refreshView;
    private FeedListAdapter adapter;
    /**
     * Created in loadFeeds and null until then, which refreshFeeds checks.
     */
    ListLoader<FeedBaseEntity> feedLoader;
    /**
     * Inflated once and reused; it sits in the list only while a top post exists.
     */
    private View topPostView;

    private void initViews() {
        this.refreshView = (RefreshView)this.findViewById(R.id.refreshview);
        // The transparent drawable with a 1 dp height leaves a 1 dp empty gap between rows.
        this.refreshView.getListView().setDivider(this.getResources().getDrawable(R.color.transparent));
        this.refreshView.getListView().setDividerHeight(DensityUtils.dpToPx(1.0F));
        this.refreshView.getListView().setOnItemClickListener(new ListItemClickListener(this));
        this.topPostView = this.getLayoutInflater().inflate(R.layout.view_sickroom_top_post, null);
        // The header spans the full width and is 0.66 of the screen width
        // tall, truncated: a 1080 px wide screen gives 712 px.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(ScreenUtils.getScreenWidth() * 0.66F));
        this.topPostView.setLayoutParams(params);
        // The header is added before the adapter is set and removed again; showTopPost re-adds it when a top post exists.
        this.refreshView.getListView().addHeaderView(this.topPostView);
        this.adapter = new FeedListAdapter(this);
        // A header is present when setAdapter runs, so ListView wraps the adapter for headers and
        // showTopPost can add the header back later; older Android versions reject addHeaderView
        // after setAdapter otherwise.
        this.refreshView.getListView().setAdapter(this.adapter);
        this.refreshView.getListView().removeHeaderView(this.topPostView);
    }

    /**
     * Removes the first feed item whose post id equals postId and redraws. It returns with no
     * change if no item matches or the activity is already destroyed. Each item is cast to
     * FeedWrapperItemEntity, so the adapter data must hold only that type.
     */
    private void removePost(int postId) {
        if(!this.hasDestroyed()) {
            Iterator<FeedBaseEntity> iterator = this.adapter.getData().iterator();

            FeedWrapperItemEntity entity;
            do {
                if(!iterator.hasNext()) {
                    return;
                }

                entity = (FeedWrapperItemEntity)iterator.next();
            } while(entity.getPost().getId() != postId);

            // Removing through the iterator avoids the ConcurrentModificationException that
            // removing from the list during the loop would raise.
            iterator.remove();
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * A null entity or an id of 0 or less hides the header view instead of filling it. The header
     * is added only when the list has none, so repeated calls reuse the same view.
     */
    void showTopPost(SickroomTopPostEntity entity) {
        if(entity != null && entity.getId() > 0) {
            if(this.refreshView.getListView().getHeaderViewsCount() <= 0) {
                this.refreshView.getListView().addHeaderView(this.topPostView);
                this.topPostView.setVisibility(View.VISIBLE);
            }

            TextView title = (TextView)ViewHolder.get(this.topPostView, R.id.sickroom_top_post_title);
            // A null name gives an empty title; otherwise name and content are joined with no
            // separator, so "Title" and "Body" show as "TitleBody".
            title.setText(entity.getName() == null?"":entity.getName().concat(entity.getContent()));
            ImageView noPictureImage = (ImageView)ViewHolder.get(this.topPostView, R.id.no_picture_default_bg);
            MilalioImageView itemImage = (MilalioImageView)ViewHolder.get(this.topPostView, R.id.sickroom_item_image);
            // Without an avatar URL the placeholder background takes the image view's place.
            if(TextUtils.isEmpty(entity.getAvatar())) {
                noPictureImage.setVisibility(View.VISIBLE);
                itemImage.setVisibility(View.GONE);
            } else {
                noPictureImage.setVisibility(View.GONE);
                itemImage.setVisibility(View.VISIBLE);
                itemImage.loadImage(entity.getAvatar(), R.drawable.sickroom_feed_item_bg);
            }

            View joinButton = ViewHolder.get(this.topPostView, R.id.join_button);
            // The entity is stored as the button's tag, where the click listener can read it.
            joinButton.setTag(entity);
            joinButton.setOnClickListener(new JoinButtonClickListener(this));
        } else {
            this.topPostView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the first page, offset 0 and 15 items. The loader fills the shared adapter, drives
     * the refresh view's states and reports to FeedLoadCallback2.
     */
    private void loadFeeds() {
        HashMap params = CommonParams.getInstance().getBaseParams();
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        this.feedLoader = new ListLoader<>(this, ApiUrls.MIDNIGHT_SICKROOM_FEEDS, params, FeedWrapperItemEntity.class, this.adapter, this.refreshView);
        this.feedLoader.setOnLoadListener(new FeedLoadCallback2(this));
        this.feedLoader.load();
    }

    final void requestTopPosts() {
        LogUtils.d2("dev", "MidnightSickroomActivity requestTopPosts");
        (new ApiRequest<>(ApiUrls.MIDNIGHT_SICKROOM_TOP_POSTS, CommonParams.getInstance().getBaseParams(), SickroomTopPostEntity.class, new TopPostRequestCallback(this))).send();
    }

    /**
     * Does nothing before loadFeeds has created the loader; otherwise it reloads and scrolls back
     * to the first row.
     */
    private void refreshFeeds() {
        if(this.feedLoader != null) {
            this.feedLoader.refresh();
            this.refreshView.getListView().setSelection(0);
        }

    }

    @Override
    protected void initActionBar(NavigationBar actionBar) {
        // A black bar with a white title and no bottom line; taps on the right edit icon go to
        // NavigationRightButtonListener.
        actionBar.setBackgroundColor(this.getResources().getColor(android.R.color.black));
        actionBar.setTitle(this.getString(R.string.midnight_sickroom));
        actionBar.getTitle().setTextColor(this.getResources().getColor(R.color.white));
        actionBar.setRightIcon(R.drawable.home_tab_edit);
        actionBar.getBottomLine().setVisibility(View.GONE);
        actionBar.setRightButtonOnClickListener(new NavigationRightButtonListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; the feed reloads only when the returned intent also sets
        // BUNDLE_DATA to true.
        if(resultCode == -1 && data != null && data.getBooleanExtra("BUNDLE_DATA", false)) {
            this.refreshFeeds();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before loading starts so that no event is missed; onDestroy unregisters.
        EventBus.getDefault().register(this);
        this.setContentView(R.layout.activity_midnight_sickroom);
        // initViews must run first because loadFeeds hands the adapter and refresh view to the
        // loader.
        this.initViews();
        this.loadFeeds();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(EventMsg<Integer> msg) {
        LogUtils.i("dev", "midnightSickroomAtivit --- EventType=" + msg.getType());

        // Only POST_DELETE is acted on, and its message is the deleted post's id; all other types
        // are ignored.
        switch(msg.getType()) {
            case EventMsg.POST_DELETE:
                this.removePost(msg.getMessage().intValue());
            default:
        }
    }
}
