/*
 * Declares the callbacks ChatSessionPresenter uses to drive the chat screen, and
 * ChatSessionActivity implements them. The calls cover scrolling, the refresh spinner, the input
 * bar, drafts, the header, banners, inquiry and patient state, and closing the page.
 */
package net.milalio.milalio.businese.msg.conversation;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import net.milalio.milalio.businese.feed.group.model.GroupDetail;
import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.entity.InquiryEntity;

/**
 * 聊天窗口view
 */

public interface ChatSessionView {

        /**
         * Scrolls only far enough to bring the item into view.
         */
        void scrollToPosition(int lastPosition);

        /**
         * Pins the item to the top edge with no offset.
         */
        void scrollToPositionTop(int lastPosition);

        void openPhotoPicker();

        void openContactPicker();

        void showRefreshing();

        void hideRefreshing();

        void setRefreshEnabled(boolean enabled);

        void resetBottomView();

        void hideBottomView();

        void showToast(String string);

        /**
         * The mention JSON is a user array; when it is empty, no mentions are restored.
         */
        void setDraft(String content, String mentionsJson);

        void setAdapter(RecyclerView.Adapter adapter);

        void showMarquee(final List<String> msg);

        void clearInput();

        void setBottomEnabled(boolean enabled);

        void showInquiry(InquiryEntity inquiry);

        void updateHeader(ChatSession session);

        void showGroupTeam(GroupDetail groupDetail);

        void setPatientStatus(int userEnabled);

        /**
         * Expected to save the draft and reset session state before finishing.
         */
        void closePage();

        void showDialogLoading();

        void hideDialogLoading();
}
