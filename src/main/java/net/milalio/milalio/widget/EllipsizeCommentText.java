/*
 * Collapses comment text to collapsedLines when not expanded and shows indicatorView while
 * collapsed text is cut. onMeasure lifts the line cap and measures to count all lines, then caps
 * and measures again if the count reaches collapsedLines. requestLayout is suppressed while
 * inMeasure is set, so the setMaxLines calls inside onMeasure do not request a new layout. Every
 * setMaxLines here asks the parent for end ellipsis, and onEllipsizeUpdated sets the indicator
 * from the parent's truncation result.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

//继承自支持末尾动态实现省略文本的EllipsizingTextView
public class EllipsizeCommentText extends EllipsizingTextView {

    private View indicatorView;
    private boolean expanded = false;
    private int requestedMaxLines = Integer.MAX_VALUE;
    private int collapsedLines = 99;

    private boolean inMeasure;//捕捉requestLayout是否在 onMeasure中执行的标志

    public EllipsizeCommentText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateEllipsis();//初始化只处理ellipsize
    }

    private void updateEllipsis(){
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setIndicatorView(View indicatorView){
        this.indicatorView = indicatorView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        inMeasure = true;

        // After a capped pass requestedMaxLines equals collapsedLines, so the cap is lifted before
        // counting again.
        if (requestedMaxLines != Integer.MAX_VALUE) {
            setMaxLines(Integer.MAX_VALUE);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int lineCount = this.getLineCount();

        // With the default of 99, a 120-line comment that is not expanded is capped at 99 lines,
        // while a 98-line one is shown whole with the indicator hidden.
        if(!expanded && lineCount >= collapsedLines) { //收起controller可见，collapsedLines默认值99

            setMaxLines(collapsedLines);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            if (indicatorView != null){
                indicatorView.setVisibility(View.VISIBLE);
            }

        } else { //展开时，controller不可见

            if (indicatorView != null) {
                indicatorView.setVisibility(View.GONE);
            }

        }

        inMeasure = false;
    }

    public void setExpand(boolean expand){
        // Ignores calls that leave the state unchanged, so no layout is requested for them.
        if(this.expanded != expand){
            this.expanded = expand;
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void requestLayout() {
        if (!inMeasure) { //onMeasure内的的requestLayout不被执行
            super.requestLayout();
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        requestedMaxLines = maxLines;
        super.setMaxLinesInternal(maxLines, true);
    }

    @Override
    protected void onEllipsizeUpdated() {
        super.onEllipsizeUpdated();
        if (isEllipsized() && indicatorView != null) { //ellipsize后，controller（省略号，展开、收起文字）才显示
            // Acts only once the parent has decided whether the text fits, so an unknown state
            // leaves the indicator as onMeasure set it.
            indicatorView.setVisibility((isTruncated()) ? View.VISIBLE : View.GONE);
        }
    }
}
