/*
 * Wires AddMeetingActivity to its layout. The constructor finds the six annotated views and
 * assigns them to the activity's fields. It also attaches a debouncing click listener to each of
 * five row views, all forwarding to target.onClick. The row views are kept so unbind can detach
 * their listeners and clear every reference. The constructor runs once, and unbind may run at most
 * once afterwards.
 */
package net.milalio.milalio.businese.mine.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class AddMeetingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as already cleared.
   */
  private AddMeetingActivity target;

  /**
   * Kept only so unbind can remove the listeners it attached to these views.
   */
  private View startTimeView;
  private View endTimeView;
  private View isSpeakerView;
  private View speakerBigView;
  private View uploadPicView;

  @UiThread
  public AddMeetingActivity_ViewBinding(final AddMeetingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, naming the field in the message.
    target.mEtMeetingName = Utils.findRequiredViewAsType(source, R.id.m_et_meeting_name, "field 'mEtMeetingName'", EditText.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.m_tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.m_tv_end_time, "field 'mTvEndTime'", TextView.class);
    target.mTvIsSpeaker = Utils.findRequiredViewAsType(source, R.id.m_tv_is_speaker, "field 'mTvIsSpeaker'", TextView.class);
    target.mTvMeetingLevel = Utils.findRequiredViewAsType(source, R.id.m_tv_meeting_level, "field 'mTvMeetingLevel'", TextView.class);
    target.mIvMeetingCover = Utils.findRequiredViewAsType(source, R.id.m_iv_meeting_cover, "field 'mIvMeetingCover'", ImageView.class);
    // One local reused for each clickable view; each one is also stored in its own field for
    // unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.m_rl_start_time, "method 'onClick'");
    startTimeView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_rl_end_time, "method 'onClick'");
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_rl_is_speaker, "method 'onClick'");
    isSpeakerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_rl_speaker_big, "method 'onClick'");
    speakerBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_upload_pic, "method 'onClick'");
    uploadPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    AddMeetingActivity target = this.target;
    // A second unbind call throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtMeetingName = null;
    target.mTvStartTime = null;
    target.mTvEndTime = null;
    target.mTvIsSpeaker = null;
    target.mTvMeetingLevel = null;
    target.mIvMeetingCover = null;

    // Detaches each click listener before dropping the view reference, so the listener no longer
    // points at the target activity.
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    isSpeakerView.setOnClickListener(null);
    isSpeakerView = null;
    speakerBigView.setOnClickListener(null);
    speakerBigView = null;
    uploadPicView.setOnClickListener(null);
    uploadPicView = null;
  }
}
