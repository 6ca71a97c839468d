/*
 * Lets the user pick contacts from a letter-indexed list and, on confirm, either opens a
 * one-to-one chat, creates a group chat, or adds the picks to an existing group. onCreateView
 * reads the arguments, sets up the navigation bar and views, then starts the contact load, whose
 * results pass through getUnSelectList to mark people who are already members. addSelect and
 * removeSelect keep each entity's select flag and mSelectList in step, then refresh both lists and
 * the bottom bar together. Server replies are handled in callbacks that move UI work onto the main
 * thread before opening the chat or going back.
 */
package net.milalio.milalio.msg;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milalio.im.pomelo.IServerResponseCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.common.BaseNavActivity;
import net.milalio.milalio.common.BaseStatisticFragment;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.hub.manage.adapter.ContactDataLoader;
import net.milalio.milalio.hub.manage.adapter.CircleMemberAdapter2;
import net.milalio.milalio.hub.manage.adapter.ContactAdapter;
import net.milalio.milalio.msg.entity.Group;
import net.milalio.milalio.msg.manage.ChatGroupManageActivity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.EditTextUtils;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;
import net.milalio.milalio.widget.SideBar;

import org.json.JSONObject;

public class SelectContactFragment extends BaseStatisticFragment implements SideBar.OnTouchingLetterChangedListener {

    /**
     * Compared with mFrom; when they are equal, Cancel swaps in MsgContactFragment instead of
     * going back.
     */
    public static int FROM_CONTACT = 1;

    /**
     * 邀请此集合已经存在
     */
    ArrayList<UserLetterEntity> sBundleSelectList;

    /**
     * Rows shown in the main list; each getUnSelectList call replaces it with a fresh copy, and
     * onSuccessServer uses it to tell whether a list is already shown.
     */
    ArrayList<UserLetterEntity> mContactList;
    ContactAdapter mAdapter;
    private RefreshView mRefreshView;
    EditText mSearchEdit;
    SideBar mSidebar;

    private RecyclerView mSelectRecyclerView;

    private TextView mSelectNum;
    private LinearLayout mSelectBottomView;

    /**
     * Current picks; the same instance is handed to mSelectAdapter, so changes made here appear in
     * the bottom strip after a notify, and its size drives the bottom bar and the confirm button.
     */
    private ArrayList<UserLetterEntity> mSelectList;
    private NavigationBar mNavigationBar;
    private CircleMemberAdapter2 mSelectAdapter;
    /**
     * Read as a boolean from "BUNDLE_TYPE"; when true, confirm adds the picks to mGroup and the
     * existing members count toward the 2000 limit.
     */
    boolean isAddTag;
    /**
     * Group passed under "BUNDLE_ID"; read only in add mode, where its avatars and member count
     * are updated after a successful add.
     */
    Group mGroup;
    /**
     * 来自哪里
     */
    int mFrom;

    /**
     * The order matters: initView sets the right text on mNavigationBar, which initActionBar
     * assigns, and initData's callbacks use mAdapter, which initView creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle b = getArguments();
        if (b != null) {
            mFrom = b.getInt("BUNDLE_TYPE", 0);
        }

        View rootView = inflater.inflate(R.layout.activity_invite_contact, null);
        initActionBar();
        initView(rootView);
        initData();
        return rootView;
    }

    /**
     * Copies the loaded list and flags every contact whose id matches an existing member as
     * unclickable. For example, with contacts 1, 2 and 3 and existing members [2], only contact 2
     * is flagged. With no existing members it sets an empty list, so later size() calls in
     * addSelect and addMemberChatGroup have a list to count.
     */
    final void getUnSelectList(ArrayList<UserLetterEntity> list) {
        mContactList = new ArrayList<UserLetterEntity>(list);
        if (mContactList != null) {
            //添加成员
            if (sBundleSelectList != null && !sBundleSelectList.isEmpty()) {
                for (UserLetterEntity letter1 : mContactList) {
                    for (UserLetterEntity select : sBundleSelectList) {
                        if (letter1.getId() == select.getId()) {
                            letter1.setIsUnClick(true);
                        }
                    }
                }
            } else {
                sBundleSelectList = new ArrayList<>();
            }
            // Hands the adapter the same list whose flags were just set, so greyed-out rows show
            // on the first draw.
            mAdapter.replace(mContactList);
        }
    }

    private void initActionBar() {
        mNavigationBar = ((BaseNavActivity) getActivity()).getNavigationBar();
        mNavigationBar.setTitle(R.string.invite_circle_member);
        mNavigationBar.setLeftText(R.string.cancel);
        mNavigationBar.setRightText(R.string.select_create_chat);
        // isFastClick blocks repeated taps from sending the request twice; the loading dialog is
        // shown before either path and is hidden in the server callbacks.
        mNavigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!EditTextUtils.isFastClick()) {
                    showDialogLoading();

                    if (isAddTag) {
                        addMemberChatGroup();
                    } else {
                        createChatGroup();
                    }
                    onEvent("msg_chat_create", null);
                }
            }
        });
        mNavigationBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFrom == FROM_CONTACT) {
                    toContactPage();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    private void initData() {
        // The loader can report local data and then server data; server data is used only when
        // nothing, or an empty list, was shown from local data.
        ContactDataLoader.getInstance(getActivity()).loadContacts(new ContactDataLoader.ContactLoadCallback() {
            @Override
            public void onSuccessLocal(ArrayList<UserLetterEntity> datas) {
                getUnSelectList(datas);
            }

            @Override
            public void onSuccessServer(ArrayList<UserLetterEntity> datas) {
                if (mContactList == null || mContactList.isEmpty()) {
                    getUnSelectList(datas);
                }
            }

            @Override
            public void onError(VolleyError error) {
                ErrorHandler.showNetworkError(error);
            }

            public void onFailure(BaseListEntity errorObj) {
                ErrorHandler.showErrorByCode(errorObj.getCode());
            }
        });
    }

    /**
     * Sets up the list, the index sidebar, the horizontal picks strip, the search box and the
     * arguments, and creates mAdapter last; that is why the text watcher and
     * onTouchingLetterChanged check it for null.
     */
    private void initView(View rootView) {
        mRefreshView = (RefreshView) rootView.findViewById(R.id.view_refresh);
        mRefreshView.getListView().setBackgroundColor(Color.WHITE);
        mRefreshView.getListView().setDividerHeight(0);
        // Pull-to-refresh is turned off; the data comes only from ContactDataLoader.
        mRefreshView.getRefreshlayout().setEnabled(false);

        mSidebar = (SideBar) rootView.findViewById(R.id.sidebar);
        TextView toast = (TextView) rootView.findViewById(R.id.tv_toast);
        mSidebar.setOnTouchingLetterChangedListener(this);
        mSidebar.setTextView(toast);


        mSelectRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_select_view);
        mSelectNum = (TextView) rootView.findViewById(R.id.select_num);
        mSelectBottomView = (LinearLayout) rootView.findViewById(R.id.rel_bottom_view);
        LinearLayoutManager l = new LinearLayoutManager(getActivity());
        l.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSelectRecyclerView.setLayoutManager(l);

        mSelectList = new ArrayList<>();
        mSelectAdapter = new CircleMemberAdapter2(getActivity(), mSelectList);
        mSelectRecyclerView.setAdapter(mSelectAdapter);
        // Called while mSelectList is still empty, so the bar starts hidden and the confirm button
        // starts disabled.
        setBottomView();
        mSelectAdapter.setOnSelectedItemClickListener(new CircleMemberAdapter2.SelectedItemClickListener() {
            @Override
            public void onItemClick(View v, UserLetterEntity entity) {
                removeSelect(entity);
            }
        });


        // During a search, a tap only adds a pick (never removes one) and then clears the query,
        // which restores the full list and the sidebar through the text watcher. Outside a search,
        // a tap toggles the pick, and existing members are ignored.
        mRefreshView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes straight from the adapter's current, possibly filtered, data
                // list.
                final UserLetterEntity entity = (UserLetterEntity) mAdapter.getDataList().get(position);
                if (mAdapter.isSearching()) {
                    if (!entity.isSelect() && !entity.isUnClick()) {
                        addSelect(entity);
                    }
                    mSearchEdit.setText("");
                } else {
                    if (entity.isUnClick()) {
                        return;
                    }
                    if (entity.isSelect()) {
                        removeSelect(entity);
                    } else {
                        addSelect(entity);
                    }
                }
            }
        });

        mSearchEdit = (EditText) rootView.findViewById(R.id.search_edittext);

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The sidebar is hidden while the query has non-blank text, since letter jumps
                // need the full, unfiltered list.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mSidebar.setVisibility(View.VISIBLE);
                } else {
                    mSidebar.setVisibility(View.GONE);
                }
                if (mAdapter != null) {
                    // Filters with the untrimmed text; only the sidebar check trims.
                    mAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        Bundle b = getArguments();
        if (b != null) {
            // Existing members; can be null here, and getUnSelectList later replaces null with an
            // empty list.
            sBundleSelectList = b.getParcelableArrayList("BUNDLE_DATA");
            isAddTag = b.getBoolean("BUNDLE_TYPE");
            mGroup = (Group) b.getParcelable("BUNDLE_ID");
            if (isAddTag) {
                // In add mode, confirm is labelled as a plain yes instead of "create chat".
                mNavigationBar.setRightText(R.string.yes);
            }
        }

        // Starts empty; the real rows arrive later through mAdapter.replace in getUnSelectList.
        mContactList = new ArrayList<>();
        mAdapter = new ContactAdapter(getActivity(), mContactList, ContactAdapter.ContactAdapterMode.CONTACTS);
        mRefreshView.getListView().setAdapter(mAdapter);
    }

    /**
     * Both adapters are refreshed because a pick changes the select flag drawn in the main list as
     * well as the strip.
     */
    private void notifySelectRecyler() {
        mSelectAdapter.notifyDataSetChanged();
        mAdapter.notifyDataSetChanged();
        setBottomView();
    }

    /**
     * Shows the bar and enables confirm only while at least one contact is picked, and updates the
     * count text either way.
     */
    private void setBottomView() {
        if (mSelectList.isEmpty()) {
            mSelectBottomView.setVisibility(View.GONE);
            mNavigationBar.setRightButtonEnable(false);
        } else {
            mSelectBottomView.setVisibility(View.VISIBLE);
            mNavigationBar.setRightButtonEnable(true);
        }
        mSelectNum.setText(mSelectList.size() + "");
    }

    /**
     * Tells the user the selection limit was reached; the positive button only dismisses it.
     */
    private void showDialog() {
        final MLAlertDialogFragment fragment = MLAlertDialogFragment.newInstance();
        fragment.setTitle(getString(R.string.msg_max_select_dialog_title));
        fragment.setPositiveButton(getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
            }
        });
        fragment.show(getFragmentManager(), "dialog");
    }


    /**
     * Replaces the content area with a fresh MsgContactFragment and re-enables the right button,
     * which setBottomView may have disabled.
     */
    final void toContactPage() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_content, Fragment.instantiate(getActivity(), MsgContactFragment.class.getName(), new Bundle()));
        transaction.commit();
        mNavigationBar.setRightButtonEnable(true);
    }


    /**
     * Sends the picked ids, narrowed to int, to be added to mGroup. On code 200 it parses "avatar"
     * as a JSON array of strings, updates the group, posts a MODIFY_CHAT_GROUP_NAME event, goes
     * back, and finishes activities down to ChatGroupManageActivity.
     */
    public void addMemberChatGroup() {
        final ArrayList<Integer> list = new ArrayList<>();
        for (UserLetterEntity entity :
                mSelectList) {
            list.add((int) entity.getId());
        }

        MsgGroupManager.getInstance().addGroupMember(mGroup.getId(), list, new IServerResponseCallback() {
            @Override
            public void onResponse(final JSONObject jsonObject) {
                try {
                    // Runs first, so the loading dialog closes even when a later key lookup throws
                    // into the catch below.
                    hideDialogLoading();
                    final int code = jsonObject.getInt("code");
                    final String avatar = jsonObject.getString("avatar");
                    if (code == 200) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson = new Gson();

                                ArrayList<String> avatars = gson.fromJson(avatar, new TypeToken<ArrayList<String>>() {
                                }.getType());
                                mGroup.setAvatars(avatars);
                                // The new count is the picks plus the existing members; for
                                // example, 2 picks added to 3 members gives 5.
                                mGroup.setGroupMemberCount(list.size() + sBundleSelectList.size());
                                EventBus.getDefault().post(new EventMsg<>(EventMsg.MODIFY_CHAT_GROUP_NAME, mGroup));
                                getActivity().onBackPressed();
                                ActivityStack.finishUntil(ChatGroupManageActivity.class.getName());
                            }
                        });

                    } else {
                        ErrorHandler.showErrorByCode(code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Caps the total at 2000. In add mode the count is picks plus existing members; otherwise it
     * is picks plus one. For example, in create mode with 1998 picks, 1998 + 1 = 1999 lets one
     * more in, and the next tap gives 2000 and shows the dialog.
     */
    public void addSelect(UserLetterEntity entity) {
        int currentSelect = 0;
        if (isAddTag) {
            currentSelect = mSelectList.size() + sBundleSelectList.size();
        } else {
            currentSelect = mSelectList.size() + 1;
        }
        if (currentSelect >= 2000) {
            showDialog();
        } else {
            entity.setIsSelect(true);
            mSelectList.add(entity);
            notifySelectRecyler();
            // Scrolls the strip to its end so the newest pick is visible.
            mSelectRecyclerView.scrollToPosition(mSelectAdapter.getItemCount() - 1);
        }
    }

    /**
     * A single pick opens a one-to-one chat directly, with no server call. Two or more picks
     * create a group on the server, then open the chat for the returned gid.
     */
    public void createChatGroup() {
        if (mSelectList.size() == 1) {
            Bundle b = new Bundle();
            UserLetterEntity entity = mSelectList.get(0);
            UserDetailEntity userDetailEntity = new UserDetailEntity();
            userDetailEntity.setId(entity.getId());
            userDetailEntity.setName(entity.getName());
            userDetailEntity.setAvatar(entity.getAvatar());
            b.putParcelable("user", userDetailEntity);
            // Tells MsgChatActivity how it was opened; both chat paths pass the same 1001 value.
            b.putInt("BUNDLE_TYPE", 1001);
            ActivityNavigator.start(getActivity(), MsgChatActivity.class, b);
            getActivity().onBackPressed();
        } else {
            final ArrayList<Integer> list = new ArrayList<>();
            for (UserLetterEntity entity :
                    mSelectList) {
                list.add((int) entity.getId());
            }

            MsgGroupManager.getInstance().createGroup(list, 0, new IServerResponseCallback() {
                @Override
                public void onResponse(final JSONObject jsonObject) {
                    try {
                        hideDialogLoading();
                        final int code = jsonObject.getInt("code");
                        final int gid = jsonObject.getInt("gid");
                        final String name = jsonObject.getString("name");
                        final String avatar = jsonObject.getString("avatar");
                        if (code == 200) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Bundle b = new Bundle();
                                    UserDetailEntity userDetailEntity = new UserDetailEntity();
                                    userDetailEntity.setId(gid);
                                    userDetailEntity.setName(name);
                                    userDetailEntity.setAvatar(avatar);
                                    // Type 100 marks the opened chat entity as the group created
                                    // here, rather than the single user in the one-to-one path.
                                    userDetailEntity.setType(100);
                                    // The picks plus one; for example, 3 picks give a group number
                                    // of 4.
                                    userDetailEntity.setGroupNo(list.size() + 1);

                                    b.putParcelable("user", userDetailEntity);
                                    b.putInt("BUNDLE_TYPE", 1001);
                                    ActivityNavigator.start(getActivity(), MsgChatActivity.class, b);
                                    getActivity().onBackPressed();
                                }
                            });

                        } else {
                            ErrorHandler.showErrorByCode(code);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Used both by taps in the strip and by the main list's toggle; clears the flag before removal
     * so the main row redraws as unpicked.
     */
    public void removeSelect(UserLetterEntity entity) {
        entity.setIsSelect(false);
        mSelectList.remove(entity);
        notifySelectRecyler();
    }

    /**
     * Jumps to the section of the touched letter's first character; -1 means no contact starts
     * with it. The list's header views are added because ListView positions count headers.
     */
    @Override
    public void onTouchingLetterChanged(String s) {
        if (mAdapter != null) {
            int position = mAdapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                position += mRefreshView.getListView().getHeaderViewsCount();
                mRefreshView.getListView().setSelection(position);
            }
        }
    }
}
