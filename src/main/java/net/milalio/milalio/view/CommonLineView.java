/*
 * Shows a single line of label text whose content and color come from the lineName and
 * lineNameColor XML attributes, with setters to change them later. Each constructor calls init,
 * which inflates the layout into this view, reads the attributes and applies them to the inner
 * TextView.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.milalio.milalio.R;

/**
 * 显示一行名称文字的通用控件
 */
public class CommonLineView extends LinearLayout {
    private TextView text;
    public CommonLineView(Context context) {
        super(context);

        init(null);
    }
    public CommonLineView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        init(attrs);
    }
    public CommonLineView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);

        init(attrs);
    }

    private void init(AttributeSet attrs){
        LayoutInflater.from(getContext()).inflate(R.layout.view_common_line, this, true);
        // From the code-only constructor, attrs is null, so only defaults come back: the name is
        // null and the color falls back to black.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CommonLineView);

        CharSequence name = typedArray.getText(R.styleable.CommonLineView_lineName);
        int color = typedArray.getColor(R.styleable.CommonLineView_lineNameColor, Color.BLACK);

        text = (TextView) findViewById(R.id.tv_text);
        text.setText(name);
        text.setTextColor(color);

        // The TypedArray is returned to the pool after its values are read, and it must not be
        // used afterwards.
        typedArray.recycle();

    }

    public CharSequence getNameString() {
        return text.getText();
    }

    /**
     * Unlike init, this takes a color resource id, not a color int, and resolves it through
     * Context.getColor.
     */
    public void setColor(int color) {
        if(text != null)
            text.setTextColor(getContext().getColor(color));
    }

    public void setName(int stringRes) {
        if(text != null)
            text.setText(getContext().getString(stringRes));
    }

    public void setName(CharSequence name) {
        if(text != null)
            text.setText(name);
    }
}
