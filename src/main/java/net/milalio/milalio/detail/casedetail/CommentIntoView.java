/*
 * Text view showing the count inside a fixed Chinese phrase, with no formatting. For example,
 * setData(3) shows 查看3条评论.
 */
package net.milalio.milalio.detail.casedetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CommentIntoView extends TextView{

    private int count;

    public CommentIntoView(Context context) {
        super(context);
    }

    public CommentIntoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentIntoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(int count){
        this.count = count;
        setText("查看" + this.count + "条评论");
    }
}
