/*
 * Shows text in a content TextView with a clickable status TextView and, after a measure, checks
 * whether the text fits in maxLines. If it fits, the status view is hidden and the state becomes
 * STATUS_COLLAPSABLE. Otherwise the content is capped, the status view is shown and statusTask is
 * posted; that task flips between STATUS_PACK_UP (capped) and STATUS_EXPAND (all lines).
 * setContent, setText and a click each clear measured, so the fit check runs once per call. The
 * listener hears only real state changes.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.milalio.milalio.R;

public class CollapsibleTextView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = CollapsibleTextView.class.getSimpleName();
    public static final int STATUS_COLLAPSABLE = 0;
    public static final int STATUS_PACK_UP = 1;
    public static final int STATUS_EXPAND = 2;

    private TextView contentView;
    private TextView statusView;
    private int maxLines = 3;
    private boolean measured;//是否已经测量过
    private int status = STATUS_COLLAPSABLE;//状态
    private boolean pendingToggle;//下一次measure后切换状态
    private OnTextStatusChangedListener listener;
    private boolean autoToggle;

    /**
     * Runs after the measure pass that posted it. After setContent it toggles once into the
     * restored state. After a click, pendingToggle selects the second branch, which toggles and
     * clears the flag; with autoToggle also off, later posts do nothing until the next click.
     */
    private Runnable statusTask = new Runnable() {
        @Override
        public void run() {
            if (autoToggle && !pendingToggle) {//自动触发切换
                toggleStatus();
            } else if (pendingToggle) {//手动控制状态切换
                toggleStatus();
                pendingToggle = !pendingToggle;
            }
        }
    };

    public CollapsibleTextView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_collapsible_text, this);
        contentView = (TextView) view.findViewById(R.id.tv_text_content);
        statusView = (TextView) view.findViewById(R.id.tv_text_status);
        statusView.setVisibility(View.GONE);
        statusView.setOnClickListener(this);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Shows the post text capped at maxLines and restores its stored state (status): the toggle
     * that follows the next measure flips the opposite state into it. id names the post.
     */
    public void setContent(CharSequence text, int maxLines, int status, int id) {
        this.maxLines = maxLines;
        // Stores the opposite of the wanted state because the posted toggle flips it. Passing
        // STATUS_EXPAND stores STATUS_PACK_UP, which toggles to STATUS_EXPAND. Passing
        // STATUS_PACK_UP or STATUS_COLLAPSABLE stores STATUS_EXPAND, which toggles to
        // STATUS_PACK_UP.
        this.status = status == STATUS_EXPAND ? STATUS_PACK_UP : STATUS_EXPAND;
        autoToggle = true;
        pendingToggle = false;
        measured = false;
        // Lifting the cap lets onMeasure read the full line count of the new text.
        contentView.setMaxLines(Integer.MAX_VALUE);
        contentView.setText(text);
        requestLayout();
    }

    public void setText(CharSequence text) {
        statusView.setVisibility(GONE);
        contentView.setMaxLines(Integer.MAX_VALUE);
        measured = false;
        contentView.setText(text);
    }

    public void setOnTextStatusChangedListener(OnTextStatusChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        measured = false;
        pendingToggle = true;
        autoToggle = false;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // measured limits the check to the first measure after setContent, setText or a click;
        // otherwise every measure would post another toggle.
        if (!measured) {
            measured = true;
            if (contentView.getLineCount() <= maxLines) {
                contentView.setMaxLines(maxLines);
                statusView.setVisibility(View.GONE);
                setStatus(STATUS_COLLAPSABLE);
            } else {
                contentView.setMaxLines(maxLines);
                statusView.setVisibility(View.VISIBLE);
                // Posted rather than run here, so the toggle and its setMaxLines change happen
                // after this measure pass.
                post(statusTask);
            }
        }
    }

    public int getStatus() {
        return status;
    }

    /**
     * The listener gets the new value before it is stored, and is not called when the value equals
     * the current one.
     */
    public void setStatus(int status) {
        if(this.status != status){
            if (listener != null) {
                listener.onStatusChanged(status);
            }
        }
        this.status = status;
    }

    /**
     * STATUS_COLLAPSABLE matches neither branch, so text that fits never toggles.
     */
    private void toggleStatus() {
        if (getStatus() == STATUS_PACK_UP) {
            contentView.setMaxLines(Integer.MAX_VALUE);
            statusView.setText(R.string.pack_up);
            setStatus(STATUS_EXPAND);
        } else if (getStatus() == STATUS_EXPAND) {
            contentView.setMaxLines(maxLines);
            statusView.setText(R.string.full_text);
            setStatus(STATUS_PACK_UP);
        }
    }

    public interface OnTextStatusChangedListener {
        void onStatusChanged(int status);
    }

}
