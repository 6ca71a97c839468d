/*
 * Attaches nine views of the MyFocusViewBinder row to its holder: the title, label, time, read and
 * comment counts, the left block, the image, the content container and the "my focus" header. The
 * constructor finds each view by id and stores it in the holder. unbind sets every field and the
 * target back to null.
 */
package net.milalio.milalio.businese.home.viewtype;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class MyFocusViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private MyFocusViewBinder.ViewHolder target;

  @UiThread
  public MyFocusViewBinder$ViewHolder_ViewBinding(MyFocusViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if an id is absent from the row or the view is not the
    // requested class. The layout must therefore contain all nine views.
    target.tvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'tvUpdateTime'", TextView.class);
    target.tvReadCount = Utils.findRequiredViewAsType(source, R.id.tv_read_count, "field 'tvReadCount'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.tvMyfocus = Utils.findRequiredViewAsType(source, R.id.tv_my_focus, "field 'tvMyfocus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFocusViewBinder.ViewHolder target = this.target;
    // unbind clears target on its first call, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUpdateTime = null;
    target.tvReadCount = null;
    target.tvCommentCount = null;
    target.tvTitle = null;
    target.tvLabel = null;
    target.llLeft = null;
    target.ivImage = null;
    target.rlContent = null;
    target.tvMyfocus = null;
  }
}
