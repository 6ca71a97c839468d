/*
 * Title bar view that inflates its layout into itself and keeps the name text and the designation
 * container. Tapping the settings container starts SettingsActivity using the context given to the
 * constructor. The view has no public methods; its only behaviour is this click.
 */
package net.milalio.milalio.businese.mine.main;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.settings.SettingsActivity;

public class MineTitleView extends LinearLayout {

    private LinearLayout designationContainer;
    private FrameLayout settingContainer;
    private TextView nameText;
    private LayoutInflater inflater;

    public MineTitleView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_mine_title_view, this);
        settingContainer = (FrameLayout) view.findViewById(R.id.fl_setting_container);
        nameText = (TextView) view.findViewById(R.id.tv_mime_name);
        settingContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SettingsActivity.class);
                context.startActivity(intent);
            }
        });
        // The lookup goes through this view, which finds the container because the inflated layout
        // was attached to it.
        designationContainer = (LinearLayout) findViewById(R.id.mine_designation_tip_container);
    }

}
