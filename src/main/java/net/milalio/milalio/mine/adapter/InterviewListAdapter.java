/*
 * Lists a user's interviews on the same layout as the single interview card, binding each item's
 * image, circle name and description. The adapter keeps the list passed in, or a new empty list
 * when given null. Rows the screen adds through getData appear after notifyDataSetChanged.
 */
package net.milalio.milalio.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.PersonalInterviewItemEntity;
import net.milalio.milalio.widget.MilalioImageView;

/**
 * Rows of UserDataFragment's interview list, each laid out like the single-interview card: the
 * circle's image, name and description.
 */
public class InterviewListAdapter extends ListDataAdapter<PersonalInterviewItemEntity> {

    public InterviewListAdapter(Context context, ArrayList<PersonalInterviewItemEntity> interviews) {
        super(context, interviews);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled view is offered. A recycled view is rebound in place,
            // so all three fields are overwritten on every call.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_personal_interview_style2, parent, false);
        }
        PersonalInterviewItemEntity interview = getItem(position);
        ((MilalioImageView) convertView.findViewById(R.id.iv_circle_icon)).setImageUrl(interview.getImage());
        ((TextView) convertView.findViewById(R.id.tv_circle_title)).setText(interview.getCircleName());
        ((TextView) convertView.findViewById(R.id.tv_circle_content)).setText(interview.getDesc());
        return convertView;
    }
}
