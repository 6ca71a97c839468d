/*
 * Shows a viewer's end-of-live summary in a blurred full-screen dialog. The avatar and name come
 * from the "user" argument, and the count comes from "count". The cancel button finishes the
 * activity.
 */
package net.milalio.milalio.businese.media.live.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.widget.FullBlurDialogFragment;
import net.milalio.milalio.widget.MilalioImageView;

public class WatcherFinishDialogFragment extends FullBlurDialogFragment {
    @BindView(R.id.m_iv_head)
    MilalioImageView mIvHead;
    @BindView(R.id.m_tv_name)
    TextView mTvName;
    @BindView(R.id.m_tv_count)
    TextView mTvCount;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_over_live, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle args = getArguments();
        // getArguments must be non-null. If "user" is absent, the views keep their layout
        // defaults.
        int count = args.getInt("count");
        UserDetailEntity user = args.getParcelable("user");
        if (user != null) {
            mIvHead.loadAvatar(user.getAvatar(), user);
            mTvName.setText(user.getName());
            mTvCount.setText(String.valueOf(count));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.m_tv_cancel)
    public void onClick() {
        getActivity().finish();
    }
}
