/*
 * Connects SessionChatMenuDialog's three label fields to the views in its layout and routes clicks
 * on all four menu items to the dialog's onClick. unbind undoes this. Each item uses a
 * DebouncingOnClickListener, which suppresses back-to-back clicks.
 */
package net.milalio.milalio.businese.msg.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class SessionChatMenuDialog_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a second unbind is detected.
     */
    private SessionChatMenuDialog target;

    /**
     * The raw views are kept so that unbind can detach their click listeners.
     */
    private View markUnreadView;
    private View stickChatView;
    private View rejectMsgView;
    private View deleteChatView;

    @UiThread
    public SessionChatMenuDialog_ViewBinding(SessionChatMenuDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, quoting this description, when the id is missing from source.
        // castView throws when the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_mark_unread, "field 'tvMarkUnread' and method 'onClick'");
        target.tvMarkUnread = Utils.castView(view, R.id.tv_mark_unread, "field 'tvMarkUnread'", TextView.class);
        markUnreadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_stick_chat, "field 'tvStickChat' and method 'onClick'");
        target.tvStickChat = Utils.castView(view, R.id.tv_stick_chat, "field 'tvStickChat'", TextView.class);
        stickChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_reject_msg, "field 'tvRejectMsg' and method 'onClick'");
        target.tvRejectMsg = Utils.castView(view, R.id.tv_reject_msg, "field 'tvRejectMsg'", TextView.class);
        rejectMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The delete item gets a click listener but has no field in the dialog.
        view = Utils.findRequiredView(source, R.id.tv_delete_chat, "method 'onClick'");
        deleteChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SessionChatMenuDialog target = this.target;
        // Clearing bindings twice fails immediately rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMarkUnread = null;
        target.tvStickChat = null;
        target.tvRejectMsg = null;

        // Removing each listener drops its reference to the dialog.
        markUnreadView.setOnClickListener(null);
        markUnreadView = null;
        stickChatView.setOnClickListener(null);
        stickChatView = null;
        rejectMsgView.setOnClickListener(null);
        rejectMsgView = null;
        deleteChatView.setOnClickListener(null);
        deleteChatView = null;
    }
}
