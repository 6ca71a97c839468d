/*
 * Report screen for a feed item, identified by the hash passed in the intent. initView labels a
 * column of check boxes with reason strings and links the free-text field to the last box. The nav
 * bar's submit button refuses an empty report and otherwise calls submitReport, which posts
 * through HeadlineApi and, on success, returns RESULT_OK to the caller. Box changes and submit
 * outcomes are logged as tracking events.
 */
package net.milalio.milalio.businese.home.toutiao;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.android.volley.VolleyError;

import java.util.Arrays;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.home.toutiao.api.HeadlineApi;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.ToastActivity;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.NavigationBar;

public class HeadLineReportActivity extends ToastActivity {

    @BindView(R.id.ll_check)
    LinearLayout mLlCheck;
    @BindView(R.id.et_content)
    EditText mEtContent;
    private String feedHash;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_peach;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // The hash extra is what submitReport passes to HeadlineApi.report.
        feedHash = getIntent().getStringExtra("hash");
        // One shared listener for all boxes; each box's tag holds its zero-based position, so
        // ticking the third box logs event "inform:2".
        CompoundButton.OnCheckedChangeListener listener = (buttonView, isChecked) -> {
            int index = (int) buttonView.getTag();
            onEvent(TrackUtils.buildEventId("inform:" + index));
        };
        List<String> list = Arrays.asList(getResources().getStringArray(R.array.report_item));
        // Assumes report_item has at least as many entries as mLlCheck has children; a shorter
        // array makes list.get throw.
        for (int i = 0; i < mLlCheck.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) mLlCheck.getChildAt(i);
            checkBox.setTag(i);
            checkBox.setText(list.get(i));
            checkBox.setOnCheckedChangeListener(listener);
        }
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The try absorbs failures such as an empty container, where getChildAt(-1)
                // returns null.
                try {
                    int childCount = mLlCheck.getChildCount();
                    // The last box mirrors the text field: typing anything ticks it and clearing
                    // the field unticks it, which also fires the tracking listener above.
                    CheckBox childAt = (CheckBox) mLlCheck.getChildAt(childCount - 1);
                    childAt.setChecked(!TextUtils.isEmpty(s.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        onJump(getPageName());
    }

    @Override
    protected void initNavBar(NavigationBar bar) {
        super.initNavBar(bar);
        bar.setTitle(R.string.title_peach);
        bar.setRightText(R.string.submit);
        bar.setRightButtonOnClickListener(v -> {
            //拼接被选中的id
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < mLlCheck.getChildCount(); i++) {
                CheckBox checkBox = (CheckBox) mLlCheck.getChildAt(i);
                if (checkBox.isChecked()) {
                    // Boxes are numbered from 1 here, unlike the zero-based tags, so ticking the
                    // first and third gives "1,3,".
                    stringBuilder.append((i + 1)).append(",");
                }
            }
            //如果选了任一项或者输入框有内容则允许提交
            if (TextUtils.isEmpty(mEtContent.getText().toString()) && TextUtils.isEmpty(stringBuilder)) {
                // No box ticked and no text: log, show the empty-report toast and stay on the
                // page.
                onEvent(TrackUtils.buildEventId("submit"));
                ToastUtils.show(mContext, getString(R.string.report_empty));
                return;
            }
            submitReport();
        });
    }

    private void submitReport() {
        showDialogLoading();
        HeadlineApi.report(feedHash, new ResponseListener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity result) {
                // If the activity was destroyed while the request was in flight, only the event is
                // logged and no view or dialog is touched.
                if (hasDestroyed()) {
                    onEvent(TrackUtils.buildEventId("submit"));
                    return;
                }
                hideDialogLoading();
                if (result.isSuccess()) {
                    HeadLineReportActivity.this.setFrom(TrackUtils.buildEventId("submit"));
                    ToastUtils.show(mContext, getString(R.string.report_success));
                    Intent intent = new Intent();
                    // The caller's onActivityResult sees RESULT_OK with BUNDLE_DATA set to true
                    // once this screen finishes.
                    intent.putExtra("BUNDLE_DATA", true);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // The server answered but without success; its code is mapped to a message and
                    // the screen stays open.
                    onEvent(TrackUtils.buildEventId("submit"));
                    ErrorHandler.showErrorByCode(result.getCode());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or transport failure: the loading dialog is hidden here as well, before
                // the error is shown.
                onEvent(TrackUtils.buildEventId("submit"));
                hideDialogLoading();
                ErrorHandler.showNetworkError(error);
            }
        });
    }

    @Override
    public String getPageName() {
        return "peachactivity";
    }
}
