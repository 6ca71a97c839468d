/*
 * Runs one chat conversation screen, picked by the "sessionId" intent extra, and acts as the
 * display side of ChatSessionPresenter. onCreate binds the views and hands off to initSession,
 * which marks the session as current, builds the presenter over this activity's Realm instance and
 * wires the bottom input view to both. From then on the presenter drives the screen through the
 * ChatSessionView callbacks. Picker results, EventBus events and the input bar feed work back into
 * the presenter. The Realm instance and the EventBus registration last until onDestroy, and both
 * exit paths write the draft back and reset shared mention and current-session state.
 */
package net.milalio.milalio.businese.msg.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.heaven7.core.util.BundleHelper;
import com.milalio.hybridsdk.param.HybridParamPrescription;
import com.milalio.hybridsdk.param.HybridPramaWenZAFinish;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.reactivex.functions.Action;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.feed.group.model.GroupDetail;
import net.milalio.milalio.businese.msg.ChatPrivateInfoActivity;
import net.milalio.milalio.businese.msg.contact.ContactActivity;
import net.milalio.milalio.businese.msg.group.GroupInfoActivity;
import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.businese.msg.sender.ChatSessionIds;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.businese.msg.view.ChatBottomView;
import net.milalio.milalio.businese.msg.view.GroupTeamView;
import net.milalio.milalio.businese.msg.view.KeySoftRecycleView;
import net.milalio.milalio.businese.msg.view.NewMessageTextView;
import net.milalio.milalio.businese.msg.view.VoiceRecordView;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.entity.CommonlyEntity;
import net.milalio.milalio.entity.InquiryEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.ClickUtils;
import net.milalio.milalio.utils.KeyboardUtil;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.MentionUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.view.MarqueeView;
import net.milalio.milalio.widget.CustomSwipeToRefresh;
import net.milalio.milalio.widget.photoPickerView.PhotoPickerActivity;

/**
 * 会话窗口
 */

public class ChatSessionActivity extends BaseActivity implements ChatSessionView, KeySoftRecycleView.OnHideMenuListener {

        /**
         * Created in initSession, so it stays null only if onCreate has not reached that point;
         * onPause checks for that.
         */
        private ChatSessionPresenter presenter;

        @BindView(R.id.m_recyclerview)
        KeySoftRecycleView mRecyclerview;
        @BindView(R.id.m_new_msg_tipview)
        NewMessageTextView mNewMsgTipview;
        @BindView(R.id.m_chat_voice_view)
        VoiceRecordView mChatVoiceView;
        @BindView(R.id.m_im_chat_bottomview)
        ChatBottomView mImChatBottomview;
        @BindView(R.id.swipeRefreshLayout)
        CustomSwipeToRefresh mRefreshLayout;
        @BindView(R.id.m_marquee_text)
        MarqueeView mMarqueeText;
        /**
         * Opened when the activity object is constructed, before onCreate. It is shared with the
         * presenter, the bottom view and the session lookup in getPageName, and it is closed in
         * onDestroy.
         */
        private Realm realm = Realm.getDefaultInstance();
        @BindView(R.id.group_team_view)
        GroupTeamView mGroupTeamView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Paired with the unregister call in onDestroy; the @Subscribe handlers below only
                // receive events while registered.
                EventBus.getDefault().register(this);
                setContentView(R.layout.chat_detail); navigationBar.showBar();
                // Must run before any line that touches an @BindView field, since those fields
                // stay null until binding fills them.
                ButterKnife.bind(this);
                KeyboardUtil.addSoftKeyboardListener(this, mImChatBottomview.getOnSoftHideShowListner());
                // scrollToPositionTop casts the layout manager back to LinearLayoutManager, which
                // only holds because it is set here.
                mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
                mRecyclerview.setOnHideMenuListener(this);
                mRecyclerview.setHasFixedSize(true);
                // Runs last because it uses the bound views and needs the layout manager already
                // in place.
                initSession();
        }

        private void initSession() {
                // Marks this session as the open one, before loadSession can call closePage. It is
                // reset to "" on the back-press path and in closePage.
                MsgDbManager.INSTANCE.setCurrentSessionId(getIntent().getStringExtra("sessionId"));
                // The presenter is built before every call below, since the bottom view and
                // refresh listener both hand work to it.
                presenter = new ChatSessionPresenter(this, realm);
                presenter.loadSession(getIntent().getStringExtra("sessionId"));
                presenter.sendUserCardIfPresent((UserDetailEntity) getIntent().getParcelableExtra("extraUser"));
                // The bottom view gets the session and Realm first and the presenter second, the
                // same order the presenter was created in.
                mImChatBottomview.bindSession(getIntent().getStringExtra("sessionId"), realm);
                mImChatBottomview.bindPresenter(presenter, mChatVoiceView);
                // getPageName looks the session up in Realm, so the tracked page name depends on
                // the session already being stored.
                onJump(getPageName());
                // Each pull-to-refresh gesture asks the presenter for older messages; the
                // presenter later stops the spinner through hideRefreshing.
                mRefreshLayout.setOnRefreshListener(() -> presenter.loadHistory());
                // An extra that is absent or empty skips the broadcast, so only a non-empty
                // "isGroupTips" value is sent as an at-all message.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("isGroupTips"))) {
                        presenter.sendAtAll(getIntent().getStringExtra("isGroupTips"));
                }
        }


        @Override
        protected void onNewIntent(final Intent intent) {
                super.onNewIntent(intent);
                // Relaunches with the new intent and finishes this instance, so a second session
                // id is never loaded into the running screen.
                startActivity(intent);
                finish();
        }


        @Override
        public void updateHeader(final ChatSession session) {
                // A null session leaves the title and right button unchanged.
                if (session == null) {
                        return;
                }
                final boolean isGroup = session.isGroup();
                // The ternary binds the concatenation to the group branch only. A one-to-one chat
                // title is just the user name, while a group titled "Team" gets "Team" followed by
                // the formatted group_number text for its member amount.
                String title = !isGroup ? session.getFromUser().getName() : session.getFromGroup().getName()
                        + getString(R.string.group_number, session.getFromGroup().getAmount());
                // The branches are tested in order, so a session that is both a broker and an
                // inquiry session gets the broker prefix.
                if (session.isBrokerSession()) {
                        navigationBar.setTitle("经纪人" + title);
                } else if (session.isInquirySession()) {
                        // Inquiry sessions show the group's business id rather than the computed
                        // title, and tapping the bar scrolls the list to its first item, with the
                        // tap passed through ClickUtils.checkClick.
                        navigationBar.setTitle("订单" + session.getFromGroup().getBusinessId());
                        navigationBar.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        try {
                                                ClickUtils.checkClick(new Action() {
                                                        @Override
                                                        public void run() throws Exception {
                                                                scrollToPositionTop(0);
                                                        }

                                                });
                                        } catch (final Exception e) {
                                                e.printStackTrace();
                                        }
                                }
                        });
                } else if (session.isNormalPatientSession()) {
                        navigationBar.setTitle("患者:".concat(session.getFromUser().getName()));
                } else {
                        navigationBar.setTitle(title);
                }

                // Groups with business type 4 get a text button in place of the info icon. That
                // button does nothing when the session has no e-casem URL.
                if (isGroup && session.getFromGroup().getBusinessType() == 4) {
                        //caseM 群业务
                        navigationBar.setRightText(R.string.patient_casem);
                        navigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        //进入caseM
                                        if (!TextUtils.isEmpty(session.getEcasemUrl())) {
                                                ActivityNavigator.navigate(mContext, 1,
                                                        getString(R.string.e_casem), session.getEcasemUrl());
                                        }
                                }
                        });
                } else if (!session.notShowTitleRight()) {
                        navigationBar.setRightIcon(R.mipmap.icon_chat_detail);
                        navigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        // The tracking source is recorded before starting the info
                                        // screen, so the next page sees where it was opened from.
                                        setFrom(TrackUtils.buildFrom(isGroup ? "chatGroupInfo" : "chatInfo"));//设置上一个页面
                                        startActivity(new Intent(ChatSessionActivity.this, isGroup ? GroupInfoActivity.class : ChatPrivateInfoActivity.class).
                                                putExtra("sessionId", session.getId()));
                                }
                        });
                }
        }

        @Override
        public void scrollToPosition(final int lastPosition) {
                mRecyclerview.scrollToPosition(lastPosition);
        }

        @Override
        public void scrollToPositionTop(final int lastPosition) {
                ((LinearLayoutManager) mRecyclerview.getLayoutManager()).scrollToPositionWithOffset(lastPosition, 0);
        }

        @Override
        public void openPhotoPicker() {
                // Request code 111 is matched in onActivityResult, where the chosen photos go to
                // presenter.sendFiles.
                startActivityForResult(new Intent(this, PhotoPickerActivity.class), 111);
        }

        @Override
        public void openContactPicker() {
                //选择名片
                Intent s = new Intent(this, ContactActivity.class);
                // The contact picker gets the current session id and the isShareUserOnly flag; its
                // result returns under request code 222.
                s.putExtras(new BundleHelper()
                                .putInt("contact_type", 4)
                                .putString("title", getString(R.string.choose_contact_hint))
                                .putString("shareSessionId", getIntent().getStringExtra("sessionId"))
                                .putBoolean("isShareUserOnly", true)
                                .getBundle());
                startActivityForResult(s, 222);
        }

        @Override
        public void showRefreshing() {
                mRefreshLayout.setRefreshing(true);
        }

        @Override
        public void hideRefreshing() {
                mRefreshLayout.setRefreshing(false);
        }

        @Override
        public void setRefreshEnabled(final boolean enabled) {
                mRefreshLayout.setEnabled(enabled);
        }

        @Override
        public void resetBottomView() {
                mImChatBottomview.showDefaultMenu();
        }

        @Override
        public void hideBottomView() {
                mImChatBottomview.setVisibility(View.GONE);
        }

        @Override
        public void showToast(final String text) {
                ToastUtils.show(mContext, text);
        }

        @Override
        public void setDraft(final String draft, final String draftJson) {
                // The text is restored first, so the mention registrations below refer to names
                // already in the input.
                mImChatBottomview.setInputText(draft);
                // Mentions are stored as a JSON array of users. An empty value skips parsing, and
                // the keyboard only opens when the draft carried mentions.
                if (!TextUtils.isEmpty(draftJson)) {
                        List<UserBaseEntity> users = new Gson().fromJson(draftJson, new TypeToken<ArrayList<UserBaseEntity>>() {
                        }.getType());
                        for (UserBaseEntity s : users) {
                                MentionUtils.addMention(s.getName(), s.getId());
                        }
                        KeyboardUtils.showKeyboard(this, mImChatBottomview.getInputEditext());
                }
        }

        @Override
        public void setAdapter(final RecyclerView.Adapter adapter) {
                mRecyclerview.setAdapter(adapter);
        }

        @Override
        public void showMarquee(final List<String> msg) {
                // Null or empty input returns early and leaves the marquee as it was, without
                // hiding it.
                if (msg == null || msg.size() == 0) {
                        return;
                }
                mMarqueeText.setVisibility(View.VISIBLE);
                mMarqueeText.addDatas(msg);
                mMarqueeText.startFlip(3);
        }

        @Override
        public void clearInput() {
                mImChatBottomview.showInquiry();
        }

        @Override
        public void setBottomEnabled(final boolean enabled) {
                mImChatBottomview.canVote = enabled;
        }

        @Override
        public void showInquiry(final InquiryEntity inq) {
                mImChatBottomview.setInquiryViewState(inq);
        }

        @Override
        public void showGroupTeam(final GroupDetail groupDetail) {
                mGroupTeamView.setVisibility(View.VISIBLE);
                mGroupTeamView.setData(groupDetail);
        }

        @Override
        public void setPatientStatus(final int userEnabled) {
                mImChatBottomview.setPatientStatus(userEnabled);
        }

        @Override
        protected void onPause() {
                super.onPause();
                if (presenter != null) {
                        presenter.clearInquiry();
                }
        }

        @Override
        protected void onDestroy() {
                // The isClosed check lets this run without error if the Realm has already been
                // closed.
                if (realm != null && !realm.isClosed()) {
                        realm.close();
                }
                EventBus.getDefault().unregister(this);
                super.onDestroy();
        }

        @Override
        public void onBackPressed() {
                // When hideBottomPanel returns false the back press goes no further and the
                // activity stays open.
                if (mImChatBottomview.hideBottomPanel()) {
                        // Only this exit path releases the presenter; closePage finishes without
                        // calling release.
                        presenter.release();
                        // This exit path and closePage save the draft, reset the current session id
                        // and clear mentions. onNewIntent finishes without them.
                        MsgDbManager.INSTANCE.getSessionDao().saveDraft(getIntent().getStringExtra("sessionId"), mImChatBottomview.getInputText());
                        MsgDbManager.INSTANCE.setCurrentSessionId("");
                        MentionUtils.clearMentions();
                        super.onBackPressed();
                }
        }

        @Subscribe
        public void onEventMainThread(HybridPramaWenZAFinish event) {
                if (event != null) {
                        //修改问诊单状态
                        mImChatBottomview.getInq().setStatus(3);
                        mImChatBottomview.setInquiryViewState(mImChatBottomview.getInq());
                }
        }

        @Subscribe
        public void onEventMainThread(HybridParamPrescription event) {
                if (event != null) {
                        // The prescription id from the hybrid page is handed to the presenter to
                        // send into this session.
                        presenter.sendPrescription(event.getPrescriptionid());
                }
        }

        @Subscribe
        public void onEventMainThread(EventMsg msg) {
                // Only UPDATE_IM_GROUP events are handled, and their payload is cast to a String
                // group name; an empty name leaves the title unchanged.
                if (msg != null && msg.getType() == EventMsg.UPDATE_IM_GROUP) {
                        String groupName = (String) msg.getMessage();
                        if (!TextUtils.isEmpty(groupName)) {
                                navigationBar.setTitle(groupName);
                        }
                }

        }

        @Override
        public String getPageName() {
                // Returns "error" when the session id has no stored session. Otherwise a private
                // chat with user id 42 is tracked as buildPage("chat/42"), and a group chat uses
                // the group id under "chatGroup/".
                ChatSession session = MsgDbManager.INSTANCE.getSessionDao().findSession(getIntent().getStringExtra("sessionId"), realm);
                return session == null ? "error" : (session.isGroup() ? TrackUtils.buildPage("chatGroup/" + session.getFromGroup().getId()) : TrackUtils.buildPage("chat/" + session.getFromUser().getId()));
        }

        @Override
        protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // Cancelled results and results with no data are ignored for every request code.
                if (resultCode == RESULT_OK && data != null) {
                        switch (requestCode) {
                                // Of these codes, this class itself starts only 111 (photos) and
                                // 222 (contacts); the others arrive from screens started
                                // elsewhere.
                                case 111:
                                        ArrayList photoModels = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                                        presenter.sendFiles(photoModels);
                                        break;
                                case 444:
                                        CommonlyEntity commonlyEntity = data.getParcelableExtra("data");
                                        // Inserts the returned content only when it is non-empty.
                                        if (commonlyEntity != null && !TextUtils.isEmpty(commonlyEntity.getContent())) {
                                                mImChatBottomview.insertText(commonlyEntity.getContent());
                                        }
                                        break;
                                case 222:
                                        //选择名片回调
                                        UserLetterEntity shareUser = data.getParcelableExtra("data");
                                        String extra = data.getStringExtra("string");
                                        // The card is sent first and the optional extra text
                                        // second, with mentions parsed from that text. With no
                                        // shared user, the extra text is dropped too.
                                        if (shareUser != null) {
                                                presenter.sendUserCard(shareUser);
                                                if (!TextUtils.isEmpty(extra)) {
                                                        presenter.onSendText(extra, MentionUtils.getMentions(extra));
                                                }
                                        }
                                        break;
                                case 333:
                                        //群聊用户艾特列表
                                        ArrayList selectedContacts = data.getExtras()
                                                        .getParcelableArrayList("selectedContacts");
                                        // Read through getExtras, so the list is only inserted
                                        // when the picker returned one.
                                        if (selectedContacts != null) {
                                                mImChatBottomview.insertMentions(selectedContacts);
                                        }
                                        break;
                        }
                }
        }

        public void appendLetter(final UserLetterEntity letter) {
                // Puts the letter into the input and opens the keyboard so the user can keep
                // typing after it.
                mImChatBottomview.insertLetter(letter);
                KeyboardUtils.showKeyboard(this, mImChatBottomview.getInputEditext());
        }

        @Override
        public void hideMoreMenu() {
                mImChatBottomview.hideBottomPanel();
        }

        @Override
        public void closePage() {
                // Called through ChatSessionView, this performs the same draft and state cleanup
                // as the back-press path and then finishes.
                MsgDbManager.INSTANCE.getSessionDao().saveDraft(getIntent().getStringExtra("sessionId"), mImChatBottomview.getInputText());
                MsgDbManager.INSTANCE.setCurrentSessionId("");
                MentionUtils.clearMentions();
                finish();
        }

        public static void startChat(final Context context, final UserDetailEntity user, boolean isInquiry) {
                // The session row is stored before the activity starts, so the findSession lookup
                // in getPageName can find it. An inquiry chat uses type 0 and any other chat uses
                // type 1.
                MsgDbManager.INSTANCE.getSessionDao().saveUserSession(user, isInquiry ? 0 : 1);
                // The id is built from the same user id and type as the saved row, so the extra
                // names the stored session.
                String sessionId = ChatSessionIds.buildSessionId(user.getId(), isInquiry ? 0 : 1);
                context.startActivity(new Intent(context, ChatSessionActivity.class).putExtra("sessionId", sessionId));
        }

        public static void startChat(final Context context, final UserDetailEntity user) {
                // Defaults to an inquiry chat, which uses type 0.
                startChat(context, user, true);
        }

}
