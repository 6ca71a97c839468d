/*
 * Connects LiverDetailActivity's annotated fields to views found by id in the given source, and
 * routes taps on the close and toggle-camera views to its onClick through debouncing listeners.
 * unbind reverses this by nulling the fields and detaching the listeners. The two clickable views
 * are kept in fields so their listeners can be removed later.
 */
package net.milalio.milalio.businese.media.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.media.live.view.HeartLayout;
import net.milalio.milalio.businese.media.live.view.LiveBottomActionView;
import net.milalio.milalio.businese.media.live.view.LivePptViewPager;
import net.milalio.milalio.businese.media.live.view.LiveUserListView;
import net.milalio.milalio.thirdsdk.pili.push.ui.CameraPreviewFrameView;

public class LiverDetailActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, so a second unbind finds it null and throws IllegalStateException.
	 */
	private LiverDetailActivity target;

	private View closeView;

	private View toggleCameraView;

	@UiThread
	public LiverDetailActivity_ViewBinding(final LiverDetailActivity target, View source) {
		this.target = target;

		View view;
		// Each lookup requires the view to exist and have the given type; the quoted text names
		// the field in the error raised otherwise.
		target.mAflLayout = Utils.findRequiredViewAsType(source, R.id.m_afl_layout, "field 'mAflLayout'", AspectFrameLayout.class);
		target.mLuvList = Utils.findRequiredViewAsType(source, R.id.m_luv_list, "field 'mLuvList'", LiveUserListView.class);
		target.mLbavBottom = Utils.findRequiredViewAsType(source, R.id.m_lbav_bottom, "field 'mLbavBottom'", LiveBottomActionView.class);
		target.mCpfvCameraLayout = Utils.findRequiredViewAsType(source, R.id.m_cpfv_camera_layout, "field 'mCpfvCameraLayout'", CameraPreviewFrameView.class);
		target.mLivePptViewpager = Utils.findRequiredViewAsType(source, R.id.m_ppt_viewpager, "field 'mLivePptViewpager'", LivePptViewPager.class);
		target.mHeartLayout = Utils.findRequiredViewAsType(source, R.id.m_heart_layout, "field 'mHeartLayout'", HeartLayout.class);
		// The toggle-camera view is both a field and a click target, so it is found once, then
		// cast and stored.
		view = Utils.findRequiredView(source, R.id.m_iv_toggle_camera, "field 'mIvToggleCamera' and method 'onClick'");
		target.mIvToggleCamera = Utils.castView(view, R.id.m_iv_toggle_camera, "field 'mIvToggleCamera'", ImageView.class);
		toggleCameraView = view;
		// The debouncing listener ignores repeat clicks in quick succession, on top of the
		// activity's own fast-click check.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.mFabMsg = Utils.findRequiredViewAsType(source, R.id.m_fab_msg, "field 'mFabMsg'", ImageView.class);
		target.mLlLoadingview = Utils.findRequiredViewAsType(source, R.id.m_ll_loadingview, "field 'mLlLoadingview'", LinearLayout.class);
		target.mTvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'mTvTotalMoney'", TextView.class);
		// The close view has no field; it is kept only so unbind can remove its listener.
		view = Utils.findRequiredView(source, R.id.m_iv_close, "method 'onClick'");
		closeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		LiverDetailActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mAflLayout = null;
		target.mLuvList = null;
		target.mLbavBottom = null;
		target.mCpfvCameraLayout = null;
		target.mLivePptViewpager = null;
		target.mHeartLayout = null;
		target.mIvToggleCamera = null;
		target.mFabMsg = null;
		target.mLlLoadingview = null;
		target.mTvTotalMoney = null;

		// Detaching the listeners means the views no longer point back to the activity after
		// unbinding.
		toggleCameraView.setOnClickListener(null);
		toggleCameraView = null;
		closeView.setOnClickListener(null);
		closeView = null;
	}
}
