/*
 * Adds a case as a good case. The screen shows the case title and a single-choice list of surgical
 * methods loaded from the server, and the user picks extra items through CamplChooseDialog, whose
 * answer arrives back as an EventBus message. A list footer opens TopicExpertSurgeryActivity to
 * pick one more method, which onActivityResult merges into the list. Tapping Add sends the case
 * with the checked method and the chosen items and also adds the method to the user's expert
 * sections. It then finishes at once with the case, limit and type as the result, without waiting
 * for either request.
 */
package net.milalio.milalio.businese.mine.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.businese.mine.TopicExpertSurgeryActivity;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.db.diseasetag.DBDiseasetag;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.UserAddInfoEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.CamplChooseDialog;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.NoScrollListView;

public class AddCaseCamplActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Case passed in under BUNDLE_DATA, or an empty entity when none was sent; it is returned to
     * the caller on Add.
     */
    private FeedWrapperItemEntity caseItem;
    private TextView titleView;
    private TextView addCamplText;
    private NoScrollListView surgeryList;
    private ImageView camplIcon;

    /**
     * Free-text and id choices from CamplChooseDialog, kept here so they can be handed back to the
     * dialog when it reopens and sent on Add.
     */
    private String camplOther = "";
    private ArrayList<Integer> selectedCamplIds;
    /**
     * Returned as BUNDLE_PARAMS; it stays 0 unless addToExpertSections finds the user has no
     * expert sections, and then it becomes 30.
     */
    private int limit;
    private LoadingView loadingView;
    /**
     * tags and tagNames are parallel: index i of each is the same method and the same list row,
     * which lets a checked row position index tags directly.
     */
    private ArrayList<DBDiseasetag> tags;
    private ArrayList<String> tagNames;
    private ArrayAdapter<String> tagAdapter;
    /**
     * Read from BUNDLE_TYPE with default 0; the value 1 skips adding the case to the user's cached
     * good-case list.
     */
    private int caseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so dialog answers reach onEventMainThread; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        caseItem = getIntent().getExtras().getParcelable("BUNDLE_DATA");
        if (caseItem == null) {
            caseItem = new FeedWrapperItemEntity();
        }
        caseType = getIntent().getExtras().getInt("BUNDLE_TYPE", 0);
        setContentView(R.layout.activity_case_campl);
        titleView  = (TextView) findViewById(R.id.tv_case_title);
        addCamplText = (TextView) findViewById(R.id.tv_add_campl);
        surgeryList = (NoScrollListView) findViewById(R.id.lv_surgery);
        LinearLayout addcamplLayout = (LinearLayout) findViewById(R.id.ly_add_campl);
        camplIcon = (ImageView) findViewById(R.id.iv_add_campl);
        loadingView = (LoadingView) findViewById(R.id.loadingview);

        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        titleView.requestFocus();

        addcamplLayout.setOnClickListener(this);

        // The loading view stays up until loadTags gets a response, whether success or error.
        loadingView.showLoading();
        initContent();
    }

    @Override
    protected void configNavBar(NavigationBar navigationBar) {
        navigationBar.setTitle(R.string.mine_add_good_case);
        navigationBar.setRightText(R.string.add);
        navigationBar.setLeftButtonOnClickListener(this);
        navigationBar.setRightButtonOnClickListener(this);
        // Add stays disabled until loadTags answers; after an error it is enabled anyway, and
        // hasSelection guards the empty list.
        navigationBar.setRightButtonEnable(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_button_layout:
                finish();
                break;
            case R.id.ly_add_campl:
                CamplChooseDialog dialog = new CamplChooseDialog();
                Bundle bundle = new Bundle();
                // The current choices go into the dialog's arguments so the dialog starts from
                // them; its answer comes back through an UPDATE_CASE_CAMPL event, not a return
                // value.
                bundle.putIntegerArrayList("BUNDLE_DATA", selectedCamplIds);
                bundle.putString("BUNDLE_PARAMS", camplOther);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "dialog");
                break;
            case R.id.right_button_layout:
                // With nothing checked the position is INVALID_POSITION, so a toast is shown and
                // the screen stays open.
                if (!hasSelection()) {
                    ToastUtils.show(AddCaseCamplActivity.this, getString(R.string.mine_must_choose_one_surgery));
                    break;
                }
                // The footer row comes after the data rows, so a checked data position is a valid
                // tags index.
                int selectedPosition = surgeryList.getCheckedItemPosition();
                DBDiseasetag tag = tags.get(selectedPosition);
                // Both requests run asynchronously; setResult and finish follow immediately,
                // before either reply arrives.
                submitCamplSelection(tag);
                addToExpertSections(tag);
                Intent intent = new Intent();
                intent.putExtra("BUNDLE_DATA", caseItem);
                intent.putExtra("BUNDLE_PARAMS", limit);
                intent.putExtra("BUNDLE_TYPE", caseType);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
    }

    private void initContent() {
        titleView.setText(caseItem.getCasem().getTitle());
        tags = new ArrayList<>();
        tagNames = new ArrayList<>();
        // The footer is added before setAdapter, which ListView requires on older Android
        // versions.
        addFooter();
        tagAdapter = new ArrayAdapter<>(this,
                R.layout.item_check_surgery, tagNames);
        surgeryList.setAdapter(tagAdapter);

        if (tagNames.size() > 0) {
            surgeryList.setItemChecked(0, true);
        }

        selectedCamplIds = new ArrayList<>();

        // Fills tags asynchronously; until then the list shows only the footer.
        loadTags();
    }

    /**
     * Footer click: sends the checked method, if the list has any, to TopicExpertSurgeryActivity
     * with type 1 and waits for its pick under request code 4.
     */
    private View.OnClickListener surgeryPickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ArrayList<DBDiseasetag> surgeries = new ArrayList<DBDiseasetag>();
            if (tags.size() > 0) {
                int position = surgeryList.getCheckedItemPosition();
                DBDiseasetag tag = tags.get(position);
                surgeries.add(tag);
            }

            Intent intent = new Intent(mContext, TopicExpertSurgeryActivity.class);
            intent.putExtra("BUNDLE_TYPE", 1);
            intent.putParcelableArrayListExtra("BUNDLE_DATA", surgeries);
            startActivityForResult(intent, 4);
        }
    };

    private void addFooter() {
        View footer = View.inflate(this, R.layout.view_case_campl_list_footer, null);
        TextView addSurgery = (TextView) footer.findViewById(R.id.tv_case_campl_footer);
        addSurgery.setOnClickListener(surgeryPickListener);
        surgeryList.addFooterView(footer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            switch (requestCode) {
                case 4:
                    DBDiseasetag addTag = data.getParcelableExtra("BUNDLE_DATA");
                    // contains and the loop both rely on DBDiseasetag.equals, and a method already
                    // listed just gets its row checked, so no duplicate row appears. Example: with
                    // 3 tags, a new one is appended at index 3 in both lists and row 3 is checked.
                    if (tags.contains(addTag)) {
                        for (int i = 0; i < tags.size(); i++) {
                            DBDiseasetag tag = tags.get(i);
                            if (addTag.equals(tag)) {
                                surgeryList.setItemChecked(i, true);
                                break;
                            }
                        }
                    } else {
                        tags.add(addTag);
                        tagNames.add(tagNames.size(), addTag.getName());
                        surgeryList.setItemChecked(tagNames.size() - 1, true);
                    }
                    // The refresh runs in both branches so the adapter sees any appended name.
                    tagAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(EventMsg<HashMap<String, Object>> message) {
        // Only UPDATE_CASE_CAMPL is handled; other messages that reach this subscriber are
        // ignored.
        if (message != null && message.getType() == EventMsg.UPDATE_CASE_CAMPL) {
            HashMap<String, Object> map = message.getMessage();
            camplOther = (String) map.get("campl_other");
            @SuppressWarnings("unchecked")
            ArrayList<Integer> within = (ArrayList<Integer>) map.get("campl_list");
            // The contents are replaced in place, so selectedCamplIds stays the same list object.
            selectedCamplIds.clear();
            selectedCamplIds.addAll(within);

            // The label and icon switch to the change form as soon as there is free text or at
            // least one chosen id.
            if (TextUtils.isEmpty(camplOther) && selectedCamplIds.isEmpty()) {
                addCamplText.setText(R.string.mine_choose_campl);
                camplIcon.setImageResource(R.drawable.selector_campl_press);
            } else {
                addCamplText.setText(R.string.mine_change_campl);
                camplIcon.setImageResource(R.mipmap.expert_selected);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * getCheckedItemPosition reports a row only when the list is in single-choice mode; otherwise
     * it returns INVALID_POSITION.
     */
    private boolean hasSelection() {
        return surgeryList.getCheckedItemPosition() != ListView.INVALID_POSITION;
    }

    private void submitCamplSelection(DBDiseasetag tag) {
        UserApi.getInstance().addCasemMasterpiece(caseItem.getId(), tag.getId().longValue(),
                selectedCamplIds, camplOther, 1, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((BaseEntity) response);
            }

            public void handleResponse(BaseEntity response) {
                // On success the response data holds the user's updated profile percent, which
                // replaces the cached value. For caseType other than 1, the case is also given
                // status 2 and appended to the cached good-case list, and the additional-info
                // block is created if missing. The user is then saved, and two events let other
                // screens refresh.
                if (response.isSuccess()) {
                    int profilePercent = ((UserDetailEntity) response.getData()).getProfilePercent();

                    UserDetailEntity user = AccountUtil.getCurrentUser2();
                    if (caseType != 1) {
                        caseItem.getCasem().setStatus(2);
                        if (user.getAddtionalInfo() == null) {
                            user.setAddtionalInfo(new UserAddInfoEntity());
                        }
                        user.getAddtionalInfo().getGoodCaseList().add(caseItem);
                    }
                    user.setProfilePercent(profilePercent);
                    AccountUtil.saveUser(mContext, user);
                    EventBus.getDefault().post(new EventMsg<Boolean>(EventMsg.GET_INFO_PERCENT, true));
                    EventBus.getDefault().post(new EventMsg(EventMsg.UPDATE_MINE));
                } else {
                    ErrorHandler.showErrorByCode(response.getCode());
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // isFinishing is true once finish has run, so errors that arrive after Add are not
                // shown.
                if (!isFinishing()) {
                    ErrorHandler.showNetworkError(volleyError);
                }
            }
        }).execute();
    }

    /**
     * Replaces the user's whole expert-section list with expertSections, so the caller passes the
     * existing sections plus the new one.
     */
    private void saveExpertSections(final ArrayList<DBDiseasetag> expertSections){
        UserApi.getInstance().addSurgicalMethods(expertSections, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((BaseEntity) response);
            }

            public void handleResponse(BaseEntity response) {
                if(response.isSuccess()){
                    if(AccountUtil.getCurrentUser2() !=null){
                        if(AccountUtil.getCurrentUser2().getAddtionalInfo() == null){
                            UserAddInfoEntity addInfo = new UserAddInfoEntity();
                            AccountUtil.getCurrentUser2().setAddtionalInfo(addInfo);
                        }

                        // The local copies are marked status 2 only after the server accepts them,
                        // and then they are stored on the cached user.
                        if(expertSections != null && expertSections.size() > 0){
                            int sectionSize = expertSections.size();
                            for(int i=0;i<sectionSize;i++){
                                expertSections.get(i).setStatus(2);
                            }
                        }
                        AccountUtil.getCurrentUser2().getAddtionalInfo().setExpertSectionList(expertSections);
                        AccountUtil.saveUser(mContext, AccountUtil.getCurrentUser2());
                        EventBus.getDefault().post(new EventMsg<>(EventMsg.UPDATE_MY_SURGERY, null));
                    }
                } else {
                    ErrorHandler.showErrorByCode(response.getCode());
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(!hasDestroyed()){
                    ErrorHandler.showNetworkError(volleyError);
                }
            }
        });
    }

    /**
     * Builds the list to send: the existing sections plus tag. Example: 4 existing sections and a
     * new tag send 5. With 10 or more sections, or when tag is already present, nothing is sent.
     * With no existing sections, limit becomes 30 and the list holds just tag.
     */
    private void addToExpertSections(DBDiseasetag tag) {

        ArrayList<DBDiseasetag> finalSubmitSections = new ArrayList<DBDiseasetag>();
        UserAddInfoEntity addInfo = AccountUtil.getCurrentUser2().getAddtionalInfo();
        ArrayList<DBDiseasetag> sections = addInfo != null ? addInfo.getExpertSectionList() : null;
        if (sections != null && !sections.isEmpty()) {
            finalSubmitSections.addAll(sections);
        } else {
            limit = 30;
        }

        if (finalSubmitSections.size() < 10) {
            if (!finalSubmitSections.contains(tag)) {
                finalSubmitSections.add(tag);
                saveExpertSections(finalSubmitSections);
            }
        }
    }

    private void loadTags() {
        UserApi.getInstance().getClinicalSurgicalMethods(new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((BaseListEntity) response);
            }

            public void handleResponse(BaseListEntity response) {
                // Both outcomes dismiss the loader and enable Add, so the screen is not left
                // blocked.
                loadingView.dismiss();
                navigationBar.setRightButtonEnable(true);
                if (response.isSuccess()) {
                    ArrayList<DBDiseasetag> methods = response.getData().getList();
                    if (methods != null && methods.size() > 0) {
                        tags.addAll(methods);
                        // Names are built from all of tags, which keeps the two lists in the same
                        // index order; the first row is checked by default so Add has a selection.
                        for (DBDiseasetag tag : tags) {
                            tagNames.add(tag.getName());
                        }
                        tagAdapter.notifyDataSetChanged();
                        if (tagNames.size() > 0) {
                            surgeryList.setItemChecked(0, true);
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadingView.dismiss();
                navigationBar.setRightButtonEnable(true);
            }
        });
    }
}
