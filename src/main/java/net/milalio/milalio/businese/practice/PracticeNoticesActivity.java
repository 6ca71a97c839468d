/*
 * Shows every practice notice stored in the local message database, one card per notice, and
 * tapping a card opens the notice's target. The list is read once in onCreate with pull-to-refresh
 * turned off, and the screen shows its empty view when the database returns no notices. The
 * navigation bar's right button opens the customer-service React screen.
 */
package net.milalio.milalio.businese.practice;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cn.glidelib.GlideUtil;
import com.google.gson.Gson;
import com.heaven7.core.util.ViewHelper;
import com.heaven7.core.util.viewhelper.action.Getters;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.CommonAdapter;
import net.milalio.milalio.adapter.ViewHolder2;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.entity.IconEntity;
import net.milalio.milalio.reactnative.MilalioReactActivity;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.view.PullRefreshRecyclerView2;
import net.milalio.milalio.widget.NavigationBar;

public class PracticeNoticesActivity extends NavigationActivity {
    @Override
    protected void setupNavigationBar(NavigationBar mNavigationBar) {
        mNavigationBar.setTitle(R.string.notice);
        mNavigationBar.setRightText(R.string.custom);
        mNavigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same "CSHome" customer-service entry as the avatar in the practice
                // header.
                MilalioReactActivity.launchCSReactActivity(v.getContext(), "CSHome", null);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onJump();
        // One Gson instance is shared by every bind to parse each notice's extra JSON.
        final Gson gson = new Gson();
        final PullRefreshRecyclerView2 pullRefreshRecyclerView2 = new PullRefreshRecyclerView2(this);
        // Refresh is turned off because the list comes from a single database read with no reload
        // path.
        pullRefreshRecyclerView2.getRefreshlayout().setEnabled(false);
        pullRefreshRecyclerView2.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        setContentView(pullRefreshRecyclerView2);
        final CommonAdapter<MsgDbEntity> adapter = new CommonAdapter<MsgDbEntity>(this, R.layout.item_notice_zhiye) {

            @Override
            public void convert(final ViewHolder2 holder, int position, final MsgDbEntity notice) {
                final ViewHelper viewHelper = new ViewHelper(holder.itemView);
                // The summary view is hidden when the summary is null or empty, since
                // TextUtils.isEmpty covers both.
                viewHelper.setText(R.id.tv_label, notice.getCardLabel()).setText(R.id.tv_content, notice.getCardSummary()).setText(R.id.tv_title, notice.getCardTitle()).setText(R.id.tv_time, DateUtils.formatTime(notice.getTimestamp())).setVisibility(R.id.tv_content, !TextUtils.isEmpty(notice.getCardSummary())).setRootOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Any target starting with "http", including "https", opens in the in-app
                        // web page; every other value is passed to the router as a route URL.
                        if (notice.getCardTargetUrl().startsWith("http")) {
                            ActivityNavigator.openWebPage(mContext, 1, notice.getCardTitle(), notice.getCardTargetUrl());
                        } else {
                            MedRouterHelper.withUrl(notice.getCardTargetUrl()).queryTarget().navigation(holder.itemView.getContext());
                        }
                    }
                });
                // Gson returns null for a null or empty extra, in which case the sub label and
                // icon are not touched.
                final IconEntity entity = gson.fromJson(notice.getCardExtra(), IconEntity.class);
                if (entity != null) {
                    viewHelper.setText(R.id.tv_sub_lable, entity.getIconLabel()).performViewGetter(R.id.iv_icon, new Getters.ImageViewGetter() {
                        @Override
                        public void onGotView(ImageView view, ViewHelper viewHelper) {
                            GlideUtil.setUrlImageView(view, entity.getIcon());
                        }
                    });
                }
            }
        };
        pullRefreshRecyclerView2.getRecyclerView().setAdapter(adapter);
        // The notices are added in one synchronous call, so the check that follows sees the final
        // count: 0 items shows the empty view, one or more shows the content.
        adapter.add(MsgDbManager.INSTANCE.getSessionDao().getNotices());
        if (adapter.getItemCount() <= 0) {
            pullRefreshRecyclerView2.showEmpty();
        } else {
            pullRefreshRecyclerView2.showContent();
        }
    }

    @Override
    public String getPageName() {
        return TrackUtils.buildPageName("Reminders");
    }
}
