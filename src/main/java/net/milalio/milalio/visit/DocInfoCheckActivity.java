/*
 * Collects two single photos, a doctor qualification image and a user card image, and keeps each
 * pick in preferences so it reappears on the next visit. onCreate binds the views and restores any
 * cached picks. Tapping an image records which slot is being filled in pickTarget and opens a
 * one-photo picker. onActivityResult routes the returned photo to that slot, shows it and caches
 * it as JSON. The next-step button in the navigation bar starts disabled and is enabled once both
 * slots hold a file, and a privacy link opens the privacy statement in a web view.
 */
package net.milalio.milalio.visit;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.db.diseasetag.DBDiseasetag;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.mine.AddExpertSurgeryActivity;
import net.milalio.milalio.util.ActivityNavigator;
import net.milalio.milalio.util.PreferenceUtil;
import net.milalio.milalio.util.UserManager;
import net.milalio.milalio.widget.MilalioImageView;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPickerIntent;

public class DocInfoCheckActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Both photo slots use this one request code, so pickTarget, not the code, tells the two
     * results apart.
     */
    private final int PICK_REQUEST_CODE = 100;
    private MilalioImageView doctorQuaImage;
    private MilalioImageView userCardImage;
    private TextView privacyText;
    /**
     * 1 means the qualification slot and 2 the user card slot; it is set just before the picker
     * starts and read when its result arrives.
     */
    private int pickTarget;
    FileEntity doctorQuaFile;
    FileEntity userCardFile;
    ArrayList<DBDiseasetag> diseaseTags;
    /**
     * Both keys are rebuilt per user in restoreCachedImages, so picks cached under one user id are
     * not read back for another.
     */
    public static String userCardCacheKey;
    public static String doctorQuaCacheKey;
    private NavigationBar navigationBar;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_doc_info_check, null);
        setContentView(view);
        bindViews(view);
        // Runs after bindViews because it writes into the image views found there.
        restoreCachedImages();
    }

    private void restoreCachedImages() {
        userCardCacheKey = "iv_upload_user_card" + UserManager.getUserId();
        doctorQuaCacheKey = "iv_upload_doctor_qua" + UserManager.getUserId();
        String doctorQua = PreferenceUtil.getString(mContext, doctorQuaCacheKey);
        String userCard = PreferenceUtil.getString(mContext, userCardCacheKey);
        if (!TextUtils.isEmpty(doctorQua)) {
            doctorQuaFile = gson.fromJson(doctorQua, FileEntity.class);
            doctorQuaImage.setImageUrl(doctorQuaFile.getFileUrl());
            // The check is made against the other slot, and userCardFile is still null at this
            // point. A restored qualification alone therefore leaves the button disabled, and the
            // user card branch below re-checks with doctorQuaFile, enabling it when both were
            // cached.
            updateNextButton(userCardFile);
        }
        if (!TextUtils.isEmpty(userCard)) {
            userCardFile = gson.fromJson(userCard, FileEntity.class);
            userCardImage.setImageUrl(userCardFile.getFileUrl());
            updateNextButton(doctorQuaFile);
        }
    }

    @Override
    protected void initActionBar(NavigationBar navigationBar) {
        this.navigationBar = navigationBar;
        navigationBar.setTitle(getString(R.string.perfect_info));
        navigationBar.setRightText(R.string.next_step);
        // Stays disabled until both files exist; updateNextButton changes it later, which is why
        // the bar is kept in a field.
        navigationBar.setRightButtonEnable(false);
        navigationBar.setRightButtonOnClickListener(new NextStepClickListener(this));
    }

    private void bindViews(View view) {
        doctorQuaImage = (MilalioImageView) view.findViewById(R.id.iv_upload_doctor_qua);
        userCardImage = (MilalioImageView) view.findViewById(R.id.iv_upload_user_card);
        privacyText = (TextView) view.findViewById(R.id.tv_privacy_protection);
        privacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyText.getPaint().setAntiAlias(true);
        privacyText.setOnClickListener(this);
        doctorQuaImage.setOnClickListener(this);
        userCardImage.setOnClickListener(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == PICK_REQUEST_CODE && resultCode == RESULT_OK && intent != null) {
            // Only the first selected photo is used, matching the max count of 1 set in onClick.
            if (pickTarget == 1) {
                ArrayList<FileEntity> pictures = intent
                        .getParcelableArrayListExtra("SELECTED_PHOTOS");
                if (pictures == null) {
                    return;
                }
                doctorQuaImage.setImageUrl(pictures.get(0).getFileUrl());
                doctorQuaFile = pictures.get(0);
                updateNextButton(userCardFile);
                // Cached after the slot is updated, so restoreCachedImages shows the same file the
                // next time this screen opens.
                PreferenceUtil.putString(mContext, doctorQuaCacheKey, gson.toJson(pictures.get(0)));
            } else if (pickTarget == 2) {
                ArrayList<FileEntity> pictures = intent
                        .getParcelableArrayListExtra("SELECTED_PHOTOS");
                if (pictures == null) {
                    return;
                }
                userCardImage.setImageUrl(pictures.get(0).getFileUrl());
                userCardFile = pictures.get(0);
                updateNextButton(doctorQuaFile);
                PreferenceUtil.putString(mContext, userCardCacheKey, gson.toJson(pictures.get(0)));
            }
        }
        // A result under request code 5 only stores the returned disease tags; nothing on screen
        // changes.
        if (requestCode == 5 && resultCode == RESULT_OK && intent != null) {
            diseaseTags = intent.getParcelableArrayListExtra(AddExpertSurgeryActivity.extraKey);
        }
    }

    @Override
    public void onClick(View view) {
        // Built on every click, although only the two image cases start it.
        PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
        switch (view.getId()) {
            case R.id.iv_upload_doctor_qua:
                pickTarget = 1;
                intent.setMaxCount(1);
                startActivityForResult(intent, PICK_REQUEST_CODE);
                break;
            case R.id.iv_upload_user_card:
                pickTarget = 2;
                intent.setMaxCount(1);
                startActivityForResult(intent, PICK_REQUEST_CODE);
                break;
            case R.id.tv_privacy_protection:
                String url = ApiUrls.PRIVACY_STATEMENT_URL;
                ActivityNavigator.openWebView(DocInfoCheckActivity.this, 1, getString(R.string.settings_privacy_statement), url);
                break;
        }
    }

    /**
     * Callers pass the file of the slot they did not just change. Since the changed slot now holds
     * a file, a non-null argument means both slots are filled.
     */
    private void updateNextButton(FileEntity file) {
        if (file != null) {
            navigationBar.setRightButtonEnable(true);
        } else {
            navigationBar.setRightButtonEnable(false);
        }
    }
}
