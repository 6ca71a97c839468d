/*
 * Renders one news channel as a name plus a status icon inside a tappable frame, using the
 * item_add_expert layout. bindData fills in the name, tags both the name and the frame with the
 * channel entity, and picks the icon from the edit mode. The frame's click listener is supplied by
 * the caller through setOnDeleteClickListener, and it can read the channel back from the frame's
 * tag.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.NewsChannelEntity;

/**
 * 新闻频道管理view
 */
public class NewsChannelView extends LinearLayout {
    private TextView mTvChannelName;
    private ImageView mIvChannelStatus;
    private FrameLayout mFlayStatus;

    public NewsChannelView(Context context) {
        super(context);
        initView();
    }

    public NewsChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_add_expert, this);
        mTvChannelName = (TextView) findViewById(R.id.tv_expert_name);
        mIvChannelStatus = (ImageView) findViewById(R.id.iv_expert_status);
        mFlayStatus = (FrameLayout) findViewById(R.id.fl_modify);
    }

    /**
     * A null data leaves the view untouched. isEdit -1 hides the icon, 0 shows the delete icon,
     * and 1 chooses by getIsSub: 0 gives the add icon and 1 the selected icon. Any other isEdit or
     * getIsSub value leaves the icon visible with whatever background it already had.
     */
    public void bindData(NewsChannelEntity data, int isEdit) {
        if (data != null) {
            mTvChannelName.setText(data.getName());
            mTvChannelName.setTag(data);
            mTvChannelName.setOnClickListener(mOnclickListener);
            if (isEdit == -1) {
                mIvChannelStatus.setVisibility(GONE);
            } else {
                mIvChannelStatus.setVisibility(VISIBLE);
            }
            mFlayStatus.setTag(data);
            switch (isEdit) {
                case 0:
                    mIvChannelStatus.setBackgroundResource(R.mipmap.expert_delete);
                    break;
                case 1:
                    switch (data.getIsSub()) {
                        case 0:
                            mIvChannelStatus.setBackgroundResource(R.mipmap.expert_add);
                            break;
                        case 1:
                            mIvChannelStatus.setBackgroundResource(R.mipmap.expert_selected);
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * The frame's tag set in bindData is the NewsChannelEntity, so this listener can recover which
     * channel was tapped.
     */
    public void setOnDeleteClickListener(OnClickListener onClickListener) {
        mFlayStatus.setOnClickListener(onClickListener);
    }

    private View.OnClickListener mOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };
}
