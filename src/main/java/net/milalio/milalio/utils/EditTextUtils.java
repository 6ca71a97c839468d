package net.milalio.milalio.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import net.milalio.milalio.R;
import net.milalio.milalio.view.AsyncGrayView;

/**
 * Helpers for edit fields, for views wrapped with an overlay, and for telling a pager's pages
 * whether they are visible to the user.
 */
public class EditTextUtils {

    /**
     * Tells the pager's current page fragment whether it is visible to the user; a pager not yet
     * on screen is left alone.
     */
    public static void setVisibleToUser(ViewPager pager, boolean visible) {
        if (pager == null || !ViewCompat.isAttachedToWindow(pager) || pager.getAdapter() == null
                || pager.getAdapter().getCount() == 0) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        adapter.startUpdate(pager);
        Object item = adapter.instantiateItem(pager, pager.getCurrentItem());
        adapter.finishUpdate(pager);
        if (item instanceof Fragment) {
            ((Fragment) item).setUserVisibleHint(visible);
        }
    }

    public static void apply(ViewPager pager, boolean visible) {
        setVisibleToUser(pager, visible);
    }

    public static void hideSoftInput(ViewPager pager, boolean visible) {
        setVisibleToUser(pager, visible);
    }

    public static void setPagerSwipeEnabled(ViewPager pager, boolean visible) {
        setVisibleToUser(pager, visible);
    }

    /**
     * Puts the view in a FrameLayout, in the view's place in its parent, over which the given
     * overlay is laid. A view already wrapped returns its frame.
     */
    private static FrameLayout wrap(View view, int overlayId, View overlay, FrameLayout.LayoutParams overlayParams) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent instanceof FrameLayout && parent.findViewById(overlayId) != null) {
            return (FrameLayout) parent;
        }
        FrameLayout frame = new FrameLayout(view.getContext());
        if (parent != null) {
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            parent.removeView(view);
            parent.addView(frame, index, lp);
        }
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        overlay.setId(overlayId);
        frame.addView(overlay, overlayParams);
        return frame;
    }

    /**
     * Lays the gray upload placeholder (id view_sync_gray) over the feed view.
     */
    public static FrameLayout wrapInFrame(Context context, View view) {
        return wrap(view, R.id.view_sync_gray, new AsyncGrayView(context),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Lays a hidden small progress bar (id progressbar) over the view, centred, so a screen can
     * swap the view's text and the spinner in the same spot.
     */
    public static FrameLayout wrapWithProgressBar(Context context, View view) {
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        return wrap(view, R.id.progressbar, progressBar,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static FrameLayout wrapWithProgress(Context context, View view) {
        return wrapWithProgressBar(context, view);
    }

    /**
     * A money field: decimal input with at most two places.
     */
    public static void configure(EditText editText) {
        limitDecimal(editText);
    }

    public static void limitDecimal(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                int dot = result.indexOf('.');
                if (dot >= 0 && (result.indexOf('.', dot + 1) >= 0 || result.length() - dot - 1 > 2)) {
                    return "";
                }
                return null;
            }
        }});
    }

    /**
     * Inserts the text at the cursor, replacing any selection.
     */
    public static void insertText(EditText editText, String text) {
        if (editText == null || text == null) {
            return;
        }
        Editable editable = editText.getText();
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        editable.replace(start, end, text);
    }

    public static boolean isFastClick() {
        return ScreenUtils.isFastClick();
    }
}
