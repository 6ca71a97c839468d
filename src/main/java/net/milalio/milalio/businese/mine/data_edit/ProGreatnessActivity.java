/*
 * Lets the user edit the skills text of the cached current user and save it. onCreate calls
 * loadSkills, which joins the cached skills list into skillsText and puts it in the edit field.
 * The back button compares the trimmed field with skillsText to decide whether to ask before
 * leaving. The save button sends the text to the server as a one-element JSON array. On success it
 * writes the same one-element list into the cached user and closes the screen.
 */
package net.milalio.milalio.businese.mine.data_edit;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.StatisticActivity;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;

public class ProGreatnessActivity extends StatisticActivity {
    /**
     * Baseline that the back button compares the edit field against to detect unsaved changes. It
     * stays an empty builder, not null, when no skills are cached.
     */
    private StringBuilder skillsText;

    @BindView(R.id.tv_edit_greatness)
    EditText etEditGreatness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_greatness);
        // Binding must come before loadSkills, which writes into etEditGreatness.
        ButterKnife.bind(this);

        loadSkills();

    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        super.setupNavigationBar(navigationBar);
        navigationBar.setTitle(R.string.pro_greatness);
        navigationBar.setRightText(R.string.save);

        //返回键事件处理
        navigationBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = etEditGreatness.getText().toString().trim();
                // The field is trimmed but skillsText is not. For example, a cached list ["a","b"]
                // gives "1:a2:b"; leaving that text untouched counts as no change and goes
                // straight back.
                if (!content.equals(skillsText.toString())) {
                    final MLAlertDialogFragment dialog = new MLAlertDialogFragment();
                    dialog.setMessage(getString(R.string.if_cancle_add));
                    // Confirming discards the edit: the dialog is dismissed first, then the normal
                    // back handling runs.
                    dialog.setPositiveButton(getString(R.string.yes), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            onBackPressed();
                        }
                    });
                    dialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.showDialog(getSupportFragmentManager());
                } else {
                    onBackPressed();
                }
            }
        });

        //右键事件处理
        navigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String greatness = etEditGreatness.getText().toString().trim();
                // Empty or whitespace-only input is refused with a toast and no request is sent.
                if (greatness.isEmpty()) {
                    ToastUtils.showToast(ProGreatnessActivity.this, R.string.empty_content_not_allowed);
                } else {
                    saveGreatness(greatness);
                }
            }
        });
    }

    /**
     * A single stored skill is shown as is. Several are each prefixed with their 1-based index and
     * a colon, with no separator between them, so ["a","b"] becomes "1:a2:b". A null or empty list
     * leaves the field blank.
     */
    private void loadSkills() {
        skillsText = new StringBuilder();
        //获取已经保存的skillList
        List<String> list = AccountUtil.getCurrentUser2().getAddtionalInfo().getSkills();
        if (list != null && !list.isEmpty()) {
            if (list.size() == 1) {
                skillsText.append(list.get(0));
            } else {
                for (int i = 0; i < list.size(); i++) {
                    skillsText.append(String.valueOf(i + 1) + ":" + list.get(i));
                }
            }
            etEditGreatness.setText(skillsText);
            // Puts the cursor after the loaded text.
            etEditGreatness.setSelection(skillsText.length());
        }
    }

    private void saveGreatness(@NonNull final String greatness) {
        // The whole text becomes one list element, so a multi-entry list shown by loadSkills is
        // replaced by a single entry on save.
        List<String> newList = Collections.singletonList(greatness);
        //保存信息
        showDialogLoading();
        // The request runs on an IO thread and both callbacks run on the main thread, so they may
        // touch views and finish the activity.
        ServiceManager.getDoctorService().updateSkills(new Gson().toJson(newList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseEntity<DataEntity>>() {
                    @Override
                    public void accept(BaseEntity<DataEntity> dataEntityBaseEntity) throws Exception {
                        ToastUtils.showToast(mContext, R.string.save_success);
                        // The cached user is updated only after the server accepts the change, and
                        // with the same single-element list that was sent.
                        UserDetailEntity userDetailEntity = AccountUtil.getCurrentUser2();
                        userDetailEntity.getAddtionalInfo().setSkills(Collections.singletonList(greatness));
                        AccountUtil.saveUser(mContext, userDetailEntity);
                        hideDialogLoading();
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the screen stays open with the edit, and the cached user keeps
                        // its old skills.
                        throwable.printStackTrace();
                        hideDialogLoading();
                        ToastUtils.showToast(mContext, throwable.getMessage());
                    }
                });
    }
}
