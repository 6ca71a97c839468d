/*
 * Builds the chat input bar: it inflates its layout, binds the child views and moves between text,
 * voice, emoji and more-menu modes by flipping several ViewSwitchers and showing or hiding a
 * bottom panel. User actions (send text, finish a voice recording, pick a big emoji, type '@', tap
 * a menu tile) go to the InputCallback stored by bindPresenter. bindSession must run before any
 * button is clicked, because the click handlers and the text watcher read the session it loads.
 * The bar also shows an inquiry toolbar through setInquiryViewState and a patient-binding prompt
 * through setPatientStatus. Both of these call the network or open pages for the current session.
 */
package net.milalio.milalio.businese.msg.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.heaven7.core.util.ViewHelper;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.milalio.hybridsdk.param.HybridParamAnimation;
import com.milalio.hybridsdk.util.ActivityUtil;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.businese.msg.PatientKnowledgeListActitivity;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.businese.msg.emoj.EmMenuBaseView;
import net.milalio.milalio.businese.msg.emoj.EmMenuView;
import net.milalio.milalio.businese.msg.emoj.EmojiconSpans;
import net.milalio.milalio.businese.msg.entity.EmEaGroupEntity;
import net.milalio.milalio.businese.msg.entity.EmojiconEntity;
import net.milalio.milalio.common.BaseListAdapter;
import net.milalio.milalio.entity.CommonlyEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.InquiryEntity;
import net.milalio.milalio.entity.SudokuEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.KeyboardUtil;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.MentionUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.BottomDialogFragment;
import net.milalio.milalio.widget.ColumnLayout;
import net.milalio.milalio.widget.MLAlertDialogFragment;

public class ChatBottomView extends FrameLayout {
    @BindView(R.id.m_bt_input)
    ImageView mBtInput;
    @BindView(R.id.m_input_edit)
    PasteEditTextView mInputEdit;
    @BindView(R.id.m_iv_emoj)
    ImageView mIvEmoj;
    @BindView(R.id.m_iv_more)
    ImageView mIvMore;
    @BindView(R.id.m_bt_send)
    ImageView mBtSend;
    @BindView(R.id.m_voice_button)
    AudioRecorderView mVoiceButton;
    @BindView(R.id.m_iv_voice)
    ImageView mIvVoice;
    @BindView(R.id.m_iv_input)
    ImageView mIvInput;
    @BindView(R.id.m_chat_menu)
    ColumnLayout mChatMenuLayout;
    @BindView(R.id.emoji_menu)
    EmMenuView mEmojiMenu;
    /**
     * Holds the normal and big emoji groups. It stays null until setupEmojiMenu fills it, and the
     * null check there keeps the emoji menu from being initialised twice.
     */
    private List<EmEaGroupEntity> emojiList;

    @BindView(R.id.viewstub_patient)
    ViewStub viewstubPatient;
    @BindView(R.id.ll_inquiry)
    LinearLayout llInquiry;
    @BindView(R.id.ll_msg)
    LinearLayout llMsg;
    @BindView(R.id.tv_return_order_details)
    View tvReturnOrderDetails;
    @BindView(R.id.ll_chat)
    LinearLayout llChat;
    @BindView(R.id.view_transparent)
    View viewTransparent;
    /**
     * Clicking the voice icon shows child 1 of this switcher and of mSwitcherLeft. The input icon
     * and showKeyboard put both back to child 0.
     */
    @BindView(R.id.m_switcher_input_bt_voice)
    ViewSwitcher mSwitcherCenter;
    /**
     * The text-change subscription in initView shows child 0 while the input is empty and child 1
     * once it has any text.
     */
    @BindView(R.id.m_switcher_add_send)
    ViewSwitcher mSwitcherRight;
    @BindView(R.id.m_switcher_voice_input)
    ViewSwitcher mSwitcherLeft;
    /**
     * Set to child 1 while the emoji panel is open. Closing the panel, showing the keyboard or
     * entering voice mode resets it to 0.
     */
    @BindView(R.id.m_switcher_emoj_input)
    ViewSwitcher mSwitcherEmojIcon;


    @BindView(R.id.tv_often_msg)
    TextView tvOftenMsg;
    @BindView(R.id.tv_patient_knowledge)
    TextView tvPatientKnowledge;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    View patientView;

    /**
     * Bottom panel: child 0 is shown by showEmojiMenu and child 1 by toggleMoreMenu. GONE means no
     * panel is open.
     */
    @BindView(R.id.m_switcher_emoj_menu)
    ViewSwitcher mSwitcherBottom;
    /**
     * Snapshot of the text taken just before each edit. afterTextChanged compares lengths with it
     * to detect a single typed character.
     */
    private String lastText;
    private ChatSession session;

    private InputCallback listener;

    /**
     * Checked only for inquiry sessions when the voice icon is clicked. False blocks voice mode
     * and shows a toast.
     */
    public boolean canVote = true;
    /**
     * Null until setInquiryViewState stores it. getInq returns it unchanged.
     */
    private InquiryEntity inquiry;

    /**
     * Each constructor calls initView, so the layout is inflated and bound however the view is
     * created.
     */
    public ChatBottomView(Context context) {
        super(context);
        initView();
    }

    public ChatBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChatBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    /**
     * Inflation must come before ButterKnife.bind, because the bound fields are looked up in the
     * inflated hierarchy. The text-change observable emits the current text as soon as it is
     * subscribed, so the right switcher starts on child 0 for an empty field.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_chat_bottom, this);
        ButterKnife.bind(this);
        RxTextView.textChanges(mInputEdit)
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // For example, "" selects child 0, and "a" or even " " selects child 1,
                        // because only emptiness is tested.
                        mSwitcherRight.setDisplayedChild(TextUtils.isEmpty(charSequence) ? 0 : 1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        // setupMenu only sets the binder and the click handler. The menu tiles themselves arrive
        // later through bindSession or showDefaultMenu.
        setupMenu();
        setupEmojiMenu();
        mInputEdit.setOnKeyListener(MentionUtils.createDeleteKeyListener(mInputEdit));
    }

    /**
     * Groups are added as normal first and big second. The click listener is set again on every
     * call, even when the list already exists.
     */
    private void setupEmojiMenu() {
        if (emojiList == null) {
            emojiList = new ArrayList<EmEaGroupEntity>();
            emojiList.add(EmojiconSpans.getEmojiconGroup());
            emojiList.add(EmojiconSpans.getBigEmojiconGroup());
            mEmojiMenu.init(emojiList);
        }

        mEmojiMenu.setEmojiconMenuListener(new EmMenuBaseView.EmojiconMenuListener() {
            @Override
            public void onEmojiconClicked(EmojiconEntity emojiconEntity) {
                // Small emojis are turned into spans and appended to the end of the text, not
                // inserted at the cursor. A null emoji text is ignored. Big expressions are never
                // put into the field; they go straight to the callback.
                if (emojiconEntity.getType() != EmojiconEntity.Type.BIG_EXPRESSION) {
                    if (emojiconEntity.getEmojiText() != null) {
                        mInputEdit.append(EmojiconSpans.toSpannable(getContext(),
                                emojiconEntity.getEmojiText()));
                    }
                } else {
                    if (listener != null) {
                        listener.onEmojiSelected(emojiconEntity);
                    }
                }
            }

            @Override
            public void onDeleteClicked() {
                if (!TextUtils.isEmpty(mInputEdit.getText())) {
                    // Builds an ACTION_DOWN delete key event and sends it through the field's own
                    // key dispatch. Deletion therefore goes through the listener set in initView,
                    // just like a keyboard delete would. Nothing is sent when the field is already
                    // empty.
                    KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                            KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    mInputEdit.dispatchKeyEvent(event);
                }
            }
        });
    }

    /**
     * Loads the session from Realm and builds the more-menu for it. The first two tiles are always
     * added. The third is added when the session is a normal patient session or a group with
     * business type 4, and only if the current user's prStatus is 2. A call tile is added for
     * broker sessions. The session must exist, because it is read here and by every click handler.
     */
    public void bindSession(String sessionId, Realm realm) {
        session = MsgDbManager.INSTANCE.getSessionDao().findSession(sessionId, realm);
        List<SudokuEntity> menuList = new ArrayList<>();
        menuList.add(new SudokuEntity("图片", R.mipmap.icon_send_image));
        menuList.add(new SudokuEntity("医生名片", R.mipmap.icon_business_card));
        // The && short-circuits, so getFromGroup is only called for group sessions.
        boolean isParter = session.isGroup() && session.getFromGroup().getBusinessType() ==4 ? true: false;
        if (session.isNormalPatientSession() || isParter) {
            if (AccountUtil.getCurrentUser2().getAddtionalInfo().getPrStatus()==2){
                menuList.add(new SudokuEntity("开处方", R.mipmap.icon_chufang));
            }
        }
        if (session.isBrokerSession()) {
            menuList.add(new SudokuEntity("拨打电话", R.mipmap.icon_im_call));
        }
        mChatMenuLayout.setData(menuList);
        // Each call to bindSession adds another watcher; none is removed here.
        mInputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mention detection runs only in group sessions. Example: lastText "hi" (length
                // 2), the user types '@' at the end, s becomes "hi@" (length 3) and the cursor is
                // at 3. Then s.charAt(2) is '@', so onMentionRequested fires. Pasting "@x" grows
                // the text by 2 and does not trigger it. Deleting a character does not trigger it
                // either.
                if (session.isGroup()) {
                    int position = mInputEdit.getSelectionStart();
                    if (s.length() - lastText.length() == 1 && position >= 1) {
                        if (s.charAt(position - 1) == '@' && listener != null) {
                            listener.onMentionRequested();
                        }
                    }
                    // Emptying the field drops every mention recorded in MentionUtils, so a later
                    // send carries no stale mentions.
                    if (TextUtils.isEmpty(s.toString())) {
                        MentionUtils.clearMentions();
                    }
                }
            }
        });
    }

    /**
     * The binder stores each SudokuEntity as the tag under R.id.menu_root. The click handler casts
     * the clicked view's tag back to SudokuEntity and passes it to the callback.
     */
    private void setupMenu() {
        mChatMenuLayout.setViewBinder(new ColumnLayout.ViewBinder() {
            @Override
            public View bindView(View convertView, int position) {
                SudokuEntity entity = (SudokuEntity) mChatMenuLayout.getItem(position);
                ViewHelper vh = new ViewHelper(convertView);
                vh.setImageResource(R.id.iv_icon, entity.resId)
                        .setText(R.id.tv_name, entity.getName())
                        .setTag(R.id.menu_root, entity);
                return convertView;
            }
        });
        mChatMenuLayout.setOnItemClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SudokuEntity entity = (SudokuEntity) v.getTag();
                if (listener != null) {
                    listener.onMenuItemSelected(entity);
                }
            }
        });
    }


    /**
     * 点击输入栏按钮事件
     *
     * @param view
     */
    @OnClick({R.id.m_iv_voice, R.id.m_iv_input, R.id.m_iv_emoj, R.id.m_bt_input, R.id.m_iv_more, R.id.m_bt_send})
    public void onClick(View view) {
        // Voice mode is refused in two cases: an inquiry session with canVote false, and any
        // normal patient or broker session. Otherwise the keyboard and the bottom panel are closed
        // and the left and centre switchers move to child 1.
        switch (view.getId()) {
            case R.id.m_iv_voice:
                if (session.isInquirySession()){
                    if (!canVote) {
                        ToastUtils.show(getContext(), R.string.im_no_vote);
                        return;
                    }
                }
                if (session.isNormalPatientSession() || session.isBrokerSession()) {
                    ToastUtils.show(getContext(), R.string.im_no_vote);
                    return;
                }
                KeyboardUtils.hideKeyboardFor(getContext(), mInputEdit);
                mSwitcherBottom.setVisibility(GONE);
                mSwitcherLeft.setDisplayedChild(1);
                mSwitcherCenter.setDisplayedChild(1);
                mSwitcherEmojIcon.setDisplayedChild(0);
                break;
            case R.id.m_iv_input:
                // The keyboard is requested 100 ms after the switchers move back to the text
                // field. Unlike showKeyboard, this branch leaves the emoji icon switcher as it is.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.showKeyboard(getContext(), mInputEdit);
                    }
                }, 100);
                mSwitcherBottom.setVisibility(GONE);
                mSwitcherLeft.setDisplayedChild(0);
                mSwitcherCenter.setDisplayedChild(0);
                break;
            case R.id.m_iv_emoj:
                showEmojiMenu();
                break;
            case R.id.m_bt_input:
                showKeyboard();
                break;
            case R.id.m_iv_more:
                toggleMoreMenu();
                break;
            case R.id.m_bt_send:
                // The send steps run in this order: empty text does nothing; text that TrackUtils
                // reports as blank does nothing; contact details in an inquiry are blocked with a
                // toast. Only when a callback is bound is the text sent, the field cleared and the
                // stored draft for this session blanked. Without a callback, the text stays in the
                // field.
                String text = mInputEdit.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    if (TrackUtils.isBlank(text)){
                        return;
                    }
                    if (blockPrivateContact(text)){
                        return;
                    }
                    if (listener != null) {
                        listener.onSendText(text, MentionUtils.getMentions(text));
                        mInputEdit.setText("");
                        MsgDbManager.INSTANCE.getSessionDao().saveDraft(session.getId(), "");
                    }
                }
                break;
        }
    }

    /**
     * Only inquiry sessions are checked. A match shows a toast and returns true, which makes the
     * send branch stop.
     */
    private boolean blockPrivateContact(String text) {
        boolean isBlock = false;
        if (session.isInquirySession()) {
            if (TrackUtils.containsContactInfo(text)) {
                ToastUtils.show(getContext(), "与患者沟通，禁止私自交换联系方式");
                isBlock = true;
            }
        }
        return isBlock;
    }

    /**
     * Three states. Hidden: the panel is shown on child 1. Visible on child 0 (emoji): it switches
     * to child 1. Visible on child 1: it is hidden. The keyboard is hidden in every case.
     */
    private void toggleMoreMenu() {
        if (mSwitcherBottom.getVisibility() == VISIBLE) {
            if (mSwitcherBottom.getDisplayedChild() == 0) {
                mSwitcherBottom.setDisplayedChild(1);
            } else {
                mSwitcherBottom.setVisibility(GONE);
            }
        } else {
            mSwitcherBottom.setVisibility(VISIBLE);
            mSwitcherBottom.setDisplayedChild(1);
        }
        KeyboardUtils.hideKeyboardFor(getContext(), mInputEdit);
    }

    /**
     * Resets all three input switchers and closes the panel before opening the keyboard. The
     * keyboard call is delayed by 100 ms, after those view changes.
     */
    private void showKeyboard() {
        mSwitcherLeft.setDisplayedChild(0);
        mSwitcherCenter.setDisplayedChild(0);
        mSwitcherEmojIcon.setDisplayedChild(0);
        mSwitcherBottom.setVisibility(GONE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(getContext(), mInputEdit);
            }
        }, 100);

    }

    /**
     * The context must be an Activity, or the cast below throws. If the keyboard is open, showing
     * the panel is delayed by 100 ms while the keyboard is hidden at once. If the panel is already
     * visible, it only switches to child 0.
     */
    private void showEmojiMenu() {
        if (mSwitcherBottom.getVisibility() == GONE) {       //bottom是隐藏的
            if (KeyboardUtils.isKeyboardActive((Activity) getContext())) {     //键盘是打开的
                postDelayed(new Runnable() {        //延迟显示
                    @Override
                    public void run() {
                        mSwitcherBottom.setVisibility(VISIBLE);
                    }
                }, 100);
            } else {
                mSwitcherBottom.setVisibility(VISIBLE);
            }
        }
        KeyboardUtils.hideKeyboardFor(getContext(), mInputEdit);
        mSwitcherEmojIcon.setDisplayedChild(1);
        mSwitcherBottom.setDisplayedChild(0);
        mSwitcherLeft.setDisplayedChild(0);
        mSwitcherCenter.setDisplayedChild(0);
    }


    /**
     * Returns false when a panel was open and has now been closed, and true when there was nothing
     * to close. When the emoji child was showing, the emoji icon switcher is also reset. The
     * context must be an Activity for the keyboard call.
     */
    public boolean hideBottomPanel() {
        boolean result = true;
        if (mSwitcherBottom.getVisibility() == VISIBLE) {
            if (mSwitcherBottom.getDisplayedChild() == 0) {
                mSwitcherBottom.setVisibility(GONE);
                mSwitcherEmojIcon.setDisplayedChild(0);
            }
            mSwitcherBottom.setVisibility(GONE);
            KeyboardUtils.hideKeyboard((Activity) getContext());
            result = false;
        }
        return result;
    }

    /**
     * Returns a new listener on every call. A keyboard appearing closes the bottom panel and
     * resets the emoji icon; a keyboard hiding changes nothing.
     */
    public KeyboardUtil.OnSoftKeyboardChangeListener getOnSoftHideShowListner() {
        return new KeyboardUtil.OnSoftKeyboardChangeListener() {
            @Override
            public void keyboardShow(int softKeyboardHeight) {
                mSwitcherBottom.setVisibility(GONE);
                mSwitcherEmojIcon.setDisplayedChild(0);
            }

            @Override
            public void keyboardHide(int softKeyboardHeight) {

            }
        };
    }


    /**
     * Stores the callback used by every other forwarding path. A finished recording is forwarded
     * as file path then duration, which matches the url and length parameters of onSendVoice.
     */
    public void bindPresenter(InputCallback callback, VoiceRecordView recordView) {
        listener = callback;
        mVoiceButton.setOnRecordFinishListener(new AudioRecorderView.OnRecordFinishListener() {
            @Override
            public void onRecordFinish(float duration, String filePath) {
                if (listener != null) {
                    listener.onSendVoice(filePath, duration);
                }
            }
        }, recordView);
    }

    public CharSequence getInputText() {
        return mInputEdit.getText();
    }

    public EditText getInputEditext() {
        return mInputEdit;
    }

    public void setInputText(String content) {
        mInputEdit.setText(content);
    }

    public void insertMentions(List<UserDetailEntity> mentions) {
        for (int i = 0; i < mentions.size(); i++) {
            MentionUtils.addMention(mentions.get(i).getName(), mentions.get(i).getId());
            insertText((i == 0 ? "" : "@") + mentions.get(i).getName() + " ");
        }
    }

    /**
     * Unlike insertMentions, this always writes the '@' prefix itself before the name and a
     * trailing space.
     */
    public void insertLetter(UserDetailEntity entity) {
        MentionUtils.addMention(entity.getName(), entity.getId());
        insertText("@" + entity.getName() + " ");
    }

    /**
     * Inserts at the selection start without replacing any selected text, then opens the keyboard.
     */
    public void insertText(String content) {
        int index = mInputEdit.getSelectionStart();
        Editable editable = mInputEdit.getEditableText();
        editable.insert(index, content);
        KeyboardUtils.showKeyboard(getContext(), mInputEdit);
    }

    /**
     * Replaces the tiles from bindSession with three fixed ones, including the third, without any
     * session or account check.
     */
    public void showDefaultMenu() {
        List<SudokuEntity> menuList = new ArrayList<>();
        menuList.add(new SudokuEntity("图片", R.mipmap.icon_send_image));
        menuList.add(new SudokuEntity("医生名片", R.mipmap.icon_business_card));
        menuList.add(new SudokuEntity("开处方", R.mipmap.icon_chufang));
        mChatMenuLayout.setData(menuList);
    }

    /**
     * Only makes the inquiry row visible. Which items it shows is decided by setInquiryViewState.
     */
    public void showInquiry() {
        llInquiry.setVisibility(VISIBLE);

    }


    /**
     * 点击常用语、个人患者库、创建解答、退回订单详情事件
     *
     * @param view
     */
    @OnClick({R.id.tv_often_msg, R.id.tv_patient_knowledge, R.id.tv_answer, R.id.tv_return_order_details})
    public void onViewClicked(View view) {
        // The knowledge-list screen is started from the hosting ChatSessionActivity with request
        // code 444, so its result goes to that activity. Creating an answer is refused for broker
        // sessions. Both page links append the business id of the session's from-group, so these
        // items need a group session.
        switch (view.getId()) {
            case R.id.tv_often_msg:     //常用语
                showOftenMsgDialog();
                break;
            case R.id.tv_patient_knowledge:     //个人患者库
                ((ChatSessionActivity) getContext()).startActivityForResult(new Intent(getContext(), PatientKnowledgeListActitivity.class), 444);
                break;
            case R.id.tv_answer:
                if (session.isBrokerSession()) {
                    ToastUtils.show(getContext(), R.string.im_no_vote);
                    return;
                }

                ActivityNavigator.openPage(getContext(), 1, "创建解答", ApiConfig.answerH5Url + session.getFromGroup().getBusinessId());
                break;
            case R.id.tv_return_order_details: //退回订单详情
                ActivityUtil.forwardHybridH5(getContext(), ApiConfig.orderDetailH5Url + session.getFromGroup().getBusinessId(), HybridParamAnimation.PUSH, true);
                break;
        }
    }

    /**
     * The list of common phrases is read when the dialog's view is created. An empty list shows
     * only the empty-state text; otherwise the tips and the swipe list are shown and filled. The
     * context must be a ChatSessionActivity for the fragment manager.
     */
    private void showOftenMsgDialog() {
        BottomDialogFragment dialog = BottomDialogFragment.newInstance(R.layout.dialog_often_msg);
        dialog.setOnViewCreatedListener(new BottomDialogFragment.OnViewCreatedListener() {
            @Override
            public void onViewCreated(View dialogView) {
                SwipeMenuListView recycle = (SwipeMenuListView) dialogView.findViewById(R.id.recycle_view);
                TextView empty = (TextView) dialogView.findViewById(R.id.tv_empty);
                TextView tvTips = (TextView) dialogView.findViewById(R.id.tv_tips);
                if (MsgDbManager.INSTANCE.getCommonlyList().isEmpty()){
                    recycle.setVisibility(GONE);
                    tvTips.setVisibility(GONE);
                    empty.setVisibility(VISIBLE);
                }else{
                    recycle.setVisibility(VISIBLE);
                    tvTips.setVisibility(VISIBLE);
                    empty.setVisibility(GONE);
                    setupOftenMsgList(dialog,recycle,MsgDbManager.INSTANCE.getCommonlyList());
                }
            }
        });
        dialog.show(((ChatSessionActivity) getContext()).getSupportFragmentManager(), "often");
    }

    /**
     * Tapping a row sends its content through the callback, with mentions parsed from that same
     * text. The dialog is dismissed whether or not a callback is bound. Swiping left shows one
     * delete item.
     */
    public void setupOftenMsgList(BottomDialogFragment dialog, SwipeMenuListView recycle, final List<CommonlyEntity> records) {
        BaseListAdapter adapter = new BaseListAdapter<CommonlyEntity>(getContext(), records) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Standard holder reuse: a new row is inflated only when convertView is null.
                // Otherwise the cached TextView from its tag is reused.
                ViewHolder viewHolder;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = View.inflate(context, R.layout.item_often_msg, null);
                    viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                viewHolder.contentText.setText(records.get(position).getContent());
                return convertView;
            }

            class ViewHolder {
                private TextView contentText;
            }
        };

        recycle.setAdapter(adapter);
        recycle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null){
                    listener.onSendText(records.get(position).getContent(),MentionUtils.getMentions(records.get(position).getContent()));
                }
                dialog.dismiss();
            }
        });


        recycle.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        // create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getContext().getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF3, 0x56, 0x56)));
                // set item width
                openItem.setWidth(DensityUtils.dpToPx(60.0));
                // set item title
                openItem.setTitleColor(Color.WHITE);
                openItem.setTitle(R.string.delete);
                openItem.setTitleSize(15);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        recycle.setMenuCreator(creator);
        recycle.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    // Index 0 is the only item the creator adds. Removal is delegated to
                    // MsgDbManager with the row position and the dialog, then the adapter is told
                    // to redraw from records.
                    case 0:
                        MsgDbManager.INSTANCE.removeCommonly(position,dialog);
                        adapter.notifyDataSetChanged();
                        break;
                }
                // Returning false lets the swipe list close the opened menu after the click.
                return false;
            }
        });

    }

    public InquiryEntity getInq() {
        return inquiry;
    }

    /**
     * 设置问诊界面状态
     *
     * @param inquiry
     */
    public void setInquiryViewState(InquiryEntity inquiry) {
        // Closed inquiries hide the message row, the common-phrase item and the patient-library
        // item. The answer item depends only on isValid. The whole row is hidden only when the
        // inquiry is both closed and invalid. Example: closed and valid leaves the row visible
        // with the answer item, plus the order-details item unless the order type is 3.
        this.inquiry = inquiry;
        if (this.inquiry.isClosed()) {
            llMsg.setVisibility(GONE);
        } else {
            llMsg.setVisibility(VISIBLE);
        }

        tvOftenMsg.setVisibility(this.inquiry.isClosed() ? GONE : VISIBLE);     //常用语
        tvPatientKnowledge.setVisibility(this.inquiry.isClosed() ? GONE : VISIBLE);     //患者库


        tvAnswer.setVisibility(this.inquiry.isValid() ? VISIBLE : GONE);            //创建解答

        if (this.inquiry.isClosed() && !this.inquiry.isValid()) {      //问诊已关闭且无效时隐藏
            llInquiry.setVisibility(GONE);
        } else {
            llInquiry.setVisibility(VISIBLE);
        }

        tvReturnOrderDetails.setVisibility(this.inquiry.getOrderType() == 3 ? GONE : VISIBLE);

    }

    /**
     * -1 and any value other than 0, 1 and 2 leave the view unchanged. 1 shows the normal chat
     * with no overlay. 0 replaces the chat with the agree or refuse prompt. 2 keeps the chat
     * visible but covers it with a transparent view that answers every tap with a toast.
     */
    public void setPatientStatus(int prStatus) {
        if (prStatus == -1) {
            return;
        } else if (prStatus == 1) {

            llChat.setVisibility(VISIBLE);
            viewstubPatient.setVisibility(GONE);
            viewTransparent.setVisibility(GONE);
            viewTransparent.setOnClickListener(null);
        } else if (prStatus == 0) {
            // A ViewStub can be inflated only once, so the result is cached in patientView. After
            // inflation, setVisibility on the stub is passed on to the inflated view, which is how
            // statuses 1 and 2 hide the prompt.
            if (patientView == null) {
                patientView = viewstubPatient.inflate();
            }
            llChat.setVisibility(GONE);
            viewstubPatient.setVisibility(VISIBLE);
            // Both listeners are set again on every call with 0. On success the view switches to
            // status 1. On failure a toast is shown and the state stays the same.
            patientView.findViewById(R.id.m_tv_agree).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ServiceManager.getDynamicService()
                            .bindPatient(session.getFromUser().getId())
                            .compose(RxTransformers.applySchedulers())
                            .map(new ResponseFunction<>())
                            .subscribe(new Consumer<DataEntity>() {
                                @Override
                                public void accept(DataEntity dataEntity) throws Exception {
                                    ToastUtils.show(getContext(), "绑定成功");
                                    setPatientStatus(1);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    ToastUtils.show(getContext(), "绑定失败");
                                }
                            });
                }
            });
            patientView.findViewById(R.id.m_tv_refuse).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Refusing works only when hosted by ChatSessionActivity and asks for
                    // confirmation first. The dialog is dismissed before the request starts.
                    // Success moves to status 2; a failure is only logged, with no toast, unlike
                    // the bind request.
                    if (getContext() instanceof ChatSessionActivity) {
                        final MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
                        dialog.setMessage(AppResources.getString(R.string.check_refuse_patient));
                        dialog.setPositiveButton(AppResources.getString(R.string.yes), new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                ServiceManager.getDynamicService()
                                        .refusePatient(session.getFromUser().getId())
                                        .compose(RxTransformers.applySchedulers())
                                        .map(new ResponseFunction<>())
                                        .subscribe(new Consumer<DataEntity>() {
                                            @Override
                                            public void accept(DataEntity dataEntity) throws Exception {
                                                ToastUtils.show(getContext(), "已拒绝该患者的绑定申请");
                                                setPatientStatus(2);
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                throwable.printStackTrace();
                                            }
                                        });
                            }
                        });
                        // A null listener on the negative button means Cancel only closes the
                        // dialog.
                        dialog.setNegativeButton(AppResources.getString(R.string.cancel), null);
                        dialog.show(((ChatSessionActivity) getContext()).getSupportFragmentManager(), "dialog");
                    }

                }
            });
        } else if (prStatus == 2) {
            llChat.setVisibility(VISIBLE);
            viewstubPatient.setVisibility(GONE);
            viewTransparent.setVisibility(VISIBLE);
            viewTransparent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtils.show(getContext(), "你已拒绝该患者的绑定申请，无法发送消息");
                }
            });
        }
    }

    /**
     * Every outgoing action of the bar goes through this interface: sent text with its resolved
     * mentions, recorded voice files, big emojis, '@' typed in a group, and more-menu tiles.
     */
    public interface InputCallback {
        public void onSendText(String content, List<UserBaseEntity> mentions);

        public void onSendVoice(String url, float length);

        public void onEmojiSelected(EmojiconEntity emojicon);

        public void onMentionRequested();

        public void onMenuItemSelected(SudokuEntity menu);

    }
}
