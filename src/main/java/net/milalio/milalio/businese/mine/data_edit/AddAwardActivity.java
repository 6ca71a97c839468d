/*
 * Screen for adding one award entry: the user types a name in one row and picks a year from
 * YearSelectActivity in another, and the Save button in the navigation bar posts both to the
 * doctor service's addAward call. The picked year lives in selectedYear, which onActivityResult
 * fills and both navigation handlers read. The navigation listeners read awardNameEdit only when
 * tapped, after onCreate has looked it up. On success the cached user is marked as having awards
 * and the screen finishes with RESULT_OK.
 */
package net.milalio.milalio.businese.mine.data_edit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import net.milalio.milalio.entity.mime.AwardInfoEntity;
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
 * 添加获奖经历
 */
@SuppressLint("SetTextI18n")
public class AddAwardActivity extends StatisticActivity {

    @BindView(R.id.activity_award)
    LinearLayout activityAward;
    /**
     * Row whose right-hand EditText holds the award name; onCreate pulls that child out into
     * awardNameEdit.
     */
    @BindView(R.id.cv_add_award_name)
    RowItemView cvAddAwardName;
    @BindView(R.id.cv_add_award_time)
    RowItemView cvAddAwardTime;
    private EditText awardNameEdit;
    private TextView awardYearText;
    /**
     * Year chosen in YearSelectActivity, such as 2015; 0 means none picked yet, which both the
     * back check and saveAward treat as empty.
     */
    int selectedYear;

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        super.setupNavigationBar(navigationBar);
        navigationBar.setRightText(R.string.save);
        navigationBar.setRightTextColor(R.color.font_color_007eff);

        // Back leaves at once only when the name is blank and no year was picked; any input brings
        // up a confirm dialog instead.
        navigationBar.setLeftButtonOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (awardNameEdit.getText().toString().trim().isEmpty() && selectedYear == 0) {
                            onBackPressed();
                        } else {
                            final MLAlertDialogFragment dialog = new MLAlertDialogFragment();
                            dialog.setMessage(getString(R.string.if_cancle_add));
                            // Yes closes the dialog and then leaves through the normal back path;
                            // Cancel only closes it, keeping the entered data.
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

        navigationBar.setRightButtonOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name is trimmed, so a name of only spaces reaches saveAward as empty
                        // and is rejected there.
                        saveAward(awardNameEdit.getText().toString().trim(), selectedYear);
                    }
                });
        navigationBar.setTitle(R.string.add_award);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award);
        ButterKnife.bind(this);
        // The name row's right-side child is an EditText and the time row's is a TextView, so each
        // is looked up by a different id.
        awardNameEdit = (EditText) cvAddAwardName.findViewById(R.id.et_row_item_view_right);
        awardYearText = (TextView) cvAddAwardTime.findViewById(R.id.tv_row_item_view_right);
    }

    @OnClick(R.id.cv_add_award_time)
    public void selectYear(View view) {
        // Request code 1 is the only one this screen issues and is the one matched in
        // onActivityResult.
        ActivityNavigator.startForResult(this, YearSelectActivity.class, 1);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves selectedYear and the label as they were.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String choiceTime = data.getStringExtra("year");
            // The extra is a year string such as "2015", which becomes 2015 here and "2015" plus
            // the localized year suffix on the label.
            selectedYear = Integer.valueOf(choiceTime);
            awardYearText.setText(choiceTime + getString(R.string.year));
            // The label switches to the normal text colour once a year is shown.
            awardYearText.setTextColor(getResources().getColor(R.color.c_454554));
        }
    }

    /**
     * Checks the name first, then the year, stopping with a toast at the first missing value, so
     * only one message appears per tap.
     */
    public void saveAward(String awardName, int time) {
        if (awardName == null || awardName.isEmpty()) {
            ToastUtils.show(mContext, R.string.award_name_empty);
            return;
        }
        if (time == 0) {
            ToastUtils.show(mContext, getString(R.string.input_award_time));
            return;
        }
        try {
            // The year is turned into a string such as "2015.01" for DateUtils.parseDate, and the
            // parsed value is divided by 1000 and cast to int; it reads the field selectedYear,
            // which the Save handler also passes in as time.
            time = (int) (DateUtils.parseDate(selectedYear + ".01") / 1000L);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The loading dialog shown here is hidden in both the success and error consumers.
        showDialogLoading();
        ServiceManager
                .getDoctorService()
                .addAward(awardName, time)
                .compose(RxTransformers.applySchedulers())
                .map(new ResponseFunction<AwardInfoEntity>())
                .subscribe(
                        new Consumer<AwardInfoEntity>() {
                            @Override
                            public void accept(AwardInfoEntity awardInfoEntity) throws Exception {
                                // The loading dialog started above is hidden on this success
                                // path and on the error path.
                                hideDialogLoading();
                                // After the server accepts the award, the locally stored user gets
                                // its awards flag set to 1 and is saved, so the cached account
                                // records that awards are set.
                                UserDetailEntity userDetailEntity = AccountUtil.getCurrentUser2();
                                userDetailEntity.setIsSetAwards(1);
                                AccountUtil.saveUser(mContext, userDetailEntity);
                                // RESULT_OK tells the launching screen that an award was added.
                                setResult(RESULT_OK);
                                finish();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideDialogLoading();
                                throwable.printStackTrace();
                                // The throwable's message is shown as-is; the screen stays open
                                // with its input for another try.
                                ToastUtils.show(mContext, throwable.getMessage());
                            }
                        }
                );

    }
}
