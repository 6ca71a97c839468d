/*
 * Builds a header that shows up to five subjects as round, white-text bubbles clustered around the
 * center. It also draws three small colored dots, and below them a footer with the current user
 * and a bottom divider line. setData clears every child and picks a layout routine by list size.
 * Each routine sorts the list, works out bubble sizes and margins from the screen width, hands
 * them to generItem, and then adds the dots through generCircle. addFooter runs last, so the
 * footer and line are drawn above the bubbles.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.SubjectEntity;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.CircleImageView;
import net.milalio.milalio.widget.LineView;

public class SubjectHeaderView extends FrameLayout {

    public SubjectHeaderView(Context context) {
        super(context);
        init();
    }

    public SubjectHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubjectHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The minimum height is 1.1 times the screen width, which leaves room for bubbles that are
     * pushed up or down by large margins. For example, a 1080 px wide screen gives 1188 px.
     */
    private void init() {
        final int targetWidth = ScreenUtils.getScreenWidth();
        setMinimumHeight((int)(targetWidth * 1.1f));
    }

    /**
     * A single listener instance serves every bubble; generItem tags each bubble with its
     * SubjectEntity before attaching it.
     */
    private View.OnClickListener onClickListener = new SubjectHeaderClickListener(this);

    /**
     * Adds a square CircleImageView filled with one solid color. With Gravity.CENTER in a
     * FrameLayout, leftMargin and topMargin shift the view away from the exact center, and
     * negative values move it left or up.
     */
    private void generCircle(int circleColor, int targetWidth, int toptMargin, int leftMargin) {
        CircleImageView circleImageView = new CircleImageView(getContext());
        LayoutParams lp1 = new LayoutParams(targetWidth, targetWidth, Gravity.CENTER);
        lp1.topMargin = toptMargin;
        lp1.leftMargin = leftMargin;
        circleImageView.setLayoutParams(lp1);
        ColorDrawable color1 = new ColorDrawable(circleColor);
        circleImageView.setImageDrawable(color1);
        addView(circleImageView);
    }

    /**
     * The arrays are parallel and indexed by list position, so each one needs at least list.size()
     * entries. The callers pass arrays whose length matches the list they give; the default case
     * in setData trims the list to five first.
     */
    private void generItem(List<SubjectEntity> list, int[] targetWidths, int[] leftMargins, int[] toptMargins, int[] textSizes, int[] bgResources) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            TextView tv = new TextView(getContext());
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            LayoutParams lp1 = new LayoutParams(targetWidths[i], targetWidths[i], Gravity.CENTER);
            lp1.leftMargin = leftMargins[i];
            lp1.topMargin = toptMargins[i];
            tv.setLayoutParams(lp1);
            SubjectEntity subjectEntity = list.get(i);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes[i]);
            tv.setBackgroundResource(bgResources[i]);
            tv.setTag(subjectEntity);
            tv.setOnClickListener(onClickListener);
            String pct = subjectEntity.getPct();
            String text = subjectEntity.getName();
            // Names longer than five characters keep their first four characters plus "...", so
            // "Cardiology" becomes "Card...". A name of exactly five characters is shown whole.
            if (text.length() > 5) {
                text = text.substring(0, 4) + "...";
            }
            // A percentage of "0" hides the second line. Both pct and name must be non-null here.
            if (!pct.equals("0")) {
                tv.setText(text + "\n" + pct);
            } else {
                tv.setText(text);
            }
            addView(tv);
        }
    }

    /**
     * Sorting first puts the list in SubjectEntity's natural order, so index 0 gets the largest
     * bubble (width/2.2), size 18 text and the first background. This sort reorders the caller's
     * list in place. Margins are percentages of each bubble's own width: at 1080 px, bubble 1 is
     * 1080/2.6 = 415 px wide with a leftMargin of 415*64/100 = 265.
     */
    private void generTextViewFive(List<SubjectEntity> list) {
        Collections.sort(list);
        final int targetWidth = ScreenUtils.getScreenWidth();
        int[] targetWidths = {(int)(targetWidth / 2.2f), (int)(targetWidth / 2.6f), (int)(targetWidth / 2.8f), (int)(targetWidth / 3.2f), (int)(targetWidth / 3.4f)};
        int[] leftMargin = {0, targetWidths[1] * 64 / 100, -targetWidths[2] * 78 / 100, targetWidths[3] * 70 / 100, -targetWidths[4] * 50 / 100};
        int[] topMargin = {-targetWidths[0] * 20 / 100, -targetWidths[1] * 70 / 100, -targetWidths[2] * 90 / 100, targetWidths[3] * 60 / 100, targetWidths[4] * 50 / 100};
        int[] textSizes = {18, 16, 16, 16, 16};
        int[] bgResource = {R.drawable.icon_subject_1, R.drawable.icon_subject_5, R.drawable.icon_subject_2, R.drawable.icon_subject_3, R.drawable.icon_subject_4};
        generItem(list, targetWidths, leftMargin, topMargin, textSizes, bgResource);
        // dx is one percent of the screen width and sizes and places the three dots. At 1080 px,
        // dx is 10.8, so the first dot is 32 px wide and sits 356 px left of center.
        float dx = targetWidth / 100.0f;
        generCircle(0xFF3E8EFD, (int)(dx * 3), 0, (int)-(dx * 33));
        generCircle(0xFFA539FF, (int)(dx * 5), (int)(dx * 3), (int)-(dx * 38));
        generCircle(0xFF49F2AD, (int)(dx * 7.6f), (int)(dx * 36), (int)(dx * 40));
    }

    /**
     * Uses the same scheme as the five-bubble layout, with four sizes, four offsets and the first
     * four backgrounds.
     */
    private void generTextViewFour(List<SubjectEntity> list) {
        Collections.sort(list);
        final int targetWidth = ScreenUtils.getScreenWidth();
        int[] targetWidths = {(int)(targetWidth / 2.2f), (int)(targetWidth / 2.8f), (int)(targetWidth / 3f), (int)(targetWidth / 3.2f)};
        int[] leftMargin = {targetWidths[0] * 38 / 100, -targetWidths[1] * 22 / 100, -targetWidths[2] * 60 / 100, targetWidths[3] * 70 / 100};
        int[] topMargin = {-targetWidths[0] * 46 / 100, targetWidths[1] * 1 / 100, -targetWidths[2] * 90 / 100, targetWidths[3] * 40 / 100};
        int[] textSizes = {18, 16, 16, 16};
        int[] bgResource = {R.drawable.icon_subject_1, R.drawable.icon_subject_5, R.drawable.icon_subject_2, R.drawable.icon_subject_3};
        generItem(list, targetWidths, leftMargin, topMargin, textSizes, bgResource);
        float dx = targetWidth / 100.0f;
        generCircle(0xFF3E8EFD, (int)(dx * 3), (int)(dx * 7), (int)-(dx * 33));
        generCircle(0xFFA539FF, (int)(dx * 5), (int)(dx * 10), (int)-(dx * 38));
        generCircle(0xFF49F2AD, (int)(dx * 7.6f), (int)(dx * 36), (int)(dx * 40));
    }

    /**
     * The three-bubble layout places the largest bubble right of center and raised, and puts the
     * other two lower left and upper left.
     */
    private void generTextViewThree(List<SubjectEntity> list) {
        Collections.sort(list);
        final int targetWidth = ScreenUtils.getScreenWidth();
        int[] targetWidths = {(int)(targetWidth / 2.2f), (int)(targetWidth / 2.8f), (int)(targetWidth / 3f)};
        int[] leftMargin = {targetWidths[0] * 44 / 100, -targetWidths[1] * 20 / 100, -targetWidths[2] * 56 / 100};
        int[] topMargin = {-targetWidths[0] * 50 / 100, targetWidths[1] * 20 / 100, -targetWidths[2] * 74 / 100};
        int[] textSizes = {18, 16, 16};
        int[] bgResource = {R.drawable.icon_subject_1, R.drawable.icon_subject_5, R.drawable.icon_subject_2};
        generItem(list, targetWidths, leftMargin, topMargin, textSizes, bgResource);
        float dx = targetWidth / 100.0f;
        generCircle(0xFF3E8EFD, (int)(dx * 3), (int)(dx * 7), (int)-(dx * 33));
        generCircle(0xFFA539FF, (int)(dx * 5), (int)(dx * 10), (int)-(dx * 38));
        generCircle(0xFF49F2AD, (int)(dx * 7.6f), (int)(dx * 36), (int)(dx * 40));
    }

    /**
     * This layout uses fixed dp offsets rather than width percentages. The bubble sizes still
     * scale with the screen, but their spacing does not.
     */
    private void generTextViewTwo(List<SubjectEntity> list) {
        Collections.sort(list);
        final int targetWidth = ScreenUtils.getScreenWidth();
        int[] targetWidths = {(int)(targetWidth / 2.2f), (int)(targetWidth / 2.8f)};
        int[] leftMargin = {DensityUtils.dpToPx(70f), DensityUtils.dpToPx(-40f)};
        int[] topMargin = {DensityUtils.dpToPx(-60f), DensityUtils.dpToPx(10f)};
        int[] textSizes = {18, 16};
        int[] bgResource = {R.drawable.icon_subject_1, R.drawable.icon_subject_5};
        generItem(list, targetWidths, leftMargin, topMargin, textSizes, bgResource);
        float dx = targetWidth / 100.0f;
        generCircle(0xFF3E8EFD, (int)(dx * 3), (int)(dx * 7), (int)-(dx * 33));
        // The second dot moves up here (a negative top margin) instead of down as in the other
        // layouts.
        generCircle(0xFFA539FF, (int)(dx * 5), -(int)(dx * 15), (int)-(dx * 38));
        generCircle(0xFF49F2AD, (int)(dx * 7.6f), (int)(dx * 36), (int)(dx * 40));
    }

    /**
     * A single bubble is half the screen wide, centered horizontally and raised 60dp, with a
     * larger 20sp text.
     */
    private void generTextViewOne(List<SubjectEntity> list) {
        Collections.sort(list);
        final int targetWidth = ScreenUtils.getScreenWidth();
        int[] targetWidths = {(int)(targetWidth / 2.0f)};
        int[] leftMargin = {0};
        int[] topMargin = {DensityUtils.dpToPx(-60f)};
        int[] textSizes = {20};
        int[] bgResource = {R.drawable.icon_subject_1};
        generItem(list, targetWidths, leftMargin, topMargin, textSizes, bgResource);
        float dx = targetWidth / 100.0f;
        generCircle(0xFF3E8EFD, (int)(dx * 3), (int)(dx * 7), (int)-(dx * 33));
        generCircle(0xFFA539FF, (int)(dx * 5), (int)(dx * 10), (int)-(dx * 38));
        generCircle(0xFF49F2AD, (int)(dx * 7.6f), (int)(dx * 36), (int)(dx * 40));
    }

    /**
     * A null or empty list leaves the header with no children at all, not even the footer. Lists
     * of more than five items use only the first five, through a subList view, so the sort
     * reorders just those five inside the caller's list.
     */
    public void setData(List<SubjectEntity> list) {
        removeAllViews();
        if (list == null || list.isEmpty()) {
            return;
        }
        int size = list.size();
        switch (size) {
            case 1:
                generTextViewOne(list);
                break;
            case 2:
                generTextViewTwo(list);
                break;
            case 3:
                generTextViewThree(list);
                break;
            case 4:
                generTextViewFour(list);
                break;
            case 5:
                generTextViewFive(list);
                break;
            default:
                generTextViewFive(list.subList(0, 5));
                break;
        }
        // The footer is added after the bubbles and dots, so it is drawn on top of them.
        addFooter();
    }

    /**
     * Places the user view centered 13dp above the bottom edge, filled from
     * AccountUtil.getCurrentUser2(). It then adds a 0.5dp high, full-width line flush with the
     * bottom.
     */
    private void addFooter() {
        net.milalio.milalio.view.SubjectUser subjectUser = new net.milalio.milalio.view.SubjectUser(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        layoutParams.bottomMargin = DensityUtils.dpToPx(13f);
        subjectUser.setLayoutParams(layoutParams);
        subjectUser.setData(AccountUtil.getCurrentUser2());
        addView(subjectUser);
        LineView lineView = new LineView(getContext());
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(0.5f), Gravity.BOTTOM);
        lineView.setLayoutParams(layoutParams);
        addView(lineView);
    }
}
