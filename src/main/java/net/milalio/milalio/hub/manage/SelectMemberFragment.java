/*
 * Lists the members of a group so the user can pick them, and adds a header row that switches the
 * host activity to the contact fragment. Members are fetched by ListLoader from GROUP_MEMBERS with
 * start 0 and limit 15, and MemberLoadListener is attached to the loader. The member type and the
 * existing members are handed to the adapter. Typing in search is debounced through searchHandler,
 * and searchMembers sends the query to HospitalApi. Selection toggles arrive as EventBus
 * SELECT_REFRESH_CONTACT events and flip the matching members. The host must be a
 * CircleSelectActivity.
 */
package net.milalio.milalio.hub.manage;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.api.HospitalApi;
import net.milalio.milalio.common.BaseStatisticFragment;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.hub.manage.adapter.MemberAdapter;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

public class SelectMemberFragment extends BaseStatisticFragment
        implements View.OnClickListener
{
    RefreshView memberListView;
    EditText searchEdit;
    RefreshView searchResultView;
    String groupId;
    String searchKeyword;
    /**
     * members backs the main list, and searchResults backs the separate search result list.
     */
    ArrayList<UserLetterEntity> members, searchResults;
    private MemberAdapter memberAdapter;
    MemberAdapter searchAdapter;
    private ListLoader<UserLetterEntity> loader;
    private NavigationBar navigationBar;
    int memberType;
    ArrayList<UserLetterEntity> existingMembers;

    public static SelectMemberFragment newInstance(String groupId, int memberType, ArrayList<UserLetterEntity> existingMembers) {
        SelectMemberFragment fragment = new SelectMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_ID", groupId);
        bundle.putInt("BUNDLE_ARGE", memberType);
        bundle.putParcelableArrayList("BUNDLE_DATA", existingMembers);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadMembers(){
        // Adds the circle id and paging values to the common request parameters.
        HashMap<String, String> params = CommonParams.getInstance().getParams();
        params.put("circleId", groupId);
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        // The loader fills memberAdapter and drives memberListView itself, so both must exist
        // before this runs.
        loader = new ListLoader<>(this, ApiUrls.GROUP_MEMBERS, params, UserLetterEntity.class, memberAdapter, memberListView);
        loader.setListener(new MemberLoadListener(this));
        loader.load();
    }

    private void initViews(View view){
        groupId = getArguments().getString("BUNDLE_ID");
        memberType = getArguments().getInt("BUNDLE_ARGE");
        existingMembers = getArguments().getParcelableArrayList("BUNDLE_DATA");
        members = new ArrayList<>();
        memberListView = (RefreshView) view.findViewById(R.id.view_refresh);
        memberListView.getListView().setBackgroundColor(Color.WHITE);
        memberListView.getListView().setDividerHeight(0);
        // Pull-to-refresh is turned off for both lists.
        memberListView.getRefreshlayout().setEnabled(false);
        memberAdapter = new MemberAdapter(getActivity(), members);
        memberAdapter.setMemberType(memberType);
        memberAdapter.setExistingMembers(existingMembers);
        memberListView.getListView().setAdapter(memberAdapter);
        // The header goes in before the adapter's rows, so click positions from this list count
        // the header at index 0.
        addContactHeader();

        memberListView.getListView().setOnItemClickListener(new ReplyUserSpan(this));
    }

    private void addContactHeader(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_select_member_header, null);
        // The header row uses this fragment's onClick, which switches to the contact fragment.
        view.findViewById(R.id.rel_select_contact).setOnClickListener(this);
        memberListView.getListView().addHeaderView(view);
    }

    private void initNavigationBar(View view){
        navigationBar = (NavigationBar) view.findViewById(R.id.navigation_bar);
        navigationBar.setTitle(R.string.select_member_title);
        navigationBar.setLeftText(R.string.cancel);
        if (((CircleSelectActivity)getActivity()).isAddMode()){
            navigationBar.setRightText(R.string.yes);
        } else {
            navigationBar.setRightText(R.string.select_create_chat);
        }
        navigationBar.setLeftButtonOnClickListener(new CommentHeaderClickListener(this));
        navigationBar.setRightButtonOnClickListener(new ConfirmClickListener(this));
        ((CircleSelectActivity)getActivity()).updateBottomBar();
    }

    void searchMembers(String key){
        HospitalApi.searchGroupMembers(key, groupId,
                new DocSingleClickListener(this));
    }

    final ArrayList<UserLetterEntity> getSelectedMembers(){
        // Returns the activity's live selection list, so the fragment must be attached.
        return ((CircleSelectActivity)getActivity()).getSelectedMembers();
    }

    private void initSearch(View view){
        searchResults = new ArrayList<>();
        searchEdit = (EditText) view.findViewById(R.id.search_edittext);
        // The search field is hidden, but its watcher is still attached below.
        searchEdit.setVisibility(View.GONE);
        searchResultView = (RefreshView) view.findViewById(R.id.view_search_refresh);
        searchResultView.getListView().setDividerHeight(0);
        searchResultView.getRefreshlayout().setEnabled(false);
        searchAdapter = new MemberAdapter(getActivity(), searchResults);
        searchResultView.getListView().setAdapter(searchAdapter);
        searchResultView.getListView().setOnItemClickListener(new SearchItemClickListener(this));

        searchEdit.addTextChangedListener(new DiseaseHeaderClickListener(this));
    }

    final void clearSearch(){
        // Hides the results and empties their list, then notifies the adapter so it does not keep
        // stale rows.
        searchResultView.setVisibility(View.GONE);
        searchResults.clear();
        searchAdapter.notifyDataSetChanged();
    }

    public void onSearchTextChanged(String key) {
        // Stores the latest text. Each call drops any pending message 0 and posts a new one 1000
        // ms later, so quickly typing "a" then "b" leaves only one message, fired one second after
        // "b".
        searchKeyword = key;
        if (searchHandler.hasMessages(0)) {
            searchHandler.removeMessages(0);
        }
        searchHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Built when the fragment object is created, before any view exists.
     */
    private Handler searchHandler = new TitleBarClickListener(this);

    public void setConfirmEnabled(boolean able){
        // The navigation bar is null until onCreateView has run.
        if (navigationBar != null){
            navigationBar.setRightButtonEnable(able);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_del:
                searchEdit.setText("");
                break;
            case R.id.rel_select_contact:
                ((CircleSelectActivity)getActivity()).showContactFragment();
                // Passes the event name and the group id to onEvent from the statistic base class.
                onEvent("circle_chat_addressbook", groupId);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a non-null root attaches the layout to that new RelativeLayout and
        // returns it, so the container is not used.
        View view = inflater.inflate(R.layout.activity_select_member, new RelativeLayout(getContext()));
        EventBus.getDefault().register(this);
        // initViews must run first, because it reads the arguments and creates memberAdapter and
        // memberListView, which loadMembers needs.
        initViews(view);
        initNavigationBar(view);
        initSearch(view);
        loadMembers();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg<UserLetterEntity> eventMsg) {
        if (eventMsg != null){
            switch (eventMsg.getType()) {
                case EventMsg.SELECT_REFRESH_CONTACT:
                    UserLetterEntity userLetterEntity = eventMsg.getMessage();
                    if (userLetterEntity != null){
                        // Matches rows by id and flips their flag. Only the main member list is
                        // updated here.
                        for (UserLetterEntity userLetterEntity1 : members){
                            if (userLetterEntity1.getId() == userLetterEntity.getId()){
                                userLetterEntity1.setIsSelect(!userLetterEntity1.isSelect());
                            }
                        }
                        memberAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}
