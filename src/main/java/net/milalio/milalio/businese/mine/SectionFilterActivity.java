/*
 * Lets the user pick a department from a two-level list: main categories in one list and their
 * children in the other, both loaded from CommonDataManager's register list. The intent extra
 * "sectionEntrance" chooses the mode. When it is 1, tapping a child returns its id and name to the
 * caller through setResult. Any other value is the login flow, where the enter button submits the
 * chosen id. If a visitor session is stored, the submit goes to submitSection; if not,
 * SessionLoginPresenter logs in first and answers through onSuccess or onError. Either success
 * path saves the user and section locally, then opens the main screen.
 */
package net.milalio.milalio.businese.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.login.b.SessionLoginPresenter;
import net.milalio.milalio.businese.mine.adapter.TopicCategoryAdapter;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.LoginResponseEntity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.CommonDataManager;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.NavigationBar;

public class SectionFilterActivity extends BaseActivity2 implements
        SessionLoginPresenter.SessionCallback {
    /**
     * 主科室列表
     */
    private ListView mainSectionList;
    /**
     * 子科室列表
     */
    private ListView childSectionList;
    /**
     * 提交科室信息并跳转主页
     */
    private TextView enterButton;
    /**
     * 注册信息数据结构
     */
    private List<TopicEntity> topics;
    /**
     * 主科室填充 Adapter
     */
    private TopicCategoryAdapter mainAdapter;
    /**
     * 子科室填充 Adapter
     */
    private TopicCategoryAdapter childAdapter;
    /**
     * 选中科室id
     */
    private int sectionId = -1;
    // Presenter
    private SessionLoginPresenter presenter;
    // 是否在登录流程中
    private boolean isLoginFlow;
    /**
     * Name of the tapped child department, kept beside sectionId and saved with it after a
     * successful submit or login.
     */
    private String sectionName;
    private RelativeLayout titleLayout;

    @Override
    protected void onCreate(Bundle savedInstantState) {
        super.onCreate(savedInstantState);
        onJump(getPageName());
        View root = LayoutInflater.from(this).inflate(R.layout.activity_select_section, null);
        setContentView(root);
        bindViews(root);
        setupViews();
        // Runs after setupViews has created the adapters that showTopics fills; a null or empty
        // result leaves both lists blank and shows no toast.
        CommonDataManager.getInstance().loadRegisterList(getApplicationContext(), new CommonDataManager.DataCallback() {
            @Override
            public void onSuccess(List result) {
                if (result != null && result.size() > 0) {
                    topics = result;
                    showTopics(result);
                }
            }

            @Override
            public void onFailure() {
                ToastUtils.showToast(mContext, getString(R.string.commondata_miss));
            }
        });
    }

    private void bindViews(View root) {
        mainSectionList = (ListView) root.findViewById(R.id.lv_main_section);
        childSectionList = (ListView) root.findViewById(R.id.lv_child_list_section);
        enterButton = (TextView) root.findViewById(R.id.tv_enter_milalio);
        titleLayout = (RelativeLayout) root.findViewById(R.id.rl_title);
    }

    /**
     * This repeats the smooth scroll every 100 ms until the first visible row is 0 or the list
     * leaves its window, because one
     * smoothScrollToPosition can stop short on a long list. new Handler() binds to the calling
     * thread's Looper, so this must be called on the main thread.
     */
    public static void scrollToTop(final AbsListView view) {
        view.smoothScrollToPosition(0);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view.getWindowToken() != null && view.getFirstVisiblePosition() > 0) {
                    view.smoothScrollToPosition(0);
                    handler.postDelayed(this, 100);
                }
            }
        }, 100);
    }

    private void showTopics(List<TopicEntity> topics) {
        if (topics != null) {
            mainAdapter.addTopics(topics);
            // The child list starts with the first category's children, matching the main
            // selection of 0 made in setupViews; onCreate passes only non-empty lists here, so
            // get(0) exists.
            childAdapter.setTopics(topics.get(0).getChildren());
            scrollToTop(childSectionList);
        } else {
            ToastUtils.showToast(mContext, getString(R.string.data_erro_try_again));
        }
    }

    private void submitSection(int mSectionId) {
        UserApi.getInstance().getSectionInfo(mSectionId, new ResponseListener<BaseEntity<UserDetailEntity>>() {
            @Override
            public void onResponse(BaseEntity<UserDetailEntity> response) {
                handleResult(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                handleError(error);
            }

            void handleResult(BaseEntity<UserDetailEntity> result) {
                // Skips all UI work when the response arrives after the activity is destroyed.
                if (hasDestroyed()) {
                    return;
                }
                hideDialogLoading();
                if (result.isSuccess()) {
                    UserDetailEntity responseEntity = result.getData();
                    AccountUtil.saveUser(MilalioApp.getApplication(), responseEntity);
                    // Writes the chosen id and name into the user that was just saved from the
                    // response.
                    saveSectionInfo(sectionId, sectionName);
                    // Only a positive id is remembered as the visitor section; -1 means nothing is
                    // chosen.
                    if (sectionId > 0) {
                        SpUtils.putInt(MilalioApp.getApplication(), "visitor_section_id", sectionId);
                    }
                    ActivityNavigator.navigateToMain(SectionFilterActivity.this); // 跳转主页
                    finish();
                } else {
                    ErrorHandler.showErrorByCode(result.getCode());
                }
            }
        });
    }

    private void saveSectionInfo(int sectionId, String sectionName) {
        // Does nothing when there is no current user.
        UserDetailEntity userDetailEntity = AccountUtil.getCurrentUser2();
        if (userDetailEntity != null) {
            userDetailEntity.setSectionId(sectionId);
            userDetailEntity.setSectionName(sectionName);
            AccountUtil.saveUser(mContext, userDetailEntity);
        }
    }

    private void setupViews() {
        presenter = new SessionLoginPresenter(this);
        mainAdapter = new TopicCategoryAdapter(this, TopicCategoryAdapter.SectionType.MAIN_SECTION);
        childAdapter = new TopicCategoryAdapter(this, TopicCategoryAdapter.SectionType.CHILD_SECTION);
        mainSectionList.setAdapter(mainAdapter);
        mainAdapter.setSelectedPosition(0);
        childSectionList.setAdapter(childAdapter);
        // isLoginFlow is assigned only in setupNavigationBar, so that method must have run before
        // this one for the header and button to match the entrance.
        if (!this.isLoginFlow) { // 不是登录流程，隐藏标题栏和确认按钮
            titleLayout.setVisibility(View.GONE);
            enterButton.setText(R.string.confirm);
            enterButton.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }
        mainSectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mainAdapter.setSelectedPosition(position);
                // Changing category clears the child selection and sectionId and disables the
                // enter button until a child is tapped again.
                childAdapter.setSelectedPosition(-1);
                childAdapter.setTopics(topics.get(position).getChildren());
                sectionId = -1;
                enterButton.setEnabled(false);
                scrollToTop(childSectionList);
            }
        });
        childSectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                childAdapter.setSelectedPosition(position);
                sectionId = childAdapter.getTopic(position).getTopicId();
                sectionName = childAdapter.getTopic(position).getTopicName();
                enterButton.setEnabled(true);
                //添加用户的科室信息页面的跳转
                if (getIntent().getIntExtra("sectionEntrance", 0) == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("sectionId", sectionId);
                    intent.putExtra("sectionName", sectionName);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no child is selected, either from the start or after switching
                // category.
                if (sectionId == -1) {
                    ToastUtils.showToast(mContext, getString(R.string.login_error_no_section));
                } else {
                    setFrom(TrackUtils.fromNameWithId("submit", sectionId)); // 跳转上下文赋值
                    showDialogLoading();
                    // Without a visitor session the presenter obtains one first, and its reply
                    // comes back through onSuccess or onError.
                    if (AccountUtil.hasVisitorSession(v.getContext())) {
                        submitSection(sectionId);
                    } else { // 没有游客Session时需要重新获取Session
                        presenter.login(sectionId);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.resetCallback();
        }
    }

    @Override
    protected void setupNavigationBar(NavigationBar navBar) {
        super.setupNavigationBar(navBar);
        navBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        navBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // sectionEntrance 1 means the screen was opened to add a department to the user's info and
        // shows the bar with a title; any other value, including an absent extra, is the login
        // flow with the bar hidden.
        this.isLoginFlow = getIntent().getIntExtra("sectionEntrance", 0) != 1;
        if (!this.isLoginFlow) {
            navBar.showBar();
            navBar.setTitle(R.string.login_select_section);
        } else {
            navBar.hideBar();
        }
    }

    @Override
    public void onSuccess(BaseEntity result) {
        if (hasDestroyed()) {
            return; //页面近乎消失点击无效
        }
        SectionFilterActivity.this.hideDialogLoading();
        if (result.isSuccess()) {
            // The login reply carries both a session and a user, and each is stored twice: once as
            // the current account and once as the visitor account.
            LoginResponseEntity responseEntity = (LoginResponseEntity) result.getData();
            AccountUtil.saveSession(MilalioApp.getApplication(), responseEntity.getSession(), responseEntity.getOrigSess());
            AccountUtil.saveUser(MilalioApp.getApplication(), responseEntity.getUserEntity());
            AccountUtil.saveVisitorSession(MilalioApp.getApplication(), responseEntity.getOrigSess());
            AccountUtil.saveVisitorUser(MilalioApp.getApplication(), responseEntity.getUserEntity());
            saveSectionInfo(sectionId, sectionName);
            ActivityNavigator.navigateToMain(SectionFilterActivity.this); // 跳转主页
            SectionFilterActivity.this.finish();
        } else {
            ErrorHandler.showErrorByCode(result.getCode());
        }
    }

    @Override
    public void onError(VolleyError error) {
        handleError(error);
    }

    private void handleError(VolleyError error) {
        if (hasDestroyed()) {
            return;
        }
        hideDialogLoading();
        // An error with no HTTP response is reported as code 0.
        ErrorHandler.showErrorByCode(error.networkResponse == null ? 0 : error.networkResponse.statusCode);
    }

    @Override
    public String getPageName() {
        return TrackUtils.pageName("welcome/select-section");
    }
}
