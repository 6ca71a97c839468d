/*
 * Binds feed entries of four kinds (question, vote, H5 link, cached headline article) into one
 * shared row layout and routes taps on the row to the matching screen. bindItem reads the entry's
 * type number and fills the title, read count, comment count and an optional rounded cover image.
 * It also stores in the row's tag the value the click will need: an id, a link or the article
 * itself. The click listener switches on the same type number and reads that tag back, so the tag
 * set in each case and the read in onClick must stay in step. The tabType given at construction
 * only changes the tracking source recorded for question and vote clicks.
 */
package net.milalio.milalio.businese.mine.my;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cn.glidelib.GlideUtil;
import com.heaven7.adapter.ISelectable;
import com.heaven7.core.util.ViewHelper;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.home.toutiao.HeadLineWebActivity;
import net.milalio.milalio.businese.home.toutiao.article.NewsEntity;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.SelectableListAdapter;
import net.milalio.milalio.entity.FeedItemEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.TrackUtils;

public class FeedWrapperAdapter extends SelectableListAdapter {
    /**
     * Chooses the tracking path for question and vote clicks: 0 gives "tab/published", 1 gives
     * "tab/collected", and any other value records no source at all.
     */
    private int tabType;

    @Override protected void onBindData(Context context, int position, ISelectable item, int layoutResId,
                                        ViewHelper helper) {
        // The cast assumes every list item is a FeedWrapperItemEntity; any other ISelectable here
        // throws ClassCastException.
        bindItem(context, position, (FeedWrapperItemEntity) item, layoutResId, helper);
    }

    public FeedWrapperAdapter(int layoutId, List data, int tabType) {
        super(layoutId, data);
        this.tabType = tabType;
    }

    /**
     * Fills one row from entity and attaches a new click listener capturing context, position and
     * entity, so each bind replaces the row's previous listener.
     */
    protected void bindItem(final Context context,final int position, final FeedWrapperItemEntity entity, int layoutResId, ViewHelper helper) {

        View typeView = helper.getRootView();
        // Visibility is reset first because the default branch hides the whole row for unknown
        // types; without this, a row hidden on an earlier bind would stay hidden.
        typeView.setVisibility(View.VISIBLE);
        switch (entity.getTypeInt()) {
            // question
            case 2:
                final FeedItemEntity questionEntity = entity.getQuestion();
                // The question id goes into the tag; onClick parses it back with Integer.valueOf
                // and opens the detail only if it is above 0.
                helper.getRootView().setTag(questionEntity.getId());
                // A null title shows as empty text, and a missing counter entity shows both counts
                // as a formatted 0 instead of failing.
                helper.setText(R.id.tv_case_title,
                        questionEntity.getTitle() == null ? "" : questionEntity.getTitle())
                        .setText(R.id.tv_up_count,
                                CountFormatter.formatCount(questionEntity.getCounterEntity() == null ? 0
                                        : questionEntity.getCounterEntity().getRead()))
                        .setText(R.id.tv_comment_count,
                                CountFormatter.formatCount(questionEntity.getCounterEntity() == null ? 0
                                        : questionEntity.getCounterEntity().getCommentCount()));

                final ImageView bgView = helper.getView(R.id.iv_case_bg);
                // Only the first attached file is used as the cover; with a null or empty file
                // list the image view is GONE and no load starts.
                boolean hasBg = questionEntity.getFiles() != null && !questionEntity.getFiles().isEmpty();
                bgView.setVisibility(hasBg ? View.VISIBLE : View.GONE);
                if (hasBg) {
                    // Glide center-crops the picture and then rounds its corners with a 4dp radius
                    // converted to pixels, so the crop fills the view before the corners are cut.
                    GlideUtil.load(context, questionEntity.getFiles().get(0).getFileUrl(), GlideUtil.ImageSize.MIDDLE)
                            .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(
                                    DensityUtils.dpToPx(
                                            4.0))))
                            .into(bgView);
                }


                break;
            // vote
            case 3:
                // Votes are bound exactly like questions, from getVote() instead of getQuestion(),
                // and their id tag leads to the same question detail screen on click.
                final FeedItemEntity voteEntity = entity.getVote();
                helper.getRootView().setTag(voteEntity.getId());
                helper.setText(R.id.tv_case_title,
                        voteEntity.getTitle() == null ? "" : voteEntity.getTitle())
                        .setText(R.id.tv_up_count,
                                CountFormatter.formatCount(voteEntity.getCounterEntity() == null ? 0
                                        : voteEntity.getCounterEntity().getRead()))
                        .setText(R.id.tv_comment_count,
                                CountFormatter.formatCount(voteEntity.getCounterEntity() == null ? 0
                                        : voteEntity.getCounterEntity().getCommentCount()));

                final ImageView voteBgView = helper.getView(R.id.iv_case_bg);
                boolean hasVoteBg = voteEntity.getFiles() != null && !voteEntity.getFiles().isEmpty();
                voteBgView.setVisibility(hasVoteBg ? View.VISIBLE : View.GONE);
                if (hasVoteBg) {
                    GlideUtil.load(context, voteEntity.getFiles().get(0).getFileUrl(), GlideUtil.ImageSize.MIDDLE)
                            .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(
                                    DensityUtils.dpToPx(
                                            4.0))))
                            .into(voteBgView);
                }
                break;

            // H5 link
            case 25:
                final FeedItemEntity h5Entity = entity.getH5Entity();
                // For H5 entries the tag is the jump URL string rather than an id, so the click
                // handler routes it as a link.
                helper.getRootView().setTag(h5Entity.getJumpUrl());
                helper.setText(R.id.tv_case_title,
                        h5Entity.getTitle() == null ? "" : h5Entity.getTitle())
                        .setText(R.id.tv_up_count,
                                CountFormatter.formatCount(h5Entity.getCounterEntity() == null ? 0
                                        : h5Entity.getCounterEntity().getRead()))
                        .setText(R.id.tv_comment_count,
                                CountFormatter.formatCount(h5Entity.getCounterEntity() == null ? 0
                                        : h5Entity.getCounterEntity().getCommentCount()));

                final ImageView h5BgView = helper.getView(R.id.iv_case_bg);
                // The cover comes from getCoverUrl() here; a null or empty URL hides the image
                // view.
                boolean hasH5Bg = !TextUtils.isEmpty(h5Entity.getCoverUrl());
                h5BgView.setVisibility(hasH5Bg ? View.VISIBLE : View.GONE);
                if (hasH5Bg) {
                    GlideUtil.load(context, h5Entity.getCoverUrl(), GlideUtil.ImageSize.MIDDLE)
                            .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(
                                    DensityUtils.dpToPx(
                                            4.0))))
                            .into(h5BgView);

                }

                break;
            // cached headline article
            case 51:
                final NewsEntity newsEntity = entity.getCachedContent();
                // The whole NewsEntity is stored as the tag because the click needs both its jump
                // URL and its hash.
                helper.getRootView().setTag(newsEntity);
                helper.setText(R.id.tv_case_title, newsEntity.getTitle() == null ? "" : newsEntity.getTitle())
                        .setText(R.id.tv_up_count,
                                CountFormatter.formatCount(newsEntity.getCounterEntity() == null ? 0
                                        : newsEntity.getCounterEntity().getRead()))
                        .setText(R.id.tv_comment_count,
                                CountFormatter.formatCount(newsEntity.getCounterEntity() == null ? 0
                                        : newsEntity.getCounterEntity().getCommentCount()));

                final ImageView newsBgView = helper.getView(R.id.iv_case_bg);
                boolean hasNewsBg = !TextUtils.isEmpty(newsEntity.getCoverUrl());
                newsBgView.setVisibility(hasNewsBg ? View.VISIBLE : View.GONE);
                if (hasNewsBg) {
                    GlideUtil.load(context, newsEntity.getCoverUrl(), GlideUtil.ImageSize.MIDDLE)
                            .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(
                                    DensityUtils.dpToPx(
                                            4.0))))
                            .into(newsBgView);
                }
                break;
            default:
                // Unknown type numbers hide the row; the click listener below has no matching
                // case, so tapping such a row does nothing.
                typeView.setVisibility(View.GONE);
                break;
        }
        helper.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                switch (entity.getTypeInt()) {
                    case 2:
                    case 3:
                        // Question and vote share one path: the tag set during binding must be a
                        // positive integer id, otherwise nothing opens.
                        if (v.getTag() != null && Integer.valueOf(v.getTag().toString()).intValue() > 0) {
                            // The tracking source is recorded only when the context is a
                            // BaseActivity; for tabType 1, id 42 and position 3 the string passed
                            // to buildFrom is "tab/collected/question/42:3".
                            if (context instanceof BaseActivity) {
                                switch (tabType) {
                                    case 0:
                                        ((BaseActivity) context).setFrom(
                                                TrackUtils.buildFrom("tab/published/question/" + v.getTag().toString()+":"+position));
                                        break;
                                    case 1:
                                        ((BaseActivity) context).setFrom(
                                                TrackUtils.buildFrom("tab/collected/question/" + v.getTag().toString()+":"+position));
                                        break;
                                }
                            }
                            ActivityNavigator.startQuestionDetail(v.getContext(), Integer.valueOf(v.getTag().toString()).intValue());
                        }
                        break;
                    case 25:
                        // An empty or missing link is ignored; otherwise the router resolves the
                        // URL's target and navigates from the clicked view's context.
                        if (v.getTag() != null) {
                            String uri = v.getTag().toString();
                            if (!TextUtils.isEmpty(uri)) {
                                MedRouterHelper.withUrl(uri).queryTarget().navigation(v.getContext());
                            }
                        }
                        break;
                    case 51:
                        if (v.getTag() != null) {
                            NewsEntity newsEntity = (NewsEntity) v.getTag();
                            // Articles without a jump URL open HeadLineWebActivity, which receives
                            // the article's hash as the "hash" extra; articles with a jump URL go
                            // through the router like H5 entries.
                            if (TextUtils.isEmpty(newsEntity.getJumpUrl())) {
                                Intent intent = new Intent(context, HeadLineWebActivity.class);
                                intent.putExtra("hash", newsEntity.getHash());
                                context.startActivity(intent);
                            } else {
                                MedRouterHelper.withUrl(newsEntity.getJumpUrl()).queryTarget().navigation(context);
                            }
                        }
                        break;
                }
            }
        });

    }
}
