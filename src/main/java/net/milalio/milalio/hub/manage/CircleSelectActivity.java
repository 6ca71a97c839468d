/*
 * Runs the screen for choosing people, either to start a chat or to add members to an existing
 * group. It places two selection fragments in one container, one for group members and one for
 * contacts, and shows the member fragment first. The activity owns the single list of selected
 * users. Fragments read that list through getSelectedMembers. Selection toggles arrive as EventBus
 * SELECT_REFRESH_CONTACT events, which update the list, the horizontal strip of chosen users and
 * the confirm buttons in both fragments. On confirm, the add-mode flag from the intent extras
 * decides between adding members to the group and creating a chat.
 */
package net.milalio.milalio.hub.manage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.hub.manage.adapter.CircleMemberAdapter2;
import net.milalio.milalio.msg.MsgChatActivity;
import net.milalio.milalio.msg.MsgGroupManager;
import net.milalio.milalio.msg.entity.Group;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.widget.MLAlertDialogFragment;

public class CircleSelectActivity extends BaseActivity{

    private CircleMemberAdapter2 adapter;
    private RecyclerView recyclerView;
    /**
     * The one selection list for the whole screen. The strip adapter holds this same instance, so
     * changing it and then notifying the adapter redraws the strip.
     */
    private ArrayList<UserLetterEntity> selectedMembers;
    private SelectMemberFragment memberFragment;
    private SelectContactFragment contactFragment;
    private TextView selectNumView;
    private LinearLayout bottomView;
    private String groupId;
    /**
     * Read from the "BUNDLE_TYPE" extra. When true, confirm adds to the existing group; otherwise
     * it creates a chat.
     */
    private boolean addMemberMode;
    Group group;
    /**
     * Users already in the group, from the "BUNDLE_DATA" extra. The size limit check and both
     * fragments use it.
     */
    ArrayList<UserLetterEntity> existingMembers;

    private void initViews(){
        recyclerView = (RecyclerView) findViewById(R.id.recycler_select_view);
        selectNumView = (TextView) findViewById(R.id.select_num);
        bottomView = (LinearLayout) findViewById(R.id.rel_bottom_view);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(mContext);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        selectedMembers = new ArrayList<>();
        // The adapter keeps a reference to selectedMembers rather than its own list, so
        // refreshSelection only needs to notify it.
        adapter = new CircleMemberAdapter2(mContext, selectedMembers);
        recyclerView.setAdapter(adapter);
        // Hides the bottom bar and disables confirm right away, because the list starts empty.
        // Both fragments must already exist at this point.
        updateBottomBar();
        adapter.setOnSelectChangeListener(new ItemSelectListener(this));
    }

    private void createChat(){
        if (selectedMembers.size() == 1){//单选时，进入单聊
            Bundle bundle = new Bundle();
            UserLetterEntity userLetterEntity = selectedMembers.get(0);
            // Builds the chat partner from the selected entry's id, name and avatar. It is passed
            // as the "user" parcelable along with a BUNDLE_TYPE of 1001.
            UserDetailEntity receiver = new UserDetailEntity();
            receiver.setId(userLetterEntity.getId());
            receiver.setName(userLetterEntity.getName());
            receiver.setAvatar(userLetterEntity.getAvatar());
            bundle.putParcelable("user", receiver);
            bundle.putInt("BUNDLE_TYPE", 1001);
            ActivityNavigator.start(mContext, MsgChatActivity.class, bundle);
            // Closes the selection screen once the chat has been started, so going back from the
            // chat skips this screen.
            onBackPressed();
        } else {
            // The group-chat path. Each selected id is cast to int for the group call.
            ArrayList<Integer> ids = new ArrayList<>();
            for (UserLetterEntity userLetterEntity : selectedMembers){
                ids.add((int) userLetterEntity.getId());
            }
            // Integer.valueOf throws NumberFormatException when groupId is null or not a decimal
            // integer.
            MsgGroupManager.getInstance().createGroup(ids, Integer.valueOf(groupId),
                    new CreateGroupCallback(this, ids));
        }
    }

    private void addMembers(){
        ArrayList<Integer> ids = new ArrayList<>();
        for (UserLetterEntity userLetterEntity : selectedMembers){
            ids.add((int) userLetterEntity.getId());
        }

        // Adds the selected ids to the group passed in the "BUNDLE_ARGE_TWO" extra, so that group
        // must be present in add mode.
        MsgGroupManager.getInstance().addGroupMember(group.getId(),
                ids, new AddMembersCallback(this, ids));
    }

    private void refreshSelection(){
        adapter.notifyDataSetChanged();
        // Scrolls the strip to its last item, which is where a newly selected user was appended by
        // the event handler.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        updateBottomBar();
    }

    private void showMaxSelectDialog(){
        MLAlertDialogFragment fragment = MLAlertDialogFragment.newInstance();
        fragment.setTitle(getString(R.string.msg_max_select_dialog_title));
        fragment.setPositiveButton(getString(R.string.yes), new UpVoteStateListener(this, fragment));
        fragment.show(getSupportFragmentManager(),"dialog");
    }

    public void showMemberFragment(){
        // Goes back to the member list by hiding the contact fragment laid over it.
        getSupportFragmentManager().beginTransaction().show(memberFragment)
                .hide(contactFragment).commit();
    }

    public void showContactFragment(){
        // The contact fragment was added after the member fragment to the same container, so
        // showing it covers the member list. The member fragment stays shown underneath.
        getSupportFragmentManager().beginTransaction().show(contactFragment)
                .commit();
    }

    public ArrayList<UserLetterEntity> getSelectedMembers(){
        // Returns the live list, not a copy. A fresh empty list is returned only before initViews
        // has created it.
        return selectedMembers == null ? new ArrayList<UserLetterEntity>() : selectedMembers;
    }

    public void confirm(){
        // Shows the loading dialog before either path starts its request.
        showDialogLoading();
        if (addMemberMode){
            addMembers();
        } else {
            createChat();
        }
    }

    public boolean isAddMode(){
        return addMemberMode;
    }

    public boolean checkMaxSelect(){
        // Add mode counts existing members plus the new picks; create mode counts the picks plus
        // one. For example, 1990 existing plus 10 selected gives 2000, which shows the dialog and
        // returns true. In create mode, 1999 picks plus one also reaches 2000.
        int count = addMemberMode ? selectedMembers.size() + existingMembers.size()
                : selectedMembers.size() + 1;
        if (count >= 2000) {
            showMaxSelectDialog();
            return true;
        }

        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the exit animation that matches the slide-in used in onCreate.
        overridePendingTransition(R.anim.activity_push_bottom_out_enter,
                R.anim.activity_push_bottom_out_exit);
    }

    public void updateBottomBar(){
        // Confirm is enabled in both fragments only while at least one user is selected. The
        // fragments ignore the call until their navigation bars exist.
        if (selectedMembers.isEmpty()){
            memberFragment.setConfirmEnabled(false);
            contactFragment.setConfirmEnabled(false);
            bottomView.setVisibility(View.GONE);
        } else{
            memberFragment.setConfirmEnabled(true);
            contactFragment.setConfirmEnabled(true);
            bottomView.setVisibility(View.VISIBLE);
        }
        selectNumView.setText("" + selectedMembers.size());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_push_bottom_in_enter,
                R.anim.activity_push_bottom_in_exit);
        setContentView(R.layout.activity_select);
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        // Reads the group id, group, member type, add-mode flag and existing members from the
        // extras. All of them are passed on to the fragments or used on confirm.
        groupId = bundle.getString("BUNDLE_ID");
        group = bundle.getParcelable("BUNDLE_ARGE_TWO");
        int memberType = bundle.getInt("BUNDLE_ARGE");
        addMemberMode = bundle.getBoolean("BUNDLE_TYPE");
        existingMembers = bundle.getParcelableArrayList("BUNDLE_DATA");

        getSupportFragmentManager().beginTransaction();
        // The fragments must be built before initViews, because initViews calls updateBottomBar
        // and that touches both of them.
        memberFragment = SelectMemberFragment.newInstance(groupId, memberType, existingMembers);
        contactFragment = SelectContactFragment.newInstance(groupId, existingMembers);
        // Both fragments are added once and then switched by show and hide. The contact fragment
        // starts hidden, so it loads nothing until it is first shown.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, memberFragment)
                .add(R.id.fragment_content, contactFragment)
                .show(memberFragment).hide(contactFragment)
                .commit();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg<UserLetterEntity> eventMsg) {
        // A flagged entity is treated as already selected and is removed; an unflagged one is
        // added. Removal depends on the entity's equals.
        if (eventMsg != null){
            switch (eventMsg.getType()) {
                case EventMsg.SELECT_REFRESH_CONTACT:
                    UserLetterEntity userLetterEntity = eventMsg.getMessage();
                    if (userLetterEntity != null){
                        if (userLetterEntity.isSelect()){
                            selectedMembers.remove(userLetterEntity);
                        } else {
                            selectedMembers.add(userLetterEntity);
                        }
                        refreshSelection();
                    }
                    break;
            }
        }
    }
}
