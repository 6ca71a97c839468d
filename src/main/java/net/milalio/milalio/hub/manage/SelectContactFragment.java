/*
 * Shows the user's contacts in a list with a letter side bar and a search field, for choosing chat
 * or group members. Contacts load the first time the fragment is shown, through ContactDataLoader,
 * and ContactLoadCallback delivers them to showContacts. There, contacts already in the group are
 * marked not clickable, and those already chosen in the host activity are marked selected. Later
 * selection toggles arrive as EventBus SELECT_REFRESH_CONTACT events and flip the matching rows.
 * The host must be a CircleSelectActivity, because the fragment casts getActivity() to it.
 */
package net.milalio.milalio.hub.manage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseStatisticFragment;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.hub.manage.adapter.ContactAdapter;
import net.milalio.milalio.hub.manage.adapter.ContactDataLoader;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.SideBar;

public class SelectContactFragment extends BaseStatisticFragment implements View.OnClickListener, SideBar.OnTouchingLetterChangedListener {

    private ListView listView;
    ContactAdapter adapter;
    SideBar sideBar;
    EditText searchEdit;
    String groupId;
    private NavigationBar navigationBar;
    /**
     * Holds the last loaded contacts and is replaced by showContacts. While it is null or empty,
     * showing the fragment loads again.
     */
    private ArrayList<UserLetterEntity> allContacts;
    private ArrayList<UserLetterEntity> existingMembers;

    /**
     * Passes the group id and the existing members as arguments, so they are restored along with
     * the fragment.
     */
    public static SelectContactFragment newInstance(String groupId, ArrayList<UserLetterEntity> existingMembers) {
        SelectContactFragment fragment = new SelectContactFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_ID", groupId);
        bundle.putParcelableArrayList("BUNDLE_DATA", existingMembers);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadContacts(){
        ContactDataLoader.getInstance(getActivity()).load(new ContactLoadCallback(this));
    }

    private void initViews(View view) {
        groupId = getArguments().getString("BUNDLE_ID");
        existingMembers = getArguments().getParcelableArrayList("BUNDLE_DATA");
        // A missing list becomes an empty one, so the contains checks in showContacts do not need
        // a null check.
        if (existingMembers == null){
            existingMembers = new ArrayList<>();
        }
        allContacts = new ArrayList<>();
        listView = (ListView) view.findViewById(R.id.list_view);
        listView.setDividerHeight(0);
        // Starts with an empty list; showContacts fills it after the load.
        adapter = new ContactAdapter(getActivity(), allContacts, ContactAdapter.ContactAdapterMode.CONTACTS);
        listView.setAdapter(adapter);

        sideBar = (SideBar) view.findViewById(R.id.sidebar);
        TextView mDialogText = (TextView) view.findViewById(R.id.tv_toast);
        sideBar.setOnTouchingLetterChangedListener(this);
        sideBar.setTextView(mDialogText);

        searchEdit = (EditText) view.findViewById(R.id.search_edittext);

        listView.setOnItemClickListener(new ContactItemClickListener(this));

        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * Called when loading finishes. A null result leaves the list unchanged.
     */
    void showContacts(ArrayList<UserLetterEntity> entities){
        this.allContacts = entities;
        if (allContacts != null){
            // The loaded list is added first, then the flags are set on it and the adapter is
            // replaced with the same entities.
            adapter.add(allContacts);
            if (getActivity() != null){
                // Selection state comes from the activity's shared list. When the fragment is
                // detached, the contacts are shown without these flags.
                ArrayList<UserLetterEntity> list = ((CircleSelectActivity) getActivity()).getSelectedMembers();
                for (UserLetterEntity userLetterEntity : allContacts){
                    // Matching uses the entities' equals, not an id comparison.
                    if (existingMembers.contains(userLetterEntity)){
                        userLetterEntity.setIsUnClick(true);
                    }
                    if (list.contains(userLetterEntity)){
                        userLetterEntity.setIsSelect(true);
                    }
                }
                adapter.replace(allContacts);
            }
        }
    }

    private void  initNavigationBar(View view){
        navigationBar = (NavigationBar) view.findViewById(R.id.navigation_bar);
        navigationBar.setTitle(R.string.select_member_title);
        // The right button reads differently in add mode and create mode.
        if (((CircleSelectActivity)getActivity()).isAddMode()){
            navigationBar.setRightText(R.string.yes);
        } else {
            navigationBar.setRightText(R.string.select_create_chat);
        }
        navigationBar.setLeftButtonOnClickListener(new ContactCancelListener(this));
        navigationBar.setRightButtonOnClickListener(new ContactConfirmListener(this));
        ((CircleSelectActivity)getActivity()).updateBottomBar();
    }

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
                // Setting the text fires the search text watcher with an empty string.
                searchEdit.setText("");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a non-null root attaches the layout to that new RelativeLayout and
        // returns it. The fragment's view is therefore this wrapper, and the container is not
        // used.
        View view = inflater.inflate(R.layout.activity_select_contact, new RelativeLayout(getContext()));
        // Registered for as long as the view exists and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        initViews(view);
        initNavigationBar(view);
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
                    // Matches rows by id, so a separate entity instance for the same user is also
                    // flipped.
                    if (userLetterEntity != null && allContacts != null){
                        for (UserLetterEntity userLetterEntity1 : allContacts){
                            if (userLetterEntity1.getId() == userLetterEntity.getId()){
                                userLetterEntity1.setIsSelect(!userLetterEntity1.isSelect());
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The fragment is added hidden, so onHiddenChanged runs when it is first shown. That is
        // when loading starts, and it is retried while the list is still empty.
        if (!hidden && (allContacts == null || allContacts.isEmpty())){
            loadContacts();
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        if (adapter != null) {
            // 该字母首次出现的位置
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                // setSelection counts header rows, so the header count is added to the adapter
                // position. A position of -1 means no contact starts with that letter.
                int index = position + listView.getHeaderViewsCount();
                listView.setSelection(index);
            }
        }
    }
}
