/*
 * Draws its text shortened to maxLines. After the text or maxLines changes, the next onDraw lays
 * out the full text with a StaticLayout, cuts it, and sets the shorter string as the displayed
 * text. fullText keeps the caller's text, because onTextChanged ignores the internal setText made
 * while ignoreTextChange is set. ellipsisState is 1 when the text was kept whole and 2 when "..."
 * was added; only the end-ellipsis mode sets it. Subclasses hear of each result through
 * onEllipsizeUpdated.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * EllipsizingTextView:
 * 实现 ellipsize
 */
public class EllipsizingTextView extends TextView {

    private String fullText; //全文
    private boolean needsUpdate; //是否需要重新计算省略文本
    private boolean ignoreTextChange; // 是否忽略变化？
    private boolean endEllipsis;
    private int ellipsisState = -1; // -1 when we don't know yet whether the text has been truncated or not
    private int maxLines = 2; //可以显示的最大行数
    private float lineSpacingMult = 1.0f;
    private float lineSpacingAdd = 0.0f;

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected boolean isTruncated(){
        return ellipsisState == 2;
    }

    protected boolean isEllipsized() {
        return ellipsisState != -1;
    }

    @Override
    public void setMaxLines(int maxLines) {
        setMaxLinesInternal(maxLines, false);
    }

    public void setMaxLinesInternal(int maxLines, boolean endEllipsis){
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        needsUpdate = true;
        // endEllipsis picks the cutting rule in updateEllipsis; setMaxLines from outside always
        // clears it.
        this.endEllipsis = endEllipsis;
    }

    public int getCurMaxLines(){
        return maxLines;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        this.lineSpacingAdd = add;
        this.lineSpacingMult = mult;
        // Stored so that buildLayout breaks lines the way the TextView does.
        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        if(!ignoreTextChange){
            fullText = text.toString(); // 存放 全文
            needsUpdate = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needsUpdate) {
            super.setEllipsize(null);
            updateEllipsis();
        }

        super.onDraw(canvas);
    }

    private void updateEllipsis() {
        ellipsisState = -1;
        String newText = fullText;

        //MaxLines >=2才处理ellipsize
        int maxLines = getCurMaxLines();
        // Below two lines, or when the text fits, newText stays the full text.
        if (maxLines >= 2) {

            String workingText = fullText;
            Layout layout = buildLayout(workingText);
            int linecount = layout.getLineCount();
            if(linecount >= maxLines){

                int lineEndIndex;

                if (endEllipsis) {

                    //第一行的结束
                    String first = fullText.substring(0, layout.getLineEnd(0));
                    // The last allowed line may keep at most half the first line's trimmed length,
                    // rounded up, so a 10-character first line gives 5.
                    int firstLength = (first.trim().length() + 1) / 2;
                    // A first line that is only a line break counts as empty, so result starts at
                    // index 0.
                    if (first.equals("\n")) {
                        first = "";
                    }
    
                    String result = fullText.substring(first.length(), layout.getLineEnd(maxLines - 1));
                    
                    if (result.equals("\n")) {
                        result = "";
                    }
                    
                    lineEndIndex = layout.getLineEnd(maxLines - 2);
                    int lineEndEndInsideLimit = layout.getLineEnd(maxLines - 1);//真的截至点的index = maxLines
                    
                    if (lineEndEndInsideLimit - lineEndIndex > firstLength) {
                        lineEndEndInsideLimit = lineEndIndex + firstLength;
                    }
                    
                    if (layout.getLineCount() == maxLines) {
                    	
                    	// With exactly maxLines lines, if everything after the first line is
                    	// shorter than firstLength, the text is kept through the last line and
                    	// ellipsisState stays -1.
                    	if (firstLength > result.length()) {
                    		newText = first + result;
                    	} else {
                    		// Otherwise the kept text is fullText up to the cut point. If that
                    		// drops anything, "..." is added and the state is 2; if not, the state
                    		// is 1.
                    		newText = first + result.substring(0, lineEndEndInsideLimit - first.length());
                    		
                    		if (!fullText.equals(newText)) {
                                newText = newText + "...";
                                ellipsisState = 2;
                            } else {
                            	ellipsisState = 1;
                            }
                    	}
                    	
                    } else {
                    	
                    	newText = first + result.substring(0, lineEndEndInsideLimit - first.length());
                    	if (!fullText.equals(newText)) {
	                        //ellipsis
	                        newText = newText + "...";
	                        ellipsisState = 2;
	                    } else {
	                    	ellipsisState = 1;
	                    }
                    	
                    }
                    
                } else {
                    // Without end ellipsis, the text runs through the last allowed line and is
                    // trimmed; ellipsisState stays -1.
                    lineEndIndex = layout.getLineEnd(maxLines - 1);
                    newText = fullText.substring(0, lineEndIndex).trim();
                    // When lines remain beyond maxLines, the last three kept characters are
                    // replaced by "...".
                    if(layout.getLineCount() != maxLines) {
                        //ellipsis
                        newText = newText.substring(0, newText.length()-3) + "...";
                    }
                }
            }
        }

        // 至此，newText初始化完毕
        if(!newText.equals(getText())){
            ignoreTextChange = true; // 内部调用setText时需要忽略onTextChanged；否则无限循环
            try{
                setText(newText);
            } finally {
                ignoreTextChange = false;
            }
        }

        needsUpdate = false; //after updating ,not need to update anymore
        onEllipsizeUpdated();
    }

    /**
     * ellipsize 完成后的回调.
     */
    protected void onEllipsizeUpdated() { }

    private Layout buildLayout(String text) {
        // Width is the view width minus horizontal padding; this runs only from onDraw, after the
        // view has been sized.
        return new StaticLayout(text, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, lineSpacingMult, lineSpacingAdd, false);
    }

}
