/*
 * Shows a place header: it inflates three text fields into this LinearLayout and fills them from a
 * LastAddreesEntity plus a distance string passed in by the caller.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.LastAddreesEntity;

public class NavigationTitleView extends LinearLayout {

    private TextView tv_hospital_name;
    private TextView tv_distance;
    private TextView tv_address;
    public NavigationTitleView(Context context) {
        super(context);
        initView();
    }

    public NavigationTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NavigationTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Inflates with attachToRoot true, so the layout's children become children of this view and
     * findViewById on this view finds them.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_navigation_title, this, true);
        tv_hospital_name = (TextView) findViewById(R.id.tv_hospital_name);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_address = (TextView) findViewById(R.id.tv_address);
    }

    /**
     * lastAddrees must be non-null; its agency name and base address fill the first two fields,
     * and distance is shown as given after string concatenation.
     */
    public void setData(LastAddreesEntity lastAddrees,String distance){
        tv_hospital_name.setText(lastAddrees.agencyName);
        tv_address.setText(lastAddrees.getBaseAddress());
        tv_distance.setText(distance + "");

    }
}
