/*
 * Shows a new-message banner holding one TextView; setNewMsgCount caps the count, stores it for
 * getUnreadCount and shows the banner only above a threshold, while hideView slides it out.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.milalio.milalio.R;

/**
 * 新消息textview
 */
public class NewMessageTextView extends FrameLayout {


	private TextView msgTextView;
	private int mUnreadCount;

	public NewMessageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public NewMessageTextView(Context context) {
		super(context);
		initViews(context);
	}

	public NewMessageTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * Inflating with no parent returns the layout's root TextView, which is then added as this
	 * frame's only child.
	 */
	private void initViews(Context context) {
		msgTextView = (TextView) LayoutInflater.from(context).inflate(
				R.layout.new_message_textview, null);
		addView(msgTextView);
	}

	public int getUnreadCount() {
		return mUnreadCount;
	}

	public void hideView() {
		// Slides the banner one of its own widths to the right over 500 ms; visibility is set to
		// GONE right after the animation starts.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(500);
		startAnimation(translateAnimation);
		setVisibility(GONE);
	}

	/**
	 * Caps at 99 and shows the banner only above 15: 120 stores and shows 99, 16 shows 16, and 15
	 * is stored but hides the banner.
	 */
	public void setNewMsgCount(int count) {
		if (count > 99) {
			count = 99;
		}
		mUnreadCount = count;
		if (count > 15) {
			msgTextView.setText(getContext().getString(R.string.doctor_circle_new_message_tips, count));
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
	}
}
