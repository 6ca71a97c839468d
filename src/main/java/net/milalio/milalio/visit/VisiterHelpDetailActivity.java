/*
 * Displays one help request loaded from the server and offers sharing and reporting from the
 * action-bar menu. onCreate takes the entity from BUNDLE_DATA, or builds one holding only
 * BUNDLE_ID. loadDetail then fetches the full entity by that id and the from source, and fillViews
 * draws it. Reporting and cancelling a report both broadcast ACTION_DELETE_HELP and close the
 * screen on success.
 */
package net.milalio.milalio.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.milalio.milalio.R;
import net.milalio.milalio.api.CertificateApi;
import net.milalio.milalio.api.ReportApi;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.HelpBottomStatusView;
import net.milalio.milalio.view.HelpTitleView;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.MenuDialog;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.dialog.DialogItem;

public class VisiterHelpDetailActivity extends BaseActivity2 {

    private HelpTitleView titleView;
    private HelpBottomStatusView bottomStatusView;
    LoadingView loadingView;
    HelpEntity helpEntity;
    private MenuDialog reportDialog;
    private String fromSource;
    /**
     * True after the first successful load; it decides whether a later failure shows the retry
     * view.
     */
    private boolean detailLoaded;


    @Override
    protected void initActionBar(NavigationBar bar) {
        bar.setTitle(getString(R.string.help_detail));
        mNavigationBar.setRightIcon(R.drawable.actionbar_ic_more_selector);
        mNavigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visiter_help_detail);

        helpEntity = getIntent().getExtras().getParcelable("BUNDLE_DATA");
        // A passed entity is used only for its id until loadDetail replaces it with the server
        // copy.
        int helpId = getIntent().getExtras().getInt("BUNDLE_ID");
        if (helpEntity == null) {
            helpEntity = new HelpEntity();
            helpEntity.setId(helpId);
        }
        fromSource = getIntent().getExtras().getString("from");
        bindViews();

        loadDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        trackNextLevel();
    }

    private void bindViews() {
        titleView = (HelpTitleView) findViewById(R.id.htv_title);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        bottomStatusView = (HelpBottomStatusView) findViewById(R.id.hbsv_status);
        // The loading view stays until loadDetail finishes, and its retry button runs loadDetail
        // again.
        loadingView.showLoading();
        loadingView.setRetryListener(new LoadingView.RetryListener() {
            @Override
            public void click() {
                loadDetail();
            }
        });
    }

    final void loadDetail() {
        CertificateApi.getInstance().getHelpDetail(helpEntity.getId(), fromSource, new NetFactory<HelpEntity>() {
            @Override
            protected void onSuccess(HelpEntity data) {
                // The server result replaces the whole passed entity.
                helpEntity = data;
                detailLoaded = true;
                loadingView.hideLoading();
                fillViews();
            }

            @Override
            protected void onFailure(String errorMessage) {
                super.onFailure(errorMessage);
                // The retry view appears until a load has succeeded, or if a successful load
                // stored null. Otherwise the loader hides and the current data stays.
                if (helpEntity == null || !detailLoaded) {
                    loadingView.showDefaultView(R.drawable.illu_mydf, R.string.data_get_fail,
                            R.string.retry, 0, true);
                } else {
                    loadingView.hideLoading();
                }

            }

            @Override
            protected void onFinish() {
            }

            @Override
            protected void preLoad() {
            }
        });
    }

    final void fillViews() {
        titleView.setData(helpEntity, false);
        // New visitors do not see the bottom status bar.
        bottomStatusView.setVisibility(AccountUtil.isNewVisitor() ? View.GONE : View.VISIBLE);
        bottomStatusView.setData(helpEntity);
    }

    /**
     * The dialog is rebuilt on every call, so the report item follows the current status and
     * report flag.
     */
    final void showMoreMenu() {
        DialogItem recommendToFriend = new DialogItem(getString(R.string.recommend_to_friend), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CumstomUtils.createShareListener(helpEntity, true, false).onClick(mNavigationBar.getRightView());
            }
        }, true);
        DialogItem report = new DialogItem(getString(R.string.report), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the report item on an already reported help cancels the report instead.
                if (helpEntity.getIsReport() == 1) {
                    cancelReport();
                } else {
                    reportHelp();
                }
            }
        }, true);

        reportDialog = new MenuDialog.Builder(getSupportFragmentManager(), mContext)
                .addItem(recommendToFriend)
                .addItem(report)
                .setCancelButton(getString(R.string.cancel), null)
                .create();

        // Because && binds tighter than ||, reporting is disabled when the status is at least
        // DOCTOR_COUNT_DOWN but not 3010, or when it equals any of the three listed statuses. A
        // status of 3010 is disabled only if it equals one of those three.
        if (helpEntity.getStatus() >= VisitStatus.DOCTOR_COUNT_DOWN.getValue() &&
                helpEntity.getStatus() != 3010 || helpEntity.getStatus() == VisitStatus.DOCTOR_ORDER_OTHER_DOC.getValue() ||
                helpEntity.getStatus() == VisitStatus.DOCTOR_CLOSE.getValue() || helpEntity.getStatus() == VisitStatus.DOCTOR_APPLY_OVER.getValue()) {
            report.setEnabled(false);
        }

        if (helpEntity.getIsReport() == 1) {
            report.text = getString(R.string.reported);
        } else {
            report.text = getString(R.string.report);
        }

        reportDialog.show();
    }

    final void reportHelp() {
        ReportApi.report(ReportApi.ReportType.REPORT_TYPE_QZ, helpEntity.getId(), new NetFactory() {
            @Override
            protected void onSuccess(Object data) {
                // Uses the same broadcast, toast-then-close sequence as cancelReport; only the
                // message differs.
                netWork.sendBroadcast(new Intent(BundleKey.ACTION_DELETE_HELP));
                ToastUtils.show(mContext, getString(R.string.report_success));
                finish();
            }
        });
    }

    final void cancelReport() {
        ReportApi.cancelReport(ReportApi.ReportType.REPORT_TYPE_QZ, helpEntity.getId(), new NetFactory() {
            @Override
            protected void onSuccess(Object data) {
                netWork.sendBroadcast(new Intent(BundleKey.ACTION_DELETE_HELP));
                ToastUtils.show(mContext, getString(R.string.re_report));
                finish();
            }
        });
    }
}
