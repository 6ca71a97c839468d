/*
 * Lets the user edit a circle's introduction. onCreate fills the text box from the BUNDLE_DATA
 * extra and keeps that text as originalIntro. saveIntro sends an update only when the text differs
 * from it, and passes the new text to SaveIntroCallback.
 */
package net.milalio.milalio.hub.manage;

import android.os.Bundle;
import android.widget.EditText;

import net.milalio.milalio.R;
import net.milalio.milalio.api.PublishPermissionApi;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.widget.NavigationBar;

public class CircleInfoActivity extends BaseActivity2 {

    private EditText infoEdit;
    private String circleId;
    /**
     * Requires a non-null value, since saveIntro calls equals on it.
     */
    private String originalIntro;//原始intro

    /**
     * Does nothing when the text is unchanged. Otherwise it sends the circle id, the new text and
     * an empty third argument.
     */
    public void saveIntro() {
        String newIntro = infoEdit.getText().toString();
        if (!originalIntro.equals(newIntro)) {
            //修改数据
            String testDesc = infoEdit.getText().toString();

            PublishPermissionApi.updateCircleInfo(circleId, testDesc, "", new SaveIntroCallback(this, testDesc));
        }
    }

    @Override
    protected void initActionBar(NavigationBar navigationBar) {
        super.initActionBar(navigationBar);
        mNavigationBar.setTitle(R.string.circle_introdution);
        mNavigationBar.setLeftButtonOnClickListener(new LeftClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_info);
        Bundle bundle = getIntent().getExtras();
        circleId = bundle.getString("BUNDLE_ID");
        originalIntro = bundle.getString("BUNDLE_DATA");
        infoEdit = (EditText) findViewById(R.id.edit_circle_info);
        infoEdit.setText(originalIntro);
    }
}
