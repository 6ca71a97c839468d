/*
 * Supplies the cells of one emoji grid page, inflating the big or the small row layout according
 * to the group type passed in and filling each cell's image and optional name from its
 * EmojiconEntity.
 */
package net.milalio.milalio.businese.msg.emoj;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.entity.EmojiconEntity;
import net.milalio.milalio.businese.msg.entity.EmojiconEntity.Type;
import net.milalio.milalio.widget.MilalioImageView;

public class EmojiconAdapter extends ArrayAdapter<EmojiconEntity> {

    private Type emojiconType;

    public EmojiconAdapter(Context context, int textViewResourceId, List<EmojiconEntity> objects, Type emojiconType) {
        super(context, textViewResourceId, objects);
        this.emojiconType = emojiconType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A recycled view is reused as it is, so the layout is chosen only on first inflation;
        // this holds because each adapter is given a single type.
        if (view == null) {
            if (emojiconType == Type.BIG_EXPRESSION) {
                view = View.inflate(getContext(), R.layout.ease_row_big_expression, null);
            } else {
                view = View.inflate(getContext(), R.layout.ease_row_expression, null);
            }
        }

        MilalioImageView imageView = (MilalioImageView) view.findViewById(R.id.iv_expression);
        TextView textView = (TextView) view.findViewById(R.id.tv_name);

        EmojiconEntity emojicon = getItem(position);

        // The name view may be missing from the inflated layout, so both the view and the name are
        // checked.
        if (textView != null && emojicon.getName() != null) {
            textView.setText(emojicon.getName());
        }

        // The delete marker added by EmPagerView.createPages gets the delete drawable; other
        // entities prefer the icon resource id and fall back to the icon path.
        if ("em_delete_delete_expression".equals(emojicon.getEmojiText())) {
            imageView.setImageUrl(R.drawable.ease_delete_expression);
        } else {
            if (emojicon.getIcon() != 0) {
                imageView.setImageUrl(emojicon.getIcon());
            } else if (emojicon.getIconPath() != null) {
                imageView.setImageUrl(emojicon.getIconPath());
            }
        }
        return view;
    }

}
