/*
 * Shows the user's contacts in one of several modes chosen by the "contact_type" intent extra,
 * such as browsing, picking contacts, group members, sharing or returning a single contact.
 * setupAdapter picks a list adapter for the mode, and ContactListPresenter loads the data and
 * calls back into the ContactListView methods here. showLetters optionally sorts the list off the
 * main thread, and refreshList then merges mode-specific extra contacts before filling the
 * adapter. Selection modes return the entries whose select tag is 1 as the activity result. The
 * side bar scrolls the list to a letter, and an EventBus subscription updates friend status after
 * a friend request.
 */
package net.milalio.milalio.businese.msg.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.heaven7.core.util.BundleHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.BaseRecyclerAdapter;
import net.milalio.milalio.adapter.HeaderFooterAdapter;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.businese.msg.AddFriendActivity;
import net.milalio.milalio.businese.msg.ChatUserInfoActivity;
import net.milalio.milalio.businese.msg.MsgShareDialogFragment;
import net.milalio.milalio.businese.msg.RecentShareContactActivity;
import net.milalio.milalio.businese.msg.SearchContactActivity;
import net.milalio.milalio.businese.msg.adapter.BaseLetterAdapter;
import net.milalio.milalio.businese.msg.adapter.ContactListAdapter2;
import net.milalio.milalio.businese.msg.adapter.ContactGroupAdapter;
import net.milalio.milalio.businese.msg.adapter.ContactSimpleAdapter;
import net.milalio.milalio.businese.msg.adapter.FriendListAdapter;
import net.milalio.milalio.businese.msg.adapter.SelectableContactAdapter;
import net.milalio.milalio.businese.msg.sender.ChatSessionIds;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.businese.msg.view.ContactHeaderView;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.common.IterableObservable;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.sharesdk.share.ShareContentParams;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.SideBar;

/**
 * Serves as the view for ContactListPresenter and as the side bar's letter listener, so both
 * presenter callbacks and side bar touches drive the same adapter.
 */
public class ContactActivity extends NavigationActivity implements ContactListView, SideBar.OnTouchingLetterChangedListener {

    @BindView(R.id.loadingView)
    LoadingView mLoadingView;
    @BindView(R.id.m_sidebar)
    SideBar mSidebar;
    @BindView(R.id.m_recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.m_tv_toast)
    TextView mTvToast;
    @BindView(R.id.tv_to_search)
    TextView mTvSearch;
    /**
     * Holds the adapter chosen by setupAdapter; the side bar, search, result handling and event
     * updates all read its data list.
     */
    private BaseLetterAdapter adapter;
    /**
     * Set only for types 1 and 4, where a share header row wraps the adapter; refreshes go through
     * it when it is non-null.
     */
    private HeaderFooterAdapter headerAdapter;
    /**
     * Assigned only in setupNavigationBar from the "contact_type" extra. It must run before
     * initViews reads the value, otherwise the value stays 0 and the default adapter branch is
     * taken.
     */
    private int contactType;
    private ContactListPresenter presenter;
    private String hint;
    /**
     * Opened when the activity is constructed, read when group members are loaded, and closed in
     * onDestroy.
     */
    private Realm realm = Realm.getDefaultInstance();
    /**
     * Zero means no group was passed; a non-zero id switches the original contacts and search to
     * that group's members.
     */
    private long groupId;
    /**
     * Contacts handed in by the caller, or a group's members. Depending on the mode they are
     * marked as selected, appended to the list or shown as the group list.
     */
    private ArrayList<UserLetterEntity> originContacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        ButterKnife.bind(this);
        // Registered so that onEventMainThread receives friend-refresh events; it is unregistered
        // again in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        onJump(getPageName());
    }

    @Override
    public String getPageName() {
        // The selection mode 6 is tracked under its own page name; every other mode counts as the
        // plain contact page.
        return TrackUtils.pageName(contactType == 6 ? "chooseContact" : "contact");
    }

    private void initViews() {
        mTvSearch.setVisibility(View.VISIBLE);
        mSidebar.setOnTouchingLetterChangedListener(this);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mSidebar.setTextView(mTvToast);
        hint = getIntent().getStringExtra("hint");
        if (!TextUtils.isEmpty(hint)) {
            mTvSearch.setText(hint);
        }
        // The retry button asks the presenter again for the same mode. The presenter already
        // exists by then, because initData runs at the end of initViews.
        mLoadingView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectType(contactType);
            }
        });
        originContacts = getIntent().getParcelableArrayListExtra("originContacts");
        groupId = getIntent().getLongExtra("groupId", 0);
        if (groupId != 0) {// groupId =0,不是从群聊请求查找开启的
            // 使用群成员作为原始联系人
            originContacts = (ArrayList<UserLetterEntity>) ChatSessionIds.toContacts(MsgDbManager.INSTANCE.getGroupDao().findGroup(groupId, realm).getMembers());
            initData();
        } else {
            initData();
        }
    }

    private void initData() {
        // The adapter is created before the presenter, so that the first showLetters callback
        // finds an adapter to fill.
        setupAdapter(contactType);
        presenter = new ContactListPresenter(mContext, this);
        presenter.selectType(contactType);
        // When mentioning a group member ("isAt"), the letter side bar is hidden.
        if (getIntent().getBooleanExtra("isAt", false)) {
            mSidebar.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the mode to an adapter, for example 2 or 3 gives the search-free ContactListAdapter2, 6
     * or 7 a selectable list, 8 a group list with no side bar, 14 a friend list, and every other
     * value a simple list.
     */
    private void setupAdapter(int contactType) {
        //ContactListAdapter2 | FriendListAdapter | SelectableContactAdapter | ContactGroupAdapter | ContactSimpleAdapter
        if ((contactType == 2) || (this.contactType == 3)) {
            mTvSearch.setVisibility(View.GONE);
            adapter = new ContactListAdapter2(mContext);
        } else if ((contactType == 1) || (this.contactType == 4)) {
            adapter = new ContactSimpleAdapter(mContext);
        } else if (contactType == 15) {
            adapter = new ContactSimpleAdapter(mContext);
        } else if (contactType == 6) {
            // The second argument is false in "isAt" mode and true otherwise.
            adapter = new SelectableContactAdapter(mContext, !getIntent().getBooleanExtra("isAt", false));
        } else if (contactType == 7) {
            adapter = new SelectableContactAdapter(mContext, !getIntent().getBooleanExtra("isAt", false));
        } else if (contactType == 8) {
            adapter = new ContactGroupAdapter(mContext);
            mSidebar.setVisibility(View.GONE);
        } else if (contactType == 14) {
            adapter = new FriendListAdapter(mContext);
        } else {
            adapter = new ContactSimpleAdapter(mContext);
        }
        // Every adapter routes item taps to the presenter together with the launching intent, and
        // the presenter chooses which of the open callbacks below to run.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<UserLetterEntity>() {
            @Override
            public void onItemClick(int position, final UserLetterEntity entity, View view) {
                presenter.onLetterClicked(entity, getIntent());
            }
        });
        // Modes 1 and 4 wrap the adapter with a header view. The letter offset is the header plus
        // footer count, so side bar positions skip past those extra rows.
        if ((contactType == 1) || (contactType == 4)) {
            headerAdapter = new HeaderFooterAdapter(adapter);
            //用来分享的
            ContactHeaderView headerView = new ContactHeaderView(mContext);
            headerAdapter.addHeaderView(headerView);
            adapter.setLetterOffset(headerAdapter.getHeaderCount() + headerAdapter.getFooterCount());
            mRecyclerview.setAdapter(headerAdapter);
            headerAdapter.notifyDataSetChanged();
            // Only mode 4 marks the header as a share header and hands it the launch extras.
            headerView.setIsShare((contactType == 4));
            if (contactType == 4) {
                headerView.setBundle(getIntent().getExtras());
            }
        } else {
            mRecyclerview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus before teardown so that no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Closes the Realm instance opened for this activity, unless it is already closed.
        if ((realm != null) && !realm.isClosed()) {
            realm.close();
        }
    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        super.setupNavigationBar(navigationBar);
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            navigationBar.setTitle(R.string.contact);
        } else {
            navigationBar.setTitle(title);
        }
        // Defaults to mode 1 when the caller gave no type. This is the only place contactType is
        // set.
        contactType = getIntent().getIntExtra("contact_type", 1);
        // Modes 2, 3, 4, 8 and 15 show a search action in the navigation bar.
        if ((contactType == 2) || (contactType == 3)
                || (contactType == 8)
                || (contactType == 4)
                || (contactType == 15)) {
            navigationBar.showSearch();
        }
        // Selection modes 6, 7 and 14 show a finish button. All other modes show an add-friend
        // button that opens AddFriendActivity.
        boolean isSelect = (contactType == 6) | (contactType == 7)
                | (contactType == 14);
        navigationBar.setRightText(isSelect ? R.string.finish : R.string.add_friend);
        navigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean withData = (contactType == 6) | (contactType == 7) | (contactType == 14);
                if (withData) {
                    onEvent(TrackUtils.eventName("confirm"));
                    // Collects the entries whose select tag is 1 and returns them under
                    // "selectedContacts", together with the mode, as an OK result before closing.
                    IterableObservable.from(adapter.getDataList()).filter(new Predicate<UserLetterEntity>() {
                        @Override
                        public boolean test(UserLetterEntity entity) throws Exception {
                            return entity.getSelectTag() == 1;
                        }
                    }).toList().subscribe(new Consumer<List<UserLetterEntity>>() {
                        @Override
                        public void accept(List<UserLetterEntity> list) throws Exception {
                            Intent intent = new Intent();
                            intent.putParcelableArrayListExtra("selectedContacts", (ArrayList<? extends Parcelable>) list);
                            intent.putExtra("contact_type", contactType);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                } else {
                    startActivity(new Intent(ContactActivity.this, AddFriendActivity.class).putExtra("isAddFriend", true));
                }
            }

        });
    }

    @Override
    public void onLetterChanged(String letter) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerview.getLayoutManager();
        if (adapter != null) {
            // "$" jumps to the top of the list. The letter lookup below still runs for '$' and
            // only scrolls again if the adapter knows that letter.
            if (letter.equals("$")) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
            // A result of -1 means no entry starts with that letter, and the list stays where it
            // is.
            int position = adapter.findLetterPosition(letter.charAt(0));
            if (position != -1) {
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
    }

    @OnClick(R.id.tv_to_search)
    public void toSearch() {
        if (adapter != null) {
            setFrom(TrackUtils.eventName("searchContact"));
            // Inside a group, search receives the group id. Otherwise it receives the contacts
            // currently in the adapter.
            if (groupId != 0) {
                //使用group当做参数
                SearchContactActivity.startForResultInGroup(ContactActivity.this, groupId, contactType, hint);
            } else {
                //直接使用adapter内部的数据
                SearchContactActivity.startForResultWithContacts(ContactActivity.this, adapter.getDataList(), contactType, hint);
            }
        }
    }

    @Override
    public void showLetters(List<UserLetterEntity> contactList, final int contactType, boolean sort) {
        // Sorting in place uses UserLetterEntity's natural order on an io thread. The result comes
        // back to the main thread before the adapter is touched.
        if (sort) {
            Observable.just(contactList)
                    .observeOn(Schedulers.io())
                    .map(new Function<List<UserLetterEntity>, List<UserLetterEntity>>() {
                        @Override
                        public List<UserLetterEntity> apply(List<UserLetterEntity> list) throws Exception {
                            Collections.sort(list);
                            return list;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<UserLetterEntity>>() {
                        @Override
                        public void accept(List<UserLetterEntity> list) throws Exception {
                            refreshList(list, contactType);
                        }
                    });
        } else {
            refreshList(contactList, contactType);
        }
    }

    private void refreshList(List<UserLetterEntity> contactList, final int contactType) {
        // Clears first, then lets addExtraContacts change contactList, and only then adds it, so
        // any appended or marked entries appear in the same pass.
        adapter.clear();
        addExtraContacts(contactList, contactType);
        adapter.add(contactList);
        // With a header wrapper, the wrapper must be notified so its positions stay in step with
        // the inner adapter.
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加额外的联系人
     */
    private void addExtraContacts(List<UserLetterEntity> contactList, int contactType) {
        // Modes 2 and 3 store the loaded list through the presenter. Mode 6 marks entries that
        // match the original contacts. Modes 7 and 15 append the original contacts after the
        // presenter removes the current user from them. Mode 8 appends the group members. Mode 14
        // re-reads the caller's contacts and marks matches.
        if ((contactType == 2) || (this.contactType == 3)) {
            presenter.saveContacts(contactList);
        } else if (contactType == 6) {
            if ((originContacts != null) && (originContacts.size() > 0)) {//按原始联系人标记选中状态
                presenter.markSelected(contactList, originContacts);
            }
        } else if ((contactType == 7) || (contactType == 15)) {
            presenter.removeCurrentUser(originContacts);
            contactList.addAll(originContacts);
        } else if (contactType == 8) {
            //originContacts 群组成员列表
            contactList.addAll(originContacts);
        } else if (contactType == 14) {
            originContacts = getIntent().getParcelableArrayListExtra("originContacts");
            if ((originContacts != null) && (originContacts.size() > 0)) {//按原始联系人标记选中状态
                presenter.markSelected(contactList, originContacts);
            }
        }
    }

    @Override
    public void showToast(String content) {
        ToastUtils.show(mContext, content);
    }

    /**
     * Returns one contact under "data" and free text under "string", then closes.
     */
    public void returnResult(UserLetterEntity letterEntity, String editText) {
        setResult(RESULT_OK,
                new Intent().putExtra("data", (Parcelable) letterEntity)
                        .putExtra("string", editText));
        finish();
    }

    @Override
    public void onLetterOpened(UserLetterEntity data) {
        // A tag of 2 is locked and never changes. Otherwise 0 becomes 1 and any other value
        // becomes 0; for example, tapping a selected entry with tag 1 clears it to 0.
        if (data.getSelectTag() != 2) {
            if (data.getSelectTag() == 0) {
                data.setSelectTag(1);
            } else {
                data.setSelectTag(0);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onChatOpened(UserLetterEntity letterEntity) {
        ChatUserInfoActivity.start(mContext, letterEntity.getId(), 0);
    }

    /**
     * 把分享内容发给选中的联系人
     */
    @Override
    public void onGroupOpened(final UserLetterEntity letterEntity) {
        // Without launch extras nothing happens. With a "BUNDLE_DATA" share payload, confirming
        // the dialog pops the activity stack back to RecentShareContactActivity and then goes
        // back. Otherwise the dialog is built from "shareSessionId", and confirming returns the
        // contact with the clicked view's tag as the string result.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ShareContentParams data = extras.getParcelable("BUNDLE_DATA");
            if (data != null) {
                MsgShareDialogFragment dialogFragment = MsgShareDialogFragment.newInstance(data, letterEntity);
                dialogFragment.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityStack.popTo(RecentShareContactActivity.class.getName());
                        onBackPressed();
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "share");
            } else {
                MsgShareDialogFragment dialogFragment = MsgShareDialogFragment.newInstance(extras.getString("shareSessionId"), letterEntity);
                dialogFragment.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String shareSessionId = (String) v.getTag();
                        returnResult(letterEntity, shareSessionId);
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "share");
            }
        }
    }

    /**
     * setResult返回结果后在此执行
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a single contact returned under "selectedContacts" by a child screen such as
        // search. Request codes 1 and 8 open the user's info page, 4 hands the contact to the
        // presenter, and 14 does the same and then finishes.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                UserLetterEntity userLetterEntity = data.getParcelableExtra("selectedContacts");
                if (userLetterEntity != null) {
                    switch (requestCode) {
                        case 1:
                        case 8:
                            ChatUserInfoActivity.start(mContext, userLetterEntity.getId(), 0);
                            break;
                        case 4:
                            presenter.onLetterClicked(userLetterEntity, getIntent());
                            break;
                        case 14:
                            presenter.onLetterClicked(userLetterEntity, getIntent());
                            finish();
                            break;
                        default: {
                            // 标记为已选中
                            for (int i = 0; i < adapter.getItemCount(); i++) {
                                if (adapter.getDataList().get(i).getId() == userLetterEntity.getId()) {
                                    adapter.getDataList().get(i).setSelectTag(1);
                                }
                            }
                            if (headerAdapter != null) {
                                headerAdapter.notifyDataSetChanged();
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void showDialogLoading() {
        mLoadingView.showLoading();
    }

    @Override
    public void hideDialogLoading() {
        mLoadingView.dismiss();
    }

    @Override
    public void showEmpty() {
        mLoadingView.show(LoadingView.EmptyViewType.MEETING_EMPTY);
    }

    @Override
    public void showError() {
        // An empty VolleyError is enough for LoadingView to show its error state, whose retry
        // listener is set in initViews.
        VolleyError e = new VolleyError();
        mLoadingView.show(e);
    }

    /**
     * Each starter stores the mode, the title and the first vararg as "hint", or an empty string
     * when none is given. The caller's starter fixes whether a result comes back.
     */
    public static void startContactActivity(Context context, String title, int contactType, String... hint) {
        Intent intent = new Intent(context, ContactActivity.class);
        BundleHelper helper = new BundleHelper().putInt("contact_type", contactType)
                .putString("title", title).putString("hint", (hint != null && hint.length > 0 ? hint[0] : ""));
        intent.putExtras(helper.getBundle());
        context.startActivity(intent);
    }

    public static void startContactActivityForResult(Fragment fragment, String title, int contactType, int requestCode, String... hint) {
        Intent intent = new Intent(fragment.getContext(), ContactActivity.class);
        BundleHelper helper = new BundleHelper().putInt("contact_type", contactType)
                .putString("title", title).putString("hint", (hint != null && hint.length > 0 ? hint[0] : ""));
        intent.putExtras(helper.getBundle());
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes the caller's list as "originContacts", which selection modes use to mark or append
     * entries.
     */
    public static void startWithContacts(FragmentActivity context, String title, List<UserLetterEntity> list, int contactType, int requestCode, String... hint) {
        Intent intent = new Intent(context, ContactActivity.class);
        BundleHelper helper = new BundleHelper().putInt("contact_type", contactType)
                .putString("title", title).putString("hint", (hint != null && hint.length > 0 ? hint[0] : ""))
                .putParcelableArrayList("originContacts", (ArrayList<? extends Parcelable>) list);
        intent.putExtras(helper.getBundle());
        context.startActivityForResult(intent, requestCode);
    }

    public static void startWithGroup(FragmentActivity context, String title, long groupId, int contactType, int requestCode, String... hint) {
        Intent intent = new Intent(context, ContactActivity.class);
        BundleHelper helper = new BundleHelper().putInt("contact_type", contactType)
                .putString("title", title).putString("hint", (hint != null && hint.length > 0 ? hint[0] : ""))
                .putLong("groupId", groupId);
        intent.putExtras(helper.getBundle());
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Behaves like startWithGroup but also sets "isAt", which hides the side bar and passes false
     * to the selectable adapter.
     */
    public static void startAtGroup(FragmentActivity context, String title, long groupId, int contactType, int requestCode, String... hint) {
        Intent intent = new Intent(context, ContactActivity.class);
        BundleHelper helper = new BundleHelper().putInt("contact_type", contactType)
                .putBoolean("isAt", true)
                .putString("title", title).putString("hint", (hint != null && hint.length > 0 ? hint[0] : ""))
                .putLong("groupId", groupId);
        intent.putExtras(helper.getBundle());
        context.startActivityForResult(intent, requestCode);
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Ignores events once the activity is finishing. A REFRESH_ADD_FRIEND message carries the
        // user id as a Long, and every entry with that id gets friend status 2 and a redraw.
        if (!isFinishing() && null != msg) {
            if (msg.getType() == EventMsg.REFRESH_ADD_FRIEND) {
                final long userId = (Long) msg.getMessage();
                IterableObservable.from(adapter.getDataList()).filter(new Predicate<UserLetterEntity>() {
                    @Override
                    public boolean test(UserLetterEntity userLetterEntity) throws Exception {
                        return userLetterEntity.getId() == userId;
                    }
                }).subscribe(new Consumer<UserLetterEntity>() {
                    @Override
                    public void accept(UserLetterEntity userLetterEntity) throws Exception {
                        userLetterEntity.setFriendStatus(2);
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
            }
        }
    }
}
