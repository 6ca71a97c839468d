/*
 * Shows a report form where the user ticks reason check boxes and/or types text, then sends the
 * report and closes with a result. initView reads the report type, data id and reported user id
 * from the launch extras, labels the check boxes from a string array and ties the last box to
 * whether the text field has content. The navigation bar's submit button collects the ticked
 * positions and hands them with the text to submitReport. Its callback either posts update events
 * and finishes with RESULT_OK, or shows an error and keeps the page open. getPageName turns the
 * report type and data id into the tracking path recorded when the page opens.
 */
package net.milalio.milalio.businese.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.milalio.hybridsdk.param.HybridParamLocalEvent;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ReportApi;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.ToastActivity;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.NavigationBar;

/**
 * Description : report page, pick reasons and/or enter text, then submit.
 */
public class PeachActivity extends ToastActivity {

    @BindView(R.id.ll_check)
    LinearLayout mLlCheck;
    @BindView(R.id.et_content)
    EditText mEtContent;

    /**
     * Read from the launch extras in initView; it selects the tracking path in getPageName, and
     * its value is carried by both success events.
     */
    private ReportApi.ReportType reportType;
    /**
     * Id of the reported item; getInt yields 0 when the "dataId" extra is absent.
     */
    private int reportDataId;
    /**
     * Reported user id, -1 when the "ruserId" extra is absent.
     */
    private long reportUserId;


    @Override
    protected int getLayoutId() {
        return R.layout.ac_peach;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // With no extras none of the set-up below runs: the boxes get no labels or listeners, the
        // text field is not tied to the last box and no page-open event is tracked.
        if (bundle != null) {
            reportType = (ReportApi.ReportType) bundle.getSerializable("BUNDLE_TYPE");
            reportDataId = bundle.getInt("dataId");
            reportUserId = bundle.getLong("ruserId", -1);

            // One listener is shared by every box and only records a tracking event keyed by the
            // box's position, on both ticking and unticking, so box 2 reports "inform:2" either
            // way.
            CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int index = (int) buttonView.getTag();
                    onEvent(TrackUtils.buildEventKey("inform:" + index));
                }
            };
            // Label i of the report_item array goes to child i of mLlCheck, so the array order
            // must match the layout's box order.
            List<String> items = Arrays.asList(getResources().getStringArray(R.array.report_item));
            for (int i = 0; i < mLlCheck.getChildCount(); i++) {
                final CheckBox view = (CheckBox) mLlCheck.getChildAt(i);
                // The tag holds the zero-based position that the listener reads back.
                view.setTag(i);
                view.setText(items.get(i));
                view.setOnCheckedChangeListener(listener);
            }

            mEtContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // the last check box follows whether any text was entered
                    try {
                        // Typing anything ticks the last box and clearing the field unticks it;
                        // setChecked also fires the shared tracking listener whenever the state
                        // changes.
                        int index = mLlCheck.getChildCount() - 1;
                        ((CheckBox) mLlCheck.getChildAt(index)).setChecked(!TextUtils.isEmpty(editable.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Records the page open under the path from getPageName, which depends on reportType
            // having been read above.
            onJump(getPageName());
        }
    }

    @Override
    protected void initNavigationBar(NavigationBar navigationBar) {
        super.initNavigationBar(navigationBar);
        navigationBar.setTitle(R.string.title_peach);
        navigationBar.setRightText(R.string.submit);
        navigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a 1-based list with a trailing comma: with boxes 0 and 2 ticked it
                // becomes "1,3,".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mLlCheck.getChildCount(); i++) {
                    if (((CheckBox) mLlCheck.getChildAt(i)).isChecked()) {
                        sb.append(i + 1).append(",");
                    }
                }
                // Submission is refused only when both the text and the reason list are empty;
                // because any text ticks the last box, text alone still yields a reason list.
                if (TextUtils.isEmpty(mEtContent.getText().toString()) && TextUtils.isEmpty(sb)) {
                    onEvent(TrackUtils.buildEventKey("submit"));
                    ToastUtils.show(mContext, getString(R.string.report_empty));
                    return;
                }
                submitReport(sb);
            }
        });
    }

    private void submitReport(StringBuilder sb) {
        // The loading dialog stays up until one of the callbacks below hides it.
        showDialogLoading();
        // Sends the raw text, possibly empty, and the reason string as built, trailing comma
        // included.
        ReportApi.reportContent(reportType, reportDataId, reportUserId, mEtContent.getText().toString(), sb.toString(), new ResponseListener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                handleResult(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onEvent(TrackUtils.buildEventKey("submit"));
                hideDialogLoading();
                ErrorHandler.showNetworkError(error);
            }

            private void handleResult(BaseEntity entity) {
                // If the page was destroyed while the request ran, only the tracking event is
                // recorded and neither the dialog nor the views are touched.
                if (hasDestroyed()) {
                    onEvent(TrackUtils.buildEventKey("submit"));
                    return;
                }
                hideDialogLoading();
                if (entity.isSuccess()) {
                    setFrom(TrackUtils.buildEventKey("submit"));
                    // The successful report is announced twice: through EventBusUtils with code
                    // 6000 and as a HybridParamLocalEvent on the default EventBus, both carrying
                    // the type value and data id.
                    EventBusUtils.post(6000, reportType.getValue(), reportDataId);
                    EventBus.getDefault().post(new HybridParamLocalEvent(reportDataId, reportType.getValue()));
                    ToastUtils.show(mContext, getString(R.string.report_success));
                    Intent intent = new Intent();
                    // The caller receives RESULT_OK with BUNDLE_DATA set to true before the page
                    // closes.
                    intent.putExtra("BUNDLE_DATA", true);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    onEvent(TrackUtils.buildEventKey("submit"));
                    // On a failure code the page stays open, so the user can submit again.
                    ErrorHandler.showErrorByCode(entity.getCode());
                }
            }
        });
    }

    @Override
    public String getPageName() {
        String path = "";
        // Each listed type yields "<prefix>/<dataId>/inform" passed through
        // TrackUtils.buildPagePath; for example a question with id 42 gives "question/42/inform".
        // The prefixes are question, casem, doctor, video and live.
        switch (reportType) {
            case REPORT_TYPE_QUESTION: {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("question").append("/").append(reportDataId).append("/").append("inform");
                path = TrackUtils.buildPagePath(stringBuilder.toString());
            }
            break;
            case REPORT_TYPE_CASE: {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("casem").append("/").append(reportDataId).append("/").append("inform");
                path = TrackUtils.buildPagePath(stringBuilder.toString());
            }
            break;
            case REPORT_TYPE_DOCTOR: {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("doctor").append("/").append(reportDataId).append("/").append("inform");
                path = TrackUtils.buildPagePath(stringBuilder.toString());
            }
            break;
            case REPORT_TYPE_VIDEO: {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("video").append("/").append(reportDataId).append("/").append("inform");
                path = TrackUtils.buildPagePath(stringBuilder.toString());
            }
            break;
            case REPORT_TYPE_LIVE: {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("live").append("/").append(reportDataId).append("/").append("inform");
                path = TrackUtils.buildPagePath(stringBuilder.toString());
            }
            break;
            default: {
                // Unlisted types get a fixed name that does not go through buildPagePath.
                path = "peachactivity";
            }
        }
        return path;
    }
}
