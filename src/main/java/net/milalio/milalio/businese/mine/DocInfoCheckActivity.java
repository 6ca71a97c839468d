/*
 * Collects two single photos for a profile step, a doctor qualification image and an identity card
 * image, and passes both on to AddExpertSurgeryActivity. Each pick is cached as JSON in SpUtils
 * under a per-user key and restored in onCreate, so the images are still there when the screen is
 * opened again. The next-step button stays disabled until both FileEntity fields are set, because
 * each update checks the file that was not just set. Tags chosen in AddExpertSurgeryActivity come
 * back through onActivityResult and are sent to it again on the next launch.
 */
package net.milalio.milalio.businese.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.glidelib.GlideUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.businese.mine.add.AddExpertSurgeryActivity;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.db.diseasetag.DBDiseasetag;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPickerIntent;

public class DocInfoCheckActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Static, so every instance shares them. They are null until restoreCachedFiles runs, and they
     * also serve as the bundle keys for the two files in the next-step intent.
     */
    public static String userCardCacheKey;
    public static String doctorQuaCacheKey;

    private final int pickRequestCode = 100;

    /**
     * Which image the pending picker result belongs to: 1 for the qualification, 2 for the
     * identity card. onClick sets it just before launching the picker, and onActivityResult reads
     * it.
     */
    private int pickTarget;
    private ImageView doctorQuaView, userCardView;
    private TextView privacyView;

    /**
     * Tags returned from AddExpertSurgeryActivity. It stays null until that screen has returned
     * once, and it is passed back to that screen on every next-step click.
     */
    private ArrayList<DBDiseasetag> selectedTags;

    private NavigationBar navigationBar;
    private FileEntity doctorQuaFile;
    private FileEntity userCardFile;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_doc_info_check, null);
        setContentView(rootView);
        initViews(rootView);
        restoreCachedFiles();
    }

    @Override
    protected void initNavigationBar(NavigationBar mNavigationBar) {
        navigationBar = mNavigationBar;
        mNavigationBar.setTitle(getString(R.string.perfect_info));
        mNavigationBar.setRightText(R.string.next_step);
        // Starts disabled; only updateNextButton turns it on.
        mNavigationBar.setRightButtonEnable(false);
        mNavigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddExpertSurgeryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("BUNDLE_TYPE", 2);
                bundle.putParcelable(userCardCacheKey, userCardFile);
                bundle.putParcelable(doctorQuaCacheKey, doctorQuaFile);
                bundle.putParcelableArrayList(AddExpertSurgeryActivity.listExtraKey, selectedTags);
                intent.putExtras(bundle);
                // Request code 5 is matched in onActivityResult to read the chosen tags back.
                startActivityForResult(intent, 5);
            }
        });
    }

    private void initViews(View rootView) {
        doctorQuaView = (ImageView) rootView.findViewById(R.id.iv_upload_doctor_qua);
        userCardView = (ImageView) rootView.findViewById(R.id.iv_upload_user_card);
        privacyView = (TextView) rootView.findViewById(R.id.tv_privacy_protection);
        privacyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  // 下划线
        privacyView.getPaint().setAntiAlias(true); // 抗锯齿
        privacyView.setOnClickListener(this);
        doctorQuaView.setOnClickListener(this);
        userCardView.setOnClickListener(this);
    }

    private void restoreCachedFiles() {
        // The keys include the user id, so each account reads and writes only its own cached
        // images.
        userCardCacheKey = "iv_upload_user_card" + AccountUtil.getUserId();
        doctorQuaCacheKey = "iv_upload_doctor_qua" + AccountUtil.getUserId();
        String jsonDoctor = SpUtils.getString(mContext, doctorQuaCacheKey);
        String jsonUserCard = SpUtils.getString(mContext, userCardCacheKey);
        if (!TextUtils.isEmpty(jsonDoctor)) {
            doctorQuaFile = gson.fromJson(jsonDoctor, FileEntity.class);
            GlideUtil.load(doctorQuaView.getContext(), doctorQuaFile.getFileUrl())
                    .into(doctorQuaView);
            // userCardFile is still null at this point, so this call disables the button, and the
            // block below enables it if a card is cached too. With both cached, the button is
            // disabled here and then enabled; with only the qualification cached, it stays
            // disabled.
            updateNextButton(userCardFile);
        }
        if (!TextUtils.isEmpty(jsonUserCard)) {
            userCardFile = gson.fromJson(jsonUserCard, FileEntity.class);
            GlideUtil.load(userCardView.getContext(), userCardFile.getFileUrl())
                    .into(userCardView);
            // doctorQuaFile is already set here if its cache existed, so the button turns on only
            // when both cached files are present.
            updateNextButton(doctorQuaFile);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<FileEntity> photos;
            // pickTarget still holds the value set in onClick. Only the first photo is used, which
            // matches the photo count of 1 set there.
            if (pickTarget == 1) {
                photos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                if (photos == null) {
                    return;/* do nothing if result is null */
                }
                GlideUtil.load(doctorQuaView.getContext(), photos.get(0).getFileUrl())
                        .into(doctorQuaView);
                doctorQuaFile = photos.get(0);
                // Passes the other file, since the one just picked is known to be set, so the
                // button turns on only once both exist.
                updateNextButton(userCardFile);
                // The cache is written after the view and the field are updated, so a later
                // onCreate restores this pick.
                SpUtils.putString(mContext, doctorQuaCacheKey, gson.toJson(photos.get(0)));
            } else if (pickTarget == 2) {
                photos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                if (photos == null) {
                    return;/* do nothing if result is null */
                }
                GlideUtil.load(userCardView.getContext(), photos.get(0).getFileUrl())
                        .into(userCardView);
                userCardFile = photos.get(0);
                updateNextButton(doctorQuaFile);
                SpUtils.putString(mContext, userCardCacheKey, gson.toJson(photos.get(0)));
            }
        }
        // This is checked separately from the picker branch, and the returned list replaces any
        // earlier tags.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK && data != null) {
            selectedTags = data.getParcelableArrayListExtra(AddExpertSurgeryActivity.listExtraKey);
        }
    }

    /**
     * The argument is the file that was not just set; the button is enabled only when it is
     * non-null.
     */
    private void updateNextButton(FileEntity fileEntity) {
        // 两个图片都不为空才可能点击下一步按钮
        if (fileEntity != null)
            navigationBar.setRightButtonEnable(true);
        else {
            navigationBar.setRightButtonEnable(false);
        }
    }

    @Override
    public void onClick(View v) {
        PhotoPickerIntent photoPickerIntent = new PhotoPickerIntent(mContext);
        switch (v.getId()) {
            case R.id.iv_upload_doctor_qua:
                pickTarget = 1;/* pick doctor certificate */
                photoPickerIntent.setPhotoCount(1);
                startActivityForResult(photoPickerIntent, pickRequestCode);
                break;
            case R.id.iv_upload_user_card:
                pickTarget = 2;/* pick identity card */
                photoPickerIntent.setPhotoCount(1);
                startActivityForResult(photoPickerIntent, pickRequestCode);
                break;
            case R.id.tv_privacy_protection:
                // Opens the privacy statement page in the web activity, with the privacy string as
                // its title.
                ActivityNavigator.startWebActivity(this, 1, getString(R.string.settings_privacy_statement), ApiConfig.privacyUrl);
                break;
        }
    }
}
