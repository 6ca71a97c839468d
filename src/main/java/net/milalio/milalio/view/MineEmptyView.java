/*
 * Shows an icon and a message for an empty section, inflated from view_mine_empty into this
 * RelativeLayout on a white background. Every constructor inflates the layout and looks up the
 * icon and text views, so showEmpty works any time after construction. dismiss hides the whole
 * view with GONE.
 */
package net.milalio.milalio.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.milalio.milalio.R;

public class MineEmptyView extends RelativeLayout {
    private ImageView mIcon;
    private TextView mDesc;

    public MineEmptyView(Context context) {
        super(context);
        init();
    }

    public MineEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MineEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public MineEmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_mine_empty, this);
        mIcon = (ImageView) findViewById(R.id.iv_empty);
        mDesc = (TextView) findViewById(R.id.tv_empty);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Both arguments are resource ids. An icon of -1 selects the posted-video empty image, and
     * desc must be a string resource because it goes to setText(int).
     */
    public void showEmpty(int icon, int desc) {
        setVisibility(View.VISIBLE);
        if (icon == -1) mIcon.setImageResource(R.mipmap.ic_posted_video_empty);
        else mIcon.setImageResource(icon);
        mDesc.setText(desc);
    }

    /**
     * Uses the second loading-view empty drawable as the icon, not the -1 fallback image.
     */
    public void showEmptyDefault(int desc) {
        showEmpty(R.drawable.ic_loadingview_empty_2, desc);
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }

}
