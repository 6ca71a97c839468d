/*
 * Shows the user's contacts as a sorted list with header rows, a letter side bar, a search box and
 * swipe-to-delete, and what a tap does depends on the mode read from the "BUNDLE_TYPE" argument.
 * onCreateView binds the views, adds the headers and listeners, then shows the cached contacts
 * from MsgContactSharePreference before asking the server for a fresh list. mDataList backs the
 * full-list adapter, and search results replace mSearchList behind a separate adapter. A flag on
 * the list view records which adapter is showing, and getCurrentDataList reads it so taps and
 * deletes index the right list. Deleting a contact either drops it from the stored local contacts
 * or unfollows it on the server.
 */
package net.milalio.milalio.msg;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.api.GroupApi;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.common.BaseStatisticFragment;
import net.milalio.milalio.detail.SimpleUserListActivity;
import net.milalio.milalio.detail.UserListAdapter;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.msg.entity.Contact;
import net.milalio.milalio.msg.view.ContactHeaderGroup;
import net.milalio.milalio.msg.view.ContactHeaderRecend;
import net.milalio.milalio.msg.view.ContactHeaderRecommend;
import net.milalio.milalio.msg.view.ContactHeaderSystem;
import net.milalio.milalio.msg.view.ContactItemView;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.sharesdk.ShareSdkHelper;
import net.milalio.milalio.utils.ContactSearcher;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.SideBar;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * 消息联系人界面
 */
public class MsgContactFragment extends BaseStatisticFragment implements SideBar.OnTouchingLetterChangedListener {

    /**
     * 30 * 24 * 60 * 60 gives 2,592,000 as an int, and the final 1000L widens the product to a
     * long, so the result is 2,592,000,000 ms with no int overflow.
     */
    private static final long UPDATE_CACHE_VERSION_TIME = 30 * 24 * 60 * 60 * 1000L; // 30 天
    SwipeMenuListView mListView;
    EditText mInputText;
    ImageView mSearchDelete;
    Gson mGson;
    UserListAdapter mUserAdapter;
    /**
     * Full contact list behind mUserAdapter. It is cleared and refilled in place, never
     * reassigned, because the adapter keeps this same list instance.
     */
    List<UserLetterEntity> mDataList = new ArrayList<>();
    /**
     * Current search results, replaced as a whole by each search callback.
     */
    List<UserLetterEntity> mSearchList = new ArrayList<>();
    /**
     * Value 2 is handled as well: it shares a contact's card into the open chat.
     */
    int mFrom;//0 消息联系人， 1 分享联系人，
    /**
     * Filled once by initHeaderView. These views are hidden while a search is active and shown
     * again when the input is empty.
     */
    List<View> headerList = new ArrayList<>();
    private SideBar mSideBar;
    private TextView mToastSideBar;
    MsgContactSharePreference mContactSharePreference;
    private NavigationBar mNavigationBar;
    private View mView;
    private UserListAdapter mSearchAdapter;
    /**
     * onSearchResult stores the result list and builds a new adapter over it, and
     * onEmptySearchContent switches back to the sorted full list.
     */
    private final ContactSearcher.SearchCallback<UserLetterEntity> mSearchCallback =
            new ContactSearcher.SearchCallback<UserLetterEntity>() {

                @Override
                public void onSearchResult(List<UserLetterEntity> list) {
                    mSearchList = list;
                    setSearchAdapter(mSearchList);
                }

                @Override
                public void onEmptySearchContent(List<UserLetterEntity> list) {
                    showFullList();
                }
            };
    ShareSdkHelper.ShareContentParams shareContent;
    /**
     * A swipe-menu tap only asks for confirmation, and the delete itself happens in deleteContact
     * once the dialog is confirmed.
     */
    private SwipeMenuListView.OnMenuItemClickListener menuItemClickListener = new SwipeMenuListView
            .OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
            showVerifyDialog(position);
            return false;
        }
    };

    /**
     * The position is used directly as an index into whichever list is showing. Removing by object
     * from both lists keeps the full list and the search results in step.
     */
    final void deleteContact(int position) {
        UserLetterEntity entity = getCurrentDataList().get(position);
        mDataList.remove(entity);
        mSearchList.remove(entity);
        if (mUserAdapter != null) {
            mUserAdapter.notifyDataSetChanged();
        }
        if (mSearchAdapter != null) {
            mSearchAdapter.notifyDataSetChanged();
        }

        // A null stored list becomes an empty one, so the loop finds nothing and the contact is
        // treated as a followed user to unfollow.
        List<UserLetterEntity> localList = getLocalList();
        if (localList == null) {
            localList = new ArrayList<>();
        }

        // A contact found in the stored local list is only removed locally and saved, and the
        // unfollow request is skipped. Returning right after the remove also ends the loop before
        // the iterator would fail on the changed list.
        for (final UserLetterEntity entity1 : localList) {
            if (entity1.getId() == entity.getId()) {
                localList.remove(entity1);
                mContactSharePreference.setContactLocalData(mGson.toJson(localList));
                return;
            }
        }
        unFocusUser((int) entity.getId());

    }

    private SwipeMenuCreator getCreator() {
        return new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.RED));
                // The 72 dp width is turned into pixels by the screen density, e.g. 72 × 3.0 = 216
                // px on a density-3 screen.
                deleteItem.setWidth((int) (72 * getResources().getDisplayMetrics().density));
                deleteItem.setTitle(getResources().getString(R.string.delete));
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
    }

    /**
     * Must run before any adapter is set, which onCreateView ensures by calling it before
     * showUserData. Each header is wrapped in a LinearLayout whose layout params are
     * AbsListView.LayoutParams, the type list rows use.
     */
    private void addHeaderView() {
        initHeaderView();
        for (View view : headerList) {
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            linearLayout.addView(view);
            mListView.addHeaderView(linearLayout);
        }
        mListView.setIsContact(true);
    }

    /**
     * Taps and deletes go through this, so an index always refers to the list whose adapter is on
     * screen.
     */
    final List<UserLetterEntity> getCurrentDataList() {
        return mListView.getIsSearchAdapter() ? mSearchList : mDataList;
    }

    /**
     * Returns null when nothing is stored or when Gson parses the text to null, and callers swap
     * null for an empty list.
     */
    final List<UserLetterEntity> getLocalList() {
        String json = mContactSharePreference.getContactLocalData();
        List<UserLetterEntity> localList = null;
        if (json != null) {
            localList = mGson.fromJson(json, new TypeToken<ArrayList<UserLetterEntity>>() {
            }.getType());
            if (localList == null) {
                localList = null;
            }
        }
        return localList;
    }

    /**
     * The loading dialog is hidden on both error and success. A detail is shared only when the
     * response and its data are non-null, and on error nothing is shared.
     */
    final void getUserDetailAndShareCard(final int id) {
        showDialogLoading();
        ApiClient3.getInstance().getUserDetail(id, new ResponseListener<BaseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialogLoading();
            }

            @Override
            public void onResponse(BaseEntity response) {
                hideDialogLoading();
                if (response != null) {
                    UserDetailEntity userDetail = (UserDetailEntity) response.getData();
                    if (userDetail != null) {
                        doShare(userDetail);
                    }
                }
            }
        });
    }

    /**
     * Headers appear in the list in the order they are added here. Mode 1 gets the system and
     * recent headers wired to the share dialog. Mode 2 gets a "me" row for the current user plus a
     * recent header, both wired to the card-to-chat listener. Any other mode gets the system and
     * recommend headers. A group header is added last in every mode when the stored group list is
     * non-empty.
     */
    private void initHeaderView() {
        if (mFrom == 1) {
            ContactHeaderSystem headerSystem = new ContactHeaderSystem(getContext(), mFrom,
                    shareContent);
            headerList.add(headerSystem);
            ContactHeaderRecend contactHeaderStar = new ContactHeaderRecend(getContext(),
                    fromShareRecentClickListener);
            headerList.add(contactHeaderStar);
        } else if (mFrom == 2) {
            ContactItemView contactItemView = new ContactItemView(getContext(),
                    AccountUtil.getCurrentUser2());
            contactItemView.setUserName(getContext().getResources().getString(R.string
                    .msg_contact_my_name));
            contactItemView.setOnClickListener(fromChatRecentClickListener);
            headerList.add(contactItemView);
            ContactHeaderRecend contactHeaderStar = new ContactHeaderRecend(getContext(),
                    fromChatRecentClickListener);
            headerList.add(contactHeaderStar);
        } else {
            ContactHeaderSystem headerSystem = new ContactHeaderSystem(getContext(), mFrom,
                    shareContent);
            headerList.add(headerSystem);
            ContactHeaderRecommend headerRecommend = new ContactHeaderRecommend(getContext());
            headerList.add(headerRecommend);
        }
        if (isShowGroupItem()) {
            ContactHeaderGroup headerGroup = new ContactHeaderGroup(getContext(), mFrom,
                    shareContent);
            headerList.add(headerGroup);
        }
    }

    private void initListView() {
        mListView.setMenuCreator(getCreator());
        mListView.setOnMenuItemClickListener(menuItemClickListener);
        mListView.setSwipeDirection(1);
    }

    private void initListener() {
        mSideBar.setOnTouchingLetterChangedListener(this);
        mSideBar.setTextView(mToastSideBar);
        // Tapping a row opens the share dialog in mode 1, asks to send a card in mode 2, and opens
        // a chat otherwise.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<UserLetterEntity> list = getCurrentDataList();
                // list positions start after the header views
                int index = position - mListView.getHeaderViewsCount();
                // A tap on a header gives a negative index and is ignored. With 3 headers,
                // position 3 maps to index 0.
                if (index < 0 || index >= list.size()) {
                    return;
                }
                UserLetterEntity user = list.get(index);
                switch (mFrom) {
                    case 1:
                        ShareSdkHelper.getInstance(getContext()).showShareDialog(user, shareContent,
                                (BaseActivity) getContext());
                        break;
                    case 2:
                        showShareCardToChat(user);
                        break;
                    default:
                        toChatActivity(user);
                        break;
                }
            }
        });
        mInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // showSearchResult runs first, updating the views and starting the search. For
                // non-empty input, setSearchAdapter() then sorts whatever mSearchList holds and
                // shows mSearchAdapter, which is already the new result once the callback has run.
                String input = s.toString().trim();
                showSearchResult(input);
                if (TextUtils.isEmpty(input)) {
                    showFullList();
                } else {
                    setSearchAdapter();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSearchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher above with empty input, which restores the
                // full list and the headers.
                mInputText.setText("");
            }
        });
    }

    private void initNavigationBar() {
        mNavigationBar.setTitle(R.string.msg_contact_title);
        mNavigationBar.setLeftText(R.string.cancel);
        // Only mode 0 gets a label on the right button, but the create-group click handler below
        // is bound in every mode.
        if (mFrom == 0) {
            mNavigationBar.setRightText(R.string.circle_to_chat);
        }
        mNavigationBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mNavigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCreateGroupPage();
            }
        });

    }

    private void initView() {
        // The host activity must be a SimpleUserListActivity, or this cast throws. mView must
        // already be inflated for the lookups.
        mNavigationBar = ((SimpleUserListActivity) getActivity()).navigationBar;
        mListView = (SwipeMenuListView) mView.findViewById(R.id.lv_invite_user_list);
        mSideBar = (SideBar) mView.findViewById(R.id.sidebar);
        mToastSideBar = (TextView) mView.findViewById(R.id.tv_toast);
        mInputText = (EditText) mView.findViewById(R.id.et_input);
        mSearchDelete = (ImageView) mView.findViewById(R.id.iv_clear);
    }

    /**
     * Reads the group list stored for the current user id and parses it only to count its entries.
     * Returns true only for a non-empty list, and false when nothing is stored or the parse gives
     * null.
     */
    private Boolean isShowGroupItem() {
        String nativeGroupIds = SpUtils.getString(getContext(), "group_list"
                + AccountUtil.getUserId(), null);
        if (nativeGroupIds != null) {
            List<Object> groupEntities = new Gson().fromJson(nativeGroupIds, new TypeToken
                    <List<Object>>() {
            }.getType());
            return groupEntities != null && groupEntities.size() != 0;
        }
        return false;
    }

    /**
     * The clicked view is taken to be a ContactItemView, which supplies the user to share with.
     */
    private View.OnClickListener fromShareRecentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContactItemView contactItemView = (ContactItemView) v;
            UserBaseEntity user = contactItemView.getUser();

            ShareSdkHelper.getInstance(getContext()).showShareDialog(user, shareContent,
                    (BaseActivity) getContext());
        }
    };
    private View.OnClickListener fromChatRecentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContactItemView contactItemView = (ContactItemView) v;
            UserBaseEntity user = contactItemView.getUser();
            // Users of type 100 are cast to UserDetailEntity and sent to the group-share dialog.
            // All others go through the card confirmation dialog.
            if (user.getType() == 100) {

                ShareSdkHelper.getInstance(getContext()).showShareGroupToChatDialog((UserDetailEntity)
                        user, (BaseActivity) getActivity());
            } else {
                showShareCardToChat(user);
            }
        }
    };

    /**
     * Sorts mDataList in place. The first call creates the adapter over that list, and later calls
     * only notify it, since it already holds the same instance. It also marks the list view as
     * showing the full list so getCurrentDataList returns mDataList.
     */
    final void setAdapter() {
        Collections.sort(mDataList);
        if (mUserAdapter == null) {
            mUserAdapter = new UserListAdapter(getActivity(), mDataList, UserListAdapter
                    .AdapterType.CONTACTS);
            mListView.setAdapter(mUserAdapter);
        } else {
            mUserAdapter.notifyDataSetChanged();
        }
        mListView.setIsSearchAdapter(false);
    }

    private void showFullList() {
        setAdapter();
        // setAdapter alone only notifies an existing adapter, so the list view is pointed back at
        // mUserAdapter to leave search mode.
        mListView.setAdapter(mUserAdapter);
    }

    /**
     * Reuses mSearchAdapter when one exists, so it shows whichever list that adapter was built
     * with.
     */
    private void setSearchAdapter() {
        Collections.sort(mSearchList);
        if (mSearchAdapter == null) {
            mSearchAdapter = new UserListAdapter(getActivity(), mSearchList, UserListAdapter
                    .AdapterType.CONTACTS);
        }
        mListView.setAdapter(mSearchAdapter);
        mListView.setIsSearchAdapter(true);
    }

    /**
     * Always builds a fresh adapter over the given list, without sorting, and marks search mode.
     */
    final void setSearchAdapter(List<UserLetterEntity> originSearchList) {
        mSearchAdapter = new UserListAdapter(getActivity(), originSearchList, UserListAdapter
                .AdapterType.CONTACTS);
        mListView.setAdapter(mSearchAdapter);
        mListView.setIsSearchAdapter(true);
    }

    /**
     * Called once at creation while mDataList is still empty, so the cached contacts are appended
     * and shown before any server reply.
     */
    private void showCacheData() {
        String json = mContactSharePreference.getContactData();
        if (json != null) {
            List<UserLetterEntity> followList = mGson.fromJson(json, new TypeToken<ArrayList<UserLetterEntity>>() {
            }
                    .getType());
            if (followList != null) {
                mDataList.addAll(followList);
                setAdapter();
            }
        }
    }

    /**
     * Empty input shows the side bar and headers and hides the clear icon. Any other input does
     * the reverse.
     */
    final void showSearchResult(String input) {
        if (TextUtils.isEmpty(input)) {
            mSearchDelete.setVisibility(View.GONE);
            mSideBar.setVisibility(View.VISIBLE);
            for (View header : headerList) {
                header.setVisibility(View.VISIBLE);
            }
        } else {
            mSearchDelete.setVisibility(View.VISIBLE);
            mSideBar.setVisibility(View.GONE);
            for (View header : headerList) {
                header.setVisibility(View.GONE);
            }
        }
        // Results arrive through mSearchCallback. An empty input reaches onEmptySearchContent,
        // which restores the full contact list.
        ContactSearcher.search(input, mDataList, mSearchCallback);
    }

    /**
     * Within 30 days of the last full fetch, only followed contacts are refreshed and local
     * contacts come from storage. For example, after 10 days it refreshes follows only, and after
     * 31 days it refetches everything, which resets the timestamp.
     */
    private void showServerData() {
        long preTime = mContactSharePreference.getContactVersionTime();

        if (System.currentTimeMillis() - preTime < UPDATE_CACHE_VERSION_TIME) {
            updateFollowContact();
        } else {
            updateAllContactData();
        }
    }

    /**
     * The message names the user, and confirming fetches the full user detail before the card is
     * sent through doShare.
     */
    final void showShareCardToChat(final UserBaseEntity user) {
        MLAlertDialogFragment fragment = MLAlertDialogFragment.newInstance();
        fragment.setMessage(getContext().getResources().getString(R.string.msg_share_header_chat_card, user.getName()));
        fragment.setNegativeButton(getContext().getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        fragment.setPositiveButton(getContext().getResources().getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserDetailAndShareCard((int) user.getId());
            }
        });
        fragment.show(getFragmentManager(), "dialog");
    }

    /**
     * The preference store and Gson are created here before anything reads them. showCacheData,
     * getLocalList and deleteContact all depend on them.
     */
    private void showUserData() {
        mContactSharePreference = new MsgContactSharePreference(getActivity());
        mGson = new Gson();
        showCacheData();
        showServerData();
    }

    /**
     * The position is captured when the swipe menu is tapped and is passed unchanged to
     * deleteContact on confirm.
     */
    final void showVerifyDialog(final int position) {
        MLAlertDialogFragment fragment = MLAlertDialogFragment.newInstance();
        fragment.setMessage(getResources().getString(R.string.msg_contact_dialog_message));
        fragment.setPositiveButton(getResources().getString(R.string.confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteContact(position);
                    }
                });
        fragment.setNegativeButton(getResources().getString(R.string.cancel), null);
        fragment.show(getFragmentManager(), "dialog");
    }

    /**
     * Copies id, name, avatar and type into a new UserDetailEntity, because the chat activity
     * receives that type under the "user" extra.
     */
    final void toChatActivity(UserLetterEntity entity) {
        UserDetailEntity user = new UserDetailEntity();
        user.setId(entity.getId());
        user.setName(entity.getName());
        user.setAvatar(entity.getAvatar());
        user.setType(entity.getType());
        Intent intent = new Intent();
        intent.putExtra("user", user);
        intent.putExtra("BUNDLE_TYPE", 1001);
        intent.setClass(getActivity(), MsgChatActivity.class);
        startActivity(intent);
    }

    /**
     * Logs the group-chat event, swaps this fragment for SelectContactFragment in the same
     * container with the FROM_CONTACT type, and enables the right navigation button.
     */
    final void toCreateGroupPage() {
        BaseFragment.onEvent("msg_group_chat_addr_book", null);
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_TYPE", SelectContactFragment.FROM_CONTACT);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_content, Fragment.instantiate(getActivity(),
                SelectContactFragment.class.getName(), bundle));
        fragmentTransaction.commit();
        mNavigationBar.setRightButtonEnable(true);
    }

    private void unFocusUser(int id) {
        // The contact is already gone from the UI and the stored data. If the request fails, the
        // follow list is reloaded so the contact shows again as still followed.
        ApiClient3.getInstance().unfocusUser(id, new ResponseListener<BaseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                updateFollowContact();
            }

            @Override
            public void onResponse(BaseEntity response) {
                if (response == null || !response.isSuccess()) {
                    updateFollowContact();
                }
            }
        });
    }

    /**
     * Server errors leave whatever is showing and just refresh the adapter, and a response that is
     * not a success changes nothing. For example, with 5 follows, 2 server-side local contacts and
     * 1 stored local contact, storage gets 3 local contacts and the list shows 8.
     */
    private void updateAllContactData() {
        GroupApi.getInstance().getAllContacts(new ResponseListener<BaseEntity<Contact>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setAdapter();
            }

            @Override
            public void onResponse(BaseEntity<Contact> response) {
                if (response.isSuccess()) {
                    Contact contact = response.getData();
                    List<UserLetterEntity> followList = contact.getFollowList();
                    List<UserLetterEntity> localList = contact.getLocalList();
                    if (followList == null) {
                        followList = new ArrayList<>();
                    }
                    if (localList == null) {
                        localList = new ArrayList<>();
                    }
                    List<UserLetterEntity> exitList = getLocalList();
                    if (exitList != null) {
                        localList.addAll(exitList);
                    }
                    // The server's local contacts plus the previously stored ones are saved, so
                    // later follow-only refreshes can rebuild the list without a full fetch.
                    mContactSharePreference.setContactLocalData(mGson.toJson(localList));

                    mDataList.clear();
                    mDataList.addAll(followList);
                    mDataList.addAll(localList);
                    setAdapter();

                    // The timestamp is written only here, so showServerData measures its 30-day
                    // window from the last full fetch.
                    mContactSharePreference.setContactVersionTime(System.currentTimeMillis());
                    mContactSharePreference.setContactData(mGson.toJson(mDataList));
                }


            }
        });
    }

    /**
     * A null response or null data returns quietly and keeps the current list. Followed contacts
     * come from the server and local ones from storage, and the merged list is cached without
     * touching the version timestamp.
     */
    private void updateFollowContact() {
        GroupApi.getInstance().getFollowContacts(new ResponseListener<BaseEntity<Contact>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setAdapter();
            }

            @Override
            public void onResponse(BaseEntity<Contact> response) {
                if (response == null) {
                    return;
                }
                Contact contact = response.getData();

                if (contact == null) {
                    return;
                }
                List<UserLetterEntity> followList = contact.getFollowList();
                List<UserLetterEntity> localList = getLocalList();
                if (followList == null) {
                    followList = new ArrayList<>();
                }
                if (localList == null) {
                    localList = new ArrayList<>();
                }
                mDataList.clear();
                mDataList.addAll(followList);
                mDataList.addAll(localList);
                setAdapter();
                mContactSharePreference.setContactData(mGson.toJson(mDataList));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_invite_answer, null);
        Bundle bundle = getArguments();
        // getArguments must not be null here. Mode 1 reads the share content now because the
        // headers built below take it.
        mFrom = bundle.getInt("BUNDLE_TYPE", 0);
        if (mFrom == 1) {
            shareContent = bundle.getParcelable("BUNDLE_DATA");
        }
        // The views are bound first because every later step uses them. Headers are added before
        // showUserData sets any adapter.
        initView();
        initNavigationBar();
        initListView();
        addHeaderView();
        initListener();
        showUserData();
        return mView;
    }

    /**
     * Only the first character of the touched letter is used. The adapter's section position is
     * shifted past the headers, e.g. 2 headers and a section at 5 selects row 7, and -1 means no
     * such section. The side bar is hidden while searching, so only the full list's adapter is
     * used.
     */
    @Override
    public void onTouchingLetterChanged(String s) {
        if (mUserAdapter != null) {
            int position = mUserAdapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                position += mListView.getHeaderViewsCount();
                mListView.setSelection(position);
            }
        }
    }

    /**
     * Nothing happens unless MsgManager holds an open chat activity. When the chatting user is an
     * agency, the card's extra text is the shared user's additional-info address, otherwise their
     * hospital. Pressing back afterwards closes this screen and returns to the chat.
     */
    final void doShare(UserBaseEntity user) {
        MsgChatActivity chatActivity = MsgManager.getInstance().getChatActivityInstance();
        if (chatActivity != null) {
            onEvent("msg_send_recommend_card", "" + chatActivity.mChatingUser.getId());

            if (chatActivity.mChatingUser.getType() == AccountUtil.UserType.AGENCY.getCode()) {
                MsgManager.getInstance().sendCardMessage(chatActivity.mChatingUser, (int) user.getId(),
                        user.getType(), user.getAvatar(), user.getName(), user.getAddtionalInfo()
                                .getAddress());
            } else {
                MsgManager.getInstance().sendCardMessage(chatActivity.mChatingUser, (int) user.getId(),
                        user.getType(), user.getAvatar(), user.getName(), user.getHospital());
            }
            getActivity().onBackPressed();

        }
    }
}
