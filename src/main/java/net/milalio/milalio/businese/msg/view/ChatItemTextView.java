/*
 * Renders a text chat bubble, picking the sent or received layout by selfMsg and filling its
 * TextView when a message is bound. In compact mode only the message's compact text is shown, and
 * a tap opens an upgrade dialog. Otherwise the text gets mention markup and emoji spans, each
 * stored link becomes a clickable span, an at-user with id -2222 wraps the text in the
 * group_tips_all string, and a long press opens a message menu. The base class binding runs after
 * this content is filled.
 */
package net.milalio.milalio.businese.msg.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.milalio.protocol.message.MessageOuterClass;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;
import net.milalio.milalio.businese.msg.db.ImTextLink;
import net.milalio.milalio.businese.msg.db.ImUserDbEntity;
import net.milalio.milalio.businese.msg.emoj.EmojiconSpans;
import net.milalio.milalio.businese.msg.sender.DeepLinkRouter;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.common.IterableObservable;
import net.milalio.milalio.utils.MentionUtils;
import net.milalio.milalio.utils.SpanMovementMethod;

public class ChatItemTextView extends BaseChatItemView {
    private TextView contentView;
    private boolean compact = false;

    public ChatItemTextView(Context context, boolean sendMsg) {
        super(context, sendMsg);
    }

    /**
     * Compact mode is fixed at construction; the two-argument constructor leaves it false.
     */
    public ChatItemTextView(Context context, boolean sendMsg, boolean compact) {
        super(context, sendMsg);
        this.compact = compact;
    }

    @Override
    protected void inflateContent() {
        inflater.inflate(selfMsg ? R.layout.view_chat_item_text_sender : R.layout.view_chat_item_text_received, this);
    }

    @Override
    protected void initContentViews() {
        contentView = findViewById(R.id.tv_content);
    }

    @Override
    public void bindMessage(final List<MsgDbEntity> list, final int position) {
        final MsgDbEntity msgDbEntity = list.get(position);
        if (compact) {
            contentView.setText(msgDbEntity.getCompactText());
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the hosting context to be a ChatSessionActivity; any other
                    // context throws ClassCastException on tap.
                    DeepLinkRouter.showUpgradeDialog(((ChatSessionActivity) getContext()));
                }
            });
        } else {
            String msgMentionText = MentionUtils.buildMentionText(getContext(), msgDbEntity.getTextContent(), selfMsg);
            final Spannable spannable = EmojiconSpans.toSpannable(getContext(), msgMentionText);
            io.reactivex.Observable<ImTextLink> rxLinks = IterableObservable.from(msgDbEntity.getLinks());
            // Each link becomes a LinkClickSpan over startIndex to endIndex of the emoji-converted
            // text, so those indexes must fit that text. An index past its length makes setSpan
            // throw, which ends the subscription; the error consumer only prints it and the
            // remaining links get no span.
            rxLinks.subscribe(new Consumer<ImTextLink>() {
                @Override
                public void accept(ImTextLink imTextLink) throws Exception {
                    applyLink(imTextLink);
                }

                private void applyLink(ImTextLink link) throws Exception {
                    LinkClickSpan clickSpan = new LinkClickSpan(link.getLinkUrl());
                    spannable.setSpan(clickSpan, link.getStartIndex(), link.getEndIndex(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    printError(throwable);
                }

                private void printError(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
            contentView.setText(spannable);

            for (ImUserDbEntity userDbEntity : msgDbEntity.getAtUsers()) {
                if (userDbEntity.getId() == -2222) {
                    // getString formats the spannable as a plain string, dropping its spans. The
                    // plain text is then found in the result and replaced by the spannable itself,
                    // so links and emoji survive. If it is not found, the formatted text is shown
                    // without spans. Each matching user rebuilds from the same spannable, so
                    // duplicates give the same result.
                    String formatted = getResources().getString(R.string.group_tips_all, spannable);
                    String plain = spannable.toString();
                    int start = formatted.indexOf(plain);
                    SpannableStringBuilder builder = new SpannableStringBuilder(formatted);
                    if (start >= 0) {
                        builder.replace(start, start + plain.length(), spannable);
                    }
                    contentView.setText(builder);
                }
            }

            // This movement method is what lets the LinkClickSpans receive taps.
            contentView.setMovementMethod(SpanMovementMethod.obtainInstance());
            contentView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    // The Realm instance lives only for the session lookups and is closed once the
                    // popup has been shown.
                    try (Realm realm = Realm.getDefaultInstance()) {
                        MessageMenuPopup menuPopup = new MessageMenuPopup(context, msgDbEntity);
                        menuPopup.setWithdrawVisible(selfMsg);
                        // Withdraw is offered only within 2 * 60 * 1000 = 120000 ms of the message
                        // timestamp, for own messages whose send status is 0, and never in an
                        // inquiry session. For example, a message sent 90000 ms ago qualifies and
                        // one sent 150000 ms ago does not.
                        if (System.currentTimeMillis() - msgDbEntity.getTimestamp() < 2 * 60 * 1000 && msgDbEntity.getMsgSendStatus() == 0
                                && msgDbEntity.isSelfMsg()) {
                            //问诊消息不启用撤回
                            menuPopup.setWithdrawVisible(!MsgDbManager.INSTANCE.getSessionDao().findSession(msgDbEntity.getSessionId(), realm).isInquirySession());
                        } else {
                            menuPopup.setWithdrawVisible(false);
                        }
                        // Add-to-often is shown only for own messages of the TEXT data type that
                        // are in an inquiry session.
                        menuPopup.setAddToOftenVisible(msgDbEntity.isSelfMsg() && MsgDbManager.INSTANCE.getSessionDao().findSession(msgDbEntity.getSessionId(), realm).isInquirySession()
                                && msgDbEntity.getDataType() == MessageOuterClass.Message.DataCase.TEXT.getNumber());
                        menuPopup.showAsDropDown(v);
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
        super.bindMessage(list, position);
    }
}
