/*
 * Shows a group avatar as one, two or three images by inflating a layout that holds a single image
 * plus two relative layouts of two and three images, then making only one of the three visible.
 * The constructors size the two-image and three-image children from a width, either passed in or
 * read from the XML layout_height, and setOverLapPercent can later resize them from the measured
 * width. The setGroupResource methods and setSingleResource pick the layout from the number of
 * URLs and load them.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.heaven7.core.util.Logger;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.ImageConfig;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.widget.MilalioImageView;

public class MsgGroupAvatarView extends FrameLayout {

    private RelativeLayout mTwoLayout;
    private RelativeLayout mThreeLayout;
    private MilalioImageView mOneLayout;
    MilalioImageView mTwoRight,mTwoLeft;
    MilalioImageView mThreeLeft,mThreeRight,mThreeTop;

    /**
     * Child side as a fraction of the view width for the two-image layout: a 100 px width gives 70
     * px children.
     */
    private final float TWO_CHILD_SIZE=0.7f;
    /**
     * Same fraction for the three-image layout: a 100 px width gives 58 px children, since the int
     * cast truncates.
     */
    private final float THREE_CHILD_SIZE=0.58f;


    public MsgGroupAvatarView(Context context) {
        super(context);
        init();
    }

    /**
     * Sizes the children from an explicit pixel width, for views built in code.
     */
    public MsgGroupAvatarView(Context context, int width) {
        super(context);
        init();
        changeChildViewWidth(width);
    }

    /**
     * Inflated from XML: the child sizes come from the layout_height attribute, converted from dp
     * to px by getParentWidth.
     */
    public MsgGroupAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        changeChildViewWidth(getParentWidth(attrs));
    }

    public MsgGroupAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        changeChildViewWidth(getParentWidth(attrs));
    }

    /**
     * Writes the new sizes into the children's existing layout params, so init must have run
     * first; the change shows at the next layout pass.
     */
    private void changeChildViewWidth(int width) {
        //SUPPRESS CHECKSTYLE
        int twoChild=(int) (width*TWO_CHILD_SIZE);
        mTwoLeft.getLayoutParams().width=twoChild;
        mTwoLeft.getLayoutParams().height=twoChild;
        mTwoRight.getLayoutParams().width=twoChild;
        mTwoRight.getLayoutParams().height=twoChild;

        //SUPPRESS CHECKSTYLE
        int threeChild=(int)(width*THREE_CHILD_SIZE);
        mThreeLeft.getLayoutParams().width=threeChild;
        mThreeLeft.getLayoutParams().height=threeChild;
        mThreeRight.getLayoutParams().width=threeChild;
        mThreeRight.getLayoutParams().height=threeChild;
        mThreeTop.getLayoutParams().width=threeChild;
        mThreeTop.getLayoutParams().height=threeChild;
    }

    /**
     * Scans the raw XML attributes for layout_height, drops the last five characters and parses
     * the rest as a whole dp count, so a value such as "48.0dip" becomes "48" and then its px
     * equal from DensityUtils.dpToPx. Without that attribute it returns 0, which sizes every child
     * to 0 px; a value shorter than five characters makes substring throw, and a remainder that is
     * not an integer makes Integer.valueOf throw.
     */
    private int getParentWidth(AttributeSet attrs) {
        int result=0;
        for (int i=0;i<attrs.getAttributeCount();i++) {
            if ("layout_height".equals(attrs.getAttributeName(i))) {
                //SUPPRESS CHECKSTYLE
                String height=attrs.getAttributeValue(i);
                //SUPPRESS CHECKSTYLE
                String result_Str=height.substring(0,height.length()-5);
                result=DensityUtils.dpToPx(Integer.valueOf(result_Str));
                break;
            }
        }
        return result;
    }

    private void init() {
        // Inflates with this view as parent, so the layout's views become its children and the
        // findViewById calls below can resolve them.
        LayoutInflater.from(getContext()).inflate(R.layout.msg_group_avatar_layout,this);
        mTwoLayout= (RelativeLayout) findViewById(R.id.two_layout);
        mThreeLayout= (RelativeLayout) findViewById(R.id.three_layout);
        mOneLayout= (MilalioImageView) findViewById(R.id.one_layout);
        mTwoLeft= (MilalioImageView)findViewById(R.id.tow_left);
        mTwoRight= (MilalioImageView)findViewById(R.id.tow_right);
        mThreeLeft= (MilalioImageView) findViewById(R.id.three_left);
        mThreeRight= (MilalioImageView) findViewById(R.id.three_right);
        mThreeTop= (MilalioImageView) findViewById(R.id.three_top_center);
    }

    /**
     * One URL shows the single image, two fill left and right, and three or more fill left, right
     * and top from the first three entries and ignore the rest. A null or empty list returns early
     * and leaves the previous images and visibility in place.
     */
    public void setGroupResource(List<String> avatarRes) {
        if (avatarRes==null||avatarRes.size()==0) {
            return;
        }
        switch (avatarRes.size()){
            case 1:
                mOneLayout.setVisibility(VISIBLE);
                mTwoLayout.setVisibility(GONE);
                mThreeLayout.setVisibility(GONE);
                mOneLayout.setHeadImageUrl(avatarRes.get(0));
                break;
            case 2:
                mOneLayout.setVisibility(GONE);
                mTwoLayout.setVisibility(VISIBLE);
                mThreeLayout.setVisibility(GONE);
                mTwoLeft.setHeadImageUrl(avatarRes.get(0));
                mTwoRight.setHeadImageUrl(avatarRes.get(1));
                break;
            default:
                mOneLayout.setVisibility(GONE);
                mTwoLayout.setVisibility(GONE);
                mThreeLayout.setVisibility(VISIBLE);
                mThreeLeft.setHeadImageUrl(avatarRes.get(0));
                mThreeRight.setHeadImageUrl(avatarRes.get(1));
                mThreeTop.setHeadImageUrl(avatarRes.get(2));
                break;
        }
    }

    /**
     * Same layout choice as setGroupResource, but loads each URL through loadImage with
     * ImageConfig.DEFAULT_IMAGE as both extra arguments instead of setHeadImageUrl.
     */
    public void setGroupResource2(List<String> avatarRes) {
        if (avatarRes==null||avatarRes.size()==0) {
            return;
        }
        switch (avatarRes.size()){
            case 1:
                mOneLayout.setVisibility(VISIBLE);
                mTwoLayout.setVisibility(GONE);
                mThreeLayout.setVisibility(GONE);
                mOneLayout.loadImage(avatarRes.get(0),ImageConfig.DEFAULT_IMAGE,ImageConfig.DEFAULT_IMAGE);
                break;
            case 2:
                mOneLayout.setVisibility(GONE);
                mTwoLayout.setVisibility(VISIBLE);
                mThreeLayout.setVisibility(GONE);
                mTwoLeft.loadImage(avatarRes.get(0),ImageConfig.DEFAULT_IMAGE,ImageConfig.DEFAULT_IMAGE);
                mTwoRight.loadImage(avatarRes.get(1),ImageConfig.DEFAULT_IMAGE,ImageConfig.DEFAULT_IMAGE);
                break;
            default:
                mOneLayout.setVisibility(GONE);
                mTwoLayout.setVisibility(GONE);
                mThreeLayout.setVisibility(VISIBLE);
                mThreeLeft.loadImage(avatarRes.get(0),ImageConfig.DEFAULT_IMAGE,ImageConfig.DEFAULT_IMAGE);
                mThreeRight.loadImage(avatarRes.get(1),ImageConfig.DEFAULT_IMAGE,ImageConfig.DEFAULT_IMAGE);
                mThreeTop.loadImage(avatarRes.get(2),ImageConfig.DEFAULT_IMAGE,ImageConfig.DEFAULT_IMAGE);
                break;
        }
    }

    public void setOverLapPercent(final int hold,final int max) {
        // Waits for the first pre-draw, when getWidth() is measured, and removes itself so the
        // sizing runs only once; the new sizes take effect at the layout it then requests.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Solves for the side s of two images that overlap by hold/max of a side and must
                // fit the width, since together they span s * ((max - hold) / max + 1). With width
                // 100, hold 1 and max 4 the divisor is 1.75 and s is 57. The same size replaces
                // the constructor sizes in both the two-image and three-image layouts.
                int image_size = (int) ((getWidth()) / ((max - hold) * 1.0f / max + 1));
                Logger.i("group","image_size = "+image_size+" , whole width = "+getWidth());
                mThreeLeft.getLayoutParams().width=image_size;
                mThreeLeft.getLayoutParams().height=image_size;
                mThreeRight.getLayoutParams().width=image_size;
                mThreeRight.getLayoutParams().height=image_size;
                mThreeTop.getLayoutParams().width=image_size;
                mThreeTop.getLayoutParams().height=image_size;

                mTwoLeft.getLayoutParams().width=image_size;
                mTwoLeft.getLayoutParams().height=image_size;
                mTwoRight.getLayoutParams().width=image_size;
                mTwoRight.getLayoutParams().height=image_size;
                // The params were changed in place, so both containers must lay out again for the
                // new sizes to show.
                mThreeLayout.requestLayout();
                mTwoLayout.requestLayout();
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning true lets the current draw go ahead.
                return true;
            }
        });
    }

    /**
     * Shows only the single image and passes the int resource straight to setImageUrl.
     */
    public void setSingleResource(int avatarRes) {
        mOneLayout.setVisibility(VISIBLE);
        mTwoLayout.setVisibility(GONE);
        mThreeLayout.setVisibility(GONE);
        mOneLayout.setImageUrl(avatarRes);
    }

    public void setSingleResource(String url){
        mOneLayout.setVisibility(VISIBLE);
        mTwoLayout.setVisibility(GONE);
        mThreeLayout.setVisibility(GONE);
        mOneLayout.setHeadImageUrl(url);
    }

}
