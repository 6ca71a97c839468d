/*
 * Lists the user's contacts so they can be invited into a circle one at a time. onCreate builds
 * the views and then calls loadInvitees, which starts the refresh spinner and asks for the
 * circle's already-invited members. loadContacts loads contacts for a given list of invited ids.
 * showUsers flags each contact whose id is in that list, installs a ContactAdapter in invite mode
 * and only then reveals the search box and the letter side bar. The side bar jumps the list to the
 * first contact of the touched letter.
 */
package net.milalio.milalio.hub.manage;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.api.PublishPermissionApi;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.CircleItemEntity;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.hub.manage.adapter.ContactAdapter;
import net.milalio.milalio.hub.manage.adapter.ContactDataLoader;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;
import net.milalio.milalio.widget.SideBar;

public class CircleInviteActivity extends BaseActivity2 implements SideBar.OnTouchingLetterChangedListener {
    CircleItemEntity circle;
    RefreshView refreshView;
    ContactAdapter inviteAdapter;
    private EditText searchEdit;
    private ArrayList<UserLetterEntity> users;
    SideBar sideBar;

    private void initViews() {
        Bundle bundle = getIntent().getExtras();

        // When no circle object was passed, a bare one is built holding only the int BUNDLE_ID,
        // which is enough for loadInvitees and inviteUser because they use only the id.
        circle = bundle.getParcelable("BUNDLE_DATA");
        if (circle == null) {
            circle = new CircleItemEntity();
            circle.setId(bundle.getInt("BUNDLE_ID"));
        }

        users = new ArrayList<>();
        refreshView = (RefreshView) findViewById(R.id.view_refresh);
        refreshView.getListView().setBackgroundColor(Color.WHITE);
        refreshView.getListView().setDividerHeight(0);
        refreshView.getRefreshlayout().setEnabled(false);

        sideBar = (SideBar) findViewById(R.id.sidebar);
        TextView dialog = (TextView) findViewById(R.id.tv_toast);
        sideBar.setOnTouchingLetterChangedListener(this);
        // Stays hidden until showUsers has contacts to index.
        sideBar.setVisibility(View.GONE);
        sideBar.setTextView(dialog);

        refreshView.getListView().setOnItemClickListener(new InviteItemClickListener(this));

        searchEdit = (EditText) findViewById(R.id.search_edittext);
        searchEdit.setVisibility(View.GONE);
        searchEdit.addTextChangedListener(new InviteSearchTextWatcher(this));
    }

    final void loadContacts(final ArrayList<Integer> invitees) {
        ContactDataLoader.getInstance(mContext).loadContacts(new ContactsCallback(this, invitees));
    }

    /**
     * A null contacts list leaves the adapter unset and the search box and side bar hidden.
     * Otherwise each contact is compared with every invited id, so the cost grows as contacts
     * times invitees.
     */
    void showUsers(final ArrayList<UserLetterEntity> contacts, ArrayList<Integer> invitees) {
        this.users = contacts;
        if (users != null) {
            for (UserLetterEntity familyEntity : this.users) {
                for (Integer id : invitees) {
                    if (familyEntity.getId() == id) {
                        familyEntity.setInvite(true);
                    }
                }
            }
            inviteAdapter = new ContactAdapter(mContext, this.users, ContactAdapter.ContactAdapterMode.INVITE_USER);
            refreshView.getListView().setAdapter(inviteAdapter);
            searchEdit.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.VISIBLE);
        }
    }

    private void loadInvitees() {
        refreshView.startRefreshing();
        PublishPermissionApi.getInvitedMembers("" + circle.getId(), new InviteesCallback(this));
    }

    /**
     * Invites one user, sent as a JSON array with a single id such as "[57]". The user and its row
     * view go to InviteCallback.
     */
    public void inviteUser(UserLetterEntity user, TextView view) {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add((int) user.getId());
        //调用接口
        PublishPermissionApi.inviteCircleMembers("" + circle.getId(), new Gson().toJson(ids), new InviteCallback(this, user, view));
    }

    @Override
    protected void initActionBar(NavigationBar navigationBar) {
        super.initActionBar(navigationBar);
        mNavigationBar.setTitle(R.string.invite_circle_member);
        mNavigationBar.setLeftText(R.string.cancel);
        mNavigationBar.setLeftButtonOnClickListener(new InviteCancelClickListener(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_push_bottom_out_enter, R.anim.activity_push_bottom_out_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_push_bottom_in_enter, R.anim.activity_push_bottom_in_exit);
        setContentView(R.layout.activity_invite_contact);
        initViews();
        //加载数据
        loadInvitees();
    }

    /**
     * Ignored until showUsers has created the adapter. A section found at adapter position 5 with
     * one list header gives setSelection(6); a result of -1 means no contact starts with that
     * letter.
     */
    @Override
    public void onTouchingLetterChanged(String localName) {
        if (inviteAdapter == null) {
            return;
        }
        int position = inviteAdapter.getPositionForSection(localName.charAt(0));
        if (position != -1) {
            position += refreshView.getListView().getHeaderViewsCount();
            refreshView.getListView().setSelection(position);
        }
    }
}
