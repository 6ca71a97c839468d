/*
 * A popup menu row made of one TextView, whose title can come from the popupItemTitle XML
 * attribute or from setMenuItemTitle at runtime.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.milalio.milalio.R;

public class PopupMenuViewItem extends FrameLayout {

    private TextView mMenuItem;

    public PopupMenuViewItem(Context context) {
        super(context);
        // With no attribute set, the title stays unset until setMenuItemTitle is called.
        setupViews(null, context);
    }

    public PopupMenuViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(attrs, context);
    }

    public PopupMenuViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(attrs, context);
    }

    private void setupViews(AttributeSet attrs, Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_popup_menu_item, this);
        mMenuItem = (TextView) findViewById(R.id.popup_menu_item);
        if (attrs != null) {
            // The title is read before recycle because a TypedArray must not be used after it is
            // recycled. A missing attribute gives a null title.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PopupMenuViewItem);
            CharSequence title = typedArray.getText(R.styleable.PopupMenuViewItem_popupItemTitle);
            typedArray.recycle();
            mMenuItem.setText(title);
        }
    }

    public void setMenuItemTitle(String title) {
        mMenuItem.setText(title);
    }

}
