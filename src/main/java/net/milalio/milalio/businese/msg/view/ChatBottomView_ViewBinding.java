/*
 * Connects a ChatBottomView to its inflated layout. The constructor looks up each required view by
 * id, stores it into the target's fields, and attaches debounced click listeners. Those listeners
 * forward either to target.onClick or to target.onViewClicked. unbind reverses this once: it
 * clears the target's fields and removes the listeners through the views kept here. The layout
 * must already contain every id before construction, and unbind may be called only once.
 */
package net.milalio.milalio.businese.msg.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.emoj.EmMenuView;
import net.milalio.milalio.widget.ColumnLayout;

public class ChatBottomView_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind; a null value marks the binding as already released.
   */
  private ChatBottomView target;

  /**
   * Kept only so unbind can remove the click listeners; views bound without a listener get no
   * field here.
   */
  private View ivVoiceView;
  private View ivInputView;
  private View ivEmojView;
  private View btInputView;
  private View ivMoreView;
  private View btSendView;
  private View tvOftenMsgView;
  private View tvPatientKnowledgeView;
  private View tvAnswerView;
  private View tvReturnOrderDetailsView;

  @UiThread
  public ChatBottomView_ViewBinding(ChatBottomView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.m_iv_voice, "field 'mIvVoice' and method 'onClick'");
    target.mIvVoice = Utils.castView(view, R.id.m_iv_voice, "field 'mIvVoice'", ImageView.class);
    ivVoiceView = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding the view to the
    // target handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_iv_input, "field 'mIvInput' and method 'onClick'");
    target.mIvInput = Utils.castView(view, R.id.m_iv_input, "field 'mIvInput'", ImageView.class);
    ivInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Switchers, the input edit and the voice button are bound without listeners, so unbind only
    // clears their target fields.
    target.mSwitcherLeft = Utils.findRequiredViewAsType(source, R.id.m_switcher_voice_input, "field 'mSwitcherLeft'", ViewSwitcher.class);
    target.mInputEdit = Utils.findRequiredViewAsType(source, R.id.m_input_edit, "field 'mInputEdit'", PasteEditTextView.class);
    target.mVoiceButton = Utils.findRequiredViewAsType(source, R.id.m_voice_button, "field 'mVoiceButton'", AudioRecorderView.class);
    target.mSwitcherCenter = Utils.findRequiredViewAsType(source, R.id.m_switcher_input_bt_voice, "field 'mSwitcherCenter'", ViewSwitcher.class);
    view = Utils.findRequiredView(source, R.id.m_iv_emoj, "field 'mIvEmoj' and method 'onClick'");
    target.mIvEmoj = Utils.castView(view, R.id.m_iv_emoj, "field 'mIvEmoj'", ImageView.class);
    ivEmojView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_bt_input, "field 'mBtInput' and method 'onClick'");
    target.mBtInput = Utils.castView(view, R.id.m_bt_input, "field 'mBtInput'", ImageView.class);
    btInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSwitcherEmojIcon = Utils.findRequiredViewAsType(source, R.id.m_switcher_emoj_input, "field 'mSwitcherEmojIcon'", ViewSwitcher.class);
    view = Utils.findRequiredView(source, R.id.m_iv_more, "field 'mIvMore' and method 'onClick'");
    target.mIvMore = Utils.castView(view, R.id.m_iv_more, "field 'mIvMore'", ImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_bt_send, "field 'mBtSend' and method 'onClick'");
    target.mBtSend = Utils.castView(view, R.id.m_bt_send, "field 'mBtSend'", ImageView.class);
    btSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSwitcherRight = Utils.findRequiredViewAsType(source, R.id.m_switcher_add_send, "field 'mSwitcherRight'", ViewSwitcher.class);
    target.mSwitcherBottom = Utils.findRequiredViewAsType(source, R.id.m_switcher_emoj_menu, "field 'mSwitcherBottom'", ViewSwitcher.class);
    target.mChatMenuLayout = Utils.findRequiredViewAsType(source, R.id.m_chat_menu, "field 'mChatMenuLayout'", ColumnLayout.class);
    target.mEmojiMenu = Utils.findRequiredViewAsType(source, R.id.emoji_menu, "field 'mEmojiMenu'", EmMenuView.class);
    target.llInquiry = Utils.findRequiredViewAsType(source, R.id.ll_inquiry, "field 'llInquiry'", LinearLayout.class);
    target.llMsg = Utils.findRequiredViewAsType(source, R.id.ll_msg, "field 'llMsg'", LinearLayout.class);
    // Unlike the icons above, the often-message, patient-knowledge, answer and
    // return-order-details views forward to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_often_msg, "field 'tvOftenMsg' and method 'onViewClicked'");
    target.tvOftenMsg = Utils.castView(view, R.id.tv_often_msg, "field 'tvOftenMsg'", TextView.class);
    tvOftenMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_patient_knowledge, "field 'tvPatientKnowledge' and method 'onViewClicked'");
    target.tvPatientKnowledge = Utils.castView(view, R.id.tv_patient_knowledge, "field 'tvPatientKnowledge'", TextView.class);
    tvPatientKnowledgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_answer, "field 'tvAnswer' and method 'onViewClicked'");
    target.tvAnswer = Utils.castView(view, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    tvAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a ViewStub; after the stub is inflated it leaves the hierarchy, so this field still
    // refers to the stub, not the inflated view.
    target.viewstubPatient = Utils.findRequiredViewAsType(source, R.id.viewstub_patient, "field 'viewstubPatient'", ViewStub.class);
    target.viewTransparent = Utils.findRequiredView(source, R.id.view_transparent, "field 'viewTransparent'");
    target.llChat = Utils.findRequiredViewAsType(source, R.id.ll_chat, "field 'llChat'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_return_order_details, "field 'tvReturnOrderDetails' and method 'onViewClicked'");
    // Assigned without castView, so the target field accepts a plain View.
    target.tvReturnOrderDetails = view;
    tvReturnOrderDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * CallSuper requires any overriding subclass to call this method. A second call throws
   * IllegalStateException because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChatBottomView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call fails at the check above instead of
    // running twice.
    this.target = null;

    target.mIvVoice = null;
    target.mIvInput = null;
    target.mSwitcherLeft = null;
    target.mInputEdit = null;
    target.mVoiceButton = null;
    target.mSwitcherCenter = null;
    target.mIvEmoj = null;
    target.mBtInput = null;
    target.mSwitcherEmojIcon = null;
    target.mIvMore = null;
    target.mBtSend = null;
    target.mSwitcherRight = null;
    target.mSwitcherBottom = null;
    target.mChatMenuLayout = null;
    target.mEmojiMenu = null;
    target.llInquiry = null;
    target.llMsg = null;
    target.tvOftenMsg = null;
    target.tvPatientKnowledge = null;
    target.tvAnswer = null;
    target.viewstubPatient = null;
    target.viewTransparent = null;
    target.llChat = null;
    target.tvReturnOrderDetails = null;

    // Removing the listeners drops the anonymous instances that hold target, so these views no
    // longer keep the ChatBottomView reachable through them.
    ivVoiceView.setOnClickListener(null);
    ivVoiceView = null;
    ivInputView.setOnClickListener(null);
    ivInputView = null;
    ivEmojView.setOnClickListener(null);
    ivEmojView = null;
    btInputView.setOnClickListener(null);
    btInputView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    btSendView.setOnClickListener(null);
    btSendView = null;
    tvOftenMsgView.setOnClickListener(null);
    tvOftenMsgView = null;
    tvPatientKnowledgeView.setOnClickListener(null);
    tvPatientKnowledgeView = null;
    tvAnswerView.setOnClickListener(null);
    tvAnswerView = null;
    tvReturnOrderDetailsView.setOnClickListener(null);
    tvReturnOrderDetailsView = null;
  }
}
