/*
 * Builds a case record from a title and up to 18 picked files and hands it to UpCasePresenter for
 * upload. close builds the adapter that refreshRemaining, the done button and the result handling
 * all read. refreshRemaining asks the presenter to pick only as many photos as are still allowed.
 * Selected files and returns from the image editor arrive in onActivityResult, which adds, updates
 * or removes items. Done checks the title and file list, uploads, shows a progress popup, and
 * leaves both this screen and RescueActivity.
 */
package net.milalio.milalio.businese.communal.upcase;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.entity.CaseRecordEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.mvp.deprecated.BasePresenterActivity;
import net.milalio.milalio.mvp.deprecated.Presenter;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.UploadingPopup;

public class UpCaseRecordActivity extends BasePresenterActivity implements UpCaseContract.View2 {

    @BindView(R.id.case_record_title)
    EditText mCaseRecordTitle;
    @BindView(R.id.case_record_recyler)
    RecyclerView mCaseRecordRecyler;

    private UpCasePresenter presenter;
    private UpCaseImageAdapter adapter;
    /**
     * True for the first pick started from bindPresenter and false once the user taps
     * select_more_pic. A pick result with no extras closes the screen only in the first case.
     */
    private boolean returnOnCancel;

    @Override
    protected void bindPresenter(@NonNull Presenter presenter) {
        // Narrows the base presenter to UpCasePresenter; newPresenter supplies one unless a
        // subclass overrides it.
        bindPresenter((UpCasePresenter) presenter);
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_case_record);
        ButterKnife.bind(this);
    }

    protected UpCasePresenter newPresenter() {
        return new UpCasePresenter();
    }

    protected void bindPresenter(@NonNull UpCasePresenter presenter) {
        this.presenter = presenter;
        this.presenter.closeView();

        // The first pick starts automatically here, so backing out of it with nothing chosen
        // leaves the screen.
        returnOnCancel = true;
        refreshRemaining();
    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        super.setupNavigationBar(navigationBar);
        this.navigationBar.setTitle(getString(R.string.up_case_record_title_str));
        this.navigationBar.setRightText(getString(R.string.done));
        this.navigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The emptiness check uses the trimmed title, while the record stores the raw
                // text.
                String title = mCaseRecordTitle.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    ToastUtils.showToast(mContext, getString(R.string.un_complete_title_str));
                } else if (adapter.getAdapterManager().getItems().isEmpty()) {
                    ToastUtils.showToast(mContext, getString(R.string.un_complete_content_str));
                } else {
                    CaseRecordEntity caseRecordEntity = new CaseRecordEntity();
                    // "extra" is copied to the record only when it is non-empty.
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("extra"))) {
                        caseRecordEntity.setExtra(getIntent().getStringExtra("extra"));
                    }
                    caseRecordEntity.setTitle(mCaseRecordTitle.getText().toString());
                    caseRecordEntity.setFileList(adapter.getAdapterManager().getItems());


                    presenter.uploadCaseRecord(caseRecordEntity);

                    new UploadingPopup(mContext, UploadingPopup.UploadStatus.TYPE_CASE_REORD).show();

                    onBackPressed();

                    // Asks ActivityStack to finish RescueActivity by class name, so the user does
                    // not land back on that screen.
                    ActivityStack.finishActivity(RescueActivity.class.getName());
                }
            }
        });
    }

    @Override
    public void close() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(false);
        adapter = new UpCaseImageAdapter(R.layout.item_up_case_record, new ArrayList<FileEntity>(), presenter);
        mCaseRecordRecyler.setAdapter(adapter);
        mCaseRecordRecyler.setLayoutManager(layoutManager);
    }

    public void refreshRemaining() {

        // Requests only the remaining slots: with 5 files listed it asks for 13 more, and with 18
        // it asks for 0.
        presenter.pickPhotos(18 - adapter.getItemCount());
    }

    @Override
    public void removeFile(final FileEntity file) {

        MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
        dialog.setMessage(getString(R.string.notice_mosaic_confirm_delete));
        // A null listener on cancel just closes the dialog; only confirm removes the file.
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                adapter.getAdapterManager().removeItem(file);
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public UpCaseRecordActivity getActivity() {

        return this;
    }

    @OnClick(R.id.select_more_pic)
    public void onClick() {
        returnOnCancel = false;
        refreshRemaining();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            if (requestCode == 13) {

                // An empty pick on the first, automatic pick closes the screen. In every other
                // case any returned list is appended.
                if (data.getExtras() == null && returnOnCancel) {

                    onBackPressed();
                } else {

                    ArrayList<FileEntity> files = data.getParcelableArrayListExtra("SELECTED_PHOTOS");

                    if (files != null) {

                        adapter.getAdapterManager().addItems(files);

                        // Scrolls to the last item so the newly appended files are visible.
                        mCaseRecordRecyler.smoothScrollToPosition(adapter.getAdapterManager().getItemSize() - 1);
                    }
                }

            } else if (requestCode == 101 && data != null) {

                String path = data.getStringExtra("extra");
                int position = data.getIntExtra("BUNDLE_PARAMS", -1);

                // -1 is the default for a missing position, and such results are ignored.
                if (position != -1) {

                    if (!TextUtils.isEmpty(path)) {

                        // A non-empty path replaces that item's file URL in place. An empty or
                        // missing path removes the item, matching EditUpcaseActivity's delete
                        // result.
                        adapter.getAdapterManager().getItemAt(position).setFileUrl(path);
                        adapter.getAdapterManager().notifyItemChanged(position);
                    } else {

                        adapter.getAdapterManager().removeItem(position);
                    }
                }
            }
        }
    }
}
