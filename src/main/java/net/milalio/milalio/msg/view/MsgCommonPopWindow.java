/*
 * A full-screen popup window that places a PopWindowCommonView at the given gravity inside a
 * transparent, tappable container. The container covers the screen, so a tap outside the content
 * dismisses the window. The content view receives this window as its dismiss listener so it can
 * close the popup itself.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import net.milalio.milalio.R;

public class MsgCommonPopWindow extends PopupWindow implements IPopWindowDismissListener {
    private PopWindowCommonView mContentView;
    private int mGravity;

    /**
     * The fields must be set before initialize, which reads the gravity and the content view.
     */
    public MsgCommonPopWindow(Context context, PopWindowCommonView contentView, int gravity) {
        super(context);
        mContentView = contentView;
        mGravity = gravity;
        initialize(context);
    }

    private void initialize(Context context) {
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The content spans the width but wraps its height, so a gravity such as BOTTOM places it
        // as a sheet at that edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = mGravity;
        mContentView.setLayoutParams(layoutParams);
        mContentView.setDismissWindowListener(this);
        container.addView(mContentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup take key input, so back presses reach it.
        setFocusable(true);
        setContentView(container);
        setAnimationStyle(R.style.popup_style);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.translucence)));
        update();

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Used by the content view through IPopWindowDismissListener. It has the same effect as
     * tapping outside.
     */
    @Override
    public void dismissPopWindow() {
        this.dismiss();
    }


}
