/*
 * Inflates one task row that shows a task's description and then, depending on the flag, either
 * the amount layout or the num_close text.
 */
package net.milalio.milalio.businese.feather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.fentity.FeTaskEntity;

public class FeatherTaskView extends FrameLayout {

    @BindView(R.id.name_text)
    TextView mNameText;
    @BindView(R.id.num_text)
    TextView mNumText;
    @BindView(R.id.line_view)
    TextView mLineView;
    @BindView(R.id.num_close)
    TextView mNumClose;
    @BindView(R.id.num_lin_view)
    LinearLayout mNumLinView;


    public FeatherTaskView(Context context) {
        super(context);
        initView();
    }

    public FeatherTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.item_feather_task_view, this);

        ButterKnife.bind(this);

    }

    /**
     * When isLogin is true, the amount layout is shown with the integral as text and num_close is
     * hidden. When it is false, the amount layout is hidden and the amount text keeps whatever it
     * held before.
     */
    public void bindTask(FeTaskEntity entity, boolean isLogin) {
        mNameText.setText(entity.getDescribe());
        if (isLogin) {
            mNumClose.setVisibility(GONE);
            mNumLinView.setVisibility(VISIBLE);
            mNumText.setText("" + entity.getIntegral());

        } else {
            mNumClose.setVisibility(VISIBLE);
            mNumLinView.setVisibility(GONE);
        }
    }

    /**
     * The header calls this only for the last row, so no divider trails the list.
     */
    public void hideLine() {
        mLineView.setVisibility(GONE);
    }
}
