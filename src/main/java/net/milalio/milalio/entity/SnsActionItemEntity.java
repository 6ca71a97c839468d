/*
 * Holds an action's text and optional icon, built from ready values or by resolving resource ids
 * through a Context; isFavored reads the title to tell the item's state.
 */
package net.milalio.milalio.entity;

import android.content.Context;
import android.graphics.drawable.Drawable;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;

public class SnsActionItemEntity {
    public SnsActionItemEntity(Drawable drawable, CharSequence title) {
        this.drawable = drawable;
        this.title = title;
    }

    public SnsActionItemEntity(CharSequence title) {
        this.title = title;
        this.drawable = null;
    }

    /**
     * Both ids are resolved at once, so a bad resource id throws here, not when the item is drawn.
     */
    public SnsActionItemEntity(Context context, int text, int drawable) {
        this.title = context.getResources().getText(text);
        this.drawable = context.getResources().getDrawable(drawable);
    }

    public SnsActionItemEntity(Context context, CharSequence text, int drawable) {
        this.title = text;
        this.drawable = context.getResources().getDrawable(drawable);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }



    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public CharSequence title;
    public Drawable drawable;

    /**
     * Uses String.equals on the app's cancel text, so it is true only when title is a String with
     * exactly the same characters; a styled CharSequence with the same text gives false.
     */
    public boolean isFavored() {
        return MilalioApp.getApplication().getString(R.string.cancel).equals(title);
    }
}
