/*
 * Renders section-title rows in the feed and builds the FeedWrapperItemEntity values those rows
 * display. createTitleItem and createTitleItemFromVideoTab each produce a wrapper with type 1003,
 * a label, and an optional update description. bindTitle then shows the label and hides the
 * description when it is empty. getKindLabel turns a numeric kind into a localized label through
 * the application's resources.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.VideoTabEntity;
import net.milalio.milalio.utils.AppResources;

/**
 * <p>Description:</p>
 * 分割标题条目
 */

public class FeedTypeTitleViewBinder extends BaseFeedTypeViewBinder {


    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Items routed to this binder must be FeedWrapperItemEntity, or the cast throws.
        bindTitle((ViewHolder) holder, (FeedWrapperItemEntity) item);
    }


    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_feed_title, parent, false);
        return new ViewHolder(view);
    }

    protected void bindTitle(@NonNull ViewHolder holder, @NonNull FeedWrapperItemEntity wrapperItemEntity) {
        holder.mTvMore.setText(wrapperItemEntity.getLocaKindlName());
        // The description is hidden when null or empty. The text is set only when there is one, so
        // a hidden view keeps stale text that no one sees.
        holder.mTvDesc.setVisibility(TextUtils.isEmpty(wrapperItemEntity.getLocalKindDesc()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(wrapperItemEntity.getLocalKindDesc())) {
            holder.mTvDesc.setText(wrapperItemEntity.getLocalKindDesc());
        }
    }


    /**
     * mTvMore holds the tv_title view and shows the section label, not a "more" link.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTvMore;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 创建一个title的条目
     */
    public static FeedWrapperItemEntity createTitleItem(int kind, int digKind) {
        FeedWrapperItemEntity titleItem = new FeedWrapperItemEntity();
        // Type 1003 is the same code createTitleItemFromVideoTab sets.
        titleItem.setType(1003);

        titleItem.setLocaKindlName(getKindLabel(kind));
        // A count of zero or less leaves the description unset, so bindTitle hides it. A count of
        // 3 formats R.string.update with the argument 3.
        if (digKind > 0) {
            titleItem.setLocalKindDesc(AppResources.getFormattedString(R.string.update, new Object[]{digKind}));
        }
        return titleItem;
    }

    public static FeedWrapperItemEntity createTitleItemFromVideoTab(VideoTabEntity videoTabEntity) {
        FeedWrapperItemEntity titleItem = new FeedWrapperItemEntity();
        titleItem.setType(1003);

        titleItem.setLocaKindlName(videoTabEntity.getCategoryName());

        // The update text follows the same rule as createTitleItem: it is added only for a
        // positive new-item count.
        if (videoTabEntity.getNewAddCounts() > 0) {
            titleItem.setLocalKindDesc(AppResources.getFormattedString(R.string.update, new Object[]{videoTabEntity.getNewAddCounts()}));
        }
        // The tab's category is kept as the local kind type; createTitleItem never sets it.
        titleItem.setLocalKindType(videoTabEntity.getCategory());
        return titleItem;
    }

    /**
     * The application's resources are used, so this works from static code with no view context.
     */
    public static String getKindLabel(int kind) {
        Resources resources = MilalioApp.getApplication().getResources();
        String label;
        // Kinds 1, 4, 5, 8, 10, 11 and 101 each map to their own string. Any other value, for
        // example 7, falls back to R.string.content.
        switch (kind) {
            case 1:
                label = resources.getString(R.string.home_label_case);
                break;

            case 5:
                label = resources.getString(R.string.home_label_video);
                break;

            case 8:
                label = resources.getString(R.string.home_label_dynamic);
                break;

            case 11:
                label = resources.getString(R.string.open_group);
                break;

            case 10:
                label = resources.getString(R.string.team);
                break;

            case 4:
                label = resources.getString(R.string.doctor);
                break;

            case 101:
                label = resources.getString(R.string.video_live);
                break;

            default:
                label = resources.getString(R.string.content);
                break;
        }
        return label;
    }
}
