/*
 * Shows a conversation's avatars as one image, two side by side or three in a triangle, by making
 * exactly one of three child layouts visible. The constructor inflates the layout, reads the
 * layout_height attribute from the XML attributes and sizes the two- and three-avatar images from
 * it, so the view has to be created from XML. setData takes image URLs and setResData takes
 * drawable resource ids; both choose the layout from the list size, and the single-image methods
 * force the one-avatar layout.
 */
package net.milalio.milalio.businese.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.glidelib.GlideUtil;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.DensityUtils;

public class MsgAvatarsView extends FrameLayout {

    /**
     * 二人布局
     */
    @BindView(R.id.tow_left) ImageView mTwoLeft;
    @BindView(R.id.tow_right) ImageView mTwoRight;
    @BindView(R.id.two_layout) RelativeLayout mTwoLayout;
    /**
     * 三人布局
     */
    @BindView(R.id.three_left) ImageView mThreeLeft;
    @BindView(R.id.three_right) ImageView mThreeRight;
    @BindView(R.id.three_top_center) ImageView mThreeTop;
    @BindView(R.id.three_layout) RelativeLayout mThreeLayout;
    /**
     * 其他
     */
    @BindView(R.id.one_layout) ImageView mOneLayout;

    /**
     * Each image of the two-avatar layout is 70% of the view height and each of the three-avatar
     * layout 58%; with a height of 120 px that gives (int) 84.0 = 84 px and (int) 69.6 = 69 px.
     */
    private final float twoScale = 0.7f;
    private final float threeScale = 0.58f;

    public MsgAvatarsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs must be non-null and carry a layout_height in the form parseLayoutHeight expects.
     */
    public MsgAvatarsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // initView has to run first, because resizeAvatars writes to the layout params of the
        // images bound there.
        int layoutHeight = parseLayoutHeight(attrs);
        resizeAvatars(layoutHeight);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.msg_avatar_layout_new, this);
        // inflate with this as root returns this view, so the bind call fills this view's fields.
        ButterKnife.bind(view);
    }

    /**
     * 初始化单人头像数据
     */
    public void setSingleHeader(int ResId) {
        mTwoLayout.setVisibility(View.GONE);
        mThreeLayout.setVisibility(View.GONE);
        mOneLayout.setVisibility(View.VISIBLE);
        GlideUtil.setCircleImageView(mOneLayout, ResId);
    }

    /**
     * 初始化单人头像数据
     */
    public void setSingleHeaderUrl(String url) {
        mTwoLayout.setVisibility(View.GONE);
        mThreeLayout.setVisibility(View.GONE);
        mOneLayout.setVisibility(View.VISIBLE);
        GlideUtil.setCircleImageView(mOneLayout, url);
    }

    /**
     * 初始化头像数据
     */
    public void setData(List<String> list) {
        // A null or empty list returns early and leaves whichever layout was shown before.
        if (list == null || list.size() == 0) {
            return;
        }
        // The layout chosen shows one image fewer than the list holds: one entry shows the default
        // head resource and ignores the entry, two entries show only the first, three show the
        // first two, and four or more show the first three, with later entries ignored.
        switch (list.size()) {
            case 1:
                mTwoLayout.setVisibility(View.GONE);
                mThreeLayout.setVisibility(View.GONE);
                mOneLayout.setVisibility(View.VISIBLE);
                GlideUtil.setCircleImageView(mOneLayout, R.mipmap.default_female_user_head);
                break;
            case 2:
                mTwoLayout.setVisibility(View.GONE);
                mThreeLayout.setVisibility(View.GONE);
                mOneLayout.setVisibility(View.VISIBLE);
                GlideUtil.setCircleImageView(mOneLayout, list.get(0));
                break;
            case 3:
                mOneLayout.setVisibility(View.GONE);
                mThreeLayout.setVisibility(View.GONE);
                mTwoLayout.setVisibility(View.VISIBLE);
                GlideUtil.setCircleImageView(mTwoLeft, list.get(0));
                GlideUtil.setCircleImageView(mTwoRight, list.get(1));
                break;
            default:
                mOneLayout.setVisibility(View.GONE);
                mTwoLayout.setVisibility(View.GONE);
                mThreeLayout.setVisibility(View.VISIBLE);
                GlideUtil.setCircleImageView(mThreeLeft, list.get(0));
                GlideUtil.setCircleImageView(mThreeRight, list.get(1));
                GlideUtil.setCircleImageView(mThreeTop, list.get(2));
                break;
        }
    }

    /**
     * 初始化头像数据
     */
    public void setResData(List<Integer> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Same choice of layout as setData, using resource ids; a null element among those read
        // fails on unboxing.
        switch (list.size()) {
            case 1:
                mTwoLayout.setVisibility(View.GONE);
                mThreeLayout.setVisibility(View.GONE);
                mOneLayout.setVisibility(View.VISIBLE);
                GlideUtil.setCircleImageView(mOneLayout, R.mipmap.default_female_user_head);
                break;
            case 2:
                mTwoLayout.setVisibility(View.GONE);
                mThreeLayout.setVisibility(View.GONE);
                mOneLayout.setVisibility(View.VISIBLE);
                GlideUtil.setCircleImageView(mOneLayout, list.get(0).intValue());
                break;
            case 3:
                mOneLayout.setVisibility(View.GONE);
                mThreeLayout.setVisibility(View.GONE);
                mTwoLayout.setVisibility(View.VISIBLE);
                GlideUtil.setCircleImageView(mTwoLeft, list.get(0).intValue());
                GlideUtil.setCircleImageView(mTwoRight, list.get(1).intValue());
                break;
            default:
                mOneLayout.setVisibility(View.GONE);
                mTwoLayout.setVisibility(View.GONE);
                mThreeLayout.setVisibility(View.VISIBLE);
                GlideUtil.setCircleImageView(mThreeLeft, list.get(0).intValue());
                GlideUtil.setCircleImageView(mThreeRight, list.get(1).intValue());
                GlideUtil.setCircleImageView(mThreeTop, list.get(2).intValue());
                break;
        }
    }

    /**
     * 读取 layout_height 属性（形如 "40.0dip"）并换算为像素，未设置时返回 0
     */
    private int parseLayoutHeight(AttributeSet attrs) {
        int layoutHeight = 0;

        // Only the first layout_height attribute found is used; the loop stops there.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attributeName = attrs.getAttributeName(i);

            if ("layout_height".equals(attributeName)) {
                String attributeValue = attrs.getAttributeValue(i);
                // The last five characters are cut off and the rest parsed as an integer:
                // "40.0dip" becomes "40" and then dpToPx(40). A value whose remainder is not a
                // plain integer, such as "40dip" which leaves an empty string, throws
                // NumberFormatException, and a value shorter than five characters throws
                // StringIndexOutOfBoundsException.
                layoutHeight = DensityUtils.dpToPx(Integer.valueOf(attributeValue.substring(0, attributeValue.length() - 5)).intValue());
                break;
            }
        }

        return layoutHeight;
    }

    private void resizeAvatars(int layoutHeight) {
        // The cast truncates toward zero, and a height of 0 from parseLayoutHeight makes every
        // two- and three-avatar image 0 by 0; the single-avatar image is not resized here.
        int size = (int) (layoutHeight * twoScale);
        mTwoLeft.getLayoutParams().width = size;
        mTwoLeft.getLayoutParams().height = size;
        mTwoRight.getLayoutParams().width = size;
        mTwoRight.getLayoutParams().height = size;

        size = (int) (layoutHeight * threeScale);
        mThreeLeft.getLayoutParams().width = size;
        mThreeLeft.getLayoutParams().height = size;
        mThreeRight.getLayoutParams().width = size;
        mThreeRight.getLayoutParams().height = size;
        mThreeTop.getLayoutParams().width = size;
        mThreeTop.getLayoutParams().height = size;
    }

}
