/*
 * Binds promotional items into card rows with a cover and a title, plus either a time range or
 * read and comment counts, and reports exposure under a type chosen by the exposure style.
 * exposureStyle is set from outside with setExposureStyle and is read on each bind and by
 * getExposureType, so it should be set before rows are bound. Count views that are visible post
 * count changes to the inherited count manager when one exists. A tap on the card records a
 * tracking source and opens the item through the shared feed click handling.
 */
package net.milalio.milalio.businese.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cn.glidelib.GlideUtil;
import com.heaven7.adapter.ISelectable;
import com.heaven7.core.util.Logger;
import com.heaven7.core.util.ViewHelper;
import com.heaven7.core.util.viewhelper.action.Getters;
import com.heaven7.core.util.viewhelper.action.IViewGetter;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.home.extra.HomeSelectUtil;
import net.milalio.milalio.businese.home.extra.TrackedCountAdapter;
import net.milalio.milalio.common.track.exposure.ExposureTriggerHolder;
import net.milalio.milalio.common.track.exposure.ExposureTypeProvider;
import net.milalio.milalio.entity.SelectedItemEntity;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.widget.MilalioImageView;

public class SpreadAdapter extends TrackedCountAdapter
        implements ExposureTriggerHolder, ExposureTypeProvider {

    /**
     * Computed once when the class loads, and passed with the cover URL to checkUrl as a 268 by
     * 134 dp size.
     */
    private static final int coverWidth = DensityUtils.dpToPx(268);
    private static final int coverHeight = DensityUtils.dpToPx(134);

    /**
     * Stays 0 until setExposureStyle is called. The value 2 changes both the time display rule and
     * the exposure type.
     */
    private int exposureStyle;

    @Override
    protected void onBindData(Context context, int position, ISelectable item, int itemViewType, ViewHelper helper) {
        // Casts each item to the common item type that the constructor's list holds.
        bindItem(context, position, (SelectedItemEntity.CommonItemEntity) item, itemViewType, helper);
    }

    public SpreadAdapter(String exposureType, List<SelectedItemEntity.CommonItemEntity> entities) {
        super(R.layout.item_home_selected_popularize, exposureType, entities);
    }

    protected void bindItem(Context context, final int position, final SelectedItemEntity.CommonItemEntity item,
                            int itemViewType, ViewHelper helper) {
        // Live items are type 1024.
        final boolean isLive = item.getItemType() == 1024;
        //活动特殊处理 显示的是时间段
        final boolean isCmnOnline = exposureStyle == 2;
        // Time replaces counts for every live item, and under style 2 for any item with a non-zero
        // start time. For example, a type 256 item with style 2 and start time 0 shows counts.
        final boolean showLiveTime = isLive || (isCmnOnline && item.getStartTime() != 0);
        String liveTime;
        // The text is computed for every item, even when the time view ends up hidden.
        if (isLive) {
            liveTime = HomeSelectUtil.formatLiveTime(item.getStartTime(), item.getEndTime());
        } else {
            liveTime = context.getString(R.string.template_activity_time
                    , DateUtils.formatDate(item.getStartTime())
                    , DateUtils.formatDate(item.getEndTime()));
        }
        helper.setVisibility(R.id.tv_live_time, showLiveTime)
                .setVisibility(R.id.tv_read_count, !showLiveTime)
                .setVisibility(R.id.tv_comment_count, !showLiveTime)
                .setText(R.id.tv_live_time, liveTime)
                .setText(R.id.tv_title, item.getTitle())
                .performViewGetter(R.id.miv, new IViewGetter() {
                    @Override
                    public void onGotView(View view, ViewHelper helper) {
                        loadCover((MilalioImageView) view, helper);
                    }

                    public void loadCover(MilalioImageView ic, ViewHelper helper) {
                        // The cover is center-cropped and then given 4 dp rounded corners, in that
                        // order.
                        GlideUtil.load(ic.getContext(), GlideUtil.checkUrl(item.getCoverUrl(), coverWidth, coverHeight))
                                .apply(new RequestOptions()
                                        .transforms(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(4)))
                                ).into(ic);
                    }
                })
                .performViewGetter(R.id.tv_read_count, new Getters.TextViewGetter() {
                    @Override
                    public void onGotView(View textView, ViewHelper helper) {
                        setReadCount((TextView) textView, helper);
                    }

                    public void setReadCount(TextView readTv, ViewHelper helper) {
                        readTv.setText(String.valueOf(item.getCounter().getRead()));
                        // Visibility was set earlier in this same chain, so a count change is
                        // posted only for rows that show counts and only when a count manager is
                        // present.
                        if (countManager != null && readTv.getVisibility() == View.VISIBLE) {
                            countManager.postCountChange(position, item);
                        }
                    }
                })
                .performViewGetter(R.id.tv_comment_count, new Getters.TextViewGetter() {
                    @Override
                    public void onGotView(View textView, ViewHelper helper) {
                        setCommentCount((TextView) textView, helper);
                    }

                    public void setCommentCount(TextView commentTv, ViewHelper helper) {
                        commentTv.setText(String.valueOf(item.getCounter().getComment()));
                        // Posts for the same position and item as the read count does.
                        if (countManager != null && commentTv.getVisibility() == View.VISIBLE) {
                            countManager.postCountChange(position, item);
                        }
                    }
                }).setRootOnClickListener(new SpreadItemClickListener(item, position));

    }

    /**
     * Reads the adapter's exposureType at click time through getListName, so a title changed by an
     * event after binding is used in the tracking source.
     */
    private class SpreadItemClickListener extends FeedItemClickListener<SelectedItemEntity.CommonItemEntity> {

        public SpreadItemClickListener(SelectedItemEntity.CommonItemEntity entity, int position) {
            super(entity, position);
        }

        @Override
        protected void openItem(Context context, SelectedItemEntity.CommonItemEntity entity) {
            // A null jump URL means a type 1280 tap does nothing beyond recording the source.
            if (entity.getJumpUrl() != null) {
                MedRouterHelper.withUrl(entity.getJumpUrl())
                        .queryTarget()
                        .navigation(context);
            }
        }

        @Override
        protected String getItemTypeName(SelectedItemEntity.CommonItemEntity entity) {
            // For exposure type home, a live item with id 9 at position 0 gives the source
            // home/spread/live/9:0.
            return "spread/" + super.getItemTypeName(entity);
        }

        @Override
        protected String getListName(int position) {
            return exposureType;
        }
    }

    @Override
    public String getExposureType() {
        String eType;
        // Styles 1 and 3 to 6 report spread and style 2 reports community_spread. Any other value,
        // including the starting 0, logs a warning and falls back to spread.
        switch (exposureStyle) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 6: {
                eType = "spread";
                break;
            }

            case 2: {
                eType = "community_spread";
                break;
            }

            default:
                Logger.w("HomeSpreadAdapter", "getExposureType", "unknown expose type = " + exposureStyle);
                eType = "spread";
                break;
        }
        return eType;
    }

    public void setExposureStyle(int exposureStyle) {
        this.exposureStyle = exposureStyle;
    }
}
