/*
 * Holds the follow widget and the two WeChat share buttons shown at the bottom of a detail page.
 * After inflating, ButterKnife binds the child views and click method. Both share buttons are
 * disabled when the WeChat client is not valid on the device. A share starts only after
 * setShareParams has supplied content. The type and id from setTypeAndId go to ShareListener, and
 * the follow methods pass straight through to FocusDetailView.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.detail.ShareListener;
import net.milalio.milalio.common.listener.ProgressListener;
import net.milalio.milalio.eventbus.CountEventEntity;
import net.milalio.milalio.sharesdk.share.ShareContentParams;
import net.milalio.milalio.sharesdk.share.ShareSdkHelper;

/**
 * 详情页面下方的关注和分享视图
 */

public class DetailsPageShortcutMenu extends FrameLayout {

    private ShareContentParams mShareParams;

    private int mType;
    /**
     * Starts as an empty string, so a share before setTypeAndId passes an empty id to
     * ShareListener.
     */
    private String mDataId = "";

    public void setTypeAndId(int type, String id) {
        this.mType = type;
        this.mDataId = id;
    }


    @BindView(R.id.focus_details_view)
    FocusDetailView focusDetailsView;
    @BindView(R.id.iv_wechat)
    ImageView ivWechat;
    @BindView(R.id.iv_wechat_moments)
    ImageView ivWechatMoments;

    public DetailsPageShortcutMenu(Context context) {
        this(context, null);
    }

    public DetailsPageShortcutMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailsPageShortcutMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupViews();

    }

    private void setupViews() {
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.view_details_page_shortcut_menu, this);
        // inflate with this as the parent returns this view, so binding root binds the fields and
        // click method of this class.
        ButterKnife.bind(root);
        // One client check drives both buttons, because friends and moments sharing both depend on
        // the same WeChat client.
        boolean isClientValid = ShareSDK.getPlatform(Wechat.NAME).isClientValid();
        ivWechat.setEnabled(isClientValid);
        ivWechatMoments.setEnabled(isClientValid);
    }

    @OnClick({R.id.iv_wechat, R.id.iv_wechat_moments})
    public void onClick(View v) {
        String platform = null;
        switch (v.getId()) {
            case R.id.iv_wechat:
                platform = Wechat.NAME;
                break;
            case R.id.iv_wechat_moments:
                platform = WechatMoments.NAME;
                break;
        }

        // A click does nothing until share content has been set or when the view id matches
        // neither button.
        if (platform != null && mShareParams != null) {
            ShareSdkHelper.share(platform, mShareParams, new ShareListener(mType,mDataId));
        }


    }

    public void updateFocusView(long id, int focusCount, boolean focused) {
        focusDetailsView.update(id, focusCount, focused);
    }

    public void setFocusCountChangeListener(ProgressListener progressListener) {
        focusDetailsView.setFocusCountChangeListener(progressListener);
    }

    /**
     * 分享内容参数设置
     */
    public void setShareParams(ShareContentParams shareParams) {
        this.mShareParams = shareParams;
    }

    /**
     * Sets the initial follow state and the count event type; updateFocusView then applies later
     * changes to the same widget.
     */
    public void initFocusState(long id, int focusCount, boolean isfocused, CountEventEntity.CountEventType type) {
        focusDetailsView.setData(id, focusCount, isfocused, type);
    }
}
