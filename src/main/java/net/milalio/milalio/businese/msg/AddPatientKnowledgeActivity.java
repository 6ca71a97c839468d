/*
 * Edits a patient-material template made of a title and a content text. When the "data" extra
 * carries a CommonlyEntity, its values fill the fields; otherwise a blank entity is created.
 * Saving checks the trimmed input, then updates the template when the entity's id is non-zero and
 * adds a new one otherwise. On success it returns RESULT_OK and closes.
 */
package net.milalio.milalio.businese.msg;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.functions.Consumer;

import net.milalio.milalio.R;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.entity.CommonlyEntity;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.NavigationBar;

/**
 * @category 添加/修改 患者资料模板
 */
public class AddPatientKnowledgeActivity extends NavigationActivity {


    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;


    /**
     * Never null after onCreate. An id of zero marks a template that does not exist on the server
     * yet.
     */
    CommonlyEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_patient_knowledge);
        ButterKnife.bind(this);
        etTitle.setFilters(TrackUtils.getLengthFilters(mContext, 60));
        // Content can only be saved between the 10-character minimum checked in onViewClicked and
        // this filter's cap.
        etContent.setFilters(TrackUtils.getLengthFilters(mContext, 600));
        entity = getIntent().getParcelableExtra("data");
        if (null == entity) entity = new CommonlyEntity();
        else {
            etTitle.setText(entity.getTitle());
            etContent.setText(entity.getContent());
        }

    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        navigationBar.setTitle(R.string.patient_knowledge_add);
    }

    @OnClick(R.id.tv_save)
    public void onViewClicked() {
        // Checks run in order: title empty, content empty, content too short. Only the first
        // failure is shown. For example, "  abc  " trims to "abc", which has length 3, so the save
        // is rejected with the 10-character message.
        if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
            ToastUtils.show(mContext, "请输入标题");
        } else if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            ToastUtils.show(mContext, "请输入内容");
        } else if (etContent.getText().toString().trim().length() < 10) {
            ToastUtils.show(mContext, "模板内容最少10字");
        } else {
            // The trimmed values are stored on the entity before the request. A failed save keeps
            // them, so retrying sends the same text.
            entity.setTitle(etTitle.getText().toString().trim());
            entity.setContent(etContent.getText().toString().trim());
            showDialogLoading();
            // an existing template (non-zero id) is updated, otherwise a new one is added
            (0 != entity.getId()
                    ? ServiceManager.getDynamicService().updateCommonly(entity.getId(), entity.getTitle(), entity.getContent())
                    : ServiceManager.getDynamicService().addCommonly(entity.getTitle(), entity.getContent()))
                    .compose(RxTransformers.applySchedulers()).map(new ResponseFunction<CommonlyEntity>()).subscribe(new Consumer<CommonlyEntity>() {
                @Override
                public void accept(CommonlyEntity entity) throws Exception {
                    hideDialogLoading();
                    AddPatientKnowledgeActivity.this.setResult(RESULT_OK);
                    AddPatientKnowledgeActivity.this.finish();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // The loading dialog is hidden on both paths, so the user can edit again and
                    // retry after a failure.
                    hideDialogLoading();
                    throwable.printStackTrace();
                    ToastUtils.show(mContext, "保存失败");
                }
            });

        }

    }
}
