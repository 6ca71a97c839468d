/*
 * A form for applying to create a circle, made of a name, an introduction and a permission radio
 * group. The name field is limited through `TrackUtils` length filters, and `NameWatcher` strips
 * disallowed characters, then re-evaluates whether the Apply button may be enabled. The right
 * button's listener is built with this activity; `submitApplication` posts the name, introduction
 * and permission type with the base parameters to `ApiUrls.APPLY_CIRCLE` and shows a loading
 * dialog. `showSuccessDialog` shows a dialog that cannot be cancelled and whose confirm button
 * uses a listener built with this activity.
 */
package net.milalio.milalio.hub;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.ApiRequest;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.LoadingDialog;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;

public class ApplyCircleActivity extends BaseActivity2 {

    LoadingDialog loadingDialog;
    private View contentView;
    private EditText nameEdit;
    private EditText introEdit;
    RadioGroup permissionGroup;
    /**
     * Maps each radio button id to the `PermissionType` it stands for.
     */
    Map<Integer, PermissionType> permissionMap;
    boolean enabled = true;

    /**
     * Plays the slide-down exit that pairs with the slide-up entry in `onCreate`.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_push_bottom_out_enter, R.anim.activity_push_bottom_out_exit);
    }

    /**
     * The negated class keeps only ASCII letters, CJK characters U+4E00 to U+9FA5, digits and
     * whitespace, so "ab_c!1" becomes "abc1"; a null input makes `matcher` throw.
     */
    public static String filterInvalidChars(String inputStr) {
        Pattern p = Pattern.compile("[^a-zA-Z\\u4e00-\\u9fa5\\d\\s\\p{Space}]");
        Matcher m = p.matcher(inputStr);
        return m.replaceAll("");
    }

    @Override
    protected void initActionBar(NavigationBar navigationBar) {
        navigationBar.setLeftText(getString(R.string.cancel));
        navigationBar.setRightText(getString(R.string.apply));
        navigationBar.setTitle(R.string.circle_apply_label);
        navigationBar.showTextButtons();
        // The Apply button starts disabled and is enabled only by `updateSubmitButton`.
        navigationBar.setRightButtonEnable(false);
        navigationBar.setRightButtonOnClickListener(new RightButtonClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.activity_push_bottom_in_enter, R.anim.activity_push_bottom_in_exit);
        setContentView(R.layout.activity_apply_circle);

        initViews();
    }

    private void initViews() {
        contentView = findViewById(R.id.apply_contentview);
        nameEdit = (EditText) contentView.findViewById(R.id.circle_name_editview);
        nameEdit.addTextChangedListener(new NameWatcher(nameEdit));
        // Passes 32 as the limit to the filters `TrackUtils` builds for this field.
        nameEdit.setFilters(TrackUtils.getLengthFilters(this,32));
        introEdit = (EditText) contentView.findViewById(R.id.circle_intro_editview);
        introEdit.addTextChangedListener(new IntroWatcher(this));
        permissionGroup = (RadioGroup) contentView.findViewById(R.id.permission_radioGroup);

        // Capacity 4 matches the four radio buttons registered below.
        permissionMap = new HashMap<>(4);
        permissionMap.put(R.id.circle_permission_nothing, PermissionType.PERMISSION_NOTHING);
        permissionMap.put(R.id.circle_permission_only_publish_post, PermissionType.PERMISSION_ONLY_PUBLISH_POST);
        permissionMap.put(R.id.circle_permission_only_publish_case, PermissionType.PERMISSION_ONLY_PUBLISH_CASE);
        permissionMap.put(R.id.circle_permission_all, PermissionType.PERMISSION_ALL);

        nameEdit.requestFocus();
    }

    /**
     * The request is started before the loading dialog is shown; nothing in this method dismisses
     * the dialog.
     */
    void submitApplication(int permissionType) {
        HashMap<String, String> paramsMap = CommonParams.getInstance().getBaseParams();
        paramsMap.put("name", nameEdit.getText().toString());
        paramsMap.put("intro", introEdit.getText().toString());
        paramsMap.put("permissionType", String.valueOf(permissionType));
        ApiRequest<DataEntity> submitRequest = new ApiRequest<DataEntity>(ApiUrls.APPLY_CIRCLE, paramsMap, DataEntity.class, new ApplyResultCallback(this));
        submitRequest.execute();
        loadingDialog = LoadingDialog.newInstance(true);
        loadingDialog.show(getSupportFragmentManager());
    }

    final void updateSubmitButton() {
        String name = nameEdit.getText().toString();
        String intro = introEdit.getText().toString();
        // Trimming makes whitespace-only input count as empty, so "   " keeps the button disabled.
        if (TextUtils.isEmpty(name.trim()) || TextUtils.isEmpty(intro.trim())) {
            mNavigationBar.setRightButtonEnable(false);
        } else {
            mNavigationBar.setRightButtonEnable(true);
        }
    }

    final void showSuccessDialog() {
        MLAlertDialogFragment tipsDialog = MLAlertDialogFragment.newInstance();
        tipsDialog.setCancelable(false);
        tipsDialog.setMessage(this.getString(R.string.circle_apply_success_tips));
        tipsDialog.setPositiveButton(this.getString(R.string.yes), new MainPagerAdapter(this));
        tipsDialog.setPositiveTextColor(this.getBaseContext().getResources().getColor(R.color.press_blue_007eff));
        tipsDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Keeps the name field free of characters that `filterInvalidChars` rejects, and refreshes the
     * Apply button after each edit.
     */
    class NameWatcher implements TextWatcher {

        private EditText editText;

        public NameWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String value = this.editText.getText().toString();
            String newValue = filterInvalidChars(value.toString());
            // `setText` fires this watcher again, but the second pass sees a cleaned value that
            // equals its filtered form, so it stops there.
            if (!value.equals(newValue)) {
                editText.setText(newValue);
                // Moves the cursor to the end, because `setText` replaces the text and would
                // otherwise leave the cursor at the start.
                editText.setSelection(newValue.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after each name change; the introduction field has its own watcher.
            updateSubmitButton();
        }

    }
}
