/*
 * Builds the circle details header: a block 49% of the screen width tall holding a grid of 18
 * background slots, the circle name, a description that can be shortened, a follow count and share
 * and manage buttons. A host calls execAnimation on each scroll with the title bar. The scroll
 * offset becomes a fraction of the header height, which fades the description and follow count,
 * switches the title bar between clear and opaque, and slides and shrinks the header name onto the
 * title bar's name. Positions and sizes are measured once and reused.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.CircleItemEntity;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.ColumnLayout;

public class CircleDetailsHeaderView extends FrameLayout {
    /**
     * Number of background slots the grid is always given; setCircleHeadersBg pads or trims to
     * this count.
     */
    private static final int HEADERS_NUM = 18;
    private ChangeStatusBarBgColorListener changeListener;
    /**
     * Set once setClickableText has seen a laid-out description; after that, setCircleDesc
     * shortens new text right away.
     */
    boolean descViewHasLayout;
    /**
     * Cached by invalidateHeader: horizontal and vertical window distance between the header name
     * and the title bar name, plus both text sizes and the header name's size, all read while the
     * name is still unscaled.
     */
    private int distanceX = 0;
    private int distanceY = 0;
    private float headerNameSize = 0;
    private float actionbarNameSize = 0;
    private int circleNameViewWidth = 0;
    private int circleNameViewHeight = 0;
    TextView mCircleDesc;
    private TextView mCircleFollowCount;
    TextView mCircleName;
    private View mDescLayout;
    private View mFollowCountLayout;
    /**
     * Fixed header height in pixels, set in initViews; also the scroll distance over which the
     * header fades.
     */
    int mHeaderHeight;
    ColumnLayout mHeadersLayout;
    private View mMainContent;
    private TextView mManageButton;
    /**
     * Window coordinates of the title bar name and the header name; they stay zero until
     * invalidateHeader fills them, and a non-positive value makes it measure again.
     */
    private int[] mActionbarTitleXY;
    private int[] mHeaderTitleXY;
    private TextView mShareButton;
    private TextView mShowMoreButton;
    /**
     * When true, a description of two lines or fewer is still shortened so the more button can
     * show.
     */
    boolean shouldShowMoreBtn;

    public CircleDetailsHeaderView(Context context) {
        super(context);
        initViews();
    }

    public CircleDetailsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CircleDetailsHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Estimates the scroll offset, taking each row before the first visible one as tall as the
     * first visible child. Example: first visible position 2, child height 100, child top -30 and
     * header height 529 give 529 + 200 + 30 = 759. With no children it returns 0.
     */
    private int getScrollY(AbsListView listView) {
        int scrollY = 0;
        View firstChild = listView.getChildAt(0);
        if (firstChild != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int hiddenTop = -firstChild.getTop();
            if (firstVisiblePosition >= 1) {
                scrollY = mHeaderHeight;
            }
            scrollY += firstChild.getHeight() * firstVisiblePosition + hiddenTop;
        }
        return scrollY;
    }

    private void initViews() {
        // Inflated without a parent, so the layout root's own size is dropped; the height comes
        // from the LayoutParams given to addView below.
        View mContent = LayoutInflater.from(getContext()).inflate(R.layout.hub_circle_details_header, null);
        this.mMainContent = mContent.findViewById(R.id.circle_header_content_layout);
        this.mMainContent.setBackgroundColor(getResources().getColor(R.color.circle_details_bg));
        this.mHeadersLayout = (ColumnLayout) mContent.findViewById(R.id.circle_headers_layout);
        // The grid's cells are filled through HeadersViewBinder, which receives this header.
        this.mHeadersLayout.setViewBinder(new HeadersViewBinder(this));
        this.mFollowCountLayout = mContent.findViewById(R.id.follow_count_layout);
        this.mDescLayout = mContent.findViewById(R.id.circle_desc_layout);
        this.mShowMoreButton = (TextView) mContent.findViewById(R.id.show_more_button);
        // setFlags replaces the whole flag set with underline only; the share and manage buttons
        // then turn anti-aliasing back on, the more button does not.
        this.mShowMoreButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.mCircleName = (TextView) mContent.findViewById(R.id.circle_name);
        this.mCircleName.getViewTreeObserver().addOnGlobalLayoutListener(new CircleNameLayoutListener(this));
        this.mCircleDesc = (TextView) mContent.findViewById(R.id.circle_desc);
        // LinkMovementMethod lets links inside the description be clicked.
        this.mCircleDesc.setMovementMethod(LinkMovementMethod.getInstance());
        // CircleDescLayoutListener is told after each layout pass, when the description has a
        // Layout to measure.
        this.mCircleDesc.getViewTreeObserver().addOnGlobalLayoutListener(new CircleDescLayoutListener(this));
        this.mCircleFollowCount = (TextView) mContent.findViewById(R.id.circle_follow_count);
        this.mShareButton = (TextView) mContent.findViewById(R.id.share_button);
        this.mShareButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.mShareButton.getPaint().setAntiAlias(true);
        this.mManageButton = (TextView) mContent.findViewById(R.id.manage_button);
        this.mManageButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.mManageButton.getPaint().setAntiAlias(true);
        // Example: a 1080 pixel wide screen gives (int)(1080 * 0.49) = 529.
        this.mHeaderHeight = (int) (((float) ScreenUtils.getScreenWidth()) * 0.49f);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, this.mHeaderHeight));
        // Allocated once and reused by getLocationInWindow on every measuring pass.
        this.mActionbarTitleXY = new int[2];
        this.mHeaderTitleXY = new int[2];
    }

    // Moves and scales the header's circle name towards the title bar's name while scrolling.
    private void invalidateHeader(int scrollY, float transPercent, CircleDetailsTitleBar titleBar, boolean isTransparent) {
        // Measures only while a cached title bar coordinate is zero or less, such as before the
        // views are placed on screen; after that the cached values are kept.
        if (mActionbarTitleXY[0] <= 0 || mActionbarTitleXY[1] <= 0) {
            titleBar.getActionbarCircleName().getLocationInWindow(this.mActionbarTitleXY);
            getCircleNameView().getLocationInWindow(this.mHeaderTitleXY);
            this.distanceX = Math.abs(this.mActionbarTitleXY[0] - this.mHeaderTitleXY[0]);
            this.distanceY = Math.abs(this.mActionbarTitleXY[1] - this.mHeaderTitleXY[1]);
            this.headerNameSize = getCircleNameView().getTextSize();
            this.actionbarNameSize = titleBar.getActionbarCircleName().getTextSize();
            this.circleNameViewWidth = getCircleNameView().getWidth();
            this.circleNameViewHeight = getCircleNameView().getHeight();
            // The title bar name becomes opaque but hidden, so from here on showActionBarName
            // alone decides which of the two names is seen.
            titleBar.getActionbarCircleName().setVisibility(View.INVISIBLE);
            titleBar.getActionbarCircleName().setAlpha(1.0f);
            LogUtils.d2("dev", " invalidateHeader mActionbarTitleXY=" + this.mActionbarTitleXY[0] + " " + this.mActionbarTitleXY[1] + "; mHeaderTitleXY=" + this.mHeaderTitleXY[0] + " " + this.mHeaderTitleXY[1] + "; distanceX=" + this.distanceX + " ;distanceY=" + this.distanceY + ";x1= ;headerNameSize=" + this.headerNameSize + "; actionbarNameSize=" + this.actionbarNameSize + "; circleNameViewWidth=" + this.circleNameViewWidth);
        }
        // Nothing moves once the header is fully scrolled past and the bar is already opaque.
        if (transPercent < 1.0f || isTransparent) {
            // Share of the vertical distance covered, clamped to 1. Example: distanceY 200 and
            // scrollY 50 give 0.25.
            float transPercentY = (1.0f * ((float) Math.min(scrollY, this.distanceY))) / ((float) this.distanceY);
            // Scale moves linearly from 1 to actionbarNameSize / headerNameSize. Example: sizes 60
            // and 40 at 0.25 give (60 - 20 * 0.25) / 60 ≈ 0.917; at 1 it is 40 / 60 ≈ 0.667.
            float scalePercent = (this.headerNameSize - ((this.headerNameSize - this.actionbarNameSize) * transPercentY)) / this.headerNameSize;
            // The title bar name takes over only after the full vertical travel plus half the
            // height the scaled name lost. Example: height 80 at scale 0.667 needs scrollY of at
            // least 200 + 13.3.
            boolean isShow = transPercentY >= 1.0f && ((float) scrollY) >= (((1.0f - scalePercent) * ((float) this.circleNameViewHeight)) / 2.0f) + ((float) this.distanceY);

            showActionBarName(isShow, titleBar);
            // Calls this class's override, so only the description and follow count fade while the
            // name stays opaque.
            setAlpha(1.0f - transPercent);
            // Below 0.56 an opaque bar is cleared; at 0.56 or more a clear bar becomes opaque;
            // otherwise the bar is left as it is.
            if (transPercent < 0.56f || !isTransparent) {
                if (transPercent < 0.56f && !isTransparent) {
                    titleBar.setAlpha(0);
                    isTransparent = true;
                }
            } else {
                titleBar.setAlpha(255);
                isTransparent = false;
            }
            // The updated flag is only local, so the caller learns of a switch here and has to
            // pass the new value back on its next execAnimation call.
            if (this.changeListener != null) {
                this.changeListener.change(isTransparent);
            }
            // With the default centre pivot, scaling pulls the left edge in by width * (1 - scale)
            // / 2; subtracting that keeps the left edge on its path toward the title bar name.
            float transionX = (((float) this.circleNameViewWidth) * (1.0f - scalePercent)) / 2.0f;
            getCircleNameView().setTranslationX((((float) this.distanceX) * transPercentY) - transionX);
            getCircleNameView().setScaleX(scalePercent);
            getCircleNameView().setScaleY(scalePercent);
            LogUtils.d2("dev", " CircleDetailsActivity invalidateHeader mHeaderTitleXY=" + this.mHeaderTitleXY[0] + " " + this.mHeaderTitleXY[1] + "; transPercentY=" + transPercentY + " transionX=" + (((float) this.distanceX) * transPercentY) + "; scalePercent=" + scalePercent + "; transPercent=" + transPercent + "; isTransparent=" + isTransparent);
        }
    }

    /**
     * Tests the lowest bit, so negative odd values such as -3 also return true.
     */
    final boolean isOdd(int value) {
        return (value & 1) != 0;
    }

    // Truncates the text with "..." and shows the "more" button when the text needs it.
    final void setClickableText(TextView activityTextView) {
        // Without a Layout the text has not been measured yet, so nothing happens and
        // descViewHasLayout keeps its value.
        Layout textViewLayout = activityTextView.getLayout();
        if (textViewLayout != null && textViewLayout.getLineCount() > 0) {
            this.descViewHasLayout = true;
            TextPaint textPaint = activityTextView.getPaint();
            int space = 0;
            int lineCount = textViewLayout.getLineCount();
            int endIndex;
            // Three or more lines: cut back into the second line. The last eight characters of
            // that line are measured and space = 8 * 330 / their width; example: a width of 165
            // gives 16 characters.
            if (lineCount > 2) {
                endIndex = textViewLayout.getLineEnd(1);
                float desiredWidth = Layout.getDesiredWidth(activityTextView.getText().toString(), endIndex - 8, endIndex, textPaint);
                space = (int) (8.0f / (desiredWidth / 330.0f));
            } else if (lineCount > 0 && this.shouldShowMoreBtn) {
                float totalWidth = textViewLayout.getLineWidth(lineCount - 1);
                // Usable width is the view width minus twice the left padding.
                if (Math.abs(activityTextView.getWidth() - activityTextView.getPaddingLeft() * 2 - totalWidth) < 250.0f) {
                    space = 7;
                } else {
                    space = 1;
                }
            }
            LogUtils.d2("dev", "setClickableText space =" + space);
            // Zero means two lines or fewer without shouldShowMoreBtn, which leaves the text whole
            // and hides the button.
            if (space > 0) {
                if (lineCount <= 2) {
                    endIndex = lineCount - 1;
                } else {
                    endIndex = 1;
                }
                // Cut point is the end of the last kept line minus space; example: a second line
                // ending at 80 with space 16 keeps 64 characters before the ellipsis.
                int end = textViewLayout.getLineEnd(endIndex) - space;
                if (end > activityTextView.getText().length()) {
                    end = activityTextView.getText().length();
                }
                StringBuilder append = new StringBuilder().append(activityTextView.getText().subSequence(0, end));
                activityTextView.setText(append.append("...").toString());
                this.mShowMoreButton.setVisibility(View.VISIBLE);
                return;
            }
            this.mShowMoreButton.setVisibility(View.GONE);
        }
    }

    private void showActionBarName(boolean isShow, CircleDetailsTitleBar titleBar) {
        if (isShow) {
            titleBar.getActionbarCircleName().setVisibility(View.VISIBLE);
            getCircleNameView().setVisibility(View.INVISIBLE);
        } else {
            titleBar.getActionbarCircleName().setVisibility(View.INVISIBLE);
            getCircleNameView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignored while mHeaderHeight is 0. The fraction is the scroll offset over the header height,
     * clamped to 1; example: 265 of 529 gives about 0.5.
     */
    public void execAnimation(AbsListView listView, CircleDetailsTitleBar titleBar, boolean isTransparent) {
        if (this.mHeaderHeight > 0) {
            int scrollY = getScrollY(listView);
            invalidateHeader(scrollY, (1.0f * ((float) Math.min(scrollY, this.mHeaderHeight))) / ((float) this.mHeaderHeight), titleBar, isTransparent);
        }
    }

    public TextView getCircleNameView() {
        return this.mCircleName;
    }

    @Override
    public void setAlpha(float alpha) {
        this.mDescLayout.setAlpha(alpha);
        this.mFollowCountLayout.setAlpha(alpha);
    }

    /**
     * One listener serves the share button, manage button and follow count, so it has to tell them
     * apart by the clicked view.
     */
    public void setButtonClickListener(OnClickListener listener) {
        this.mShareButton.setOnClickListener(listener);
        this.mManageButton.setOnClickListener(listener);
        this.mCircleFollowCount.setOnClickListener(listener);
    }

    public void setChangeListener(ChangeStatusBarBgColorListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setCircleDesc(String circleDesc) {
        LogUtils.d2("dev", "headerView setCircleDesc circleDesc=" + circleDesc);
        // Equal text is skipped. Shortening changes the shown text, so resending a description
        // that was shortened sets and shortens it again.
        if (!this.mCircleDesc.getText().toString().equals(circleDesc)) {
            this.mCircleDesc.setText(circleDesc);
            // Before the description has been laid out, setClickableText could not measure it, so
            // it is skipped here.
            if (this.descViewHasLayout) {
                setClickableText(this.mCircleDesc);
            }
        }
    }

    public void setCircleFollowCount(int followCount) {
        // The count goes through CountFormatter before it is put into the localized string.
        this.mCircleFollowCount.setText(getContext().getString(R.string.circle_details_followcount, CountFormatter.formatCount(followCount)));
    }

    public void setCircleHeadersBg(List<String> urls) {
        List<String> adjustedUrls;
        int i;
        // A null list or one shorter than 18 is replaced by 18 null entries, and the given URLs
        // are not used. Example: 10 URLs give 18 nulls.
        if (urls == null || urls.size() < HEADERS_NUM) {
            adjustedUrls = new ArrayList<>(HEADERS_NUM);
            for (i = 0; i < HEADERS_NUM; i++) {
                adjustedUrls.add(null);
            }
        } else if (urls.size() > HEADERS_NUM) {
            // subList is a view over the caller's list, not a copy, so later changes to that list
            // show through.
            adjustedUrls = urls.subList(0, HEADERS_NUM);
        } else {
            adjustedUrls = urls;
        }
        this.mHeadersLayout.setData(adjustedUrls);
    }

    public void setData(CircleItemEntity data) {
        // A null entity changes nothing. getCounterEntity() is read without a check, so it has to
        // be present.
        if (data != null) {
            this.mCircleName.setText(data.getName());
            setCircleDesc(data.getDesc());
            setCircleFollowCount(data.getCounterEntity().getFollow());
            // For the circle's own user the manage button shows and the method returns early, so
            // the follow count gets no underline.
            if (AccountUtil.getUserId() == data.getUserId()) {
                this.mManageButton.setVisibility(View.VISIBLE);
                return;
            }
            this.mManageButton.setVisibility(View.GONE);
            this.mCircleFollowCount.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            this.mCircleFollowCount.getPaint().setAntiAlias(true);
        }
    }

    public void setShowMoreClickListener(OnClickListener listener) {
        this.mShowMoreButton.setOnClickListener(listener);
    }

    /**
     * Told after each animation step whether the title bar ended up transparent.
     */
    public interface ChangeStatusBarBgColorListener {
        void change(boolean isTransparent);
    }
}
