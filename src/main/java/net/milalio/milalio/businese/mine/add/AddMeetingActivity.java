/*
 * Collects one academic meeting record (name, start and end time, speaker flag, attendance scale
 * and a proof image) into a single MeetingEntity and submits it. The pickers and the image-upload
 * callback write into that entity as the user makes choices. The save-button stream in
 * setupNavigationBar then reads the entity and checks the times, then the name and proof. It shows
 * a loading dialog, posts through addMeeting, flags the cached user as having a meeting, and
 * finishes with a "fresh" result. onBackPressed compares the entity with its unset values (0, -1,
 * empty) to decide whether to ask before discarding.
 */
package net.milalio.milalio.businese.mine.add;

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
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.milalio.milalio.R;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.MeetingEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.upload.QiniuConfig;
import net.milalio.milalio.upload.QiniuUploader;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.view.SlideDateTimeListener;
import net.milalio.milalio.view.SlideDateTimePicker;
import net.milalio.milalio.widget.BottomDialogBuilder;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.actionsheet.ActionSheetClickListener;
import net.milalio.milalio.widget.actionsheet.ActionSheetItem;

/**
 * 添加学术活动
 */
public class AddMeetingActivity extends NavigationActivity {

    @BindView(R.id.m_et_meeting_name)
    EditText mEtMeetingName;
    @BindView(R.id.m_tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.m_tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.m_tv_is_speaker)
    TextView mTvIsSpeaker;
    @BindView(R.id.m_tv_meeting_level)
    TextView mTvMeetingLevel;
    @BindView(R.id.m_iv_meeting_cover)
    ImageView mIvMeetingCover;
    /**
     * Shared form state. The picker listeners, the upload callback, the save stream and
     * onBackPressed all read or write this one instance.
     */
    private MeetingEntity meetingEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_academic);
        ButterKnife.bind(this);

        // Created here, before any click can reach the save stream's map. The "extra" string comes
        // straight from the launching intent and is null when that key is absent.
        meetingEntity = new MeetingEntity();
        onJump(getPageName());
        meetingEntity.setExtra(getIntent().getStringExtra("extra"));
    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        navigationBar.setTitle(R.string.add_metting_record);
        navigationBar.setRightText(R.string.save);
        // Each click on the right-hand "save" text maps to the same meetingEntity instance. A
        // filter that returns false drops only that click, after its toast, so the stream stays
        // subscribed for the next attempt.
        RxView.clicks(navigationBar.getRightText()).map(new Function<Object, MeetingEntity>() {
            @Override
            public MeetingEntity apply(Object o) throws Exception {
                return meetingEntity;
            }
        }).observeOn(AndroidSchedulers.mainThread()).filter(new Predicate<MeetingEntity>() { // 校验会议时间
            @Override
            public boolean test(MeetingEntity meetingEntity) throws Exception {
                return checkMeetingTime();
            }
        }).filter(new Predicate<MeetingEntity>() { // 校验填写信息
            @Override
            public boolean test(MeetingEntity meetingEntity) throws Exception {
                boolean b = false;

                // The name is read from the EditText only here, at save time; every other field is
                // written into the entity when it is picked.
                meetingEntity.setMeetingName(mEtMeetingName.getText().toString());

                // The proof is a URL set only after a successful upload in onActivityResult. It
                // therefore stays empty until an image has been uploaded.
                if (TextUtils.isEmpty(meetingEntity.getMeetingName())) {
                    ToastUtils.show(mContext, getString(R.string.meeting_name_tips));
                } else if (TextUtils.isEmpty(meetingEntity.getMeetingProof())) {
                    ToastUtils.show(mContext, getString(R.string.meeting_pic_tips));
                } else {
                    b = true;
                }

                return b;
            }
        }).doOnNext(new Consumer<MeetingEntity>() { // 显示loading
            @Override
            public void accept(MeetingEntity meetingEntity) throws Exception {
                showDialogLoading();
            }
        }).flatMap(new Function<MeetingEntity, ObservableSource<MeetingEntity>>() {
            @Override
            public ObservableSource<MeetingEntity> apply(MeetingEntity medicalEntity) throws
                    Exception {
                return ServiceManager.getCommonService().addMeeting(medicalEntity.createMeeting())
                        .compose(RxTransformers.defaultTransformer())
                        .compose(AddMeetingActivity.this.<BaseEntity<MeetingEntity>>bindUntilEvent(ActivityEvent
                                .DESTROY))
                        .map(new ResponseFunction<MeetingEntity>())
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtils.show(mContext, throwable.getMessage());
                                hideDialogLoading();
                            }
                        })
                        .onErrorResumeNext(Observable.<MeetingEntity>empty());
            }
        }).subscribe(new Consumer<MeetingEntity>() {
            @Override
            public void accept(MeetingEntity meetingEntity) throws Exception {
                // Reached once per successful request. setResult with "fresh" = true lets the
                // caller know it should refresh.
                ToastUtils.show(mContext, getString(R.string.add_meeting_suceed));
                hideDialogLoading();
                setResult(RESULT_OK, new Intent().putExtra("fresh", true));
                // Sets isSetMeet to 1 on the current user and persists it through
                // AccountUtil.saveUser before the screen closes.
                UserDetailEntity user = AccountUtil.getCurrentUser2();
                user.setIsSetMeet(1);
                AccountUtil.saveUser(mContext, user);
                finish();
            }
        }, new Consumer<Throwable>() {
            // Reached only for an error thrown outside the flatMap's inner chain, for example in a
            // filter. Such an error ends the subscription, so later save clicks do nothing.
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.show(mContext, throwable.getMessage());
                hideDialogLoading();
            }
        });
    }

    /**
     * Zero means a time was never picked. Times hold the picker's long value divided by 1000. The
     * method returns true only when both times are non-zero and end is strictly after start. For
     * example, start 1000 and end 1000 hits the second branch and shows live_time_error8, while
     * start 1000 and end 4600 returns true.
     */
    private boolean checkMeetingTime() {
        boolean b = false;

        if (meetingEntity.getStartTime() == 0 || meetingEntity.getEndTime() == 0) {
            ToastUtils.showRes(mContext, R.string.error_meeting_time);
        } else if (meetingEntity.getStartTime() != 0 && meetingEntity.getEndTime() <= meetingEntity
                .getStartTime()) {
            ToastUtils.showRes(mContext, R.string.live_time_error8);
        } else if (meetingEntity.getEndTime() != 0 && meetingEntity.getEndTime() <= meetingEntity
                .getStartTime()) {
            ToastUtils.showRes(mContext, R.string.live_time_error8);
        } else {
            b = true;
        }

        return b;
    }

    @Override
    public void onBackPressed() {
        // Leaves directly only when every field still holds its unset value: empty name, both
        // times 0, speaker -1, empty scale and empty proof. These are the same values the pickers'
        // cancel items write back.
        if (TextUtils.isEmpty(mEtMeetingName.getText()) &&
                meetingEntity.getStartTime() == 0 &&
                meetingEntity.getEndTime() == 0 &&
                meetingEntity.getIsSpeaker() == -1 &&
                TextUtils.isEmpty(meetingEntity.getMeetingScale()) &&
                TextUtils.isEmpty(meetingEntity.getMeetingProof())) {
            super.onBackPressed();
        } else {
            final MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
            dialog.setMessage(getString(R.string.if_cancle_add));
            dialog.setPositiveButton(getString(R.string.yes), new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Calls the superclass directly; calling onBackPressed() here would re-enter
                    // this override and show the dialog again.
                    AddMeetingActivity.super.onBackPressed();
                }
            });
            dialog.setNegativeButton(getString(R.string.cancel), null);
            dialog.show(getSupportFragmentManager(), "dialog");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null intent or a non-OK result, such as the picker being cancelled, is ignored.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                // 211 is the request code passed to ActivityNavigator.choosePhoto in onClick; the
                // two must match.
                case 211:
                    // The chosen image's local path arrives under "BUNDLE_PARAMS"; an empty or
                    // missing path skips the upload.
                    String imagePath = data.getStringExtra("BUNDLE_PARAMS");

                    if (!TextUtils.isEmpty(imagePath)) {
                        showDialogLoading();
                        // Uploads the one file to the "media" bucket, using the path's hashCode as
                        // the FileEntity id. The loading dialog stays up until either callback
                        // hides it.
                        QiniuUploader.upload(
                                new QiniuConfig().setBucket("media")
                                        .setExtraFile(new FileEntity(imagePath.hashCode
                                                (), imagePath))
                        ).subscribe(new Consumer<ArrayList<FileEntity>>() {
                            @Override
                            public void accept(ArrayList<FileEntity> fileEntities) throws
                                    Exception {
                                AddMeetingActivity.this.hideDialogLoading();
                                // Only the first returned entry is used. Its URL both drives the
                                // rounded, 4 dp center-cropped preview and becomes the meeting
                                // proof.
                                GlideUtil.load(AddMeetingActivity.this, fileEntities.get(0)
                                        .getFileUrl())
                                        .apply(new RequestOptions()
                                                .transforms(new CenterCrop(),
                                                        new RoundedCorners(DensityUtils.dpToPx
                                                                (4.0)))
                                        ).into(mIvMeetingCover);

                                // The proof is replaced only on success. A failed upload leaves
                                // any earlier proof URL and preview in place.
                                meetingEntity.setMeetingProof(fileEntities.get(0)
                                        .getFileUrl());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                AddMeetingActivity.this.hideDialogLoading();
                                ToastUtils.show(mContext, throwable.getMessage());
                            }
                        });
                    }
                    break;
            }
        }

    }

    @Override
    public String getPageName() {
        return TrackUtils.pageName("meeting-add");
    }

    /**
     * Single click handler shared by the five rows; Butter Knife routes each bound view here and
     * the switch picks by view id.
     */
    @OnClick({R.id.m_rl_start_time, R.id.m_rl_end_time, R.id.m_rl_is_speaker, R.id
            .m_rl_speaker_big, R.id.fl_upload_pic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_rl_start_time:
                // The picker reports through two callbacks. The Date one only updates the label.
                // The long one stores that value divided by 1000, so 1700000000123 becomes
                // 1700000000. The picker opens at the current time in 24-hour mode.
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                mTvStartTime.setText(DateUtils.formatDateTime(date.getTime()));
                            }

                            @Override
                            public void onDateTimeSet(long date) {
                                meetingEntity.setStartTime(date / 1000);
                            }
                        })
                        .setInitialDate(Calendar.getInstance().getTime())
                        .setIs24HourTime(true)
                        .build()
                        .show();
                break;
            case R.id.m_rl_end_time:
                // Same as the start picker but writes endTime. Nothing here stops an end before
                // the start; checkMeetingTime catches that only at save time.
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                mTvEndTime.setText(DateUtils.formatDateTime(date.getTime()));
                            }

                            @Override
                            public void onDateTimeSet(long date) {
                                meetingEntity.setEndTime(date / 1000);
                            }
                        })
                        .setInitialDate(Calendar.getInstance().getTime())
                        .setIs24HourTime(true)
                        .build()
                        .show();
                break;
            // Yes stores 1 and no stores 0. The cancel item resets the label and stores -1, the
            // value onBackPressed treats as not chosen.
            case R.id.m_rl_is_speaker: // 是否演讲
                new BottomDialogBuilder.Builder(mContext.getSupportFragmentManager(), mContext)
                        .addEntry(new ActionSheetItem(mContext.getString(R.string.yes_text),
                                new ActionSheetClickListener() {
                                    @Override
                                    public void onClick(int id) {
                                        mTvIsSpeaker.setText(R.string.yes_text);
                                        meetingEntity.setIsSpeaker(1);
                                    }
                                }))
                        .addEntry(new ActionSheetItem(mContext.getString(R.string
                                .no_text), new ActionSheetClickListener() {
                            @Override
                            public void onClick(int id) {
                                mTvIsSpeaker.setText(R.string.no_text);
                                meetingEntity.setIsSpeaker(0);
                            }
                        }))
                        .addItem(mContext.getString(R.string.cancel), new
                                ActionSheetClickListener() {
                                    @Override
                                    public void onClick(int id) {
                                        mTvIsSpeaker.setText(R.string.please_choose);
                                        meetingEntity.setIsSpeaker(-1);
                                    }
                                })
                        .build()
                        .show();
                break;
            // The scale is stored as the displayed string itself. Cancel stores "", which both
            // onBackPressed and TextUtils.isEmpty treat as unset.
            case R.id.m_rl_speaker_big: // 来会人数规模
                new BottomDialogBuilder.Builder(mContext.getSupportFragmentManager(), mContext)
                        .addEntry(new ActionSheetItem(mContext.getString(R.string._400_dwon),
                                new ActionSheetClickListener() {
                                    @Override
                                    public void onClick(int id) {
                                        mTvMeetingLevel.setText(R.string._400_dwon);

                                        meetingEntity.setMeetingScale(getString(R.string
                                                ._400_dwon));
                                    }
                                }))
                        .addEntry(new ActionSheetItem(mContext.getString(R.string._400_up),
                                new ActionSheetClickListener() {
                                    @Override
                                    public void onClick(int id) {
                                        mTvMeetingLevel.setText(R.string._400_up);

                                        meetingEntity.setMeetingScale(getString(R.string._400_up));
                                    }
                                }))
                        .addItem(mContext.getString(R.string.cancel), new
                                ActionSheetClickListener() {
                                    @Override
                                    public void onClick(int id) {
                                        mTvMeetingLevel.setText(R.string.please_choose);

                                        meetingEntity.setMeetingScale("");
                                    }
                                })
                        .build()
                        .show();
                break;
            // Logs the add-image event, then opens the photo chooser; its result comes back in
            // onActivityResult under request code 211.
            case R.id.fl_upload_pic:
                onEvent(TrackUtils.event("add-image"));
                ActivityNavigator.choosePhoto(mContext, view, 211);
                break;
        }
    }
}
