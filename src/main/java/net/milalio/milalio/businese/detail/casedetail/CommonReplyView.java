/*
 * Renders one child reply as a single text line, "from, the reply word, to: content". Both names
 * are blue, not underlined, and clickable. Tapping a name goes through PermissionUtils and then
 * opens that user's page, recording the source on a BaseActivity host. setData rebuilds the whole
 * span each time, so a recycled view never keeps old links.
 */
package net.milalio.milalio.businese.detail.casedetail;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.userpermission.PermissionUtils;
import net.milalio.milalio.entity.ReplyListEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.view.ViewHolder;
import net.milalio.milalio.widget.TextViewFixTouchConsume;

public class CommonReplyView extends FrameLayout {
    private TextViewFixTouchConsume contentView;
    public CommonReplyView(Context context) {
        super(context);
        initView();
    }
    private void initView(){
        // Inflates into this frame and keeps only the text view that shows the reply.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_com_list_reply,this);
        contentView = (TextViewFixTouchConsume) ViewHolder.get(rootView,R.id.tv_comment);
    }
    public void setData(ReplyListEntity reply){
        // An incomplete reply clears the text and returns early, so a recycled view shows nothing stale.
        if (reply == null || reply.getUser() == null || reply.getReplyUser() == null) {
            contentView.setText(null);
            return;
        }
        final UserBaseEntity user = reply.getUser();
        final UserBaseEntity replyUser = reply.getReplyUser();
        String fromName = user.getName();
        String toName = replyUser.getName();
        String content = reply.getContent();
        // The span offsets below depend on this exact layout of names, spaces and separators.
        String contentStr = fromName + " " + AppResources.getString(R.string.reply) + " " + toName + ": " + content;

        // 只给昵称设置点击
        SpannableString span = new SpannableString(contentStr);
        // 发布者
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The permission wrapper is built at tap time and invoked at once with the tapped
                // widget, because a ClickableSpan has no click listener of its own.
                PermissionUtils.wrapClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = getContext();
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).setFrom(TrackUtils.buildTarget("user", user.getId()));
                        }

                        ActivityNavigator.openUserPage(context, user);
                    }
                }, 4194304).onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Recolours the name and removes the underline a ClickableSpan draws by default.
                ds.setColor(AppResources.getColor(R.color.font_color_007EFF));
                ds.setUnderlineText(false);
            }
        }, 0, fromName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // 回复的
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PermissionUtils.wrapClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = getContext();
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).setFrom(TrackUtils.buildTarget("user", replyUser.getId()));
                        }

                        ActivityNavigator.openUserPage(context, replyUser);
                    }
                }, 4194304).onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(AppResources.getColor(R.color.font_color_007EFF));
                ds.setUnderlineText(false);
            }
        }, fromName.length() + 4, fromName.length() + 4 + toName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops a tapped name from flashing a selection background.
        contentView.setHighlightColor(AppResources.getColor(R.color.transparent));
        // A link movement method is what lets ClickableSpans in a TextView receive taps, so this
        // must be set for the names to respond.
        contentView.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
        contentView.setText(span);
    }
}
