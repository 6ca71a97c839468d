/*
 * Builds, in code, a white vertical panel with three rows: a text field that grows up to five
 * lines beside a send label, a horizontal image list, and an icon with a hint text. The setters
 * fill in the field's text, hint, keyboard action and length limit, and the send label's text. The
 * click setters wire the send label and the icon to the owner. The getters hand out the views, so
 * the owner can give the image list its adapter and fill in the hint text.
 */
package com.milalio.hybridsdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.milalio.milalio.R;

/**
 * Hybrid 输入弹窗的内容: 输入框、发送按钮、可选的图片列表和"同步到时空"开关
 */
public class InputWidget extends LinearLayout {
    private EditText mEditText;
    private TextView mTvSend;
    private ImageView mIvTS;
    private TextView mTvRepostHint;
    private RecyclerView mImageRecyclerView;

    public InputWidget(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // The same dp(10) pads the panel and the send label, e.g. 20 px each at density 2.0.
        int padding = dp(10);
        setPadding(padding, padding, padding, padding);

        LinearLayout inputRow = new LinearLayout(context);
        // Bottom gravity keeps the send label level with the field's last line as the field grows
        // toward five lines.
        inputRow.setGravity(Gravity.BOTTOM);
        mEditText = new EditText(context);
        mEditText.setMaxLines(5);
        // Width 0 with weight 1 gives the field all the width that the send label leaves.
        inputRow.addView(mEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mTvSend = new TextView(context);
        // The fixed ids from R make the send label and the icon findable by id inside this panel.
        mTvSend.setId(R.id.tv_send);
        mTvSend.setGravity(Gravity.CENTER);
        mTvSend.setPadding(padding, padding, padding, padding);
        inputRow.addView(mTvSend, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(inputRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mImageRecyclerView = new RecyclerView(context);
        // The list runs left to right in adapter order and has no adapter yet; the owner sets one
        // through getImageRecyclerView().
        mImageRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addView(mImageRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout tsRow = new LinearLayout(context);
        tsRow.setGravity(Gravity.CENTER_VERTICAL);
        mIvTS = new ImageView(context);
        mIvTS.setId(R.id.iv_ts);
        tsRow.addView(mIvTS, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTvRepostHint = new TextView(context);
        tsRow.addView(mTvRepostHint, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(tsRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The image list is shown only when images may be added.
     */
    public void initContentView(boolean hasImg) {
        // GONE, not INVISIBLE, so a hidden list takes no space and the icon row moves up under the
        // input row.
        mImageRecyclerView.setVisibility(hasImg ? VISIBLE : GONE);
    }

    public void setDefaultComment(String text) {
        mEditText.setText(text);
        // Puts the cursor after the default text, e.g. "abc" gives selection 3, so typing carries
        // on from it.
        if (text != null) {
            mEditText.setSelection(mEditText.getText().length());
        }
    }

    public void setEditViewHint(String hint) {
        mEditText.setHint(hint);
    }

    /**
     * type names the keyboard's action key: send, search, go, next or done (default).
     */
    public void setkeyBoardActionOptions(String type) {
        // Any other value, null included, stays DONE; the match is case-sensitive, so "Send" also
        // gives DONE.
        int action = EditorInfo.IME_ACTION_DONE;
        if ("send".equals(type)) {
            action = EditorInfo.IME_ACTION_SEND;
        } else if ("search".equals(type)) {
            action = EditorInfo.IME_ACTION_SEARCH;
        } else if ("go".equals(type)) {
            action = EditorInfo.IME_ACTION_GO;
        } else if ("next".equals(type)) {
            action = EditorInfo.IME_ACTION_NEXT;
        }
        mEditText.setImeOptions(action);
    }

    public void setSendButtonText(String text) {
        mTvSend.setText(text);
    }

    /**
     * A max of 0 or less leaves the length free.
     */
    public void setTextMaxLenght(int max) {
        // The new array replaces every filter on the field, so a call with 0 after a call with 100
        // drops the earlier limit.
        mEditText.setFilters(max > 0 ? new InputFilter[]{new InputFilter.LengthFilter(max)} : new InputFilter[0]);
    }

    public void setSendButtonClickListener(View.OnClickListener listener) {
        mTvSend.setOnClickListener(listener);
    }

    public void setIvTSClickListener(View.OnClickListener listener) {
        mIvTS.setOnClickListener(listener);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public ImageView getIvTS() {
        return mIvTS;
    }

    public TextView getTvRepostHint() {
        return mTvRepostHint;
    }

    public RecyclerView getImageRecyclerView() {
        return mImageRecyclerView;
    }

    private int dp(float dp) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel, e.g. 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
