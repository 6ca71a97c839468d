/*
 * Dialog that shows either a check-in task card or a "new" task card, chosen by the "type"
 * argument; its button opens a React Native screen and closes the dialog.
 */
package net.milalio.milalio.businese.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.milalio.milalio.R;
import net.milalio.milalio.reactnative.MilalioReactActivity;

public class TaskFragment extends DialogFragment {

    private int type;
    @BindView(R.id.iv_bg)
    ImageView mBg;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.tv_content)
    TextView mContent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, type stays 0 and the check-in card is shown; with arguments but
            // no "type" key, it defaults to 1, the new task card.
            type = getArguments().getInt("type", 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_task_dialog, container);
        ButterKnife.bind(this, v);
        showTaskContent();
        return v;
    }

    private void showTaskContent() {
        // Any other type leaves the layout's own image and text unchanged.
        if (type == 0) {
            mBg.setImageResource(R.mipmap.task_checkin);
            mTitle.setText(R.string.task_checkin_title);
            mContent.setText(R.string.task_checkin_content);
        } else if (type == 1) {
            mBg.setImageResource(R.mipmap.task_new);
            mTitle.setText(R.string.task_new_title);
            mContent.setText(R.string.task_new_content);
        }
    }

    @OnClick(R.id.tv_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn:
                // Starts the React screen named "MCCenter" with null properties, then closes this
                // dialog.
                MilalioReactActivity.launchMCReactActivity(view.getContext(), "MCCenter", null);
                dismiss();
                break;
        }
    }
}
