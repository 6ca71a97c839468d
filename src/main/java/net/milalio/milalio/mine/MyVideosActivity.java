/*
 * Hosts three fragment tabs in a pager and runs a shared edit mode from the navigation bar.
 * Toggling edit, select all or back broadcasts an EventMsg over EventBus carrying the current tab
 * index. The tabs report back through onEventMainThread to end edit mode, sync the select-all
 * label or enable the right button. editMode, selectAll and currentIndex are the shared state, and
 * events only arrive between the register in onCreate and the unregister in onDestroy. While
 * editing, dispatchTouchEvent swallows horizontal drags so the pager cannot change tabs.
 */
package net.milalio.milalio.mine;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import net.milalio.milalio.widget.indicator.TabPageIndicator;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.mine.my.MyVideoCacheFragment;
import net.milalio.milalio.businese.mine.my.MyVideoPostedFragment;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.TabPagerAdapter;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.view.CommonTabViewPager;
import net.milalio.milalio.widget.NavigationBar;

/**
 * 我的视频
 */
public class MyVideosActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * True while the tabs are in edit mode; the right button sets it, and it is cleared by back,
     * by the right button again or by an EXIT_EDIT_MY_VIDEO_MSG event.
     */
    private boolean editMode;
    /**
     * Tab index sent as "index" in every broadcast; seeded from the BUNDLE_TYPE extra (default 0)
     * and re-read from the pager before each post.
     */
    int currentIndex;
    /**
     * Select-all state mirrored in the left button label; reset to false whenever edit mode is
     * entered.
     */
    private boolean selectAll;
    private CommonTabViewPager tabPager;
    /**
     * Touch-down position, compared against later move events in dispatchTouchEvent.
     */
    private float downX;
    private float downY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Read before setupPager because it chooses the tab shown first.
        currentIndex = getIntent().getIntExtra("BUNDLE_TYPE", 0);
        setContentView(R.layout.activity_my_videos);
        tabPager = (CommonTabViewPager) findViewById(R.id.common_tab_viewpager);
        tabPager.setLineMargin(DensityUtils.dpToPx(15f));
        setupPager();
    }

    private void setupPager() {
        List<String> labels = new ArrayList<>();
        labels.add(getString(R.string.my_play_record));
        labels.add(getString(R.string.my_video_cache));
        labels.add(getString(R.string.my_video_posted));

        List<Class> fragments = new ArrayList<>();
        fragments.add(MyVideoRecordFragment.class);
        fragments.add(MyVideoCacheFragment.class);
        fragments.add(MyVideoPostedFragment.class);

        // One empty Bundle instance serves as the arguments of all three tabs.
        Bundle bundle = new Bundle();
        List<Bundle> arguments = new ArrayList<>();
        arguments.add(bundle);
        arguments.add(bundle);
        arguments.add(bundle);

        TabPagerAdapter pagerAdapter = new TabPagerAdapter<>(getSupportFragmentManager(),
                labels, fragments, arguments);
        tabPager.setPagerAdapter(pagerAdapter);
        PageChangeListener pageChangeListener = new PageChangeListener(MyVideosActivity.this);
        tabPager.getPager().addOnPageChangeListener(pageChangeListener);
        // A limit equal to the tab count (3) keeps every tab's fragment created while swiping.
        tabPager.setOffscreenPageLimit(labels.size());
        // 设定加载好的页面
        tabPager.getPager().setCurrentItem(currentIndex);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 解决编辑模式下viewpager与listView的滑动冲突
        if (editMode) {
            float x = event.getX();
            float y = event.getY();
            // A move whose horizontal distance is at least its vertical distance is consumed here
            // and reaches neither the pager nor the list. For example, down at (100, 200) and a
            // move to (130, 210) gives dx 30 and dy 10, so it is swallowed; a move to (105, 260)
            // passes on. Down events are always passed on after recording the start point.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(x - downX);
                    float dy = Math.abs(y - downY);
                    if (dx >= dy) {
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void initActionBar(NavigationBar navigationBar) {
        navigationBar.setTitle(R.string.mine_my_videos);
        navigationBar.setRightText(R.string.more_item_edit);
        navigationBar.setLeftButtonOnClickListener(this);
        navigationBar.setRightButtonOnClickListener(this);
        // The right button starts disabled; an EDIT_MY_VIDEO_ENABLE_MSG event toggles it.
        navigationBar.setRightButtonEnable(false);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode, restores the edit label, back icon and tab clicks, and
        // broadcasts isRecording false; the screen only closes when not editing.
        if (editMode) {
            editMode = false;
            mNavigationBar.setRightText(R.string.more_item_edit);
            mNavigationBar.setLeftIcon(R.drawable.icon_back);
            ((TabPageIndicator) tabPager.getIndicator()).setClickable(true);
            currentIndex = tabPager.getPager().getCurrentItem();
            HashMap<String, Object> message = new HashMap<>();
            message.put("index", currentIndex);
            message.put("isRecording", editMode);
            EventBus.getDefault().post(new EventMsg<>(EventMsg.EDIT_MY_VIDEO_MSG, message));
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button_layout:
                // In edit mode the left button acts as select all: it flips selectAll, updates its
                // label and posts the index with isSelectAll under message type 504. Outside edit
                // mode it closes the screen.
                if (editMode) {
                    currentIndex = tabPager.getPager().getCurrentItem();
                    selectAll = !selectAll;
                    mNavigationBar.setLeftText(selectAll ? R.string.deselect_all : R.string.select_all);
                    HashMap<String, Object> message = new HashMap<>();
                    message.put("index", currentIndex);
                    message.put("isSelectAll", selectAll);
                    EventBus.getDefault().post(new EventMsg<>(504, message));
                } else {
                    finish();
                }
                break;
            case R.id.right_button_layout:
                currentIndex = tabPager.getPager().getCurrentItem();
                // Entering edit mode clears selectAll and locks the tab indicator; leaving it
                // restores the back icon and tab clicks. Both paths broadcast the new editMode as
                // isRecording.
                editMode = !editMode;
                mNavigationBar.setRightText(editMode ? R.string.cancel : R.string.more_item_edit);
                if (editMode) {
                    selectAll = false;
                    mNavigationBar.setLeftText(R.string.select_all);
                    ((TabPageIndicator) tabPager.getIndicator()).setClickable(false);
                } else {
                    mNavigationBar.setLeftIcon(R.drawable.icon_back);
                    ((TabPageIndicator) tabPager.getIndicator()).setClickable(true);
                }
                HashMap<String, Object> message = new HashMap<>();
                message.put("index", currentIndex);
                message.put("isRecording", editMode);
                EventBus.getDefault().post(new EventMsg<>(EventMsg.EDIT_MY_VIDEO_MSG, message));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg message) {
        if (message == null) {
            return;
        }
        // Exit resets the same views as back but broadcasts nothing; the other two branches take a
        // Boolean payload from a tab.
        if (message.getType() == EventMsg.EXIT_EDIT_MY_VIDEO_MSG) {
            editMode = false;
            mNavigationBar.setRightText(R.string.more_item_edit);
            mNavigationBar.setLeftIcon(R.drawable.icon_back);
            ((TabPageIndicator) tabPager.getIndicator()).setClickable(true);
        } else if (message.getType() == EventMsg.SELECT_OR_DESELECT_ALL__MY_VIDEO_MSG) {
            // The payload here and in the enable branch must be a non-null Boolean, or the cast or
            // unboxing throws.
            selectAll = (Boolean) message.getMessage();
            mNavigationBar.setLeftText(selectAll ? R.string.deselect_all : R.string.select_all);
        } else if (message.getType() == EventMsg.EDIT_MY_VIDEO_ENABLE_MSG) {
            boolean hasSelected = (Boolean) message.getMessage();
            mNavigationBar.setRightButtonEnable(hasSelected);
        }
    }
}
