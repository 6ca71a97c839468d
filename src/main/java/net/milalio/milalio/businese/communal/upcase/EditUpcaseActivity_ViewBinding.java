/*
 * Connects EditUpcaseActivity to its layout. It looks up each required view by id, casts it into
 * the activity's field, and attaches debouncing click listeners that call the matching onClick
 * methods. The five clickable views are also kept in fields here, so unbind can detach their
 * listeners after it clears the activity's fields. unbind may run only once.
 */
package net.milalio.milalio.businese.communal.upcase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class EditUpcaseActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its "already cleared" marker.
   */
  private EditUpcaseActivity target;

  /**
   * Holds the clicked view itself, so its listener can be removed after target's fields have been
   * cleared.
   */
  private View view2131820775;

  private View view2131820777;

  private View view2131820776;

  private View view2131820782;

  private View view2131820780;

  @UiThread
  public EditUpcaseActivity_ViewBinding(final EditUpcaseActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method for the error raised when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'mIb_back' and method 'onClickBack'");
    target.mIb_back = Utils.castView(view, R.id.ib_back, "field 'mIb_back'", ImageButton.class);
    view2131820775 = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding the view to the
    // activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_delete, "field 'mIb_delete' and method 'onClickDelete'");
    target.mIb_delete = Utils.castView(view, R.id.ib_delete, "field 'mIb_delete'", ImageButton.class);
    view2131820777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_ok, "field 'mIb_ok' and method 'onClickOk'");
    target.mIb_ok = Utils.castView(view, R.id.ib_ok, "field 'mIb_ok'", ImageButton.class);
    view2131820776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOk(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_mosaic_paint, "field 'mIb_mosaic_paint' and method 'onClickMosaic'");
    target.mIb_mosaic_paint = Utils.castView(view, R.id.ib_mosaic_paint, "field 'mIb_mosaic_paint'", ImageButton.class);
    view2131820782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMosaic(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_cancel, "field 'mIb_calcel' and method 'onClickCancel'");
    target.mIb_calcel = Utils.castView(view, R.id.ib_cancel, "field 'mIb_calcel'", ImageButton.class);
    view2131820780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel(p0);
      }
    });
    // The seek bar and container have no click handlers, so they are only looked up and cast, with
    // no view kept here.
    target.mSeekBar_mosaic_stroke = Utils.findRequiredViewAsType(source, R.id.seekbar_mosaic_stroke, "field 'mSeekBar_mosaic_stroke'", SeekBar.class);
    target.mFl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFl_container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUpcaseActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIb_back = null;
    target.mIb_delete = null;
    target.mIb_ok = null;
    target.mIb_mosaic_paint = null;
    target.mIb_calcel = null;
    target.mSeekBar_mosaic_stroke = null;
    target.mFl_container = null;

    // Detaching the listeners drops their references to the activity.
    view2131820775.setOnClickListener(null);
    view2131820775 = null;
    view2131820777.setOnClickListener(null);
    view2131820777 = null;
    view2131820776.setOnClickListener(null);
    view2131820776 = null;
    view2131820782.setOnClickListener(null);
    view2131820782 = null;
    view2131820780.setOnClickListener(null);
    view2131820780 = null;
  }
}
