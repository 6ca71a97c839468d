/*
 * Lets the user edit their profile introduction, prefilled from the cached account. The save
 * button refuses blank text and sends the trimmed intro to the service. On success it writes the
 * intro into the cached account and closes the screen. The back button compares the field with the
 * intro read at start and asks for confirmation before leaving if they differ.
 */
package net.milalio.milalio.businese.mine.data_edit;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;

/**
 * 编辑个人简介
 */
public class IntroActivity extends BaseActivity2 {

    @BindView(R.id.tv_edit_intro)
    EditText etEditIntro;

    /**
     * Intro read from the cached account in loadIntro. It is the reference for the unsaved-changes
     * check and is not updated by a save.
     */
    private String intro ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_intro);
        ButterKnife.bind(this);
        // Must run after bind, since it writes into etEditIntro.
        loadIntro();
    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        super.setupNavigationBar(navigationBar);
        navigationBar.setTitle(R.string.intro);
        navigationBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed text is compared with the stored intro. A null stored intro counts as
                // empty, so an untouched empty field does not show the discard prompt.
                if (!etEditIntro.getText().toString().trim().equals(intro == null ? "" : intro)) {
                    final MLAlertDialogFragment dialog = new MLAlertDialogFragment();
                    dialog.setMessage(getString(R.string.if_cancle_add));
                    dialog.setPositiveButton(getString(R.string.yes), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Confirming leaves through onBackPressed, the same path as when
                            // nothing changed.
                            IntroActivity.this.onBackPressed();
                        }
                    });
                    dialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.showDialog(getSupportFragmentManager());
                } else {
                    IntroActivity.this.onBackPressed();
                }
            }
        });

        navigationBar.setRightText(R.string.save);
        navigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mIntro = etEditIntro.getText().toString().trim();
                // Input made only of spaces trims to empty and is refused with a toast, so no
                // request is sent.
                if (mIntro.isEmpty()) {
                    ToastUtils.show(mContext, R.string.empty_content_not_allowed);
                    return;
                }
                saveIntro(mIntro);
            }
        });
    }

    private void loadIntro() {
        intro = AccountUtil.getCurrentUser2().getAddtionalInfo().getIntro();
        if (intro != null) {
            // The cursor is placed after the last character; a null intro leaves the field empty.
            etEditIntro.setText(intro);
            etEditIntro.setSelection(intro.length());
        }

    }

    /**
     * The parameter shadows the field, so the success handler stores the newly saved text rather
     * than the one read at start.
     */
    private void saveIntro(@NonNull final String intro) {
        showDialogLoading();
        ServiceManager.getDoctorService()
                .updateIntro(intro)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseEntity<DataEntity>>() {
                    @Override
                    public void accept(BaseEntity<DataEntity> dataEntityBaseEntity) throws Exception {
                        ToastUtils.show(mContext, R.string.save_success);
                        UserDetailEntity account = AccountUtil.getCurrentUser2();
                        account.getAddtionalInfo().setIntro(intro);
                        // The cached account is saved before the screen closes, so screens that
                        // read it afterwards see the new intro.
                        AccountUtil.saveUser(mContext, account);
                        hideDialogLoading();
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // On error the screen stays open with the typed text, and the cached
                        // intro keeps its old value.
                        hideDialogLoading();
                        ToastUtils.show(mContext, throwable.getMessage());
                    }
                });
    }
}
