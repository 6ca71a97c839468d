/*
 * Shows a name line and a description line from one inflated layout, filled first from the XML
 * attributes itemName and itemDesc and later through the setters. Each setter has a CharSequence
 * form and a string-resource form, and both forms write into the same two text views that the
 * getters read back.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.milalio.milalio.R;

public class CommonItem extends LinearLayout {
    private TextView name;
    private TextView desc;

    public CommonItem(Context context) {
        super(context);
        init(null);
    }

    public CommonItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CommonItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        // attachToRoot is true, so the layout's children are added under this LinearLayout, which
        // lets the findViewById calls below locate tv_name and tv_desc.
        LayoutInflater.from(getContext()).inflate(R.layout.view_common_item, this, true);
        // attrs is null when the one-argument constructor is used, and then only default values
        // come back.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CommonItem);
        // An absent attribute yields null, which shows as empty text.
        CharSequence nameString = attributes.getText(R.styleable.CommonItem_itemName);
        CharSequence descString = attributes.getText(R.styleable.CommonItem_itemDesc);
        name = ((TextView) findViewById(R.id.tv_name));
        desc = ((TextView) findViewById(R.id.tv_desc));
        name.setText(nameString);
        desc.setText(descString);
        // The TypedArray must not be read after it is recycled, so both texts are read before this
        // call.
        attributes.recycle();
    }

    public void setName(CharSequence nameString) {
        if(name != null){
            name.setText(nameString);
        }
    }


    /**
     * The resource id is resolved through the view's context, so an id that does not exist throws
     * instead of showing text.
     */
    public void setName(@StringRes int nameResId) {
        if(name != null){
            name.setText(getContext().getString(nameResId));
        }
    }

    public void setDesc(CharSequence descString) {
        if(desc != null){
            desc.setText(descString);
        }
    }

    public void setDesc(@StringRes int descResId) {
        if(desc != null){
            desc.setText(getContext().getString(descResId));
        }
    }

    /**
     * Returns what the view currently shows, including text set after construction.
     */
    public CharSequence getNameString() {
        return name.getText();
    }

    public CharSequence getDescString() {
        return desc.getText();
    }
}
