/*
 * Lets the user type a medical number and hands it back to the calling screen instead of saving it
 * here. The save button checks the trimmed text; invalid input shows a toast and keeps the screen
 * open, and valid input is returned to the caller with RESULT_OK.
 */
package net.milalio.milalio.businese.mine.data_edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.ValidateUtils;
import net.milalio.milalio.widget.NavigationBar;

/**
 *医学编号编辑
 */
public class MedNumberEditActivity extends BaseActivity2 {

    @BindView(R.id.tv_edit_med_num)
    EditText tvEditMedNum;

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        super.setupNavigationBar(navigationBar);
        navigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = tvEditMedNum.getText().toString().trim();
                // Validation uses ValidateUtils.isValidUsername on the trimmed text, so leading
                // and trailing spaces never reach the check.
                if(!ValidateUtils.isValidUsername(number)){
                    ToastUtils.showText(mContext,getString(R.string.invalid_med_number));
                }
                else {
                    Intent it = new Intent();
                    // The caller reads the number from the result intent under this key.
                    it.putExtra("extra_med_number",number);
                    setResult(RESULT_OK,it);
                    finish();
                }
            }
        });
        navigationBar.setRightText(R.string.save);
        navigationBar.setTitle(R.string.edit_med_number);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_med_number_edit);
        ButterKnife.bind(this);
    }
}
