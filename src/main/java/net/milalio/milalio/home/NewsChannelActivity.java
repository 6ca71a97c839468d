/*
 * Shows one news channel: it reads the channel id from the launching intent, closes at once when
 * that id is 0, and otherwise loads the channel list while instanceFragment supplies a
 * NewsChannelFragment built from the same extras. The navigation bar's right text works as the
 * subscribe toggle, and a progress bar is wrapped around it. showLoading swaps the two views and
 * records in contentShown whether content is showing. The list, subscribe and unsubscribe requests
 * each call showLoading(true) first and pass their results to callback classes that hold this
 * activity.
 */
package net.milalio.milalio.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.BaseFragmentActivity;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.NewsChannelEntity;
import net.milalio.milalio.utils.EditTextUtils;
import net.milalio.milalio.widget.NavigationBar;

/** 订阅后主题详情 or 特刊
 *
 */
public class NewsChannelActivity extends BaseFragmentActivity {

    /**
     * 主题对象
     */
    NewsChannelEntity channelEntity;

    private TextView rightText;

    /**
     * 请求区
     */
    private ListRequest newsRequest;

    /**
     * 进度条
     */
    private ProgressBar progressBar;

    /**
     * 查看动态的主题主键id
     */
    int channelId;

    /**
     * 主题界面目前是否处于内容展示的状态
     */
    boolean contentShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bundle.getInt returns 0 for a missing key, so an absent BUNDLE_ID and an explicit 0 both
        // close the screen without any request.
        channelId = getIntent().getExtras().getInt("BUNDLE_ID");
        if (channelId == 0) {
            finish();
        } else {
            onEvent("news_index", String.valueOf(channelId));
            //默认设置未订阅
            channelEntity = new NewsChannelEntity();
            // Only the id and the unsubscribed flag are set here; every other field of the entity
            // stays at its default.
            channelEntity.setId(channelId);
            channelEntity.setIsSub(0);
            loadNewsList();
        }

    }

    @Override
    protected void initActionBar(NavigationBar navigationBar) {
        navigationBar.setTitle(getIntent().getExtras().getString("BUNDLE_PARAMS_TITLE"));
        setupSubscribeButton(navigationBar);
    }

    private void setupSubscribeButton(NavigationBar navigationBar) {
        // showLoading dereferences both rightText and progressBar, so this setup has to run before
        // any load starts. The progress bar is looked up inside the frame returned by the wrap.
        FrameLayout frameLayout = EditTextUtils.wrapWithProgressBar(this, navigationBar
                .getRightText());
        rightText = navigationBar.getRightText();
        progressBar = (ProgressBar) frameLayout.findViewById(R.id.progressbar);

        mNavigationBar.setRightButtonOnClickListener(new SubscribeClickListener(this));
    }

    public void loadNewsList() {
        showLoading(true);
        // The request is built once and then reused, so every later call executes it again with
        // start 0 and limit 15.
        if (newsRequest == null) {
            HashMap<String, String> params = CommonParams.getInstance().createParams();
            params.put("start", String.valueOf(0));
            params.put("limit", String.valueOf(15));
            newsRequest = new ListRequest(ApiUrls.NEWS_CHANNEL_LIST, params, NewsChannelEntity.class,
                    new NewsListCallback(this));
        }
        newsRequest.execute();
    }

    /**
     * 切换标题栏的订阅按钮文字
     *
     * @param isShownSubedText
     */
    void updateSubscribeText(boolean isShownSubedText) {
        // true shows the subscribed label; false shows the subscribe label.
        mNavigationBar.setRightText(isShownSubedText ? R.string.topic_label_has_subscribed
                : R.string.topic_label_subscribe);
    }


    final void showLoading(boolean isShowLoading) {
        // For example, showLoading(true) shows the spinner, hides the text and sets contentShown
        // to false; showLoading(false) reverses all three.
        progressBar.setVisibility(isShowLoading ?
                View.VISIBLE : View.GONE);
        rightText.setVisibility(isShowLoading ?
                View.GONE : View.VISIBLE);
        contentShown = !isShowLoading;
    }

    final void loadSubscribedChannel() {
        showLoading(true);
        HashMap<String, String> params = CommonParams.getInstance().createParams();
        //添加主题id参数
        params.put("channelIdList", "[" + channelId + "]");
        // Unlike loadNewsList, a new request is built on every subscribe or unsubscribe call.
        new ListRequest(ApiUrls.SUBSCRIBE_NEWS_CHANNEL,
                params,
                NewsChannelEntity.class,
                new SubscribedCallback(this)).execute();
    }

    final void loadUnsubscribedChannel() {
        showLoading(true);
        HashMap<String, String> params = CommonParams.getInstance().createParams();
        //添加主题id参数
        params.put("channelIdList", "[" + channelId + "]");
        ListRequest request = new ListRequest(ApiUrls.UNSUBSCRIBE_NEWS_CHANNEL,
                params,
                NewsChannelEntity.class,
                new UnsubscribedCallback(this));
        request.execute();
    }



    @Override
    public Fragment instanceFragment() {
        Bundle arguments = getIntent().getExtras();
        // The whole extras bundle is passed through, so the fragment reads BUNDLE_ID itself.
        return Fragment.instantiate(this, NewsChannelFragment.class.getName(), arguments);
    }


}
