/*
 * Collects a paper record from a form: three text fields, three choice dialogs and two uploaded
 * proof images, all held in one PaperEntity that lives as long as the activity. Choice dialogs and
 * upload callbacks write into that entity as soon as a value is picked, while the text fields are
 * copied in only when save is pressed. Save checks the required values, sends the entity with
 * addPaper, and on success returns RESULT_OK with a "fresh" flag and marks the stored user as
 * having a paper. Pressing back asks for confirmation whenever any field or picked value is
 * non-empty.
 */
package net.milalio.milalio.businese.mine.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cn.glidelib.GlideUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import net.milalio.milalio.R;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.entity.PaperEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.DialogUtils;
import net.milalio.milalio.utils.MediaUploader;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;

/**
 * 添加论文
 */

public class AddPaperActivity extends NavigationActivity {
    @BindView(R.id.m_et_paper_name)
    EditText mEtPaperName;
    @BindView(R.id.m_et_qikan_name)
    EditText mEtQikanName;
    @BindView(R.id.m_et_qikan_time)
    EditText mEtQikanTime;
    @BindView(R.id.m_tv_author_level)
    TextView mTvAuthorLevel;
    @BindView(R.id.m_tv_fund_level)
    TextView mTvFundLevel;
    @BindView(R.id.m_iv_qikan_cover)
    ImageView mIvQikanCover;
    @BindView(R.id.m_iv_qikan_content)
    ImageView mIvQikanContent;
    @BindView(R.id.m_tv_qikan_level)
    TextView mTvQikanLevel;
    /**
     * The one record edited by the whole screen; it is created in onCreate and filled in pieces by
     * the choice dialogs, the uploads and the save handler, so it must exist before any of them
     * run.
     */
    private PaperEntity paperEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_paper);
        ButterKnife.bind(this);
        paperEntity = new PaperEntity();
        onJump(getPageName());
        // Copies the caller's "extra" intent string onto the record before any edits; if the
        // caller passed none, getStringExtra yields null.
        paperEntity.setExtra(getIntent().getStringExtra("extra"));
    }

    @Override
    public String getPageName() {
        return TrackUtils.pageName("thesis-add");
    }

    @Override
    protected void setupNavigationBar(NavigationBar bar) {
        bar.setTitle(R.string.add_lunwen_record);
        bar.setRightText(R.string.save);
        bar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent(TrackUtils.eventName("save"));
                // Observable.just emits on the thread that handles the click, so the map below can
                // read the EditTexts; any scheduler change is composed onto the inner request
                // inside flatMap only.
                Observable.just(paperEntity)
                        .map(new Function<PaperEntity, PaperEntity>() {
                            @Override
                            public PaperEntity apply(@NonNull PaperEntity paperEntity) throws Exception {
                                // Text fields are copied in only at save time, whereas the levels
                                // and images were stored when picked; an ApiException thrown here
                                // skips the request and goes to the error consumer, which toasts
                                // throwable.getMessage().
                                paperEntity.setPaperName(mEtPaperName.getText().toString());
                                paperEntity.setPeriodicalName(mEtQikanName.getText().toString());
                                paperEntity.setPeriodicalTime(mEtQikanTime.getText().toString());
                                // The checks run in a fixed order and stop at the first empty
                                // value: with an empty paper name and no cover, only the
                                // paper-name tip is shown. Fund level is not checked, so it may be
                                // left empty.
                                if (TextUtils.isEmpty(paperEntity.getPaperName())) {
                                    throw new ApiException(getString(R.string.paper_name_tips));
                                }
                                if (TextUtils.isEmpty(paperEntity.getPeriodicalName())) {
                                    throw new ApiException(getString(R.string.paper_qikanname_tips));
                                }
                                if (TextUtils.isEmpty(paperEntity.getPeriodicalTime())) {
                                    throw new ApiException(getString(R.string.paper_qikan_timetips));
                                }
                                if (TextUtils.isEmpty(paperEntity.getPeriodicalLevel())) {
                                    throw new ApiException(getString(R.string.paper_qikan_level_tips));
                                }
                                if (TextUtils.isEmpty(paperEntity.getAuthorLevel())) {
                                    throw new ApiException(getString(R.string.paper_au_level_tips));
                                }
                                if (TextUtils.isEmpty(paperEntity.getPaperProofCover())) {
                                    throw new ApiException(getString(R.string.paper_cover_tips));
                                }
                                if (TextUtils.isEmpty(paperEntity.getPaperProofContent())) {
                                    throw new ApiException(getString(R.string.paper_content_tips));
                                }
                                return paperEntity;
                            }
                        })
                        .doOnNext(new Consumer<PaperEntity>() {
                            @Override
                            public void accept(@NonNull PaperEntity paperEntity) throws Exception {
                                // The loading dialog appears only after every check passes;
                                // validation failures never reach this step.
                                showDialogLoading();
                            }
                        }).flatMap(new Function<PaperEntity, ObservableSource<PaperEntity>>() {
                    @Override
                    public ObservableSource<PaperEntity> apply(@NonNull PaperEntity paperEntity) throws Exception {
                        // bindUntilEvent(DESTROY) ends the request stream if the activity is
                        // destroyed first, so the callbacks below do not run on a finished screen;
                        // the response is mapped through ResponseFunction to a PaperEntity.
                        return ServiceManager.getCommonService().addPaper(paperEntity.createPaper())
                                .compose(RxTransformers.applySchedulers())
                                .compose(AddPaperActivity.this.bindUntilEvent(ActivityEvent.DESTROY))
                                .map(new ResponseFunction<PaperEntity>());
                    }
                }).subscribe(new Consumer<PaperEntity>() {
                    @Override
                    public void accept(@NonNull PaperEntity paperEntity) throws Exception {
                        ToastUtils.showToast(mContext, getString(R.string.add_paper_succed));
                        hideDialogLoading();
                        // The result is set before finish so the launching screen receives
                        // RESULT_OK with fresh=true.
                        setResult(Activity.RESULT_OK, new Intent().putExtra("fresh", true));
                        // Marks the current user as having a paper and saves that user through
                        // AccountUtil.
                        UserDetailEntity userDetailEntity = AccountUtil.getCurrentUser2();
                        userDetailEntity.setIsSetPaper(1);
                        AccountUtil.saveUser(mContext, userDetailEntity);
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Handles both validation errors from the map step and request failures;
                        // hiding the loading dialog here covers the case where doOnNext had
                        // already shown it.
                        ToastUtils.showToast(mContext, throwable.getMessage());
                        hideDialogLoading();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only when every text field and every picked value, including the optional
        // fund level and both images, is empty; otherwise a confirmation dialog decides.
        if (TextUtils.isEmpty(mEtPaperName.getText()) &&
                TextUtils.isEmpty(mEtQikanName.getText()) &&
                TextUtils.isEmpty(mEtQikanTime.getText()) &&
                TextUtils.isEmpty(paperEntity.getPeriodicalLevel()) &&
                TextUtils.isEmpty(paperEntity.getAuthorLevel()) &&
                TextUtils.isEmpty(paperEntity.getFundLevel()) &&
                TextUtils.isEmpty(paperEntity.getPaperProofContent()) &&
                TextUtils.isEmpty(paperEntity.getPaperProofCover())) {
            super.onBackPressed();
        } else {
            final MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
            dialog.setMessage(getString(R.string.if_cancle_add));
            dialog.setPositiveButton(getString(R.string.yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Calls the superclass back handling directly; calling this.onBackPressed
                    // would run the emptiness check again and reopen the dialog.
                    AddPaperActivity.super.onBackPressed();
                }
            });
            dialog.setNegativeButton(getString(R.string.cancel), null);
            dialog.show(getSupportFragmentManager(), "dialog");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results without data; request codes 200 and 201 are the ones
        // onClick passes to pickImage.
        if (data != null && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // picked paper cover
                case 200:
                    String coverUrl = data.getStringExtra("BUNDLE_PARAMS");
                    if (!TextUtils.isEmpty(coverUrl)) {
                        // Uploads the picked image; the string the upload emits is loaded into the
                        // cover preview, centre-cropped with 4dp rounded corners, and becomes the
                        // record's proof cover, which the cover check on save requires.
                        MediaUploader.upload(this, coverUrl, "media", new Consumer<Observable<String>>() {
                            @Override
                            public void accept(@NonNull Observable<String> stringObservable) throws Exception {
                                stringObservable.subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) throws Exception {
                                        hideDialogLoading();
                                        GlideUtil.load(mIvQikanCover.getContext(), s)
                                                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(4.0))))
                                                .into(mIvQikanCover);
                                        // Stored only on upload success, so a failed upload leaves
                                        // any earlier cover value in place.
                                        paperEntity.setPaperProofCover(s);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                        hideDialogLoading();
                                        ToastUtils.showToast(mContext, throwable.getMessage());
                                    }
                                });
                            }
                        });
                    }
                    break;
                // picked paper content image
                case 201:
                    String contentUrl = data.getStringExtra("BUNDLE_PARAMS");
                    if (!TextUtils.isEmpty(contentUrl)) {
                        // Same flow as the cover case, but it fills the content preview and the
                        // proof content field.
                        MediaUploader.upload(this, contentUrl, "media", new Consumer<Observable<String>>() {
                            @Override
                            public void accept(@NonNull Observable<String> stringObservable) throws Exception {
                                stringObservable.subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) throws Exception {
                                        hideDialogLoading();
                                        GlideUtil.load(mIvQikanContent.getContext(), s)
                                                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(4.0))))
                                                .into(mIvQikanContent);
                                        paperEntity.setPaperProofContent(s);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                        hideDialogLoading();
                                        ToastUtils.showToast(mContext, throwable.getMessage());
                                    }
                                });
                            }
                        });
                    }
                    break;
            }
        }
    }

    @OnClick({R.id.rl_qikan_level, R.id.rl_author_level, R.id.rl_fund_level, R.id.fl_upload_qikan_cover, R.id.fl_qikan_content})
    public void onClick(View view) {
        // Level rows open a choice dialog built from their string array and store the chosen
        // string both on screen and on the record; image rows launch the picker with the request
        // code that onActivityResult matches.
        switch (view.getId()) {
            case R.id.rl_qikan_level:
                DialogUtils.showSelectDialog(R.array.qikan_level, mContext, new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        mTvQikanLevel.setText(s);
                        paperEntity.setPeriodicalLevel(s);
                    }
                });
                break;
            case R.id.rl_author_level:
                DialogUtils.showSelectDialog(R.array.author_level, mContext, new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        mTvAuthorLevel.setText(s);
                        paperEntity.setAuthorLevel(s);
                    }
                });
                break;
            case R.id.rl_fund_level:
                DialogUtils.showSelectDialog(R.array.fund_level, mContext, new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        mTvFundLevel.setText(s);
                        paperEntity.setFundLevel(s);
                    }
                });
                break;
            case R.id.fl_upload_qikan_cover:
                onEvent(TrackUtils.eventName("add-cover"));
                // Request code 200 sends the result to the cover branch of onActivityResult.
                ActivityNavigator.pickImage(mContext, view, 200);
                break;
            case R.id.fl_qikan_content:
                onEvent(TrackUtils.eventName("add-image"));
                // Request code 201 sends the result to the content branch of onActivityResult.
                ActivityNavigator.pickImage(mContext, view, 201);
                break;
        }
    }
}
