/*
 * Static help page explaining how to find a content URL: it sets the layout, binds the guide image
 * and titles the navigation bar. RepasteActivity opens it from its tip text.
 */
package net.milalio.milalio.businese.community.publisrepaste;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.milalio.milalio.R;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.widget.NavigationBar;

/**
 * 如何查找内容Url
 */
public class RepasteGuideActivity extends NavigationActivity {

    @BindView(R.id.m_repaste_guide_img)
    ImageView mRepasteGuideImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repaste_guide);
        ButterKnife.bind(this);
    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        super.setupNavigationBar(navigationBar);
        navigationBar.setTitle("如何找到内容URL");
    }
}
