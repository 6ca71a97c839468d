/*
 * Shows one case in a user's list, either as a local draft through bindDraft or as a published or
 * collected feed item through setCaseData, on the same inflated row. Each bind method sets the
 * visibility of the delete check, the counter bar and the time label itself, so one row can be
 * bound in either mode. Both pass a cover URL and body text to loadCover and attach a row click
 * listener that logs a tracking path built from the item id and the stored index. setIndex and
 * setType only store values that are read when the row is tapped, so they take effect only if
 * called before that tap.
 */
package net.milalio.milalio.businese.mine.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cn.glidelib.GlideUtil;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.community.publishcase.CasePublishActivity;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.entity.FeedItemEntity;
import net.milalio.milalio.model.AddUploadEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.RichContentUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.MilalioImageView;

public class MyCaseItemView extends LinearLayout {

    private View rootView;
    private MilalioImageView coverView;
    private TextView titleView;
    private TextView contentView;
    private LinearLayout bottomLayout;
    private TextView createTimeView;
    private TextView upCountView;
    private TextView commentCountView;
    private CheckedTextView deleteCheckView;
    /**
     * Read only when a feed row is tapped: 1 picks the collected tracking path, any other value
     * the published path; it is 0 until setType is called.
     */
    private int type;


    public MyCaseItemView(Context context) {
        this(context, null);
    }

    public MyCaseItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(getContext());
    }

    /**
     * Inflating with this view as the parent makes rootView this row itself, and each findViewById
     * then searches the newly added children.
     */
    private void init(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_my_case, this);
        coverView = (MilalioImageView) findViewById(R.id.iv_case_bg);
        titleView = (TextView) findViewById(R.id.tv_case_title);
        contentView = (TextView) findViewById(R.id.tv_case_content);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        createTimeView = (TextView) findViewById(R.id.tv_create_time);
        upCountView = (TextView) findViewById(R.id.tv_up_count);
        commentCountView = (TextView) findViewById(R.id.tv_comment_count);
        deleteCheckView = (CheckedTextView) findViewById(R.id.ctv_delete_drat);
    }

    /**
     * A null draft returns before any view is touched, so the row keeps whatever it showed last.
     * The draft's selection is kept while in delete mode, so a pick for deletion survives a
     * rebind, and is cleared outside it.
     */
    public void bindDraft(final AddUploadEntity draft, final boolean deleteOption) {
        if (draft == null) {
            return;
        }
        draft.isSelected = deleteOption && draft.isSelected;
        if (deleteOption) {
            deleteCheckView.setVisibility(VISIBLE);
        } else {
            deleteCheckView.setVisibility(GONE);
        }
        // Drafts show no read or comment counts, so the counter bar is hidden and the edit time is
        // shown; setCaseData does the reverse.
        bottomLayout.setVisibility(GONE);
        createTimeView.setVisibility(VISIBLE);
        // The text of all four content sections is joined in order with image tags removed by the
        // regex, while the cover is the first list entry that passes isValidImagePath, searched
        // section by section.
        StringBuffer contentSB = new StringBuffer();
        String coverUrl = "";
        int totalCount = 0;
        if (TextUtils.isEmpty(draft.title)) {
            titleView.setText("[无标题]");
        } else {
            titleView.setText(draft.title);
        }
        // totalCount is reused as the size of whichever section's image list is being scanned.
        if (draft.contentOne != null) {
            if (!TextUtils.isEmpty(draft.contentOne.content)) {
                contentSB.append(draft.contentOne.content.replaceAll(RichContentUtils.imgTagPattern, ""));
            }
            List<String> picFiles = draft.contentOne.richDataEntityList;
            totalCount = picFiles != null ? picFiles.size() : 0;
            if (totalCount > 0) {
                for (int j = 0; j < totalCount; j++) {
                    String picFile = picFiles.get(j);
                    if (RichContentUtils.isValidImagePath(picFile)) {
                        coverUrl = picFile;
                        break;
                    }
                }
            }
        }
        if (draft.contentTwo != null) {
            if (!TextUtils.isEmpty(draft.contentTwo.content)) {
                contentSB.append(draft.contentTwo.content.replaceAll(RichContentUtils.imgTagPattern, ""));
            }
            // Later sections are searched for a cover only while none has been found, but their
            // text is still appended. For example, if no entry of contentOne passes and the second
            // entry of contentTwo does, that entry becomes the cover and the lists of contentThree
            // and contentFour are never read.
            if (TextUtils.isEmpty(coverUrl)) {
                List<String> picFiles = draft.contentTwo.richDataEntityList;
                totalCount = picFiles != null ? picFiles.size() : 0;
                if (totalCount > 0) {
                    for (int j = 0; j < totalCount; j++) {
                        String picFile = picFiles.get(j);
                        if (RichContentUtils.isValidImagePath(picFile)) {
                            coverUrl = picFile;
                            break;
                        }
                    }
                }
            }
        }
        if (draft.contentThree != null) {
            if (!TextUtils.isEmpty(draft.contentThree.content)) {
                contentSB.append(draft.contentThree.content.replaceAll(RichContentUtils.imgTagPattern, ""));
            }
            if (TextUtils.isEmpty(coverUrl)) {
                List<String> picFiles = draft.contentThree.richDataEntityList;
                totalCount = picFiles != null ? picFiles.size() : 0;
                if (totalCount > 0) {
                    for (int j = 0; j < totalCount; j++) {
                        String picFile = picFiles.get(j);
                        if (RichContentUtils.isValidImagePath(picFile)) {
                            coverUrl = picFile;
                            break;
                        }
                    }
                }
            }
        }
        if (draft.contentFour != null) {
            if (!TextUtils.isEmpty(draft.contentFour.content)) {
                contentSB.append(draft.contentFour.content.replaceAll(RichContentUtils.imgTagPattern, ""));
            }
            if (TextUtils.isEmpty(coverUrl)) {
                List<String> picFiles = draft.contentFour.richDataEntityList;
                totalCount = picFiles != null ? picFiles.size() : 0;
                if (totalCount > 0) {
                    for (int j = 0; j < totalCount; j++) {
                        String picFile = picFiles.get(j);
                        if (RichContentUtils.isValidImagePath(picFile)) {
                            coverUrl = picFile;
                            break;
                        }
                    }
                }
            }
        }
        // An empty coverUrl hides the cover view instead of loading an image.
        loadCover(coverUrl, contentSB.toString());
        // The stored time is multiplied by 1000 in long arithmetic before formatting, so
        // 1600000000 becomes 1600000000000.
        createTimeView.setText(DateUtils.formatDateTime(draft.operteTime * 1000L));
        // Outside delete mode this is always false, since the flag was reset at the top of this
        // method.
        deleteCheckView.setChecked(draft.isSelected);
        // CheckedTextView does not toggle itself when clicked, so the listener toggles it and then
        // copies the new state into the draft.
        deleteCheckView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCheckView.toggle();
                draft.isSelected = deleteCheckView.isChecked();
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing unless the hosting context is a BaseActivity, in delete mode
                // and in normal mode alike.
                Context context = getContext();
                if (context instanceof BaseActivity) {
                    StringBuilder sb = new StringBuilder();
                    // The path is tab/draft/casem/<id>, with :<index> added only when setIndex
                    // gave 0 or more; id 42 at index 3 gives tab/draft/casem/42:3.
                    sb.append("tab/draft/casem/").append(draft.id);
                    if (index > -1) {
                        sb.append(":").append(index);
                    }
                    // In delete mode the tap is logged as an event and toggles the selection just
                    // as the check does. Otherwise the path is recorded through setFrom, and the
                    // draft opens in CasePublishActivity under the BUNDLE_ARGE key with request
                    // code 5, so the host activity receives the result.
                    if (deleteOption) {
                        ((BaseActivity) context).onEvent(TrackUtils.buildEventPath(sb.toString()));
                        deleteCheckView.toggle();
                        draft.isSelected = deleteCheckView.isChecked();
                    } else {
                        ((BaseActivity) context).setFrom(TrackUtils.buildEventPath(sb.toString()));
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("BUNDLE_ARGE", draft);
                        ActivityNavigator.startActivityForResult((Activity) getContext(), CasePublishActivity.class,
                                bundle, 5);
                    }
                }
            }
        });
    }

    /**
     * -1 means no position was set, and the :index suffix is then left out of tracking paths.
     */
    private int index = -1;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCaseData(final FeedItemEntity feed){
        // Visibilities are set before the null check, so a null feed still switches the row to the
        // feed layout but leaves the previous title, cover and counts showing.
        deleteCheckView.setVisibility(GONE);
        bottomLayout.setVisibility(VISIBLE);
        createTimeView.setVisibility(GONE);
        if (feed == null) {
            return;
        }
        String coverUrl = "";
        if (TextUtils.isEmpty(feed.getTitle())) {
            titleView.setText("[无标题]");
        } else {
            titleView.setText(feed.getTitle());
        }
        // Only the first file's URL is used as the cover.
        if (feed.getFiles() != null && feed.getFiles().size() > 0){
            coverUrl = feed.getFiles().get(0).getFileUrl();
        }
        // Feed rows pass null content, which a TextView shows as empty text.
        loadCover(coverUrl, null);
        // Without a counter entity, the read and comment labels keep whatever text they already
        // had.
        if (feed.getCounterEntity() != null) {
            upCountView.setText(CountFormatter.formatCount(feed.getCounterEntity().getRead()));
            commentCountView.setText(CountFormatter.formatCount(feed.getCounterEntity().getCommentCount()));
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                if (context instanceof BaseActivity) {
                    StringBuilder sb = new StringBuilder();
                    // Type 1 logs under the collected tab and any other type under the published
                    // tab, with the same :index suffix rule as drafts.
                    if (type == 1){
                        sb.append("tab/collected/casem/").append(feed.getId());
                    } else {
                        sb.append("tab/published/casem/").append(feed.getId());
                    }
                    if (index > -1) {
                        sb.append(":").append(index);
                    }
                    ((BaseActivity) context).onEvent(TrackUtils.buildEventPath(sb.toString()));
                }
                // The case detail screen opens even when the context is not a BaseActivity; only
                // the tracking event depends on it.
                ActivityNavigator.openCaseDetail(context, feed.getId());
            }
        });
    }

    /**
     * Sets the body text and, for a non-empty URL, shows the cover and loads it through GlideUtil,
     * center-cropped and rounded by 4 dp; an empty URL only hides the cover view.
     */
    private void loadCover(String coverUrl, String content) {
        contentView.setText(content);
        coverView.setVisibility(TextUtils.isEmpty(coverUrl) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(coverUrl)) {
            RequestOptions options = new RequestOptions()
                    .transforms(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(4.0)));
            GlideUtil.load(getContext(), coverUrl).apply(options).into(coverView);
        }
    }
}
