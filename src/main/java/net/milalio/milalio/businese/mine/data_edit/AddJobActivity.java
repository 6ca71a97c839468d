/*
 * Screen for adding one job entry with a name, a start year and an optional end year, which it
 * posts to the doctor service's addDuty call. Years come back from YearSelectActivity through
 * onActivityResult, request code 1 for the start and 2 for the end, and are kept in startYear and
 * endYear. saveJob validates the input, turns each year into a parsed-date value, checks their
 * order, and on success marks the cached user as having duties and finishes with RESULT_OK.
 */
package net.milalio.milalio.businese.mine.data_edit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.functions.Consumer;

import java.text.ParseException;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.mine.view.RowItemView;
import net.milalio.milalio.common.StatisticActivity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.mime.JobInfoEntity;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;

/**
 * 添加职位
 */
@SuppressLint("SetTextI18n")
public class AddJobActivity extends StatisticActivity {
    @BindView(R.id.cv_add_job_name)
    RowItemView cvAddJobName;
    @BindView(R.id.cv_add_job_start_time)
    RowItemView cvAddJobStartTime;
    @BindView(R.id.cv_add_job_end_time)
    RowItemView cvAddJobEndTime;
    private EditText jobNameEdit;
    private TextView startYearText, endYearText;
    /**
     * 0 means no end year picked; the screen shows it as the up-to-date label and saveJob sends it
     * to the server as 0 unchanged.
     */
    int endYear = 0;
    /**
     * Start year such as 2012; 0 until the user picks one, and saveJob rejects 0.
     */
    int startYear;

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        super.setupNavigationBar(navigationBar);
        navigationBar.setRightText(R.string.save);
        navigationBar.setRightTextColor(R.color.font_color_007eff);

        navigationBar.setLeftButtonOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the name and start year decide whether to confirm; with just an end
                        // year picked, back leaves without asking.
                        if (jobNameEdit.getText().toString().trim().isEmpty() && startYear == 0) {
                            onBackPressed();
                        } else {
                            final MLAlertDialogFragment dialog = new MLAlertDialogFragment();
                            dialog.setMessage(getString(R.string.if_cancle_add));
                            dialog.setPositiveButton(getString(R.string.yes), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    onBackPressed();
                                }
                            });
                            dialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.showDialog(getSupportFragmentManager());
                        }

                    }
                });
        navigationBar.setRightButtonOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the trimmed name plus both year fields, still as plain years;
                        // saveJob converts them.
                        saveJob(jobNameEdit.getText().toString().trim(), startYear, endYear);
                    }
                }
        );
        navigationBar.setTitle(R.string.add_jobs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_job);
        ButterKnife.bind(this);
        jobNameEdit = (EditText) cvAddJobName.findViewById(R.id.et_row_item_view_right);
        startYearText = (TextView) cvAddJobStartTime.findViewById(R.id.tv_row_item_view_right);
        endYearText = (TextView) cvAddJobEndTime.findViewById(R.id.tv_row_item_view_right);
        // On a fresh start endYear is still 0, so this branch shows the up-to-date label; the
        // other branch would format a year such as 2020 with the year suffix.
        if (endYear == 0) {
            endYearText.setText(R.string.up_to_date);
        } else {
            endYearText.setText(String.valueOf(endYear) + getString(R.string.year));
        }
    }

    @OnClick({R.id.cv_add_job_start_time, R.id.cv_add_job_end_time})
    public void selectYear(View view) {
        // Both rows share this handler; the clicked row's id picks the request code so
        // onActivityResult knows which field to fill.
        switch (view.getId()) {
            case R.id.cv_add_job_start_time:
                ActivityNavigator.startForResult(this, YearSelectActivity.class, 1);
                break;
            case R.id.cv_add_job_end_time:
                ActivityNavigator.startForResult(this, YearSelectActivity.class, 2);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent returns early, before the year extra is read.
        if (data == null) return;
        final String choiceTime = data.getStringExtra("year");
        // Codes 1 and 2 match selectYear; a non-OK result leaves both years as they were.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            startYearText.setText(choiceTime + getString(R.string.year));
            startYear = Integer.valueOf(choiceTime);

        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            endYearText.setText(choiceTime + getString(R.string.year));
            endYear = Integer.valueOf(choiceTime);
        }

    }

    /**
     * 保存职位
     */
    public void saveJob(String jobName, int startTime, int endTime) {
        // Validation stops at the first problem: blank name first, then a missing start year.
        if (jobName == null || jobName.isEmpty()) {
            ToastUtils.show(mContext, R.string.job_name_empty);
            return;
        }
        if (startTime == 0) {
            ToastUtils.show(mContext, R.string.job_name_duration_empty);
            return;
        }
        // With an end year, both years go through the same conversion and are compared; start 2018
        // and end 2016 give a negative difference and the wrong-end-year toast, while equal years
        // pass because the difference is 0.
        if (endTime != 0) {
            try {
                startTime = (int) (DateUtils.parseDate(startTime + ".01") / 1000L);
                endTime = (int) (DateUtils.parseDate(endTime + ".01") / 1000L);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if ((endTime - startTime) < 0) {
                ToastUtils.show(mContext, R.string.wrong_end_year);
                return;
            }
        } else {
            // Without an end year only the start is converted, and endTime stays 0 in the request.
            try {
                startTime = (int) (DateUtils.parseDate(startTime + ".01") / 1000L);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Hidden again in both consumers below.
        showDialogLoading();
        ServiceManager
                .getDoctorService()
                .addDuty(jobName, startTime, endTime)
                .compose(RxTransformers.applySchedulers())
                .map(new ResponseFunction<JobInfoEntity>())
                .subscribe(
                        new Consumer<JobInfoEntity>() {
                            @Override
                            public void accept(JobInfoEntity jobInfoEntity) throws Exception {
                                hideDialogLoading();
                                UserDetailEntity userDetailEntity = AccountUtil.getCurrentUser2();
                                // On success the cached user gets its duties flag set to 1 and is
                                // saved before the screen returns RESULT_OK to its caller.
                                userDetailEntity.setIsSetDuties(1);
                                AccountUtil.saveUser(mContext, userDetailEntity);
                                setResult(RESULT_OK);
                                finish();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideDialogLoading();
                                throwable.printStackTrace();
                                // The error message is toasted and the screen stays open so the
                                // entry can be sent again.
                                ToastUtils.show(mContext, throwable.getMessage());
                            }
                        });

    }
}
