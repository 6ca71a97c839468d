/*
 * First step of recommending an external link: the user enters a content URL, which is prefilled
 * from the clipboard when the clipboard holds one. Tapping the info text sends the URL to
 * fetchNewsContent. On success it opens RepasteInfoActivity with the returned entity and the team
 * id this page received. The tip text opens RepasteGuideActivity instead.
 */
package net.milalio.milalio.businese.community.publisrepaste;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.heaven7.core.util.BundleHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

import net.milalio.milalio.R;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.entity.RepasteInfoEntity;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.NavigationBar;

/**
 * 一键推荐编辑页面
 */
public class RepasteActivity extends NavigationActivity {

    @BindView(R.id.repaste_edit_content)
    EditText mRepasteEditContent;
    @BindView(R.id.repaste_tip_text)
    TextView mRepasteTipText;
    @BindView(R.id.repaste_info_text)
    TextView mRepasteGetInfoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repaste_url);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind because it writes into mRepasteEditContent.
        prefillFromClipboard();
    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        super.setupNavigationBar(navigationBar);
        navigationBar.setTitle("推荐好内容");
    }

    /**
     * 如果剪切板的内容有URL，则自动填充
     */
    private void prefillFromClipboard() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        CharSequence sequence = cmb.getText();
        String content = "";
        if (sequence != null) {
            content = sequence.toString();
        }
        if (content.contains("http")) {
            mRepasteEditContent.setText(content);
        }
    }

    @OnClick({R.id.repaste_tip_text, R.id.repaste_info_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.repaste_tip_text:
                ActivityNavigator.start(mContext, RepasteGuideActivity.class);
                break;
            case R.id.repaste_info_text:
                fetchRepasteInfo();
                break;
        }
    }

    /**
     * 从后台获取一键推送的内容信息
     */
    private void fetchRepasteInfo() {
        // Trimmed, so input made only of spaces is refused with a toast instead of being sent.
        final String url = mRepasteEditContent.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(mContext, "请输入内容URL");
        } else {
            showDialogLoading();
            // Ties the request to this activity's lifecycle so it is disposed on DESTROY and its
            // callbacks do not reach a destroyed page.
            LifecycleTransformer transformer = bindUntilEvent(ActivityEvent.DESTROY);
            ServiceManager.getSettingService()
                    .fetchNewsContent(url)
                    .compose(transformer)
                    .map(new ResponseFunction<RepasteInfoEntity>())
                    .compose(RxTransformers.<RepasteInfoEntity>applySchedulers())
                    .subscribe(new Consumer<RepasteInfoEntity>() {
                        @Override
                        public void accept(RepasteInfoEntity entity) throws Exception {
                            hideDialogLoading();
                            // The URL the user typed is stored on the entity so the next pages can
                            // preview and publish it.
                            entity.setUrl(url);
                            // 0 when this page was opened without a team id.
                            int teamId = getIntent().getIntExtra("BUNDLE_TEAM_ID", 0);
                            //小圈组ID继续往编辑页传递
                            ActivityNavigator.start(mContext, RepasteInfoActivity.class, new BundleHelper()
                                    .putParcelable("BUNDLE_ARGE", entity)
                                    .putInt("BUNDLE_TEAM_ID", teamId)
                                    .getBundle());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The loading dialog is closed on every error, but only an
                            // ApiException shows a toast.
                            hideDialogLoading();
                            if (throwable instanceof ApiException) {
                                ToastUtils.show(mContext, "抱歉，获取内容失败，请稍后再试");
                            }
                        }
                    });
        }
    }
}
