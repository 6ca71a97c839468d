/*
 * A custom frame layout for the top of a details page. It inflates its layout into itself, binds
 * the child views by id, and hands them out through getters so callers can fill in the title,
 * author, tags, publish time, admire area, shortcut menu, related section, ad stub and selected
 * comments. Its one piece of logic is setCommentCount, which picks between a plain label and a
 * formatted HTML count.
 */
package net.milalio.milalio.businese.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.communal.caseform.UserFocusView;
import net.milalio.milalio.view.DetailsPageShortcutMenu;
import net.milalio.milalio.view.TagView;
import net.milalio.milalio.widget.AboutDetailLayout;

/**
 * 详情页顶部的view
 *
 */

public class DetailsPageTopView extends FrameLayout {

    @BindView(R.id.tv_details_title)
    TextView tvDetailsTitle;
    @BindView(R.id.details_title_user)
    UserFocusView detailsTitleUser;
    @BindView(R.id.details_tagview)
    TagView detailsTagview;
    @BindView(R.id.comment_count)
    TextView commentCount;
    @BindView(R.id.details_tagview_toggle)
    TextView detailsTagviewToggle;
    @BindView(R.id.details_custom_view_layout)
    FrameLayout detailsCustomViewLayout;
    @BindView(R.id.text_publish_time)
    TextView textPublishTime;
    @BindView(R.id.img_admire)
    TextView imgAdmire;
    @BindView(R.id.admire_member_text)
    TextView admireMemberText;
    @BindView(R.id.details_page_shortcut_menu)
    DetailsPageShortcutMenu detailsPageShortcutMenu;

    @BindView(R.id.custom_about_detail)
    AboutDetailLayout customAboutDetail;
    /**
     * The ad layout is only a stub here. Callers get it through getAdViewStub and decide whether
     * to inflate it.
     */
    @BindView(R.id.vs_ad_details_layout)
    ViewStub adViewStub;
    /**
     * The selected-comments block lives inside this layout, and callers feed it through
     * getSelectedCommentsView.
     */
    @BindView(R.id.selected_comments_view)
    SelectedCommentsView selectedCommentsView;

    public DetailsPageTopView(@NonNull Context context) {
        this(context, null);
    }

    public DetailsPageTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors both end here, so every way of creating the view inflates and
     * binds its children.
     */
    public DetailsPageTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflation has to come before ButterKnife.bind, because binding looks up each id among the
     * inflated children and fails if any required one is missing.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_details_page_layout, this);
        ButterKnife.bind(this);
    }

    public TextView getTvDetailsTitle() {
        return tvDetailsTitle;
    }

    public UserFocusView getDetailsTitleUser() {
        return detailsTitleUser;
    }

    public TagView getDetailsTagview() {
        return detailsTagview;
    }

    public TextView getDetailsTagviewToggle() {
        return detailsTagviewToggle;
    }

    public FrameLayout getDetailsCustomViewLayout() {
        return detailsCustomViewLayout;
    }

    public TextView getTextPublishTime() {
        return textPublishTime;
    }

    public TextView getImgAdmire() {
        return imgAdmire;
    }

    public TextView getAdmireMemberText() {
        return admireMemberText;
    }

    public DetailsPageShortcutMenu getDetailsPageShortcutMenu() {
        return detailsPageShortcutMenu;
    }

    public AboutDetailLayout getCustomAboutDetail() {
        return customAboutDetail;
    }

    public SelectedCommentsView getSelectedCommentsView() {
        return selectedCommentsView;
    }

    /**
     * A count of zero or less shows the more_item_comment text instead of a number, and returns
     * before any formatting happens.
     */
    public void setCommentCount(int commentCount) {
        if (commentCount <= 0) {
            this.commentCount.setText(getResources().getString(R.string.more_item_comment));
            return;
        }
        // The count is put into the details_comment_count string, and the result is read as HTML.
        // For example, 5 is formatted into that template and then rendered with its markup.
        this.commentCount.setText(Html.fromHtml(getResources().getString(R.string.details_comment_count, commentCount)));
    }

    public TextView getCommentCount() {
        return commentCount;
    }

    public ViewStub getAdViewStub() {
        return adViewStub;
    }
}
