/*
 * Inflates one integral-list row and fills its name and amount from a task entity; the header view
 * creates one such row per entry.
 */
package net.milalio.milalio.businese.feather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.fentity.FeTaskEntity;

public class FeatherCollectView extends LinearLayout {

    @BindView(R.id.name_text)
    TextView mNameText;
    @BindView(R.id.num_text)
    TextView mNumText;
    @BindView(R.id.line_view)
    TextView mLineView;
    @BindView(R.id.collect_complete_view)
    TextView mCollectComView;

    public FeatherCollectView(Context context) {
        super(context);
        initView();
    }

    public FeatherCollectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflating into this view attaches the layout as children, so the bind call that follows
        // can find the ids.
        layoutInflater.inflate(R.layout.item_collect_feather_view, this);

        ButterKnife.bind(this);

    }

    public void bindTask(FeTaskEntity entity,int position) {
        mNameText.setText(entity.getDescribe());
        // Concatenating with an empty string turns the int into text; setText(int) would read a
        // plain int as a string resource id.
        mNumText.setText(entity.getIntegral()+"");

    }
}
