/*
 * Shows the outcome of a certification step as one of three panels (success, processing or
 * failure) from a single inflated layout. The host chooses the panel with showResultView and
 * attaches its own handlers to the panel buttons through the three setters. The view keeps no
 * state beyond its child references.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.milalio.milalio.R;

public class CertifyResultView extends FrameLayout {
    private RelativeLayout mRelayCertifySuccess;
    private RelativeLayout mRelayCertifyProcessing;
    private RelativeLayout mRelayCertifyFail;
    /**
     * Text on the failure panel, filled in by showResultView.
     */
    private TextView mTvRightNum;
    private Button mBtEnterMed;
    private Button mBtGoonScaning;
    private Button mBtRetryCertify;

    /**
     * One value per panel; showResultView maps each value to the single panel it shows.
     */
    public enum CertifyResultType {
        CERTIFY_RESULT_SUCCESS, CERTIFY_RESULT_LOADING, CERTIFY_RESULT_FAIL
    }

    public CertifyResultView(Context context) {
        super(context);
        initView();
    }

    public CertifyResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CertifyResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_certify_result, this);
        mRelayCertifySuccess = (RelativeLayout) findViewById(R.id.rl_certify_success);
        mRelayCertifyProcessing = (RelativeLayout) findViewById(R.id.rl_certify_processing);
        mRelayCertifyFail = (RelativeLayout) findViewById(R.id.rl_certify_fail);
        mTvRightNum = (TextView) findViewById(R.id.tv_verify_fail);
        mBtEnterMed = (Button) findViewById(R.id.bt_enter_med);
        mBtGoonScaning = (Button) findViewById(R.id.bt_go_on_scanning);
        mBtRetryCertify = (Button) findViewById(R.id.bt_certify_retry);
    }

    /**
     * The buttons are looked up in the constructor, so the setters can be called at any time after
     * construction.
     */
    public void setEnterMedClickListener(OnClickListener listener) {
        mBtEnterMed.setOnClickListener(listener);
    }

    public void setGoOnScanningClickListener(OnClickListener listener) {
        mBtGoonScaning.setOnClickListener(listener);
    }

    public void setRetryClickListener(OnClickListener listener) {
        mBtRetryCertify.setOnClickListener(listener);
    }

    /**
     * Each case sets the visibility of all three panels, so exactly one is visible afterwards
     * whatever was shown before, and calls may come in any order; a null type throws
     * NullPointerException from the switch.
     */
    public void showResultView(CertifyResultType type) {
        switch (type) {
            case CERTIFY_RESULT_FAIL:
                mRelayCertifyProcessing.setVisibility(View.GONE);
                mRelayCertifyFail.setVisibility(View.VISIBLE);
                mRelayCertifySuccess.setVisibility(View.GONE);
                // The failure text is the retry string resource formatted with the number 0.
                mTvRightNum.setText(String.format(getResources().getString(R.string.verify_result_retry_certify), 0));
                break;
            case CERTIFY_RESULT_LOADING:
                mRelayCertifyProcessing.setVisibility(View.VISIBLE);
                mRelayCertifyFail.setVisibility(View.GONE);
                mRelayCertifySuccess.setVisibility(View.GONE);
                break;
            case CERTIFY_RESULT_SUCCESS:
                mRelayCertifyProcessing.setVisibility(View.GONE);
                mRelayCertifyFail.setVisibility(View.GONE);
                mRelayCertifySuccess.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }
}
