/*
 * A floating action menu for one chat message, offering copy, withdraw and add-to-often entries
 * that each act on the stored message and then close the popup. The constructor inflates the
 * layout, wires the listeners and fixes size, outside-touch and background settings. Callers then
 * pick the visible entries with the three setters before showing it. showAsDropDown(View) measures
 * the content and places the menu above the anchor when there is room, otherwise below it with the
 * reverse background. It then hands the offsets to the three-argument overload.
 */
package net.milalio.milalio.businese.msg.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milalio.protocol.message.MessageOuterClass;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;
import net.milalio.milalio.businese.msg.impl.MessageResenderImpl;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.businese.msg.sender.VoiceManager;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.MentionUtils;
import net.milalio.milalio.utils.TrackUtils;

/**
 * 弹窗交互菜单
 */

public class MessageMenuPopup extends PopupWindow implements View.OnClickListener, View.OnTouchListener {

    /**
     * Used for inflation and as the clipboard target when copying.
     */
    private Context context;
    private View menuView;
    private TextView firstDivider, secondDivider;
    private TextView copyMenu;//复制
    private TextView withdrawMenu;//撤回
    private TextView addToOftenMenu;//添加到常用
    /**
     * The message every menu action works on, fixed at construction.
     */
    private MsgDbEntity message;
    /**
     * Filled by showAsDropDown(View) from a fresh measure, so they are only meaningful after that
     * call.
     */
    private int popupWidth;
    private int popupHeight;

    /**
     * Pixel values converted from dp once, so on-screen spacing scales with density.
     */
    private final int verticalOffset;
    /**
     * Minimum free space, beyond the menu's own height, that must remain above the anchor before
     * the menu is drawn above it.
     */
    private final int topSpaceThreshold;

    public MessageMenuPopup(Context context, MsgDbEntity message) {
        super(context);
        this.context = context;
        this.message = message;
        verticalOffset = DensityUtils.dpToPx(10.0);
        topSpaceThreshold = DensityUtils.dpToPx(50.0);
        initView();
    }

    private void initView() {
        // Inflated without a parent because the popup window becomes its container through
        // setContentView.
        menuView = LayoutInflater.from(context).inflate(R.layout.msg_menu_layout,
                null);
        firstDivider = menuView.findViewById(R.id.divier_line);
        secondDivider = menuView.findViewById(R.id.divier_line1);
        withdrawMenu = menuView.findViewById(R.id.menu_withdraw);
        addToOftenMenu = menuView.findViewById(R.id.menu_add_to_often);
        copyMenu = menuView.findViewById(R.id.menu_copy);
        copyMenu.setOnClickListener(this);
        withdrawMenu.setOnClickListener(this);
        addToOftenMenu.setOnClickListener(this);
        // Touches on the content view that no menu entry consumes reach onTouch and close the
        // popup on release.
        menuView.setOnTouchListener(this);
        // 设置弹出窗口的宽
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗口的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // Width and height are WRAP_CONTENT, so the window takes the measured size of this view.
        this.setContentView(menuView);

        // 设置弹出窗口外部可触摸
        this.setOutsideTouchable(true);

        // 设置弹出窗口动画
        this.setAnimationStyle(R.style.popup_style);

        // 设置背景
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Consuming ACTION_DOWN is what makes the matching UP or CANCEL arrive here, so a tap
     * dismisses on release. Every other action returns false and is left to the view system.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking strips the pointer index bits, so multi-touch variants compare equal to the base
        // action constants.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                dismiss();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Each entry performs its action and then dismisses. Ids from other views fall to the default
     * branch and leave the popup open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_copy:
                // The stored text is passed through MentionUtils.toPlainText before it reaches the
                // clipboard, so the copied string is that plain form rather than the raw content.
                TrackUtils.copyToClipboard(context, MentionUtils.toPlainText(v.getContext(), message.getTextContent()));
                dismiss();
                break;
            case R.id.menu_withdraw:
                // A voice message that is being withdrawn while it plays is stopped first. The
                // player is matched on the message timestamp, so the player's current item is only
                // stopped when it is this message.
                if (message.getDataType() == MessageOuterClass.Message.DataCase.VOICE.getNumber() && VoiceManager.getInstance().isCurrentPlay(message.getTimestamp())) {
                    VoiceManager.getInstance().stopPlaying();
                }
                new MessageResenderImpl().withdraw(message);
                dismiss();
                break;
            case R.id.menu_add_to_often:
                // Delegates to the shared MsgDbManager singleton; the popup keeps no record of the
                // added item.
                MsgDbManager.INSTANCE.addCommonly(message);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 是否显示撤回按钮
     *
     * @param isVisible 是否显示
     */
    public void setWithdrawVisible(Boolean isVisible) {
        // isVisible must not be null, because unboxing a null Boolean throws NullPointerException.
        // firstDivider is shared with setCopyEnabled, so whichever setter runs last decides its
        // visibility.
        if (isVisible) {
            firstDivider.setVisibility(View.VISIBLE);
            withdrawMenu.setVisibility(View.VISIBLE);
        } else {
            firstDivider.setVisibility(View.GONE);
            withdrawMenu.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示文本复制按钮
     */
    public void setCopyEnabled(Boolean isVisible) {
        // Same non-null requirement as setWithdrawVisible, because the Boolean is unboxed.
        if (isVisible) {
            firstDivider.setVisibility(View.VISIBLE);
            copyMenu.setVisibility(View.VISIBLE);
        } else {
            firstDivider.setVisibility(View.GONE);
            copyMenu.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示添加到常用
     */
    public void setAddToOftenVisible(Boolean isVisible) {
        // Unlike the other two setters, this pairs with secondDivider, so it never changes
        // firstDivider.
        if (isVisible) {
            secondDivider.setVisibility(View.VISIBLE);
            addToOftenMenu.setVisibility(View.VISIBLE);
        } else {
            secondDivider.setVisibility(View.GONE);
            addToOftenMenu.setVisibility(View.GONE);
        }
    }

    /**
     * 弹出位置
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 根据anchor view 位置来展示菜单
     * 上方空间足够时显示在view的上面，否则显示在view的下面并使用反向背景
     */
    @Override
    public void showAsDropDown(View anchor) {
        // The popup has not been laid out yet, so it is measured unconstrained to get its natural
        // size before any offset is computed.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupHeight = menuView.getMeasuredHeight();
        popupWidth = menuView.getMeasuredWidth();
        int[] location = new int[2];
        // Coordinates are window-relative, which matches the frame the anchor's bottom edge uses
        // when the menu is shown as a drop-down.
        anchor.getLocationInWindow(location);
        final int anchorX = location[0];
        final int anchorY = location[1];
        final int anchorHeight = anchor.getHeight();
        int yOff;
        int bgReverseRid;
        // Example in pixels: anchorY 300, popupHeight 120, threshold 150 gives 30, which is at
        // least 0, so the menu goes above. With anchorY 200 the result is -70, and the menu goes
        // below.
        if (anchorY - popupHeight - topSpaceThreshold >= 0) {
            // The drop-down origin is the anchor's bottom edge. Moving up by anchorHeight plus
            // popupHeight and back down by verticalOffset puts the menu's bottom at anchorY +
            // verticalOffset. Example: anchorHeight 200, offset 30, popup 120 gives yOff -290.
            yOff = -(anchorHeight - verticalOffset) - popupHeight;
            bgReverseRid = R.drawable.msg_popup_menu_bg;
        } else {
            // Below the anchor, the menu is pulled up by verticalOffset so it overlaps the
            // anchor's bottom edge by that amount.
            yOff = -verticalOffset;
            bgReverseRid = R.drawable.msg_popup_menu_reverse_bg;
        }
        menuView.setBackgroundResource(bgReverseRid);

        // Centres the menu on the anchor. Example: anchor 600 wide, menu 200 wide gives xOff 200.
        // A menu wider than the anchor gives a negative shift to the left.
        int xOff = (anchor.getWidth() - popupWidth) / 2;
        showAsDropDown(anchor, xOff, yOff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

}
