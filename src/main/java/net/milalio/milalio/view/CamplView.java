/*
 * Builds one row per list entry, each with the entry's name and a check mark that is visible when
 * its status is 1, and attaches a CamplItemClickListener to each row. Every setData call clears
 * the container first, so repeated calls replace the rows rather than append to them.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.CamplEntity;
import net.milalio.milalio.widget.ComplicationContainerLayout;

public class CamplView extends ComplicationContainerLayout {

    public CamplView(Context context) {
        super(context);
    }

    public CamplView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<CamplEntity> camplList) {
        removeAllViews();
        // A null or empty list leaves the container with no rows.
        if (camplList == null || camplList.isEmpty()) {
            return;
        }
        TextView tvCampl;
        ImageView ivCheck;
        CamplEntity campl;
        int count = camplList.size();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < count; i++) {
            // Passing this as the parent with attachToRoot false gives the row layout params
            // generated by this container without adding it; addView below adds it.
            View view = inflater.inflate(R.layout.view_campl_layout, this, false);
            // The cast needs the generated params to be MarginLayoutParams.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin,
                    lp.bottomMargin);
            view.setLayoutParams(lp);
            tvCampl = (TextView) view.findViewById(R.id.tv_complication_title);
            ivCheck = (ImageView) view.findViewById(R.id.iv_check);

            campl = camplList.get(i);
            tvCampl.setText(campl.getName());
            // INVISIBLE rather than GONE keeps the check mark's space, so names stay aligned
            // whether an entry is checked or not.
            ivCheck.setVisibility(campl.getStatus() == 1 ? View.VISIBLE : View.INVISIBLE);

            // Each row's listener gets this container, that row's entity and that row's check
            // image.
            view.setOnClickListener(new CamplItemClickListener(this, campl, ivCheck));
            addView(view);
        }
    }
}
