/*
 * Edits a group's introduction text: the screen opens with the current intro from the launching
 * intent, lets the user change it and saves it through an injected presenter. The Save button in
 * the navigation bar rejects blank input, finishes with RESULT_CANCELED when nothing changed, and
 * otherwise hands the text to the presenter, whose callbacks showNameSuccess and showNameError end
 * or continue the edit. Back navigation with unsaved changes asks for confirmation first.
 */
package net.milalio.milalio.businese.feed.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.feed.group.contract.GroupNameContract;
import net.milalio.milalio.businese.feed.group.injection.DaggerIntroPageComponent;
import net.milalio.milalio.businese.feed.group.injection.IntroPageModule;
import net.milalio.milalio.businese.feed.group.presenter.GroupSavePresenter;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;

public class GroupIntroPageActivity extends NavigationActivity implements GroupNameContract.GroupNameView {

    private int groupId;
    private String originalIntro;

    @Inject
    GroupSavePresenter presenter;

    @BindView(R.id.et_intro)
    EditText et_intro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so that et_intro can be found in it.
        super.setContentView(R.layout.home_group_intro_page);
        ButterKnife.bind(this);
        // The Dagger component builds the presenter around this activity as its view, so presenter
        // callbacks reach this screen.
        injectComponent();
        // The launching intent must carry extras, with group_id as an int and intro as the current
        // text; the text is later trimmed for comparisons.
        groupId = getIntent().getExtras().getInt("group_id");
        originalIntro = getIntent().getExtras().getString("intro");

        initIntroView();
    }

    private void initIntroView() {
        et_intro.setText(originalIntro);
        // Opens the soft keyboard on the field straight away so the user can start typing.
        KeyboardUtils.showKeyboard(this, et_intro);
    }

    private void injectComponent() {
        DaggerIntroPageComponent.builder()
                .appComponent(MilalioApp.getApplication().getAppComponent())
                .initialize(new IntroPageModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        navigationBar.setTitle(R.string.group_intro);
        navigationBar.setRightText(R.string.save);
        navigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String introLocal = et_intro.getText().toString().trim();
                if(TextUtils.isEmpty(introLocal)){
                    ToastUtils.show(mContext,"简介不能为空");
                }else {
                    // Both sides are trimmed, so edits that only add or remove outer spaces count
                    // as no change: an original of "Hi " and input " Hi" both become "Hi" and the
                    // screen just closes.
                    if(originalIntro.trim().equals(introLocal)){
                        setResult(RESULT_CANCELED);//返回结果
                        finish();
                    }else {
                        // The trimmed intro goes out through saveName; the activity stays open
                        // until the presenter calls showNameSuccess or showNameError.
                        presenter.saveName(groupId,introLocal);
                    }
                }
            }
        });
    }

    //  返回
    @Override
    public void onBackPressed() {
        // Unlike Save, this check does not look at emptiness: clearing the text counts as a change
        // and brings up the dialog.
        String introLocal = et_intro.getText().toString().trim();
        if (originalIntro.trim().equals(introLocal)){
            super.onBackPressed();
        }else {
            MLAlertDialogFragment fragment = MLAlertDialogFragment.newInstance();
            fragment.setMessage("有内容修改，确定返回吗？");
            fragment.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_CANCELED);//返回结果
                    finish();
                }
            });
            fragment.setNegativeButton("取消",null);
            fragment.show(getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    public void showNameError(String error) {
        ToastUtils.show(this,error);
    }

    @Override
    public void showNameSuccess(String name) {
        Intent intent = new Intent();
        // The saved text is returned under the same intro key the screen was launched with, so the
        // caller can read back the new intro on RESULT_OK.
        intent.putExtra("intro",name);
        setResult(RESULT_OK, intent);
        finish();
    }


}
