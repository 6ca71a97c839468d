/*
 * Renders one discussion-group entry in the home feed from a GroupDetail into a row inflated from
 * view_feed_community. Create and bind hooks delegate to createViewHolder and bindGroupItem.
 * Binding sets the name, with highlighting when highlight words exist, the rounded icon, and a
 * description line joined with " | " separators. It also subscribes a throttled row click that
 * clears the group's pending activity count, refreshes the row through the base adapter and opens
 * the group home page.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.glidelib.GlideUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.feed.group.GroupHomePageActivity;
import net.milalio.milalio.businese.feed.group.model.GroupDetail;
import net.milalio.milalio.businese.home.hightlight.HighLightSpans;
import net.milalio.milalio.common.glide.GlideHelper;

/**
 * 讨论组
 */
public class FeedTypeSingleGroupViewBinder extends BaseFeedTypeViewBinder {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Assumes every item routed to this binder is a GroupDetail, otherwise the cast throws.
        bindGroupItem((ViewHolder) holder, (GroupDetail) item);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.view_feed_community, parent, false);
        return new ViewHolder(root);
    }

    protected void bindGroupItem(@NonNull final ViewHolder holder, @NonNull final GroupDetail group) {
        List<String> highLightWords = group.getHighlights();
        if (highLightWords != null && highLightWords.size() > 0) {
            holder.mTvCommunityName.setText(HighLightSpans.highlight(group.getName(), linkColor, highLightWords));
        } else {
            holder.mTvCommunityName.setText(group.getName());
        }
        // The avatar is loaded with a corner radius of 4 and without animation, so a recycled row
        // swaps images without a fade.
        GlideHelper.with(holder.ivTeamIcon).load(group.getAvatar()).apply(
                GlideUtil.getRoundedCornersOptions(4)).dontAnimate().into(holder.ivTeamIcon);
        // The description is always type name plus member count, with the activity segment added
        // only when the count is positive, for example "Sports | 120 members | 5 new".
        StringBuilder sb = new StringBuilder(group.getTypeName());
        sb.append(" | ").append(getResources().getString(R.string.members, group.getMemberCount()));
        if(group.getGroupDataUpCount()>0){
            sb.append(" | ").append(getResources().getString(R.string.activite_count, group.getGroupDataUpCount()));
        }
        // The divider follows the item's isShowUnderLine flag, so the caller decides which rows
        // end with a line.
        holder.lineView.setVisibility(group.isShowUnderLine ?View.VISIBLE:View.GONE);
        holder.mTvCommunityDesc.setText(sb.toString());
        RxView.clicks(holder.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Resetting the count to 0 and notifying the adapter makes the next bind drop the
                // activity segment, and the group page opens in either case.
                if(group.getGroupDataUpCount()>0){
                    group.setGroupDataUpCount(0);
                    getAdapter().notifyItemChanged(getPosition(holder));
                }
                GroupHomePageActivity.open(holder.itemView.getContext(), group.getId());
            }
        });
    }

    /**
     * Holds the group row's four views, filled by ButterKnife.bind in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_community_name)
        TextView mTvCommunityName;
        @BindView(R.id.tv_community_desc)
        TextView mTvCommunityDesc;
        @BindView(R.id.iv_team_icon)
        ImageView ivTeamIcon;
        @BindView(R.id.line)
        View lineView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
