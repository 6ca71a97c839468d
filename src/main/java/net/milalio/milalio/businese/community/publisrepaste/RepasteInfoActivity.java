/*
 * Confirmation step of a link recommendation: it shows the fetched title in an editable box with
 * the thumbnail, offers a preview, and publishes the link. The preview is started for a result,
 * and a RESULT_OK from RepastePreviewActivity triggers the same publish as the publish button.
 * publish closes this page and removes RepasteActivity before the request completes, then reports
 * the outcome through UploadingPopup.
 */
package net.milalio.milalio.businese.community.publisrepaste;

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

import com.cn.glidelib.GlideUtil;
import com.heaven7.core.util.BundleHelper;

import io.reactivex.functions.Consumer;

import net.milalio.milalio.R;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.RepasteInfoEntity;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.UploadingPopup;

/**
 * 一键推荐内容确认页
 */
public class RepasteInfoActivity extends NavigationActivity {

    @BindView(R.id.info_content_edit)
    EditText mInfoContentEdit;
    @BindView(R.id.info_modify_text)
    TextView mInfoModifyText;
    @BindView(R.id.info_img)
    ImageView mInfoImg;
    @BindView(R.id.info_publish_text)
    TextView mInfoPublishText;

    private RepasteInfoEntity repasteInfo;
    /**
     * Request code for the preview, checked again in onActivityResult.
     */
    private int previewRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repaste_info);
        ButterKnife.bind(this);
        loadRepasteInfo();
    }

    private void loadRepasteInfo() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            repasteInfo = bundle.getParcelable("BUNDLE_ARGE");
        }
        // Falls back to an empty entity so later getters and publish always have an object to
        // read.
        if (repasteInfo == null) {
            repasteInfo = new RepasteInfoEntity();
        }
        mInfoContentEdit.setText(repasteInfo.getTitle());
        // An empty thumbnail hides the image view; otherwise the image is loaded with rounded
        // corners of radius 10.
        if (TextUtils.isEmpty(repasteInfo.getThumbnail())) {
            mInfoImg.setVisibility(View.GONE);
        } else {
            mInfoImg.setVisibility(View.VISIBLE);
            GlideUtil.setRoundImageView(mInfoImg, repasteInfo.getThumbnail(), 10);
        }

    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        super.setupNavigationBar(navigationBar);
        navigationBar.setTitle("推荐好内容");
        navigationBar.setRightText("预览");
        // Opens the preview only when validateTitle accepts the title, passing the edited title
        // and the original URL.
        navigationBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = validateTitle();
                if (title != null) {
                    ActivityNavigator.startForResult(mContext, RepastePreviewActivity.class, new BundleHelper()
                            .putString("BUNDLE_ARGE", title)
                            .putString("BUNDLE_ARGE_TWO", repasteInfo.getUrl())
                            .getBundle(), previewRequestCode);
                }
            }
        });
    }

    @OnClick({R.id.info_modify_text, R.id.info_publish_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.info_modify_text:
                // 编辑时，弹出键盘
                KeyboardUtils.showKeyboard(mContext, mInfoContentEdit);
                // Moves the cursor after the last character so editing continues at the end of the
                // title.
                String text = mInfoContentEdit.getText().toString();
                // 光标右移
                if (!TextUtils.isEmpty(text)) {
                    mInfoContentEdit.setSelection(text.length());
                }
                break;
            case R.id.info_publish_text:
                publish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the preview request publishes; backing out of the preview changes
        // nothing.
        if (RESULT_OK == resultCode && requestCode == previewRequestCode) {
            publish();
        }
    }

    /**
     * Returns the trimmed title, or null after a toast when it is empty; both the preview and
     * publish depend on this null check.
     */
    private String validateTitle() {
        String title = mInfoContentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(mContext, "请填写标题");
            return null;
        }
        return title;
    }

    /**
     * 发布一键推荐跳转url
     */
    private void publish() {
        if (repasteInfo == null) {
            return;
        }
        // Stops here when the entity is already marked as published.
        if (repasteInfo.isPublised()) {
            ToastUtils.show(mContext, "你已发布过该内容，请不要重复发布");
            return;
        }

        String title = validateTitle();
        if (title == null) {
            return;
        }
        //一键推荐跳到这里后，发布调起顶部气泡
        new UploadingPopup(mContext, UploadingPopup.UploadStatus.TYPE_POST).show();
        finish();

        ActivityStack.removeActivity(RepasteActivity.class.getName());
        int teamId = getIntent().getIntExtra("BUNDLE_TEAM_ID", 0);
        // Publishes by the entity's hash with the edited title and the team id, which is 0 when
        // none was passed along.
        ServiceManager.getSettingService()
                .publishHeadline(repasteInfo.getHash(), title, 0, teamId)
                .map(new ResponseFunction<DataEntity>())
                .compose(RxTransformers.<DataEntity>applySchedulers())
                .subscribe(new Consumer<DataEntity>() {
                    @Override
                    public void accept(DataEntity dataEntity) throws Exception {
                        // 发布成功气泡弹窗，替换“发布中”弹窗
                        new UploadingPopup(mContext, UploadingPopup.UploadStatus.TYPE_POST_SUCCEED, repasteInfo.getHash()).show();
                        TrackUtils.track(mContext, "");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only an ApiException is shown to the user, as its toString.
                        if (throwable instanceof ApiException) {
                            ToastUtils.show(mContext, throwable.toString());
                        }
                    }
                });
    }
}
