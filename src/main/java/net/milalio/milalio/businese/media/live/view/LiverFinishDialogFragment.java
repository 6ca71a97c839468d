/*
 * Shows the broadcaster's end-of-live summary in a blurred full-screen dialog: viewer count,
 * reward total with a link to the reward list, share buttons and a link to delete the replay.
 * onCreateView binds the views, and onStart fills them from the "count" and "live" arguments.
 * onClick routes taps to closing the activity, confirming the replay deletion or opening the
 * reward list. Deletion asks for confirmation, shows a loading dialog and closes the activity once
 * the server accepts.
 */
package net.milalio.milalio.businese.media.live.view;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.media.live.LiveRequestImpl;
import net.milalio.milalio.businese.media.live.interview.LiveApi;
import net.milalio.milalio.businese.media.utils.LiveShareUtils;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.PageListener;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.LiveDetailEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DialogUtils;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.FullBlurDialogFragment;
import net.milalio.milalio.widget.MLAlertDialogFragment;

public class LiverFinishDialogFragment extends FullBlurDialogFragment {
    @BindView(R.id.m_tv_count)
    TextView mTvCount;
    @BindView(R.id.m_tv_share)
    TextView mTvShare;
    @BindView(R.id.m_tv_delete_replay)
    TextView mTvDeleteRepaly;
    @BindView(R.id.m_ll_share)
    LinearLayout mRbGroup;
    @BindView(R.id.tv_admire_list)
    TextView tvAdmireList;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.ll_money)
    LinearLayout ll_money;
    LiveDetailEntity liveDetail;
    LiveApi interviewApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_over_liver, container);
        ButterKnife.bind(this, view);
        // Paint.setFlags replaces every flag, so anti-aliasing is turned back on right after the
        // underline is set. The same pair of calls follows for tvAdmireList.
        mTvDeleteRepaly.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvDeleteRepaly.getPaint().setAntiAlias(true);
        interviewApi = new LiveRequestImpl();
        tvAdmireList.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAdmireList.getPaint().setAntiAlias(true);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle args = getArguments();
        // getArguments must be non-null here. When "live" is missing, nothing is filled in and the
        // views keep their layout defaults.
        int count = args.getInt("count");
        liveDetail = args.getParcelable("live");
        if (liveDetail != null) {
            mTvCount.setText(String.valueOf(count));
            // Every child of the share row is cast to RadioButton. onStart runs on each start, so
            // these listeners are set again each time and replace the earlier ones.
            for (int i = 0; i < mRbGroup.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) mRbGroup.getChildAt(i);
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            // The checked button's view id is passed on to pick how the live is
                            // shared.
                            LiveShareUtils.shareLive(getActivity(), liveDetail, compoundButton.getId(), new PageListener() {
                                @Override
                                public void onPageLeave(String path) {
                                }
                            });
                        }
                    }
                });
            }
            // When the flag is false, the replay link is removed from the layout. The share label
            // and buttons become INVISIBLE and keep their space.
            mTvDeleteRepaly.setVisibility(liveDetail.getShowDeleteReplay() ? View.VISIBLE : View.GONE);
            mTvShare.setVisibility(liveDetail.getShowDeleteReplay() ? View.VISIBLE : View.INVISIBLE);
            mRbGroup.setVisibility(liveDetail.getShowDeleteReplay() ? View.VISIBLE : View.INVISIBLE);
            tvMoney.setText(liveDetail.getRewardEntity().getTotalAmounts());
            tvAdmireList.setText(liveDetail.getRewardEntity().getRewardDescription());
            // The reward row stays in the layout but is hidden when the total is exactly the
            // string "0". getRewardEntity must not return null.
            ll_money.setVisibility(liveDetail.getRewardEntity().getTotalAmounts().equals("0") ? View.INVISIBLE : View.VISIBLE);
            TrackManager.getInstance().checkJumpFrom(getTrackPath());
        }
    }

    public String getTrackPath() {
        // Needs liveDetail, so it may only run after onStart has read a non-null "live" argument.
        return TrackUtils.formatTrackPath("live/" + liveDetail.getId() + "/finished");
    }

    @OnClick({R.id.m_tv_cancel, R.id.m_tv_delete_replay, R.id.tv_admire_list})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_tv_cancel:
                // Closing finishes the whole activity, not only this dialog.
                getActivity().finish();
                break;
            case R.id.m_tv_delete_replay:
                showDeleteConfirmDialog();
                break;
            case R.id.tv_admire_list:
                ActivityNavigator.startAdmireList(getContext(), liveDetail.getId(), 22);
                break;
        }

    }

    private void showDeleteConfirmDialog() {
        MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
        dialog.setMessage(getString(R.string.confirm_delete_replay));
        dialog.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog shown here is hidden in both branches of the reply handler
                // and in the network-error handler.
                DialogUtils.getInstance().showLoading(getActivity().getSupportFragmentManager());
                interviewApi.getReplayUrl(liveDetail.getId(), new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((BaseEntity) response);
                    }

                    public void handleResponse(BaseEntity baseEntity) {
                        if (baseEntity.isSuccess()) {
                            // On success the link is disabled and the activity closes, so the
                            // delete cannot be sent twice.
                            ToastUtils.show(getContext(), getString(R.string.live_time_error5));
                            mTvDeleteRepaly.setEnabled(false);
                            getActivity().finish();
                        } else {
                            ErrorHandler.showErrorByCode(baseEntity.getCode());
                        }
                        DialogUtils.getInstance().hideLoading();
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ErrorHandler.showNetworkError(volleyError);
                        DialogUtils.getInstance().hideLoading();
                    }
                });
            }
        });
        dialog.setNegativeButton(getString(R.string.cancel), null);
        // The confirmation is hosted by the child fragment manager under the tag "close".
        dialog.show(getChildFragmentManager(), "close");
    }
}
