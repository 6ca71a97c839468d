/*
 * Lets the user pick a section from a two-level list, with main topics in one list and their child
 * topics in the other, and then either stores the choice or sends it to the server. onCreate
 * inflates the layout, binds the views and wires both lists before asking DistrictService for the
 * topics, which showSections loads into the two adapters. A child click records sectionId and
 * sectionName, which the enter button and enterMilalio read later. With the intent extra
 * sectionEntrance set to 1, a child click writes the choice onto the app's user and closes at
 * once. Otherwise it reveals the enter button, which posts the section and opens the main
 * activity.
 */
package net.milalio.milalio.mine;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.ApiError;
import net.milalio.milalio.common.ApiRequest;
import net.milalio.milalio.common.ApiRequestListener;
import net.milalio.milalio.common.ApiResponse;
import net.milalio.milalio.common.BaseActivity3;
import net.milalio.milalio.common.ResponseListener;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.guide.GuideActivity;
import net.milalio.milalio.mine.adapter.SectionAdapter;
import net.milalio.milalio.util.ActivityNavigator;
import net.milalio.milalio.util.DistrictService;
import net.milalio.milalio.util.ToastUtil;
import net.milalio.milalio.util.UserManager;
import net.milalio.milalio.widget.NavigationBar;

public class SectionFilterActivity extends BaseActivity3 {
    private ListView mainSectionList;
    ListView childSectionList;
    List<TopicEntity> topics;
    TextView enterButton;
    net.milalio.milalio.mine.adapter.SectionAdapter mainSectionAdapter;
    net.milalio.milalio.mine.adapter.SectionAdapter childSectionAdapter;
    /**
     * -1 means no child section has been picked yet; the enter button refuses to proceed while it
     * still holds this value.
     */
    int sectionId = -1;
    String sectionName;
    private RelativeLayout titleLayout;
    private NavigationBar navigationBar;
    private ApiRequest enterRequest;
    ProgressDialog progressDialog;

    /**
     * Must run after bindViews, because it dereferences the bound views. Preselecting main
     * position 0 matches showSections, which fills the child list from the first main topic.
     */
    private void initSectionLists() {
        navigationBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mainSectionAdapter = new SectionAdapter(this, SectionAdapter.SectionType.MAIN_SECTION);
        childSectionAdapter = new SectionAdapter(this, SectionAdapter.SectionType.CHILD_SECTION);
        mainSectionList.setAdapter(mainSectionAdapter);
        mainSectionAdapter.setSelectedPosition(0);
        childSectionList.setAdapter(childSectionAdapter);
        mainSectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped main topic, swaps the child list to that topic's children
                // and resets the child scroll, so a long previous list does not leave the view
                // scrolled past the new items.
                mainSectionAdapter.setSelectedPosition(position);
                TopicEntity topic = (TopicEntity) mainSectionAdapter.getItem(position);
                childSectionAdapter.setChildTopics(topic.getChildren());
                scrollToTop(childSectionList);
            }
        });

        childSectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TopicEntity topic = (TopicEntity) childSectionAdapter.getItem(position);
                sectionId = topic.getTopicId();
                sectionName = topic.getTopicName();
                // In entrance mode the pick is final: it is written onto the app user with no
                // server call, and the screen closes.
                if (getIntent().getIntExtra("sectionEntrance", 0) == 1) {
                    MilalioApp.getInstance().getUser().setSectionId(sectionId);
                    MilalioApp.getInstance().getUser().setSectionName(sectionName);
                    finish();
                } else {
                    // In the default mode the pick is only highlighted; it is committed when the
                    // user taps the enter button.
                    childSectionAdapter.setSelectedPosition(position);
                    enterButton.setText(R.string.login_enter_milalio);
                    enterButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Entrance mode hides the title area and the enter button, since child clicks already
        // finish the screen. Both branches replace the welcome title set in bindViews.
        if (getIntent().getIntExtra("sectionEntrance", 0) == 1) {
            titleLayout.setVisibility(View.GONE);
            navigationBar.setTitle(R.string.login_select_section);
            enterButton.setText(R.string.confirm);
            enterButton.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            navigationBar.setTitle(R.string.login_choose_locate_section);
        }
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sectionId != -1) {
                    enterMilalio();
                } else {
                    ToastUtil.show(SectionFilterActivity.this, getString(R.string.select_section_toast));
                }
            }
        });
    }

    /**
     * Only looks up views by id. The welcome title set here is always overwritten by
     * initSectionLists, whichever mode is active.
     */
    private void bindViews(View view){
        navigationBar = (NavigationBar) view.findViewById(R.id.nv_title_bar);
        mainSectionList = (ListView) view.findViewById(R.id.lv_main_section);
        childSectionList = (ListView) view.findViewById(R.id.lv_child_list_section);
        enterButton = (TextView) view.findViewById(R.id.tv_enter_milalio);
        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
        navigationBar.setTitle(R.string.welcome);
    }

    /**
     * A smooth scroll alone can stop short or be interrupted, so a jump straight to row 0 follows
     * 100 ms later. The no-argument Handler binds to the calling thread's Looper, so this must be
     * called from a thread that has one, such as the UI thread.
     */
    public static  void scrollToTop(final AbsListView childSectionList) {
        childSectionList.smoothScrollToPosition(0);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // jump to the top once the smooth scroll has started
                childSectionList.setSelection(0);
            }
        }, 100);
    }

    /**
     * A null result, which is also what the failure path passes, only shows a retry toast. A
     * non-null list must hold at least one topic, because the child list is seeded from element 0
     * to match the main list's preselected row.
     */
    private void showSections(List<TopicEntity> result) {
        if (result != null){
            mainSectionAdapter.setTopics(result);
            childSectionAdapter.setChildTopics(result.get(0).getChildren());
            scrollToTop(childSectionList);
        } else {
            ToastUtil.show(mContext, getString(R.string.data_erro_try_again));
        }
    }

    /**
     * Saves the choice on the local user before the request, so those values stay set even if the
     * request fails. On success they are overwritten with the section id and name the server
     * returns, and the main activity is started with argument 1.
     */
    final void enterMilalio() {
        HashMap<String, String> params = CommonParams.getInstance().getParams();
        params.put("sectionId", String.valueOf(sectionId));
        MilalioApp.getInstance().getUser().setSectionId(sectionId);
        MilalioApp.getInstance().getUser().setSectionName(sectionName);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.entering_to_milalio));
        progressDialog.show();

        enterRequest = new ApiRequest<>(ApiUrls.UPDATE_SECTION, params, UserDetailEntity.class,
                new ApiRequestListener<UserDetailEntity>() {
                    @Override
                    public void onSuccess(ApiResponse<UserDetailEntity> response) {
                        progressDialog.dismiss();
                        // A null response only dismisses the dialog; the user stays on this
                        // screen.
                        if (response != null) {
                            MilalioApp.getInstance().getUser().setSectionId(response.getResult().getSectionId());
                            MilalioApp.getInstance().getUser().setSectionName(response.getResult().getSectionName());
                            ActivityNavigator.startMainActivity(SectionFilterActivity.this, 1);
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        progressDialog.dismiss();
                        ToastUtil.show(SectionFilterActivity.this, error.getMessage());
                    }
                });
        enterRequest.execute();
    }

    final void loadSections() {
        ApiClient3.getInstance().getUserDetail(UserManager.getUserId(), new ResponseListener<UserDetailEntity>() {
            @Override
            public void onSuccess(UserDetailEntity result, boolean hasMore) {

            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    /**
     * When GuideActivity is not in the activity stack, back first opens the main activity, so
     * leaving this screen never exits to nothing; otherwise back simply returns to the guide flow.
     */
    @Override
    public void onBackPressed() {
        if (!ActivityStack.contains(GuideActivity.class.getName())) {
            ActivityNavigator.startMainActivity(getBaseContext(), 1);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_select_section, null);
        setContentView(v);
        bindViews(v);
        initSectionLists();

        // Success and failure both go through showSections; failure passes null to trigger its
        // error toast.
        DistrictService.getInstance().loadSections(getApplicationContext(), new ResponseListener<List<TopicEntity>>() {
            @Override
            public void onSuccess(List<TopicEntity> result, boolean hasMore) {
                showSections(result);
            }

            @Override
            public void onFailure(ApiError error) {
                showSections(null);
            }
        });
    }

}
