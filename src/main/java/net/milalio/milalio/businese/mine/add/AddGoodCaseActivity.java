/*
 * Lets the user pick up to ten of their own posted cases as featured "good cases" and keeps a
 * profile-completion percentage in step with those picks. The header list shows the stored good
 * cases and the main list pages in the user's posted cases through a PageRequestLoader. The two
 * lists hold separate entries for the same case, matched by casem id and kept in step through a
 * status flag: 0 means unselected, 1 means a posted entry that is selected, and 2 marks entries in
 * the selected list. Tapping a posted case opens AddCaseCamplActivity with request code 7, and its
 * result adds the case to the selection. Deleting from the header calls the server and reverts the
 * posted entry. Every change to the percentage goes out over EventBus, and case deletions or edits
 * made elsewhere arrive back through onEventMainThread.
 */
package net.milalio.milalio.businese.mine.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.businese.community.publishcase.CasePublishActivity;
import net.milalio.milalio.businese.mine.adapter.FeedAdapter;
import net.milalio.milalio.businese.mine.infomanage.InfoManageActivity;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.FeedItemEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.model.AddUploadEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.NoScrollListView;

public class AddGoodCaseActivity extends BaseActivity2 implements View.OnClickListener {
    private MListViewCustomer postedCaseList;
    private NoScrollListView selectListView;
    private RelativeLayout promptLayout;
    private View headerView;
    private LinearLayout emptyLayout;
    private Button postCaseButton;
    private FeedAdapter selectedAdapter, postedAdapter;
    /**
     * selectedCases backs the header list and postedCases backs the paged main list; an entry in
     * one is found in the other only by comparing casem ids.
     */
    private ArrayList<FeedWrapperItemEntity> selectedCases, postedCases;
    /**
     * Stays null until loadPostedCases runs at the end of initLists, which is why the load-more
     * callback checks it first.
     */
    private PageRequestLoader loader;
    /**
     * Starts from the user profile (type 0) or from an intent extra (type 1), changes only through
     * addProgress, is clamped in postProgress, and is reported when leaving the screen.
     */
    private int percent;
    private TextView percentageText;
    private int type;//0代表主页面修改添加；1代表是引导过程的修改添加

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onJump(getPageName());
        // Registration comes before the lists are built, so DEL_CASE and REFRESH_CASE_DETAIL
        // events are received for the activity's whole life; onDestroy undoes it.
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("BUNDLE_TYPE", 0);
        setContentView(R.layout.activity_my_good_case);
        postedCaseList = (MListViewCustomer) findViewById(R.id.lv_posted_case);
        promptLayout = (RelativeLayout) findViewById(R.id.rl_prompt);
        ImageView closeView = (ImageView) findViewById(R.id.iv_prompt_close);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        postCaseButton = (Button) findViewById(R.id.btn_post_case);
        // Order matters: initHeaderView must run before initLists, which adapts selectListView and
        // attaches headerView. All three calls need the views from setContentView.
        initHeaderView();
        initProgress(type);
        initLists();
        closeView.setOnClickListener(this);
        postCaseButton.setOnClickListener(this);

    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        navigationBar.setTitle(R.string.mine_add_good_case);
        navigationBar.setLeftButtonOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_prompt_close:
                promptLayout.setVisibility(View.GONE);
                break;
            case R.id.left_button_layout:
                onBackPressed();
                break;
            case R.id.btn_post_case:
                Intent intent = new Intent(mContext, CasePublishActivity.class);
                // This extra tells CasePublishActivity which screen launched it.
                intent.putExtra("EXTRA_INTENT_FROM", "FROM_MINE_GOOD_CASE");
                startActivity(intent);
                break;
            // This button only exists in guide mode (type 1), where initProgress wires it here. It
            // broadcasts the percentage, closes the earlier guide screens still on the activity
            // stack, and finishes without setting a result, unlike onBackPressed.
            case R.id.right_button_layout:
                EventBus.getDefault().post(new EventMsg<Integer>(EventMsg.UPDATE_INFO_PERCENT, percent));
                ActivityStack.finishActivity(InfoManageActivity.class.getName());
                ActivityStack.finishActivity(AddExpertSurgeryActivity.class.getName());
                this.finish();
                break;
            default:
                break;
        }
    }

    private void initHeaderView() {
        // Inflated with no parent because it is attached later with addHeaderView on the posted
        // list, so it scrolls together with the posted cases.
        headerView = LayoutInflater.from(this).inflate(R.layout.view_good_case_header, null);
        selectListView = (NoScrollListView) headerView.findViewById(R.id.lv_select_good_case);
    }

    private void initLists() {
        selectedCases = new ArrayList<>();
        // The header list starts from whatever good cases AccountUtil has stored locally, not from
        // a server request.
        selectedCases.addAll(AccountUtil.getGoodCases());
        selectedAdapter = new FeedAdapter(AddGoodCaseActivity.this, selectedCases);
        selectListView.setAdapter(selectedAdapter);
        postedCases = new ArrayList<>();
        postedAdapter = new FeedAdapter(AddGoodCaseActivity.this, postedCases);
        postedCaseList.addHeaderView(headerView);
        postedCaseList.setAdapter(postedAdapter);
        postedCaseList.showContent();
        postedCaseList.setFooterColor(getResources().getColor(R.color.white));
        postedCaseList.setOnLoadingMoreListener(new MListViewCustomer.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (loader != null) {
                    loader.loadNextPage();
                }
            }
        });
        selectedAdapter.setDeleteListener(new FeedAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // The posted entry is a separate object, so it is found by id and set back to
                // status 0 so the main list shows it as selectable again.
                FeedItemEntity casemItem = findMatchingCase(postedCases, selectedCases.get(position).getCasem());
                if (casemItem != null) {
                    casemItem.setStatus(0);
                    postedAdapter.notifyDataSetChanged();
                }
                // The id is read before remove(position), since removing shifts every later index.
                // The local list and the percentage change at once, without waiting for the
                // server's reply.
                deleteCase(selectedCases.get(position).getCasem().getId());
                selectedCases.remove(position);
                selectedAdapter.notifyDataSetChanged();
                // Each selected case is worth four percentage points, matching the +4 added in
                // onActivityResult.
                addProgress(-4);
            }
        });
        postedAdapter.setSelectListener(new FeedAdapter.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                FeedWrapperItemEntity itemEntity = postedCases.get(position);
                // The ten-case limit only blocks adding an unselected case; an already-selected
                // one (status 1) can still be opened for editing when the list is full.
                if (itemEntity.getCasem().getStatus() == 0 && selectedCases.size() == 10) { //未选中状态且选中案例已满10条
                    ToastUtils.show(mContext, getString(R.string.add_expert_tip));
                } else {
                    Bundle caseBundle = new Bundle();
                    caseBundle.putParcelable("BUNDLE_DATA", itemEntity);
                    if (itemEntity.getCasem().getStatus() == 1) { //代表已选中
                        caseBundle.putInt("BUNDLE_TYPE", 1);
                    }
                    // Request code 7 is the one onActivityResult handles.
                    ActivityNavigator.startActivityForResult(mContext, AddCaseCamplActivity.class, caseBundle, 7);
                }
            }
        });
        postedCaseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view added in initLists, so posted rows start at 1;
                // tapping the first posted case gives position 1 and reads postedCases.get(0).
                if (position > 0) {
                    FeedWrapperItemEntity itemEntity = postedCases.get(position - 1);
                    if (itemEntity.getCasem().getStatus() == 0 && selectedCases.size() == 10) {
                        ToastUtils.show(mContext, getString(R.string.add_expert_tip));
                    } else {
                        Bundle caseBundle = new Bundle();
                        caseBundle.putParcelable("BUNDLE_DATA", itemEntity);
                        if (itemEntity.getCasem().getStatus() == 1) {
                            caseBundle.putInt("BUNDLE_TYPE", 1);
                        }
                        ActivityNavigator.startActivityForResult(mContext, AddCaseCamplActivity.class, caseBundle, 7);
                    }
                }
            }
        });
        loadPostedCases();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 7:
                    // This local shadows the field. A result type of 1 means an already-selected
                    // case was edited, so only the returned progress is applied and neither list
                    // changes.
                    int type = data.getIntExtra("BUNDLE_TYPE", 0);
                    if (type == 1) {
                        int progress = data.getIntExtra("BUNDLE_PARAMS", 0);
                        addProgress(progress);
                    } else {
                        FeedWrapperItemEntity selectedCase = data.getParcelableExtra("BUNDLE_DATA");
                        int progress = data.getIntExtra("BUNDLE_PARAMS", 0); //案例+4
                        // The returned copy gets status 2 for the header list and the matching
                        // posted entry gets 1. If BUNDLE_PARAMS is 3, for example, percent rises
                        // by 3 + 4 = 7.
                        selectedCase.getCasem().setStatus(2);
                        selectedCases.add(selectedCase);
                        selectedAdapter.notifyDataSetChanged();
                        FeedItemEntity casemItem = findMatchingCase(postedCases, selectedCase.getCasem());
                        if (casemItem != null) {
                            casemItem.setStatus(1);
                            postedAdapter.notifyDataSetChanged();
                        }
                        addProgress(progress + 4);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 加载我发布的案例
     */
    private void loadPostedCases() {
        // The loader keeps the paging state that isFirstPage and hasMoreData report. Each page
        // arrives through onResponse, including the pages requested later with loadNextPage.
        loader = UserApi.getInstance().getUserFeedList(AccountUtil.getUserId(), 0, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleCasemList((BaseListEntity) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // isFinishing guards against updating views after the activity has started
                // closing.
                if (!isFinishing()) {
                    postedCaseList.onLoadMoreComplete();
                    postedCaseList.showNoMoreFooter();
                    ErrorHandler.showNetworkError(error);
                }
            }

            public void handleCasemList(BaseListEntity listEntity) {
                if (!isFinishing()) {
                    postedCaseList.onLoadMoreComplete();
                    if (listEntity.isSuccess()) {
                        ArrayList<FeedWrapperItemEntity> feedWrapperItemEntities = listEntity.getData().getList();
                        // An empty first page means the user has no posted cases, so the empty
                        // layout replaces the footer; an empty later page only means the end was
                        // reached.
                        if (feedWrapperItemEntities == null || feedWrapperItemEntities.isEmpty()) {
                            if (loader.isFirstPage()) {
                                postedCaseList.hideFooter();
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                postedCaseList.showNoMoreFooter();
                            }
                        } else {
                            for (int i = 0; i < feedWrapperItemEntities.size(); i++) {
                                FeedItemEntity casemItem = feedWrapperItemEntities.get(i).getCasem();
                                // Posted cases already among the selected ones are marked 1, so
                                // the adapter shows them as selected and a tap opens them in edit
                                // mode.
                                if (containsCase(selectedCases, casemItem)) {
                                    casemItem.setStatus(1);
                                }
                                postedCases.add(feedWrapperItemEntities.get(i));
                            }
                            postedAdapter.notifyDataSetChanged();
                            // When the first page is also the last, the footer is hidden so no
                            // loading row stays under a short list.
                            if (!loader.hasMoreData() && loader.isFirstPage()) {
                                postedCaseList.showNoMoreFooter();
                                postedCaseList.hideFooter();
                            }
                        }
                    } else {
                        ErrorHandler.showErrorByCode(listEntity.getCode());
                    }
                }
            }
        });
        // Only the first page is requested here; later pages come from the load-more listener.
        loader.requestFirst();
    }

    /**
     * 删除优质案例
     */
    private void deleteCase(final int caseId) {
        UserApi.getInstance().deleteCasemMasterpiece(caseId, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleDeleteResult((BaseEntity) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showNetworkError(error);
            }

            public void handleDeleteResult(BaseEntity entity) {
                if (entity.isSuccess()) {
                    // After the server confirms the delete, the stored good cases are updated too,
                    // so the next visit, which reads them in initLists, no longer shows this case.
                    // The break right after remove stops the for-each iterator from running on
                    // over a changed ArrayList.
                    ArrayList<FeedWrapperItemEntity> casemItems = AccountUtil.getGoodCases();
                    for (FeedWrapperItemEntity itemEntity : casemItems) {
                        if (itemEntity.getCasem().getId() == caseId) {
                            casemItems.remove(itemEntity);
                            break;
                        }
                    }
                    AccountUtil.saveGoodCases(casemItems);
                    // Other screens are asked to fetch the completion percentage again and to
                    // refresh the profile page.
                    EventBus.getDefault().post(new EventMsg<Boolean>(EventMsg.GET_INFO_PERCENT, true));
                    EventBus.getDefault().post(new EventMsg<Integer>(EventMsg.UPDATE_MINE));
                } else {
                    ErrorHandler.showErrorByCode(entity.getCode());
                }
            }
        }).execute();
    }

    /**
     * 刷新最新的优质案例
     */
    private void refreshCompletedCases() {
        final UserApi userApi = UserApi.getInstance();
        // Replaces the stored good cases with the server's list and marks each one status 2 to
        // match the local convention. It saves only while a current user exists, and it does not
        // touch selectedCases on screen.
        userApi.getCasemMasterpieces(AccountUtil.getUserId(), new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleGoodCases((BaseListEntity) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showNetworkError(error);
            }

            public void handleGoodCases(BaseListEntity listEntity) {
                if (listEntity.isSuccess()) {
                    ArrayList<FeedWrapperItemEntity> goodCases = listEntity.getData().getList();
                    if (AccountUtil.getCurrentUser2() != null) {
                        if (goodCases != null && !goodCases.isEmpty()) {
                            for (FeedWrapperItemEntity itemEntity : goodCases) {
                                itemEntity.getCasem().setStatus(2);
                            }
                        }
                        AccountUtil.saveGoodCases(goodCases);
                    }
                } else {
                    ErrorHandler.showErrorByCode(listEntity.getCode());
                }
            }
        }).requestFirst();
    }

    /**
     * A linear search by casem id that returns the entity held in the given list, so status
     * changes made on it show in that list's adapter. Entries without a casem are skipped.
     */
    private FeedItemEntity findMatchingCase(ArrayList<FeedWrapperItemEntity> casemList, FeedItemEntity casemItem) {
        for (FeedWrapperItemEntity itemEntity : casemList) {
            FeedItemEntity item = itemEntity.getCasem();
            if (item != null && item.getId() == casemItem.getId()) {
                return item;
            }
        }
        return null;
    }

    /**
     * 判断候选的案例是否在已保存的精选案例里
     */
    private boolean containsCase(ArrayList<FeedWrapperItemEntity> casemList, FeedItemEntity casemItem) {
        for (FeedWrapperItemEntity itemEntity : casemList) {
            FeedItemEntity item = itemEntity.getCasem();
            if (item != null && item.getId() == casemItem.getId()) {
                return true;
            }
        }
        return false;
    }

    private void initProgress(int type) {
        // In type 1 (guide mode) the screen becomes step three of a fixed step indicator: the
        // prompt is hidden, the steps cannot be clicked, the title changes, and a Done button is
        // wired to onClick.
        if (type == 0) {
            percent = AccountUtil.getCurrentUser2().getProfilePercent();
        } else {
            percent = getIntent().getIntExtra("BUNDLE_DATA", 0);
            promptLayout.setVisibility(View.GONE);
            percentageText = (TextView) findViewById(R.id.tv_percentage);
            percentageText.setText(percent + "%");
            ((RadioButton) findViewById(R.id.rb_step3)).setChecked(true);
            findViewById(R.id.rb_step1).setClickable(false);
            findViewById(R.id.rb_step2).setClickable(false);
            findViewById(R.id.rb_step3).setClickable(false);
            navigationBar.setTitle(R.string.mine_data_completion);
            navigationBar.setRightText(R.string.done);
            navigationBar.setRightButtonOnClickListener(this);
        }
    }

    private void addProgress(int add) {
        // No bounds are checked here; postProgress clamps afterwards. For example, 98 plus 7 gives
        // 105, which is posted as 100.
        percent += add;
        postProgress();
    }

    /**
     * 事件监听
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(EventMsg event) {
        if (event != null) {
            switch (event.getType()) {
                case EventMsg.DEL_CASE:
                    // The event carries the deleted case's id as an Integer. It is compared with
                    // each list entry's own getId(), not with the casem id used elsewhere.
                    int caseId = (Integer) event.getMessage();
                    boolean wasSelected = false;
                    //删除已选中案例
                    for (FeedBaseEntity entity : selectedCases) {
                        if (caseId == entity.getId()) {
                            wasSelected = true;
                            // Breaking right after the remove keeps the for-each loop from going
                            // on over the changed list; the same holds for the posted-list loop
                            // below.
                            selectedCases.remove(entity);
                            selectedAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    //删除已发布案例
                    for (FeedBaseEntity entity : postedCases) {
                        if (caseId == entity.getId()) {
                            postedCases.remove(entity);
                            postedAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    // Four points come off only if the deleted case was among the selected ones.
                    if (wasSelected) {
                        addProgress(-4);
                    }
                    // The stored good cases are fetched again because the deleted case may have
                    // been one of them.
                    refreshCompletedCases();
                    EventBus.getDefault().post(new EventMsg<Boolean>(EventMsg.GET_INFO_PERCENT, true));
                    break;
                case EventMsg.REFRESH_CASE_DETAIL:
                    AddUploadEntity addEntity = (AddUploadEntity) event.getMessage();
                    if (addEntity != null) {
                        int id = addEntity.id;
                        //修改已选中案例
                        for (FeedBaseEntity entity : selectedCases) {
                            if (id == entity.getId()) {
                                ((FeedWrapperItemEntity) entity).getCasem().setTitle(addEntity.title);
                                selectedAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        //修改已发布案例
                        for (FeedWrapperItemEntity entity : postedCases) {
                            if (id == entity.getId()) {
                                entity.getCasem().setTitle(addEntity.title);
                                postedAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    // The stored good cases are fetched again so the saved copies carry the new
                    // title.
                    refreshCompletedCases();
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the bus no longer calls into this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void postProgress() {  //通知用户资料完善度发生变化，刷新进度条
        // Keeps the value within 0–100 before broadcasting; starting from 2, a deletion's -4 gives
        // -2, which is posted as 0.
        if (percent < 0) {
            percent = 0;
        } else if (percent > 100) {
            percent = 100;
        }
        EventBus.getDefault().post(new EventMsg<Integer>(EventMsg.UPDATE_INFO_PERCENT, percent));

    }

    @Override
    public void onBackPressed() {
        // The percentage is broadcast on every back press. In guide mode it is also returned under
        // BUNDLE_DATA with RESULT_OK, so the screen that launched this one can read it.
        EventBus.getDefault().post(new EventMsg<Integer>(EventMsg.UPDATE_INFO_PERCENT, percent));
        if (type == 1) {
            Intent intent = new Intent();
            intent.putExtra("BUNDLE_DATA", percent);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public String getPageName() {
        // The tracking page name that onCreate also passes to onJump.
        return TrackUtils.formatPageName("me/edit/casem-master-work");
    }
}
