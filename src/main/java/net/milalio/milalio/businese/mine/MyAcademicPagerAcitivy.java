/*
 * Shows the current user's paged list of either published papers or attended academic meetings.
 * The boolean "isPaper" intent extra chooses which, and an absent extra means meetings. onCreate
 * binds the views and calls initHeader, which reads the flag, sets the title and button text, then
 * calls setupList. setupList builds the matching adapter and a SelectablePageDataLoader that
 * fetches the list for the current userId. The add button opens the matching add screen for a
 * result with request code 130, and a successful result carrying data makes onActivityResult
 * refresh the loader.
 */
package net.milalio.milalio.businese.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.functions.Action;

import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.businese.mine.adapter.MeetingListAdapter;
import net.milalio.milalio.businese.mine.add.AddMeetingActivity;
import net.milalio.milalio.businese.mine.add.AddPaperActivity;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.common.SelectableListAdapter;
import net.milalio.milalio.common.SelectablePageDataLoader;
import net.milalio.milalio.entity.MeetingEntity;
import net.milalio.milalio.entity.PaperEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.network.CommonApi;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.PullRefreshRecyclerView2;

/**
 * desc: 发表论文/参加学术会议，复用
 * 通过启动参数 isPaper，true:发表论文   false:参会
 */
public class MyAcademicPagerAcitivy extends NavigationActivity {
    @BindView(R.id.refreshview)
    PullRefreshRecyclerView2 mRefreshView;
    @BindView(R.id.bt_add)
    Button btAdd;
    SelectableListAdapter adapter;
    boolean isPaper;
    SelectablePageDataLoader dataLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper);
        ButterKnife.bind(this);
        initHeader();
    }

    @Override
    public String getPageName() {
        // Reads isPaper, so before initHeader has run this gives the meeting page name.
        return TrackUtils.pageName(isPaper ? "thesis-pulish" : "academic-meeting");
    }

    private void initHeader() {
        // Everything else on the screen branches on this flag, so it must be read before setupList
        // builds the adapter and loader.
        isPaper = getIntent().getBooleanExtra("isPaper", false);
        navigationBar.setTitle(isPaper ? R.string.lunwen_post : R.string.xueshu_metting);
        btAdd.setText(isPaper ? R.string.add_lunwen_record : R.string.add_metting_record);
        setupList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 130 must match the request code used in onClick; any other code, a cancelled result or a
        // null data Intent leaves the list as it is.
        if (resultCode == RESULT_OK
                && data != null
                && requestCode == 130) {
            //新增成功回来直接刷新数据列表
            dataLoader.refresh();
        }
    }

    private void setupList() {
        mRefreshView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        // Handed to whichever adapter is built; when run, it clears the cached user's paper or
        // meeting flag, saves that user and shows the matching empty view.
        Action emptyAction = new Action() {
            @Override
            public void run() throws Exception {
                if (isPaper) {
                    UserDetailEntity user = AccountUtil.getCurrentUser2();
                    user.setIsSetPaper(0);
                    AccountUtil.saveUser(mContext, user);
                } else {
                    UserDetailEntity user = AccountUtil.getCurrentUser2();
                    user.setIsSetMeet(0);
                    AccountUtil.saveUser(mContext, user);
                }
                mRefreshView.showEmpty(isPaper ? LoadingView.EmptyViewType.NO_POST_EMPTY : LoadingView.EmptyViewType.MEETING_EMPTY);
            }
        };
        adapter = isPaper ? new PaperAdapter(R.layout.item_paper_view, emptyAction) : new MeetingListAdapter(R.layout.item_meeting_view, emptyAction);
        mRefreshView.setAdapter(adapter);
        mRefreshView.showLoading();
        // The userId goes into the common parameters as a string, and the loader is given these
        // parameters together with the list URL.
        HashMap commonParams = RequestManager.getInstance().getCommonParams();
        commonParams.put("userId", "" + AccountUtil.getUserId());
        if (isPaper) {
            dataLoader = new SelectablePageDataLoader(this, CommonApi.PAPERS_LIST_URL, commonParams, PaperEntity.class, adapter, mRefreshView);
            dataLoader.setEmptyViewType(LoadingView.EmptyViewType.NO_POST_EMPTY);
            dataLoader.load();
        } else {
            dataLoader = new SelectablePageDataLoader(this, CommonApi.MEETS_LIST_URL, commonParams, MeetingEntity.class, adapter, mRefreshView);
            dataLoader.setEmptyViewType(LoadingView.EmptyViewType.MEETING_EMPTY);
            dataLoader.load();
        }
    }

    @OnClick(R.id.bt_add)
    public void onClick() {
        setFrom(TrackUtils.fromName(isPaper ? "thesis-add" : "meeting-add"));
        // Request code 130 ties this launch to the refresh in onActivityResult.
        ActivityNavigator.navigateForResult(mContext, isPaper ? AddPaperActivity.class : AddMeetingActivity.class, 130);
    }
}
