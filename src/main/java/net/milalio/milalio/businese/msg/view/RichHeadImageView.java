/*
 * Shows between one and nine avatar images as a block of centered rows stacked in a vertical
 * layout, loading each URL as a circle through GlideUtil. The block's side length is avatarSize,
 * given to the constructor or read from the RichHeadImageView styled attribute, and tiles are
 * avatarSize, avatarSize / 2 or avatarSize / 3 depending on how many URLs there are. setAvatas
 * builds the grid from URLs, setSingleHeader shows one local image at full size, and setHeader
 * chooses between them by id. Both builders clear the existing children first, so a call replaces
 * earlier content rather than adding to it.
 */
package net.milalio.milalio.businese.msg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn.glidelib.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;

public class RichHeadImageView extends LinearLayout {

    /**
     * -1 means the size was never set, and setAvatas throws while it still holds -1.
     * setSingleHeader does not check it, and with -1 its width and height equal
     * ViewGroup.LayoutParams.MATCH_PARENT.
     */
    private int avatarSize = -1;

    /**
     * For creating the view in code: the size is passed in directly, so no attributes are read.
     */
    public RichHeadImageView(Context context, int avatarSize) {
        super(context);
        this.avatarSize = avatarSize;
        init();
    }

    /**
     * For inflation from XML: the size has to come from the first attribute of the
     * RichHeadImageView styleable.
     */
    public RichHeadImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public RichHeadImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void init() {

        // Center gravity keeps a shorter row, such as two tiles under a row of three, horizontally
        // centered within the block.
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
    }

    private void readAttributes(@Nullable AttributeSet attrs) {

        TypedArray attrArray = getContext().obtainStyledAttributes(attrs, R.styleable.RichHeadImageView);

        // Index 0 is the first attribute in the styleable. The dimension comes back in pixels as a
        // float and the cast truncates it; when the attribute is absent the -1 default is kept.
        avatarSize = (int) attrArray.getDimension(0, -1);

        // The TypedArray is recycled once its value has been copied out and is not touched after
        // this point.
        attrArray.recycle();

        init();
    }

    /**
     * A null list returns early and leaves the current children in place. More than nine URLs are
     * cut to the first nine. The size check comes before removeAllViews, so a throw also leaves
     * the old content showing. An empty list clears the view and reaches the default branch,
     * leaving it blank.
     */
    public void setAvatas(List<String> avatar_list) {
        if (avatar_list == null) {
            return;
        }
        if (avatar_list.size() > 9) {
            avatar_list = avatar_list.subList(0, 9);
        }
        if (avatarSize == -1) {
            throw new RuntimeException("maxRadius must be set int xml!");
        }
        removeAllViews();

        // One URL is shown at full size, two to four at half size, and five to nine at a third.
        // Example: avatarSize 90 with 5 URLs gives 30px tiles, with items 3 and 4 in the top row
        // and items 0 to 2 below them.
        switch (avatar_list.size()) {
            case 1:
                addView(createAvatarView(avatarSize, avatar_list.get(0)));
                break;
            case 2:
                LinearLayout l2 = new LinearLayout(getContext());
                l2.setOrientation(HORIZONTAL);
                l2.addView(createAvatarView(avatarSize / 2, avatar_list.get(0)));
                l2.addView(createAvatarView(avatarSize / 2, avatar_list.get(1)));
                addView(l2);
                break;
            // With avatarSize 100, each tile is 50px. Item 2 sits centered on top and items 0 and
            // 1 sit side by side beneath it.
            case 3:
                LinearLayout l31 = new LinearLayout(getContext());
                l31.setOrientation(HORIZONTAL);
                l31.addView(createAvatarView(avatarSize / 2, avatar_list.get(0)));
                l31.addView(createAvatarView(avatarSize / 2, avatar_list.get(1)));
                LinearLayout l32 = new LinearLayout(getContext());
                // Only gravity is set here, but a LinearLayout defaults to horizontal orientation,
                // so this row also lays its tiles out left to right.
                l32.setGravity(Gravity.CENTER_HORIZONTAL);
                l32.addView(createAvatarView(avatarSize / 2, avatar_list.get(2)));
                addView(l32);
                addView(l31);
                break;
            case 4:
                LinearLayout l41 = new LinearLayout(getContext());
                l41.setOrientation(HORIZONTAL);
                l41.addView(createAvatarView(avatarSize / 2, avatar_list.get(0)));
                l41.addView(createAvatarView(avatarSize / 2, avatar_list.get(1)));
                LinearLayout l42 = new LinearLayout(getContext());
                l42.setGravity(Gravity.CENTER_HORIZONTAL);
                l42.addView(createAvatarView(avatarSize / 2, avatar_list.get(2)));
                l42.addView(createAvatarView(avatarSize / 2, avatar_list.get(3)));
                addView(l42);
                addView(l41);
                break;
            case 5:
                LinearLayout l51 = new LinearLayout(getContext());
                l51.setOrientation(HORIZONTAL);
                l51.addView(createAvatarView(avatarSize / 3, avatar_list.get(0)));
                l51.addView(createAvatarView(avatarSize / 3, avatar_list.get(1)));
                l51.addView(createAvatarView(avatarSize / 3, avatar_list.get(2)));
                LinearLayout l52 = new LinearLayout(getContext());
                l52.setGravity(Gravity.CENTER_HORIZONTAL);
                l52.addView(createAvatarView(avatarSize / 3, avatar_list.get(3)));
                l52.addView(createAvatarView(avatarSize / 3, avatar_list.get(4)));
                addView(l52);
                addView(l51);
                break;
            // For six items, unlike three, four or five, the rows are added in list order, with
            // items 0 to 2 on top.
            case 6:
                LinearLayout l61 = new LinearLayout(getContext());
                l61.setOrientation(HORIZONTAL);
                l61.addView(createAvatarView(avatarSize / 3, avatar_list.get(0)));
                l61.addView(createAvatarView(avatarSize / 3, avatar_list.get(1)));
                l61.addView(createAvatarView(avatarSize / 3, avatar_list.get(2)));
                addView(l61);
                LinearLayout l62 = new LinearLayout(getContext());
                l62.setGravity(Gravity.CENTER_HORIZONTAL);
                l62.addView(createAvatarView(avatarSize / 3, avatar_list.get(3)));
                l62.addView(createAvatarView(avatarSize / 3, avatar_list.get(4)));
                l62.addView(createAvatarView(avatarSize / 3, avatar_list.get(5)));
                addView(l62);
                break;
            // Three rows, top to bottom: item 6 alone, then items 3 to 5, then items 0 to 2.
            case 7:
                LinearLayout l71 = new LinearLayout(getContext());
                l71.setOrientation(HORIZONTAL);
                l71.addView(createAvatarView(avatarSize / 3, avatar_list.get(0)));
                l71.addView(createAvatarView(avatarSize / 3, avatar_list.get(1)));
                l71.addView(createAvatarView(avatarSize / 3, avatar_list.get(2)));
                LinearLayout l72 = new LinearLayout(getContext());
                l72.setGravity(Gravity.CENTER_HORIZONTAL);
                l72.addView(createAvatarView(avatarSize / 3, avatar_list.get(3)));
                l72.addView(createAvatarView(avatarSize / 3, avatar_list.get(4)));
                l72.addView(createAvatarView(avatarSize / 3, avatar_list.get(5)));
                LinearLayout l73 = new LinearLayout(getContext());
                l73.setGravity(Gravity.CENTER_HORIZONTAL);
                l73.addView(createAvatarView(avatarSize / 3, avatar_list.get(6)));
                addView(l73);
                addView(l72);
                addView(l71);
                break;
            // The rows are added as items 6 and 7, then items 0 to 2, then items 3 to 5, in that
            // order from top to bottom.
            case 8:
                LinearLayout l81 = new LinearLayout(getContext());
                l81.setOrientation(HORIZONTAL);
                l81.addView(createAvatarView(avatarSize / 3, avatar_list.get(0)));
                l81.addView(createAvatarView(avatarSize / 3, avatar_list.get(1)));
                l81.addView(createAvatarView(avatarSize / 3, avatar_list.get(2)));
                LinearLayout l82 = new LinearLayout(getContext());
                l82.setGravity(Gravity.CENTER_HORIZONTAL);
                l82.addView(createAvatarView(avatarSize / 3, avatar_list.get(3)));
                l82.addView(createAvatarView(avatarSize / 3, avatar_list.get(4)));
                l82.addView(createAvatarView(avatarSize / 3, avatar_list.get(5)));
                LinearLayout l83 = new LinearLayout(getContext());
                l83.setGravity(Gravity.CENTER_HORIZONTAL);
                l83.addView(createAvatarView(avatarSize / 3, avatar_list.get(6)));
                l83.addView(createAvatarView(avatarSize / 3, avatar_list.get(7)));
                addView(l83);
                addView(l81);
                addView(l82);
                break;
            case 9:
                LinearLayout l91 = new LinearLayout(getContext());
                l91.setOrientation(HORIZONTAL);
                l91.addView(createAvatarView(avatarSize / 3, avatar_list.get(0)));
                l91.addView(createAvatarView(avatarSize / 3, avatar_list.get(1)));
                l91.addView(createAvatarView(avatarSize / 3, avatar_list.get(2)));
                addView(l91);
                LinearLayout l92 = new LinearLayout(getContext());
                l92.setGravity(Gravity.CENTER_HORIZONTAL);
                l92.addView(createAvatarView(avatarSize / 3, avatar_list.get(3)));
                l92.addView(createAvatarView(avatarSize / 3, avatar_list.get(4)));
                l92.addView(createAvatarView(avatarSize / 3, avatar_list.get(5)));
                addView(l92);
                LinearLayout l93 = new LinearLayout(getContext());
                l93.setGravity(Gravity.CENTER_HORIZONTAL);
                l93.addView(createAvatarView(avatarSize / 3, avatar_list.get(6)));
                l93.addView(createAvatarView(avatarSize / 3, avatar_list.get(7)));
                l93.addView(createAvatarView(avatarSize / 3, avatar_list.get(8)));
                addView(l93);
                break;
            // This branch is reached only for an empty list, because null returns early and longer
            // lists were cut to nine.
            default:
                break;
        }

    }

    /**
     * Builds a square tile of the given size. Integer division truncates the size, so avatarSize
     * 100 divided by 3 gives 33px and a row of three tiles spans 99px.
     */
    private View createAvatarView(int size, String avatar_url) {

        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        GlideUtil.setCircleImageView(imageView, avatar_url);
        return imageView;
    }

    /**
     * Shows a local resource at full avatarSize, without going through Glide.
     */
    public void setSingleHeader(int headerResId) {
        removeAllViews();
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(avatarSize, avatarSize));
        imageView.setImageResource(headerResId);
        addView(imageView);
    }

    /**
     * Wraps the URL in a one-item list so it follows the full-size path in setAvatas. A null URL
     * still counts as one item there.
     */
    public void setSingleHeaderUrl(String avatarUrl) {
        List<String> urlList = new ArrayList<>();
        urlList.add(avatarUrl);
        setAvatas(urlList);
    }

    // Special ids show a fixed local icon instead of the avatar url
    public void setHeader(long grId, String userHead) {
        // Any id other than the four listed goes to setSingleHeaderUrl, which throws if avatarSize
        // is still -1.
        if (grId == 2L) {
            setSingleHeader(R.mipmap.ic_new_friend);
        } else if (grId == -22L) {
            setSingleHeader(R.mipmap.ic_inquiry);
        } else if (grId == -33L) {
            setSingleHeader(R.drawable.msg_conversation_item_icon_notyfication);
        } else if (grId == -44L) {
            setSingleHeader(R.mipmap.icon_hot_groups);
        } else {
            setSingleHeaderUrl(userHead);
        }
    }
}
