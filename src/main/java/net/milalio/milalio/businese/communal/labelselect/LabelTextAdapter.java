/*
 * Supplies the text cells for one group's grid of sub-topics inside LabelExpandAdapter. Each cell
 * shows the topic name, and its text color comes from a color state list; the first cell uses a
 * different selector from the others.
 */
package net.milalio.milalio.businese.communal.labelselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.TopicEntity;

/**
 * 文字适配器
 */
public class LabelTextAdapter extends BaseAdapter {
    private ArrayList<TopicEntity> topics = new ArrayList<TopicEntity>();
    private LayoutInflater inflater;
    private Context context;

    public LabelTextAdapter(Context context, ArrayList<TopicEntity> topics) {
        this.context = context;
        // This replaces the field's initial list and may store null, which getCount treats as an
        // empty grid.
        this.topics = topics;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // Returns zero for a null list, so the grid asks for no views or items.
        return topics == null ? 0 : topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextViewHolder textholder;
        if (convertView == null) {
            textholder = new TextViewHolder();
            convertView = inflater.inflate(R.layout.lable_item_text, parent, false);
            textholder.text = (TextView) convertView.findViewById(R.id.label_text);
            convertView.setTag(textholder);
        } else {
            textholder = (TextViewHolder) convertView.getTag();
        }
        TopicEntity data = topics.get(position);
        textholder.text.setText(data.getTopicName());
        // Position 0 gets its own selector, so the first cell's colors in each state differ from
        // those of the other cells.
        if (position == 0) {
            textholder.text.setTextColor(context.getResources()
                    .getColorStateList(R.color.color_community_position1_selector));
        } else {
            textholder.text.setTextColor(context.getResources()
                    .getColorStateList(R.color.color_community_selector));
        }
        return convertView;
    }

    public class TextViewHolder {
        private TextView text;
    }
}
