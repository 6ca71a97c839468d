/*
 * Shows "查看N条评论" for a given count; for example, a count of 5 gives 查看5条评论.
 */
package net.milalio.milalio.businese.detail.casedetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CommentIntoView extends TextView {
    private int count;
    public CommentIntoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(int count){
        this.count = count;
        setText("查看"+this.count+"条评论");
    }
}
