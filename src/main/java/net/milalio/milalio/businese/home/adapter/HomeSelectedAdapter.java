/*
 * Binds a mixed home feed in a RecyclerView. Each WrapSelectedItem's item style picks a layout in
 * resolveLayoutId and a bind routine in bindItem, so a new style needs a case in both switches.
 * The SelectionCallback in itemDelegate decides visibilities, highlighted text, icons and the data
 * source for nested lists. tabAction is set by page selection or setTabAction, pushed to nested
 * spread and expert adapters through adapterRegistry, and used in click tracking. An optional
 * CountDownManager drives live countdown text, and a CountChangeManager, registered while the
 * adapter is attached, receives read-count changes. Pooled DiseaseTabsCallback instances fill the
 * disease tag line after the row is bound.
 */
package net.milalio.milalio.businese.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cn.glidelib.GlideUtil;
import com.heaven7.adapter.AdapterManager;
import com.heaven7.adapter.ISelectable;
import com.heaven7.android.adapter.countdown.CountDownCallbackImpl;
import com.heaven7.android.adapter.countdown.CountDownManager;
import com.heaven7.android.adapter.countdown.ILeftTimeGetter;
import com.heaven7.core.util.BundleHelper;
import com.heaven7.core.util.Logger;
import com.heaven7.core.util.ViewHelper;
import com.heaven7.core.util.viewhelper.action.Getters;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.TabFragmentPagerAdapter.FragmentData;
import net.milalio.milalio.businese.community.CommunityActivity;
import net.milalio.milalio.businese.home.extra.CountChangeManager;
import net.milalio.milalio.businese.home.extra.DurationFormatter;
import net.milalio.milalio.businese.home.extra.HighLightItemHandler;
import net.milalio.milalio.businese.home.extra.HomeSelectUtil;
import net.milalio.milalio.businese.home.extra.HomeViewUtil;
import net.milalio.milalio.businese.home.extra.IndexedTextListener;
import net.milalio.milalio.businese.home.extra.PageSelectionDispatcher;
import net.milalio.milalio.businese.home.extra.SelectionCallback;
import net.milalio.milalio.businese.home.extra.TimeFormatHelper;
import net.milalio.milalio.businese.home.extra.TitleProvider;
import net.milalio.milalio.businese.home.extra.WeakListenerList;
import net.milalio.milalio.businese.home.model.SelectedItemData;
import net.milalio.milalio.businese.home.toutiao.HeadLineWebActivity;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.common.track.exposure.ExposureHelper;
import net.milalio.milalio.common.track.exposure.ExposureTypeProvider;
import net.milalio.milalio.common.userpermission.PermissionUtils;
import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.entity.ExpertEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.SelectedItemEntity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.entity.WrapSelectedItem;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ObjectPool;
import net.milalio.milalio.widget.MilalioImageView;

/**
 * Styles 3 to 7 share the item_home_feed_main layout and differ only in the visibility flags and
 * image mode they pass on. Style 8 gets item_best_contributor but no binding code. Unknown styles
 * fall back to the main feed layout and log a warning.
 */
public class HomeSelectedAdapter extends SelectableRecycleAdapter
        implements TitleProvider, PageSelectionDispatcher.PageItemListener, ExposureTypeProvider {

    /**
     * Border and text colours for the extra tag, chosen in applyTypeColor by item type. colorAdmin
     * replaces the type colour when the item counts as essence for the delegate's max selection
     * count.
     */
    private final static int colorBlue = Color.parseColor("#45b7f8");
    private final static int colorGreen = Color.parseColor("#2dc779");
    private final static int colorPurple = Color.parseColor("#8092f6");
    private final static int colorOrange = Color.parseColor("#f1575a");
    private final static int colorAdmin = Color.parseColor("#f35656");

    private static final String TAG = "Selected_HomeSelectedAdapter";
    /**
     * Null until onItemSelected or setTabAction runs. It is read at click time as the list name
     * and tracking prefix, handed to nested adapters, and returned as the title.
     */
    private String tabAction;

    /**
     * Casts each item to WrapSelectedItem, so the list may hold only that type or binding throws
     * ClassCastException.
     */
    @Override
    protected int getItemLayoutId(int position, ISelectable item) {
        return resolveLayoutId(position, (WrapSelectedItem) item);
    }

    @Override
    protected void onBindData(Context context, int position, ISelectable item, int itemLayoutId, ViewHelper helper) {
        bindItem(context, position, (WrapSelectedItem) item, itemLayoutId, helper);
    }

    /**
     * Starts as a HighLightItemHandler and can only be replaced by a non-null value, so the bind
     * code calls it without null checks.
     */
    private SelectionCallback itemDelegate = new HighLightItemHandler();
    /**
     * Fallback text for the choice tag when the item's particular label has empty text. It is
     * loaded on the first bind, when a Context is at hand.
     */
    private String defaultLabel;
    /**
     * Created on the first attach and wrapped around this adapter's AdapterManager. While it is
     * null, every postCountChange call is skipped.
     */
    private CountChangeManager<WrapSelectedItem> countChangeManager;

    /**
     * countDownManager may be null. When it is given, this adapter attaches itself as its
     * observer, and bindFeedHeader registers a per-item countdown callback.
     */
    public HomeSelectedAdapter(List<WrapSelectedItem> mList, CountDownManager<WrapSelectedItem> countDownManager) {
        super(0, mList);
        this.countDownManager = countDownManager;
        if (countDownManager != null) {
            countDownManager.attachCountDownObserver(this);
        }
    }

    /**
     * With no CountDownManager, rows carrying the countdown flag get no countdown callback, and
     * their tag colour is also not applied.
     */
    public HomeSelectedAdapter(List<WrapSelectedItem> mList) {
        this(mList, null);
    }

    /**
     * Rejects null so the rest of the class can keep calling itemDelegate directly.
     */
    public void setHighLightItemHandler(SelectionCallback itemDelegate) {
        if(itemDelegate == null){
            throw new NullPointerException();
        }
        this.itemDelegate = itemDelegate;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The manager is built once and registered on every attach, so re-attaching after a detach
        // resumes count updates with the same instance.
        if (countChangeManager == null) {
            countChangeManager = new CountChangeManager<>(getAdapterManager());
        }
        countChangeManager.register();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The null check covers a detach with no earlier attach.
        if (countChangeManager != null) {
            countChangeManager.unregister();
        }
    }


    /**
     * bind item
     * @param context the context
     * @param position the position of data list
     * @param item the item which corresponding to the position
     * @param itemLayoutId the item layout id
     * @param helper the ViewHelper.
     */
    protected void bindItem(Context context, int position, WrapSelectedItem item, int itemLayoutId, ViewHelper helper) {
        // Loaded lazily on the first bind.
        if (defaultLabel == null) {
            defaultLabel = context.getString(R.string.home_selected);
        }
        // Both delegate callbacks run on every bind, in this order, before any style-specific
        // binding.
        itemDelegate.onItemSelected(position, item);
        itemDelegate.onItemDeselected(position, item);

        // For styles 3 to 7, applyItemVisibility runs before bindCommonItem, so header code can
        // still override a visibility. Example, style 4: best contributor, middle image, publish
        // time and counters are shown. bindCommonItem then runs with bigImage false, so the middle
        // image is loaded, and with leftImage true, so the counts row is aligned to fl_str.
        switch (item.getItemStyle()) {
            case 2:
                bindUserItem(position, item, helper);
                break;
            case 3:
                applyItemVisibility(position, item, helper, true, true, false, true, false, item.hasCounter());
                bindCommonItem(context, position, item, helper, true, false);
                break;
            case 4:
                applyItemVisibility(position, item, helper, true, false, true, false, true, true);
                bindCommonItem(context, position, item, helper, false, true);
                helper.setText(R.id.tv_publish_time, item.getLiveTime());
                break;
            case 5:
                applyItemVisibility(position, item, helper, true, false, false, true, false, true);
                bindCommonItem(context, position, item, helper, false, false);
                break;
            case 6:
                applyItemVisibility(position, item, helper, true, false, true, false, false, true);
                setHighlightText(helper, R.id.tv_desc, item.getTitle(), item.getHighLightInfo(), 0);
                bindCommonItem(context, position, item, helper, false, true);
                break;
            case 7:
                applyItemVisibility(position, item, helper, false, true, false, true, false, item.hasCounter());
                bindCommonItem(context, position, item, helper, true, false);
                break;
            // Style 8 binds nothing; its layout is shown as inflated.
            case 8:
                break;
            case 9:
                bindExpertsItem(position, item, helper);
                break;
            case 10:
                bindCommunityItem(position, item, helper);
                break;
            case 11:
                bindSpreadsItem(position, item, helper);
                break;
            case 12:
                bindSearchMore(position, item, helper);
                break;
            case 13:
                bindHeadlineItem(position, item, helper);
                break;
            // The row keeps the default main feed layout and is left unbound.
            default:
                Logger.w(TAG, "onBindData", "unsupport style, have you set style()?");
                break;
        }
    }

    /**
     * Binds style 13: source name, read and comment counts, time, highlighted title, a circular
     * source icon and an optional middle image. The whole row opens HeadLineWebActivity.
     */
    private void bindHeadlineItem(int position, WrapSelectedItem item, ViewHelper helper) {
        helper
                .setText(R.id.tv_source_name, item.getUsername())
                .setText(R.id.tv_read, String.valueOf(item.getReadCount()))
                .setText(R.id.tv_comment, String.valueOf(item.getCommentCount()))
                .setVisibility(R.id.tv_topic_type, false)
                .setText(R.id.tv_time, item.getLiveTime())
                .performViewGetter(R.id.tv_title, new Getters.TextViewGetter() {
                    @Override
                    public void onGotView(View v, ViewHelper helper) {
                        setTitleHighlight((TextView) v, helper);
                    }

                    public void setTitleHighlight(TextView v, ViewHelper helper) {
                        v.setText(itemDelegate.highlightText(item.getHighLightInfo(), item.getTitle(), v.getCurrentTextColor(), -1, 1));
                    }
                })
                .performViewGetter(R.id.iv_source_pic, new Getters.ImageViewGetter() {
                    @Override
                    public void onGotView(View v, ViewHelper helper) {
                        loadHeadIcon((ImageView) v, helper);
                    }

                    public void loadHeadIcon(ImageView v, ViewHelper helper) {
                        GlideUtil.setCircleImageView(v, item.getHeadIconUrl());
                    }
                })
                .performViewGetter(R.id.iv_convert, new Getters.ImageViewGetter() {
                    @Override
                    public void onGotView(View v, ViewHelper helper) {
                        loadMiddleImage((ImageView) v, helper);
                    }

                    public void loadMiddleImage(ImageView v, ViewHelper helper) {
                        // Visibility is set on both branches because a recycled row may still show
                        // another item's image.
                        if (TextUtils.isEmpty(item.getMiddleImageUrl())) {
                            v.setVisibility(View.GONE);
                        } else {
                            v.setVisibility(View.VISIBLE);
                            GlideUtil.setRoundImageView(v, item.getMiddleImageUrl(), 2);
                        }
                    }
                })
                .setRootOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //自增1
                        item.setReadCount(item.getReadCount() + 1);
                        notifyItemChanged(position);
                        if (countChangeManager != null) {
                            // Before the change is posted, the item id is overwritten with the
                            // hashCode of its hash string. The same hash is passed to
                            // HeadLineWebActivity under the key "hash".
                            item.setId(item.getHash().hashCode());
                            countChangeManager.postCountChange(position, item);
                        }
                        ActivityNavigator.start(v.getContext(), HeadLineWebActivity.class, new
                                BundleHelper()
                                .putString("hash", item.getHash()).getBundle());
                    }
                });
    }

    /**
     * The text is a template filled with the category label for the item type. A click forwards
     * that type and the current tabAction to the hosting Context, but only when it implements
     * IndexedTextListener; otherwise the click does nothing.
     */
    private void bindSearchMore(int position, WrapSelectedItem item, ViewHelper helper) {
        helper.setText(R.id.tv_more, helper.getContext().getString(R.string.template_search_category_more,
                HomeSelectUtil.switchLabel(helper.getContext(), item.getType())))
                .setRootOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = v.getContext();
                        if (context instanceof IndexedTextListener) {
                            ((IndexedTextListener) context).onItemUpdated(item.getType(), tabAction);
                        }
                    }
                });
    }

    /**
     * Null when the single-argument constructor was used.
     */
    private final CountDownManager<WrapSelectedItem> countDownManager;

    /**
     * Binds style 11 as a horizontal nested list of spread entries from the FeedWrapperItemEntity
     * source data. A new SpreadAdapter is created on each bind and added to adapterRegistry so
     * later tab changes reach it. An exposure check is then posted, tagged with the row position.
     */
    private void bindSpreadsItem(final int position, final WrapSelectedItem item, ViewHelper helper) {
        itemDelegate.onItemAction(position, item, getAdapterManager(), helper.getRootView());
        helper.performViewGetter(R.id.rv, new Getters.RecyclerViewGetter() {
            @Override
            public void onGotView(View v, ViewHelper helper) {
                setupSpreadsList((RecyclerView) v, helper);
            }

            public void setupSpreadsList(RecyclerView v, ViewHelper helper) {
                v.setLayoutManager(new LinearLayoutManager(v.getContext(), LinearLayoutManager.HORIZONTAL, false));
                List<SelectedItemEntity.CommonItemEntity> spreadList =
                        ((FeedWrapperItemEntity) item.getSrcData()).getSelectedItemData().getSpreadList();
                // A null or empty spread list sets no adapter on the nested RecyclerView.
                if (spreadList != null && spreadList.size() > 0) {
                    SpreadAdapter spreadAdapter = new SpreadAdapter(tabAction, spreadList);
                    // The delegate's max selection count doubles as the exposure style of the
                    // nested adapter.
                    spreadAdapter.setExposureStyle(itemDelegate.getMaxSelectionCount());
                    ExposureHelper.bindExposureDefault(v, spreadAdapter, spreadAdapter);
                    adapterRegistry.addListener(spreadAdapter);
                    v.setAdapter(spreadAdapter);
                    ExposureHelper.postExposeCheck(v, spreadAdapter, "applyWithSpread_" + position);
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemSelected(int position, FragmentData fragmentData) {
        // Resolves the tab action for the selected page, then broadcasts it to every nested
        // adapter in adapterRegistry so their click data matches the new tab.
        tabAction = HomeViewUtil.resolveTabAction(TAG, position, fragmentData);
        Logger.i(TAG, "onPageSelected", "mTabAction = " + tabAction);
        adapterRegistry.notifyListeners(tabAction);
    }

    /**
     * Holds the nested spread and expert adapters added during binding. Each one is notified with
     * the new value whenever tabAction changes.
     */
    private final WeakListenerList adapterRegistry = new WeakListenerList();

    /**
     * set the tab action.
     * @param tabAction the tab action
     */
    public void setTabAction(String tabAction) {
        this.tabAction = tabAction;
        adapterRegistry.notifyListeners(tabAction);
    }

    @Override
    public String getTitle() {
        return tabAction;
    }

    /**
     * Shared binding for styles 3 to 7, in this order: delegate action, header (user, label,
     * countdown or tag colour), content (title, counts, layout rules), image, then root click.
     * bigImage picks the big or the middle image. leftImage is passed on as isCaseLink and moves
     * the counts row beside fl_str.
     */
    private void bindCommonItem(Context context, int position, WrapSelectedItem item, ViewHelper helper, boolean bigImage, boolean leftImage) {
        itemDelegate.onItemAction(position, item, getAdapterManager(), helper.getRootView());

        bindFeedHeader(position, item, helper);
        bindContentItem(position, context, item, helper, leftImage);
        loadDescImage(item, helper, bigImage);

        bindRootClick(position, item, helper);
    }

    private void bindRootClick(int position, WrapSelectedItem item, ViewHelper helper) {
        helper.setRootOnClickListener(new TabClickListener(item, position));
    }

    /**
     * Expects FeedWrapperItemEntity source data with a non-null community and counter. The
     * description shows cases, videos plus lives as one number, and questions: 3 videos and 2
     * lives show as 5.
     */
    private void bindCommunityItem(final int position, final WrapSelectedItem item, ViewHelper helper) {
        final TopicEntity community = ((FeedWrapperItemEntity) item.getSrcData()).getCommunity();
        final CounterEntity counter = community.getCounter();
        setHighlightText(helper, R.id.tv_community_name, item.getTitle(), item.getHighLightInfo(), 1);
        helper.setText(R.id.tv_community_desc, helper.getContext().getString(R.string.template_item_simple_community_desc,
                counter.getCaseCount(), counter.getVideoCount() + counter.getLiveCount(), counter.getQuestionCount()))
                .setRootOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the tracking source before opening the community page. With tab
                        // action T, topic id 42 and row position 3, it becomes T/community/42:3.
                        TrackManager.getInstance().setFrom2(tabAction + "/community/" + community.getTopicId() + ":" + position);
                        ActivityNavigator.open(v.getContext(), CommunityActivity.class,
                                new BundleHelper().putParcelable("BUNDLE_DATA", community).getBundle());
                    }
                });
    }

    /**
     * Binds style 9. The delegate's max selection count picks the expert source: 2 reads recommend
     * experts from the selected item data, and 4 reads the expert entity's list. Any other value
     * finds no list, so no adapter is set.
     */
    private void bindExpertsItem(int position, WrapSelectedItem item, ViewHelper helper) {
        itemDelegate.onItemAction(position, item, getAdapterManager(), helper.getRootView());
        helper.performViewGetter(R.id.rv_experts, new Getters.RecyclerViewGetter() {
            @Override
            public void onGotView(View v, ViewHelper helper) {
                setupExpertsList((RecyclerView) v, helper);
            }

            public void setupExpertsList(RecyclerView v, ViewHelper helper) {
                List expertList = null;
                v.setLayoutManager(new LinearLayoutManager(v.getContext(), LinearLayoutManager.HORIZONTAL, false));
                switch (itemDelegate.getMaxSelectionCount()) {
                    case 2:
                        SelectedItemData selectedItemData = ((FeedWrapperItemEntity) item.getSrcData()).getSelectedItemData();
                        if (selectedItemData != null) {
                            expertList = selectedItemData.getRecommendExperts();
                        }
                        break;
                    case 4:
                        final ExpertEntity expert = ((FeedWrapperItemEntity) item.getSrcData()).getExpert();
                        expertList = expert != null ? expert.getExpertList() : null;
                        break;
                    default:
                        break;
                }

                // A new RecommendExpertAdapter is made on each bind with a non-empty list and
                // registered for tab action updates.
                if (expertList != null && expertList.size() > 0) {
                    RecommendExpertAdapter expertAdapter = new RecommendExpertAdapter(tabAction, position, expertList);
                    adapterRegistry.addListener(expertAdapter);
                    v.setAdapter(expertAdapter);
                }
            }
        });
    }

    /**
     * Sets the visibilities for styles 3 to 7 from six flags. It throws if both big and middle
     * images are requested. For item type 1024, publish time shows only when requested and not
     * live right now, and disease tabs show when the delegate is multi-select. For other types,
     * both are hidden. Read and comment counts need the last flag and a type other than 1024.
     */
    private void
    applyItemVisibility(int position, WrapSelectedItem item, ViewHelper helper, boolean isBestContributor, boolean isBigImage,
                        boolean isMiddleImage, boolean isContent, boolean isPublishTime, boolean isEssenceAndAuthenSpace) {
        if (isBigImage && isMiddleImage) {
            throw new IllegalStateException("big image and middle image can't show at the " +
                    "same time!");
        }

        // Item flag 131072 drives both countdown views and flag 65536 the video time row. The same
        // countdown flag is checked again in bindFeedHeader.
        boolean liveCountDownVisible = item.hasItemFlag(131072);
        boolean videoTimeVisible = item.hasItemFlag(65536);
        boolean showCounterVisible = isEssenceAndAuthenSpace && item.getItemType() != 1024;
        // The user row needs both the caller's flag and the delegate's selected state for this
        // position.
        boolean userVisible = isBestContributor && itemDelegate.isItemSelected(position, item);

        boolean publishTimeVisible, selectVisible;
        if (item.getItemType() == 1024) {
            publishTimeVisible = isPublishTime && !item.isLiveRightNow();
            selectVisible = itemDelegate.isMultiSelect();
        } else {
            publishTimeVisible = false;
            selectVisible = false;
        }

        boolean isAdmin = item.isAdmin();

        helper.setVisibility(R.id.rl_user, userVisible)
                .setVisibility(R.id.iv_popular_doctor, !isAdmin && item.isPopularDoctor())
                .setVisibility(R.id.iv_admin, isAdmin)
                .setVisibility(R.id.tv_user_hospital, true)
                .setVisibility(R.id.tv_user_department, !item.isOrganizeUser() && itemDelegate.shouldShowDelete(position, item))
                .setVisibility(R.id.tv_live_count_down_time, liveCountDownVisible)
                .setVisibility(R.id.tv_live_count_down_time_str, liveCountDownVisible)
                .setVisibility(R.id.iv_recommend, itemDelegate.canShowCheck(position, item))
                .setVisibility(R.id.tv_extra_tag, !liveCountDownVisible && item.getItemType() != 1280
                        && (!TextUtils.isEmpty(item.getLabel()) || item.isEssence()))
                .setVisibility(R.id.miv_desc_big, isBigImage)
                .setVisibility(R.id.tv_title, true)
                .setVisibility(R.id.tv_choice_tag, itemDelegate.canSelect(position, item))
                .setVisibility(R.id.tv_desc, isContent)
                .setVisibility(R.id.tv_publish_time, publishTimeVisible)
                .setVisibility(R.id.fl_str, isMiddleImage)
                .setVisibility(R.id.ll_video_time, videoTimeVisible)
                .setVisibility(R.id.rl_comment_department, item.isEnableCount())
                .setVisibility(R.id.tv_read_count, showCounterVisible && !selectVisible)
                .setVisibility(R.id.tv_comment_count, showCounterVisible && !selectVisible)
                .setVisibility(R.id.tv_desease_tabs, selectVisible);
    }

    /**
     * Big images are centre-cropped with 4dp rounded corners. Otherwise the middle image is sized
     * 140 by 89dp for type 1024 in multi-select mode, or 110 by 70dp in all other cases. Its URL
     * goes through checkUrl with 150 by 100dp in pixels before loading.
     */
    private void loadDescImage(WrapSelectedItem item, ViewHelper helper, boolean isBigOrMiddleImage) {
        if (isBigOrMiddleImage) {
            MilalioImageView mivDescBig = (MilalioImageView) helper.getView(R.id.miv_desc_big);
            GlideUtil.load(mivDescBig.getContext(), item.getBigImageUrl(), GlideUtil.ImageSize.BIG)
                    .apply(new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(DensityUtils.dpToPx(4))))
                    .into(mivDescBig);
        } else {
            //handle sep list layout params
            boolean sepDesc = (item.getItemType() == 1024 && itemDelegate.isMultiSelect());

            MilalioImageView mivDescMiddle = (MilalioImageView) helper.getView(R.id.miv_desc_middle);
            ViewGroup.LayoutParams params = mivDescMiddle.getLayoutParams();
            if (sepDesc) {
                params.width = DensityUtils.dpToPx(140);
                params.height = DensityUtils.dpToPx(89);
            } else {
                params.width = DensityUtils.dpToPx(110);
                params.height = DensityUtils.dpToPx(70);
            }
            // Sizes are written back on every bind, because a recycled view may carry the other
            // size.
            mivDescMiddle.setLayoutParams(params);

            GlideUtil.load(mivDescMiddle.getContext(), GlideUtil.checkUrl(item.getMiddleImageUrl(), DensityUtils.dpToPx(150), DensityUtils.dpToPx(100)))
                    .apply(new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(DensityUtils.dpToPx(4))))
                    .into(mivDescMiddle);
        }
    }

    /**
     * One static formatter shared by every row for video durations.
     */
    private static final DurationFormatter timeFormatConfig = new DurationFormatter();

    /**
     * Binds title, description, counts, video time, the optional choice tag and RelativeLayout
     * rules. isCaseLink moves the counts row beside fl_str. Type 1024 in multi-select mode moves
     * the publish time under fl_title and schedules the disease tag text.
     */
    private void bindContentItem(final int position, final Context context, final WrapSelectedItem item, ViewHelper helper, boolean isCaseLink) {
        setHighlightText(helper, R.id.tv_title, item.getTitle(), item.getHighLightInfo(), 1);
        helper.setText(R.id.tv_desc, item.getDesc())
                .setText(R.id.tv_read_count, CountFormatter.formatCount(item.getReadCount()))
                .setText(R.id.tv_comment_count, CountFormatter.formatCount(item.getCommentCount()))
                .setText(R.id.tv_video_time, TimeFormatHelper.formatTimeMillis(item.getDuration() * 1000, timeFormatConfig))
                .performViewGetter(R.id.tv_title, new Getters.TextViewGetter() {
                    @Override
                    public void onGotView(View v, ViewHelper helper) {
                        limitTitleLines((TextView) v, helper);
                    }

                    public void limitTitleLines(TextView v, ViewHelper helper) {
                        // Titles are capped at two lines on every bind.
                        v.setMaxLines(2);
                    }
                })
                .performViewGetter(R.id.tv_read_count, new Getters.TextViewGetter() {
                    @Override
                    public void onGotView(View v, ViewHelper helper) {
                        trackReadCount((TextView) v,helper);
                    }

                    public void trackReadCount(TextView v, ViewHelper helper) {
                        // Count changes are posted only while the read count view is visible. That
                        // visibility was set earlier by applyItemVisibility.
                        if (countChangeManager != null && v.getVisibility() == View.VISIBLE) {
                            // 使用逻辑位置 position
                            countChangeManager.postCountChange(position, item);
                        }
                    }
                });
        // The choice tag is styled only when particular label info exists. Its background must be
        // a GradientDrawable, because the getter's result is cast.
        if (item.getParticularLabelInfo() != null) {
            helper.performViewGetter(R.id.tv_choice_tag, new Getters.GradientDrawableGetter() {
                @Override
                public void onGotBackground(Drawable background, View v, ViewHelper helper) {
                    applyLabelStyle((GradientDrawable) background, v, helper);
                }

                public void applyLabelStyle(GradientDrawable background, View v, ViewHelper helper) {
                    TextView tvChoiceTag = (TextView) v;
                    WrapSelectedItem.ParticularLabelInfo ptlInfo = item.getParticularLabelInfo();
                    background.setColor(ptlInfo.backgroundColor);
                    // Empty label text falls back to defaultLabel.
                    tvChoiceTag.setText(TextUtils.isEmpty(ptlInfo.text) ?
                            defaultLabel : ptlInfo.text);
                    tvChoiceTag.setTextColor(ptlInfo.foregroundColor);
                }
            });
        }
        final boolean sepDesc = (item.getItemType() == 1024 && itemDelegate.isMultiSelect());
        final boolean hasDesease = (item.getDiseases() != null && item.getDiseases().size() > 0);
        //handle sep/not sep list layout params
        RelativeLayout.LayoutParams params4Count = (RelativeLayout.LayoutParams) helper.getView(R.id.rl_comment_department).getLayoutParams();
        if (isCaseLink) {
            params4Count.topMargin = DensityUtils.dpToPx(17);
            params4Count.addRule(RelativeLayout.BELOW, 0);
            params4Count.addRule(RelativeLayout.LEFT_OF, R.id.fl_str);
            //按id对齐规则
            params4Count.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.fl_str);
        } else {
            params4Count.topMargin = DensityUtils.dpToPx(14);
            params4Count.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            params4Count.addRule(RelativeLayout.BELOW, R.id.tv_desc);
            params4Count.addRule(RelativeLayout.LEFT_OF, 0);
        }

        RelativeLayout.LayoutParams params4PublishTime = (RelativeLayout.LayoutParams) helper.getView(R.id.tv_publish_time).getLayoutParams();
        // The disease text depends on on-screen positions, so a pooled callback is queued on the
        // AdapterManager to run after binding. Without diseases, the tag text is cleared so a
        // recycled row shows no old tags.
        if (sepDesc) {
            params4PublishTime.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            params4PublishTime.addRule(RelativeLayout.BELOW, R.id.fl_title);
            params4PublishTime.addRule(RelativeLayout.LEFT_OF, R.id.fl_str);
            if (hasDesease) {
                getAdapterManager().addPostRunnableCallback(DiseaseTabsCallback.obtain());
            } else {
                helper.setText(R.id.tv_desease_tabs, "");
            }
        } else {
            params4PublishTime.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.fl_str);
            params4PublishTime.addRule(RelativeLayout.BELOW, 0);
            params4PublishTime.addRule(RelativeLayout.LEFT_OF, R.id.fl_str);
        }
    }

    /**
     * Hook for subclasses. With the default false, bindUserItem always installs the
     * permission-wrapped root click listener.
     */
    protected boolean isPermissionRequired(int position, WrapSelectedItem item, ViewHelper helper) {
        return false;
    }

    /**
     * Binds style 2, a user card with head icon, highlighted name and department, hospital or
     * address, and doctor level. It shows divider lines depending on its neighbours in the list.
     */
    private void bindUserItem(int position, WrapSelectedItem item, ViewHelper helper) {
        MilalioImageView mivHeadIcon = (MilalioImageView) helper.getView(R.id.miv_head_icon);
        mivHeadIcon.setUserInfo(item.getHeadIconUrl(), item.getUserType(), item.getUserSex());
        //权限相关
        if (!isPermissionRequired(position, item, helper)) {
            View.OnClickListener listener = new PermissionTabClickListener(item, position);
            // The listener is wrapped by PermissionUtils with code 32 before being set on the
            // root.
            helper.setRootOnClickListener(PermissionUtils.wrapClickListener(listener, 32));
        }
        setHighlightText(helper, R.id.tv_user_name, item.getUsername(), item.getHighLightInfo(), 1);
        setHighlightText(helper, R.id.tv_user_department, item.getDepartment(), item.getHighLightInfo(), 8);
        helper
                .setText(R.id.tv_user_hospital, item.isOrganizeUser() ? item.getAddress() : item.getHospital())
                .setVisibility(R.id.iv_admin, item.isAdmin())
                .setVisibility(R.id.tv_user_department, !TextUtils.isEmpty(item.getDepartment()))
                .view(R.id.tv_user_doctor_level)
                .setText(item.getDoctorLevel())
                .setVisibility(!TextUtils.isEmpty(item.getDoctorLevel()))
                .reverse(helper);

        //用户卡片相连要控制顶部线条
        if (position == 0) {
            helper.setVisibility(R.id.line_top, false);
        } else {
            WrapSelectedItem preItem = (WrapSelectedItem) getAdapterManager().getItemAt(position - 1);
            if (preItem.isMainStyle()) {
                helper.setVisibility(R.id.line_top, false);
            } else {
                helper.setVisibility(R.id.line_top, true);
            }
        }

        //固定底部线
        if (position == getAdapterManager().getItemSize() - 1) {
            helper.setVisibility(R.id.line_bottom, true);
        } else {
            WrapSelectedItem nextItem = (WrapSelectedItem) getAdapterManager().getItemAt(position + 1);
            if (nextItem.getItemStyle() == 12) {
                helper.setVisibility(R.id.line_bottom, true);
            } else {
                helper.setVisibility(R.id.line_bottom, false);
            }
        }
    }

    /**
     * Same as TabClickListener, but reports click mode 2.
     */
    private class PermissionTabClickListener extends TabClickListener {

        public PermissionTabClickListener(WrapSelectedItem item, int position) {
            super(item, position);
        }

        @Override
        protected int getClickMode() {
            return 2;
        }
    }

    /**
     * Reports tabAction as the list name for every position. It reads the field at click time, so
     * the name matches the tab that is current when the click happens.
     */
    private class TabClickListener extends SelectedItemClickListener {

        public TabClickListener(WrapSelectedItem item, int position) {
            super(item, position);
        }

        @Override
        protected String getListName(int position) {
            return tabAction;
        }
    }

    /**
     * For item type 1024, the label is admin_recommend when essence, else the live state label.
     * Without the countdown flag, the extra tag is also forced visible, overriding
     * applyItemVisibility, which ran earlier. For other types, the label is admin_recommend or the
     * item's own label.
     */
    private void bindFeedHeader(int position, WrapSelectedItem item, ViewHelper helper) {
        MilalioImageView mivHeadIcon = (MilalioImageView) helper.getView(R.id.miv_head_icon);
        mivHeadIcon.setUserInfo(item.getHeadIconUrl(), item.getUserType(), item.getUserSex());
        String label;
        if (item.getItemType() == 1024) {
            if (!item.hasItemFlag(131072)) {
                helper.setVisibility(R.id.tv_extra_tag, true);
            }
            label = HomeSelectUtil.isEssenceOfType(item, itemDelegate.getMaxSelectionCount()) ? helper.getContext().getString(R.string.admin_recommend) :
                    HomeSelectUtil.liveStateLabel(helper.getContext(), item.getLiveState());
        } else {
            label = HomeSelectUtil.isEssenceOfType(item, itemDelegate.getMaxSelectionCount()) ? helper.getContext().getString(R.string.admin_recommend) : item.getLabel();
        }
        //权限相关
        View.OnClickListener clickListener = PermissionUtils.wrapClickListener(new PermissionTabClickListener(item, position), 32);
        helper.setText(R.id.tv_user_name, item.getUsername())
                .setText(R.id.tv_user_hospital, item.isOrganizeUser() ? item.getAddress() : item.getHospital())
                .setText(R.id.tv_user_department, helper.getContext().getString(R.string.template_user_department_level, item.getDepartment(), item.getDoctorLevel()))
                .setText(R.id.tv_extra_tag, label)
                .performViewGetter(R.id.iv_recommend, new Getters.ImageViewGetter() {
                    @Override
                    public void onGotView(View v, ViewHelper helper) {
                        setRecommendIcon((ImageView) v, helper);
                    }

                    public void setRecommendIcon(ImageView v, ViewHelper helper) {
                        // The icon is set only when canShowCheck has already made the view
                        // visible. The resource id comes from the delegate's getItemViewType.
                        if (v.getVisibility() == View.VISIBLE) {
                            v.setImageResource(itemDelegate.getItemViewType(position, item));
                        }
                    }
                })
                .setOnClickListener(R.id.fl_head_icon, clickListener)
                .setOnClickListener(R.id.rl_username, clickListener)
                .setOnClickListener(R.id.tv_user_hospital, clickListener);

        // Rows with the countdown flag get a countdown instead of a tag colour. A zero countdown
        // shows the fixed zero text first, then the callback formats each left time with
        // DateUtils.formatTime. Rows without the flag are coloured by item type.
        if (item.hasItemFlag(131072)) {
            if (countDownManager != null) {
                //设置倒计时
                final TextView liveCountDownTextView = (TextView) helper.getView(R.id.tv_live_count_down_time);
                if (item.getLiveCountDownTime() == 0) {
                    liveCountDownTextView.setText(R.string.live_count_down_time_0);
                }
                countDownManager.setCountDownCallback(item, new CountDownCallbackImpl(position, liveCountDownTextView) {
                    @Override
                    protected CharSequence format(int position, ILeftTimeGetter obj, long leftTime) {
                        return formatCountDown(position, (WrapSelectedItem) obj, leftTime);
                    }

                    protected CharSequence formatCountDown(int position, WrapSelectedItem obj, long leftTime) {
                        return DateUtils.formatTime(leftTime);
                    }
                });
            }
        } else {
            applyTypeColor(item, helper);
        }
    }

    /**
     * Expects a GradientDrawable background on tv_extra_tag. Types 256, 512, 768 and 1024 map to
     * blue, green, purple and orange, or to colorAdmin when essence. The border is 1dp in the same
     * colour.
     */
    private void applyTypeColor(WrapSelectedItem item, ViewHelper helper) {
        //设置色值
        GradientDrawable extraTag = (GradientDrawable) helper.getView(R.id.tv_extra_tag).getBackground();
        final int strokeWidth = DensityUtils.dpToPx(1);
        // -1 marks no colour chosen. It equals opaque white, which none of the five parsed colours
        // match.
        int textColor = -1;

        boolean isEssence = HomeSelectUtil.isEssenceOfType(item, itemDelegate.getMaxSelectionCount());
        switch (item.getItemType()) {
            case 256:
                textColor = isEssence ? colorAdmin : colorBlue;
                break;

            case 512:
                textColor = isEssence ? colorAdmin : colorGreen;
                break;

            case 768:
                textColor = isEssence ? colorAdmin : colorPurple;
                break;

            case 1024:
                textColor = isEssence ? colorAdmin : colorOrange;
                break;
            default:
                Logger.w(TAG, "WrapSelectedItem: unknown item type = " + item.getItemType());
                break;
        }
        // Unknown types keep whatever text and border colour the view already has.
        if (textColor != -1) {
            helper.setTextColor(R.id.tv_extra_tag, textColor);
            extraTag.setStroke(strokeWidth, textColor);
        }
    }

    /**
     * Maps item style to layout, defaulting to item_home_feed_main for styles 3 to 7 and unknown
     * styles. It must stay in step with the switch in bindItem.
     */
    protected int resolveLayoutId(int position, WrapSelectedItem item) {
        int layoutId = R.layout.item_home_feed_main;
        switch (item.getItemStyle()) {
            case 2:
                layoutId = R.layout.item_home_user_only;
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                break;
            case 8:
                layoutId = R.layout.item_best_contributor;
                break;
            case 9:
                layoutId = R.layout.view_feed_recommend_experts;
                break;
            case 10:
                layoutId = R.layout.view_feed_community;
                break;
            case 11:
                layoutId = R.layout.item_home_selected_spreads;
                break;
            case 12:
                layoutId = R.layout.item_feed_search_more;
                break;
            case 13:
                layoutId = R.layout.view_feed_catched_content;
                break;
            default:
                Logger.w(TAG, "getItemLayoutId", "unsupport style = " + item.getItemStyle());
                break;
        }
        return layoutId;
    }

    /**
     * Fills tv_desease_tabs once views have screen positions. Up to five instances are pooled, and
     * each one returns itself to the pool at the end of every run, including the early return. The
     * location buffer and text builder are static and shared by all instances, so runs must not
     * overlap.
     */
    private static class DiseaseTabsCallback implements AdapterManager.IPostRunnableCallback {
        /**
         * Pixel width available for disease text. 0 means not yet measured. Once a non-zero width
         * is measured, it is reused for every later row.
         */
        private static int cachedOffset;
        private static final int[][] locationBuffer = new int[2][2];
        private static final StringBuilder textBuilder = new StringBuilder();

        private static final ObjectPool<DiseaseTabsCallback, Void> pool = new ObjectPool<DiseaseTabsCallback, Void>(5) {
            @Override
            public DiseaseTabsCallback convert(Void data) {
                return new DiseaseTabsCallback();
            }
        };

        @Override
        public void onPostCallback(int position, ISelectable item, int itemLayoutId, ViewHelper helper) {
            bindDiseaseTabs(position, ((WrapSelectedItem) item), itemLayoutId, helper);
        }

        public static DiseaseTabsCallback obtain() {
            return pool.acquire();
        }

        /**
         * The width budget is the horizontal distance from the tabs view to the read count view,
         * or to the middle image when read count is hidden. Tabs at x=40 and read count at x=300
         * give 260 pixels.
         */
        public void bindDiseaseTabs(int position, WrapSelectedItem item, int itemLayoutId, ViewHelper helper) {
            final int[][] locations = locationBuffer;

            List<String> list = item.getDiseases();
            if (list == null || list.size() == 0) {
                pool.release(this);
                return;
            }

            final TextView tvDiseaseTabs = (TextView) helper.getView(R.id.tv_desease_tabs);
            //获取控件位置存入locations[0]中
            tvDiseaseTabs.getLocationOnScreen(locations[0]);
            View targetView = helper.getView(R.id.tv_read_count);
            if (targetView.getVisibility() == View.VISIBLE) {
                targetView.getLocationOnScreen(locations[1]);
            } else {
                helper.getView(R.id.miv_desc_middle).getLocationOnScreen(locations[1]);
            }

            int offset;
            if (cachedOffset == 0) {
                cachedOffset = locations[1][0] - locations[0][0];
                offset = cachedOffset;
            } else {
                offset = cachedOffset;
            }

            final StringBuilder builder = textBuilder;
            builder.delete(0, builder.length());
            TextPaint paint = tvDiseaseTabs.getPaint();
            String result = "";
            //迭代去执行
            for (int i = 0, size = list.size(); i < size; i++) {
                result = builder.toString();
                if (result.contains("|")) {
                    break;
                }
                if (!TextUtils.isEmpty(result)) {
                    builder.append(" | ");
                }

                // If even the separator overflows, result still holds the text from before the
                // separator was appended.
                if (paint.measureText(builder.toString()) >= offset) {
                    break;
                }
                String disease = list.get(i);
                //超过4个字截断
                if (disease.length() > 4) {
                    disease = disease.substring(0, 4) + "...";
                }
                builder.append(disease);
                if (paint.measureText(builder.toString()) > offset) {
                    break;
                } else {
                    result = builder.toString();
                }
            }
            //加一个"#"占位
            tvDiseaseTabs.setText("# " + result);
            // Released only after the text is set, because the pool may hand this instance out
            // again.
            pool.release(this);
        }
    }

    /**
     * 需要改变样式文本。
     * @param helper ViewHelper.
     * @param viewId the id of the text view
     * @param content text
     * @param highLightInfo the high light info
     * @param style the high light style
     */
    private void setHighlightText(ViewHelper helper, int viewId, String content, WrapSelectedItem.HighLightInfo highLightInfo, int style) {
        TextView tv = (TextView) helper.getView(viewId);
        tv.setText(itemDelegate.highlightText(highLightInfo, content, tv.getCurrentTextColor(), -1, style));
    }

    /**
     * Every row of this adapter reports the same exposure type.
     */
    @Override
    public String getExposureType() {
        return "normal";
    }
}
