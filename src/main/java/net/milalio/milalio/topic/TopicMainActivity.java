/*
 * Hosts one topic section, reading the topic id and name from intent extras and finishing at once
 * when the id is 0. It embeds a TopicMainFragment built from the same extras. The navigation bar's
 * right text starts as a progress spinner. loadTopicDetail, loadTopicStatus and loadTopicFeeds
 * start requests whose callbacks hold this activity. updateTitleAndSubscribe ends loading by
 * setting the title, the subscribe label and its click handler. On finish, a bus event is posted
 * if the topic's select flag differs from initialSelect.
 */
package net.milalio.milalio.topic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.api.TopicApi;
import net.milalio.milalio.common.BaseFragmentActivity;
import net.milalio.milalio.common.tracking.TrackEvent;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.EditTextUtils;
import net.milalio.milalio.widget.NavigationBar;

/**
 * 专区主入口
 */
public class TopicMainActivity extends BaseFragmentActivity {

    private TextView rightTextView;
    private ProgressBar progressBar;

    int count;
    int topicId;        //topic id
    String topicName;   //topic name
    TopicEntity topic;  //topic entity
    /**
     * Compared with topic.isSelect() in finish; a difference posts a bus event.
     */
    boolean initialSelect;
    ArrayList<TopicEntity> topicEntities;

    /**
     * Mirrors the spinner state last set by setLoading.
     */
    boolean loading;

    @Override
    protected void initActionBar(NavigationBar navigationBar) {
        navigationBar.setTitle(getIntent().getExtras().getString("BUNDLE_DATA"));
        bindNavigationBar(navigationBar);
    }

    @Override
    public Fragment instanceFragment() {
        Bundle extras = getIntent().getExtras();
        return Fragment.instantiate(this, TopicMainFragment.class.getName(), extras);
    }

    @Override
    public void onBackPressed() {
        // An open contribution popup is closed before the normal back handling runs.
        TopicMainFragment fragment = (TopicMainFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (fragment.getContributionPopup() != null) {
            fragment.dismissContributionPopup();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        topicId = extras.getInt("BUNDLE_ID");
        topicName = extras.getString("BUNDLE_DATA");
        topicEntities = new ArrayList<TopicEntity>();
        // A missing or zero id finishes the activity and leaves topic null, so finish posts no
        // event.
        if (topicId == 0) {
            finish();
        } else {
            //先使用默认的topic内容，随后加载topic详情
            topic = new TopicEntity();
            topic.setTopicId(topicId);
            topic.setTopicName(topicName);
            topic.setIsSelect(false);
            loadTopicDetail();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 上报事件统计
        trackNextLevel(new TrackEvent("circle_section_view", String.valueOf(topicId)).getName());
    }

    private void bindNavigationBar(NavigationBar navigationBar) {
        // wrapWithProgress puts the right text in a frame that also holds the progress bar found
        // next. setLoading needs both views, so it is called only after they are stored.
        FrameLayout frame = EditTextUtils.wrapWithProgress(this, navigationBar.getRightText());
        this.rightTextView = navigationBar.getRightText();
        this.progressBar = (ProgressBar) frame.findViewById(R.id.progressbar);
        setLoading(true);
    }

    private void setLoading(boolean isloading) {
        // Exactly one of spinner and right text is visible: loading shows the spinner and hides
        // the text.
        this.progressBar.setVisibility(isloading ? View.VISIBLE : View.GONE);
        this.rightTextView.setVisibility(!isloading ? View.VISIBLE : View.GONE);
        this.loading = isloading;
    }

    public void loadTopicDetail() {
        TopicApi.getDetail(topicId, new DetailCallback(this));
    }

    final void loadTopicStatus() {
        TopicApi.getSubscribeStatus(topicId, new SubscribeCallback(this));
    }

    final void loadTopicFeeds() {
        TopicApi.getFeeds(topicId, new FeedsCallback(this));
    }

    final void updateTitleAndSubscribe(String topicResult, boolean isSubscribed) {
        setLoading(false);
        //-------------------根据有用的信息更新界面------------------------
        //1.专区名字
        this.mNavigationBar.setTitle(topicResult);
        //2.话题订阅
        this.mNavigationBar.setRightText(isSubscribed ? R.string.topic_label_has_subscribed : R.string.topic_label_subscribe);
        // The listener is replaced on each call, so it always holds the latest subscribed flag.
        this.mNavigationBar.setRightButtonOnClickListener(new TopicSubscribeListener(this, isSubscribed));
    }

    @Override
    public void finish() {
        super.finish();
        // Posts only when the select flag changed during the visit, e.g. initialSelect false and
        // the topic now selected.
        if (topic != null && initialSelect != topic.isSelect()) {
            EventBus.getDefault().post(new EventMsg(706, null));
        }
    }

}
