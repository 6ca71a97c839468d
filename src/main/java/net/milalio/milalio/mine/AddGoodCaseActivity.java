/*
 * Shows the user's own good cases in a header list above a paged list of cases to choose from, and
 * tracks a profile completion percentage alongside them. onCreate reads the launch type, inflates
 * the header, sets up step mode if needed, then builds both lists and requests the first page
 * through listGoodCases. Activity results and EventBus messages (type 311 removes a case, type 802
 * renames one) edit both lists and move the percentage, which publishPercent clamps to 0..100 and
 * posts on the EventBus. Leaving by back or Done posts the final percentage; back in launch type 1
 * also returns it to the caller.
 */
package net.milalio.milalio.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.FeedItemEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.mine.adapter.GoodCaseAdapter;
import net.milalio.milalio.model.AddUploadEntity;
import net.milalio.milalio.util.UserManager;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.NoScrollListView;

public class AddGoodCaseActivity extends BaseActivity2 implements View.OnClickListener {

    MListViewCustomer loadMoreListView;
    ListRequest caseRequest;
    /**
     * Own cases shown in the header list; filled by copying the wrappers from UserManager's
     * additional info, so removals here leave that source list unchanged.
     */
    ArrayList<FeedWrapperItemEntity> ownCases;
    /**
     * Backs the main list's adapter; it starts empty in initLists.
     */
    ArrayList<FeedWrapperItemEntity> selectableCases;
    GoodCaseAdapter ownCaseAdapter;
    GoodCaseAdapter selectableCaseAdapter;
    FrameLayout emptyLayout;
    /**
     * Read from the BUNDLE_TYPE extra, default 0; 0 is the plain screen, and any other value turns
     * on step mode in initStep.
     */
    private int launchType;
    /**
     * Completion percentage; publishPercent clamps it to 0..100 before it is posted or shown.
     */
    private int percent;
    private RelativeLayout promptBar;
    private LinearLayout stepLayout;
    private TextView percentText;
    private NoScrollListView headerListView;
    private View headerView;

    public AddGoodCaseActivity() {
        super();
    }

    /**
     * Linear scan by case id that returns the first wrapped item matching caseItem, or null; item
     * is reset to null after each miss so a non-matching last entry is not returned. Wrappers
     * whose getCasem is null are skipped, and caseItem must not be null.
     */
    final FeedItemEntity findMatchingCase(ArrayList<FeedWrapperItemEntity> list, FeedItemEntity caseItem) {
        FeedItemEntity item = null;

        for (FeedWrapperItemEntity caseEntity : list) {
            item = caseEntity.getCasem();
            if (item != null && item.getId() == caseItem.getId()) {
                break;
            }
            item = null;
        }
        return item;
    }

    private void initHeaderView() {
        // Inflated with no parent so initLists can add it to loadMoreListView as a header; this
        // must run before initLists, which uses headerView and headerListView.
        headerView = LayoutInflater.from(this).inflate(R.layout.view_good_case_header, null);
        headerListView = (NoScrollListView)headerView.findViewById(R.id.lv_select_good_case);
    }

    final void deleteCase(int id) {
        // DeleteCaseCallback receives the id so the result can be tied to the case that was
        // deleted.
        ApiClient3.getInstance().deleteCase(id, new DeleteCaseCallback(this, id)).send();
    }

    private void initLists() {

        ownCases = new ArrayList<FeedWrapperItemEntity>();
        ownCases.addAll(UserManager.getInstance().getAddtionalInfo().getGoodCaseList());
        ownCaseAdapter = new GoodCaseAdapter(this, ownCases);
        headerListView.setAdapter(ownCaseAdapter);

        selectableCases = new ArrayList<FeedWrapperItemEntity>();
        selectableCaseAdapter = new GoodCaseAdapter(this, selectableCases);

        // The header is added before the adapter is set on the list.
        loadMoreListView.addHeaderView(headerView);
        loadMoreListView.setAdapter(selectableCaseAdapter);
        loadMoreListView.initLoadMore();
        loadMoreListView.setFooterColor(getResources().getColor(R.color.white));
        loadMoreListView.setOnLoadingMoreListener(new LoadMoreListener3(AddGoodCaseActivity.this));
        ownCaseAdapter.setOnActionListener(new OwnCaseClickListener(AddGoodCaseActivity.this));
        selectableCaseAdapter.setOnActionListener(new SelectableCaseClickListener(AddGoodCaseActivity.this));
        loadMoreListView.setOnItemClickListener(new CaseItemClickListener(AddGoodCaseActivity.this));

        loadGoodCases();
    }

    /**
     * Launch type 0 takes the stored profile percentage; otherwise the step indicator is shown on
     * step 3, all three steps are made unclickable and the navigation bar gets a Done button.
     * promptBar must already be looked up, so onCreate calls this after findViewById.
     */
    private void initStep(int launchType) {
        if (launchType == 0) {
            percent = UserManager.getInstance().getProfilePercent();
        } else {
            // Step mode: percentage comes from the caller and the step indicator is shown
            percent = getIntent().getIntExtra("BUNDLE_DATA", 0);
            promptBar.setVisibility(View.GONE);

            stepLayout = (LinearLayout) findViewById(R.id.lay_step);
            stepLayout.setVisibility(View.VISIBLE);
            percentText = (TextView) findViewById(R.id.tv_percentage);
            percentText.setText(percent + "%");
            RadioButton step3Button = (RadioButton) findViewById(R.id.rb_step3);
            step3Button.setChecked(true);
            mNavigationBar.setTitle(R.string.mine_data_completion);
            mNavigationBar.setRightText(R.string.done);
            mNavigationBar.setRightButtonOnClickListener(this);
            findViewById(R.id.rb_step1).setClickable(false);
            findViewById(R.id.rb_step2).setClickable(false);
            findViewById(R.id.rb_step3).setClickable(false);
        }
    }

    /**
     * Same id match as findMatchingCase, but only reports whether a match exists.
     */
    final boolean containsCase(ArrayList<FeedWrapperItemEntity> list, FeedItemEntity caseItem) {
        for (FeedWrapperItemEntity caseEntity : list) {
            FeedItemEntity item = caseEntity.getCasem();
            if (item != null && item.getId() == caseItem.getId()) {
                return true;
            }
        }
        return false;
    }

    private void loadGoodCases() {
        // The request is kept in caseRequest; LoadCasesCallback handles its response.
        caseRequest = ApiClient3.getInstance().listGoodCases(UserManager.getUserId(), 0, new LoadCasesCallback(this));
        caseRequest.start();
    }

    /**
     * Example: percent 98 with delta 4 gives 102, which publishPercent clamps to 100; percent 2
     * with delta -4 gives -2, which is clamped to 0.
     */
    final void addPercent(int delta) {
        percent += delta;
        publishPercent();
    }

    private void reportPercent() {
        // PercentCallback handles the fetched profile; nothing here reads the response.
        ApiClient3.getInstance().requestProfile(UserManager.getUserId(), new PercentCallback(this)).start();
    }

    private void publishPercent() {
        if (percent < 0) {
            percent = 0;
        } else if (percent > 100) {
            percent = 100;
        }

        // Posted after clamping so listeners never see a value outside 0..100.
        EventBus.getDefault().post(new EventMsg<Integer>(EventMsg.UPDATE_INFO_PERCENT, percent));

        refreshPercentText();
    }

    private void refreshPercentText() {
        // stepLayout and percentText are only assigned in step mode, so outside it this does
        // nothing.
        if (stepLayout != null && stepLayout.getVisibility() == View.VISIBLE && percentText != null) {
            percentText.setText(percent + "%");
        }
    }

    @Override
    protected void initActionBar(NavigationBar bar) {
        bar.setTitle(R.string.mine_add_good_case);
        // The left button goes through onClick to onBackPressed, so back and the left button
        // behave the same.
        bar.setLeftButtonOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 7 is handled, and only with RESULT_OK and non-null data.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 7: {
                    int type = data.getIntExtra("BUNDLE_TYPE", 0);
                    int add = data.getIntExtra("BUNDLE_PARAMS", 0);
                    // Type 1 adds only BUNDLE_PARAMS. Any other type appends the returned case to
                    // the own list with status 2, sets status 1 on a matching selectable entry,
                    // and adds 4 plus BUNDLE_PARAMS; for example, a BUNDLE_PARAMS of 3 raises the
                    // percentage by 7.
                    if (type == 1) {
                        addPercent(add);
                    } else {
                        FeedWrapperItemEntity resultCase = data.getParcelableExtra("BUNDLE_DATA");
                        resultCase.getCasem().setStatus(2);
                        ownCases.add(resultCase);
                        ownCaseAdapter.notifyDataSetChanged();

                        FeedItemEntity existedCase = findMatchingCase(selectableCases, resultCase.getCasem());
                        if (existedCase != null) {
                            existedCase.setStatus(1);
                            selectableCaseAdapter.notifyDataSetChanged();
                        }

                        addPercent(4 + add);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Posted in every mode; only launch type 1 also sets the result, so other non-zero types
        // show the step UI but return nothing.
        EventBus.getDefault().post(new EventMsg<>(EventMsg.UPDATE_INFO_PERCENT, percent));
        if (launchType == 1) {
            Intent intent = new Intent();
            intent.putExtra("BUNDLE_DATA", percent);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button_layout: {
                onBackPressed();
                break;
            }
            case R.id.right_button_layout: {
                // Done posts the percentage, closes MyDataActivity and AddExpertSurgeryActivity
                // through ActivityStack, then finishes without setting a result.
                EventBus.getDefault().post(new EventMsg<>(EventMsg.UPDATE_INFO_PERCENT, percent));
                ActivityStack.finishActivity(MyDataActivity.class.getName());
                ActivityStack.finishActivity(AddExpertSurgeryActivity.class.getName());
                finish();
                break;
            }
            case R.id.iv_prompt_close: {
                promptBar.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are received only while the
        // activity exists.
        EventBus.getDefault().register(this);
        launchType = getIntent().getIntExtra("BUNDLE_TYPE", 0);
        setContentView(R.layout.activity_my_good_case);

        loadMoreListView = (MListViewCustomer) findViewById(R.id.lv_posted_case);
        promptBar = (RelativeLayout) findViewById(R.id.rl_prompt);
        ImageView promptClose = (ImageView) findViewById(R.id.iv_prompt_close);
        emptyLayout = (FrameLayout) findViewById(R.id.fl_empty);

        // Order matters: initStep needs promptBar, and initLists needs the header views from
        // initHeaderView.
        initHeaderView();
        initStep(launchType);
        initLists();

        promptClose.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg<?> msg) {
        if (msg != null) {
            int eventType = msg.getType();
            // Type 311 carries the deleted case id as an Integer; the first match in each list is
            // removed, then the percentage drops by 4, the profile is fetched again and
            // GET_INFO_PERCENT is posted.
            if (eventType == 311) {
                int id = (Integer) msg.getMessage();

                for (FeedBaseEntity caseEntity : ownCases) {
                    if (id == caseEntity.getId()) {
                        ownCases.remove(caseEntity);
                        ownCaseAdapter.notifyDataSetChanged();
                        // Leaving the for-each right after the remove avoids a
                        // ConcurrentModificationException from continuing to iterate the changed
                        // list.
                        break;
                    }
                }

                for (FeedBaseEntity caseEntity : selectableCases) {
                    if (id == caseEntity.getId()) {
                        selectableCases.remove(caseEntity);
                        selectableCaseAdapter.notifyDataSetChanged();
                        break;
                    }
                }

                addPercent(-4);
                reportPercent();

                EventBus.getDefault().post(new EventMsg<>(EventMsg.GET_INFO_PERCENT, true));

            }else if(eventType == 802){
                AddUploadEntity updatedEntity = (AddUploadEntity)msg.getMessage();
                if(updatedEntity != null){
                    int id = updatedEntity.id;

                    for (FeedWrapperItemEntity caseEntity : ownCases) {
                        if (id == caseEntity.getId()) {
                            caseEntity.getCasem().setTitle(updatedEntity.title);
                            ownCaseAdapter.notifyDataSetChanged();
                            break;
                        }
                    }

                    for (FeedWrapperItemEntity caseEntity : selectableCases) {
                        if (id == caseEntity.getId()) {
                            caseEntity.getCasem().setTitle(updatedEntity.title);
                            selectableCaseAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }

                reportPercent();
            }
        }
    }
}
