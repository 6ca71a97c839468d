/*
 * Screen for adding one published work: the title and publisher are typed into two row editors and
 * the publication year is picked in YearSelectActivity. The chosen year is held in year, filled by
 * onActivityResult and read by both navigation handlers. savePublishWork checks all three values,
 * converts the year, posts them to addWork, and on success marks the cached user as having works
 * and finishes with RESULT_OK.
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
import net.milalio.milalio.entity.mime.WorkInfoEntity;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;

/** 添加出版著作
 */
@SuppressLint("SetTextI18n")
public class AddPublishWorkActivity extends StatisticActivity {
    /**
     * Row whose editor holds the work's title; onCreate pulls it out as workNameEdit.
     */
    @BindView(R.id.cv_add_award_name)
    RowItemView cvAddAwardName;
    @BindView(R.id.cv_add_publish_year)
    RowItemView cvAddPublishYear;
    @BindView(R.id.cv_add_publish_house)
    RowItemView cvAddPublishHouse;
    private EditText workNameEdit;
    private TextView yearText;
    private EditText publishHouseEdit;
    /**
     * Picked publication year such as 2019; 0 until one is chosen, which savePublishWork rejects.
     */
    int year;

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        super.setupNavigationBar(navigationBar);
        navigationBar.setRightText(R.string.save);
        navigationBar.setRightTextColor(R.color.font_color_007eff);

        navigationBar.setLeftButtonOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All three inputs must be empty for back to leave at once; anything
                        // entered brings up a confirm dialog.
                        if (workNameEdit.getText().toString().trim().isEmpty() && year == 0 && publishHouseEdit.getText().toString().trim().isEmpty()) {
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
        navigationBar.setRightButtonOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both text fields are trimmed, so whitespace-only input counts as empty
                        // in savePublishWork.
                        savePublishWork(workNameEdit.getText().toString().trim(), year, publishHouseEdit.getText().toString().trim());
                    }
                });
        navigationBar.setTitle(R.string.add_publish_work);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_publish_works);
        ButterKnife.bind(this);
        workNameEdit = (EditText) cvAddAwardName.findViewById(R.id.et_row_item_view_right);
        yearText = (TextView) cvAddPublishYear.findViewById(R.id.tv_row_item_view_right);
        // The title and publisher rows expose an EditText at the same child id, while the year row
        // exposes a TextView.
        publishHouseEdit = (EditText) cvAddPublishHouse.findViewById(R.id.et_row_item_view_right);
    }

    @OnClick(R.id.cv_add_publish_year)
    public void selectYear(View view) {
        ActivityNavigator.startForResult(this, YearSelectActivity.class, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 from selectYear is handled; a cancelled pick keeps the old year.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String choiceTime = data.getStringExtra("year");
            year = Integer.valueOf(choiceTime);
            // Unlike the award and job screens, the label shows the bare year such as 2019 with no
            // year suffix.
            yearText.setText(choiceTime);
            yearText.setTextColor(getResources().getColor(R.color.c_454554));
        }
    }

    /**
     * Checks title, year and publisher in that order and stops with a toast at the first one
     * missing.
     */
    public void savePublishWork(String workName, int year, String publishHouse) {
        if (workName == null || workName.isEmpty()) {
            ToastUtils.show(mContext, R.string.work_name_empty);
            return;
        }

        if (year == 0) {
            ToastUtils.show(mContext, getString(R.string.input_work_time));
            return;
        }
        if (publishHouse == null || publishHouse.isEmpty()) {
            ToastUtils.show(mContext, R.string.publish_house_name_empty);
            return;
        }
        try {
            // The parameter year is overwritten with the converted value: 2019 becomes "2019.01",
            // is parsed by DateUtils and divided by 1000, so the request carries that int rather
            // than the plain year.
            year = (int) (DateUtils.parseDate(year + ".01") / 1000L);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Hidden again in both the success and error consumers.
        showDialogLoading();
        ServiceManager
                .getDoctorService()
                .addWork(workName, year, publishHouse)
                .compose(RxTransformers.applySchedulers())
                .map(new ResponseFunction<WorkInfoEntity>())
                .subscribe(
                new Consumer<WorkInfoEntity>() {
                    @Override
                    public void accept(WorkInfoEntity workInfoEntity) throws Exception {
                        hideDialogLoading();
                        UserDetailEntity userDetailEntity = AccountUtil.getCurrentUser2();
                        // Setting the works flag and saving the user keeps the cached account in
                        // step with the server before RESULT_OK is returned.
                        userDetailEntity.setIsSetWorks(1);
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
                        // Failures only toast the message; the input stays for another try.
                        ToastUtils.show(mContext, throwable.getMessage());
                    }
                }
        );
    }
}
