/*
 * Lets the user invite people to answer a question. The screen holds a swipe-enabled contact list,
 * fixed header rows for an official account, an optional helper account and recent contacts, a
 * letter side bar, and a search list that opens in place. onCreateView binds the views and calls
 * initPage, which reads the question id, title and image URL from the arguments, adds the headers
 * and parses the cached contact JSON. refreshContacts then picks a server load, a contact sync or
 * a background read, based on the cache age and the READ_CONTACTS permission. Each invite calls
 * the invite API and also sends a question message, and the invited flag is copied into the
 * recent-contact header. The contacts and searchResults lists are shared state, indexed by adapter
 * position, so list positions need the header count taken off first.
 */
package net.milalio.milalio.detail;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.api.GroupApi;
import net.milalio.milalio.api.InviteApi;
import net.milalio.milalio.callback.EmptyResponseListener;
import net.milalio.milalio.common.ActivityHelper;
import net.milalio.milalio.common.BaseStatisticFragment;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.msg.MsgContactSharePreference;
import net.milalio.milalio.msg.MsgManager;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.InviteContactHeaderRecend;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.CircleImageView;
import net.milalio.milalio.widget.ClearableEditText;
import net.milalio.milalio.widget.LineView;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.SideBar;
import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * The fragment is its own click, item-click and side bar listener. userActionListener is an
 * ActivityHelper built around this fragment and given to both the contact adapter and the search
 * adapter.
 */
public class InviteAnswerFragment extends BaseStatisticFragment implements View.OnClickListener, AdapterView.OnItemClickListener, SideBar.OnTouchingLetterChangedListener, ActivityHelper.InviteCallback {
    NavigationBar navigationBar;
    private RelativeLayout contentLayout;
    private SwipeMenuListView inviteListView;
    private ClearableEditText searchEditText;
    private ListView searchListView;

    /**
     * Read from the BUNDLE_ID argument, and 0 when there are no arguments or the key is missing.
     * It is sent with every invite and used to load the users already invited.
     */
    private int questionId;

    //官方指定成员在这里
    TextView officialInviteStatus, helperInviteStatus;
    private String questionTitle;
    private String questionImageUrl;
    /**
     * loadContacts never leaves this null. Adapter positions index into it, so header rows must be
     * subtracted from list positions before use.
     */
    ArrayList<UserLetterEntity> contacts;
    UserListAdapter contactAdapter;
    /**
     * Right after the search bar opens, this is the same list object as contacts. Once
     * filterContacts runs, it is a new filtered list. Search-list positions index into it.
     */
    ArrayList<UserLetterEntity> searchResults;
    private SearchAdapter searchAdapter;
    MsgContactSharePreference contactPreference;
    Gson gson;
    LoadingView loadingView;
    View searchOverlay;
    //最近联系人
    ArrayList<UserBaseEntity> recentContacts = new ArrayList<>();
    InviteContactHeaderRecend inviteHeaderView;
    final ActivityHelper userActionListener = new ActivityHelper(this);
    //官方和help的点击监听事件
    private View.OnClickListener inviteClickListener = new InviteHeaderClickListener(this);
    /**
     * Uses Gson with a TypeToken so the generic list type survives parsing. Null or empty input
     * returns null, which loadContacts turns into an empty list. gson must already exist, as
     * initPage ensures.
     */
    private ArrayList<UserLetterEntity> parseContactList(String contactData) {
        if (!TextUtils.isEmpty(contactData)) {
            TypeToken<ArrayList<UserLetterEntity>> contactListType = new ContactListTypeToken(this);
            return gson.fromJson(contactData, contactListType.getType());
        }
        return null;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a non-null root attaches the layout to the new RelativeLayout and returns
        // that wrapper, not the layout's own root view.
        View view = inflater.inflate(R.layout.fragment_invite_user_answer, new RelativeLayout(getContext()));
        //获取静态页面的title
        navigationBar = ((SimpleUserListActivity) getActivity()).navigationBar;
        navigationBar.setVisibility(View.GONE);
        contentLayout = (RelativeLayout) view.findViewById(R.id.relative_layout_content);
        navigationBar = (NavigationBar) view.findViewById(R.id.navigation_bar);
        RelativeLayout search = (RelativeLayout) view.findViewById(R.id.relative_layout_search);
        inviteListView = (SwipeMenuListView) view.findViewById(R.id.lv_invite_user_list);
        SideBar sideBar = (SideBar) view.findViewById(R.id.sidebar);
        TextView toastView = (TextView) view.findViewById(R.id.tv_toast);
        loadingView = (LoadingView) view.findViewById(R.id.view_loading);
        searchOverlay = view.findViewById(R.id.view_search_overlayout);
        searchEditText = (ClearableEditText) view.findViewById(R.id.edit_search_content);
        TextView btnCancel = (TextView) view.findViewById(R.id.tv_nav_cancel);
        View overlay = view.findViewById(R.id.view_overlay);
        searchListView = (ListView) view.findViewById(R.id.lv_search_user_list);
        // Must run after all the lookups above, because it configures navigationBar,
        // inviteListView, searchOverlay and loadingView and starts loading contacts.
        initPage();
        //注册事件
        search.setOnClickListener(this);
        inviteListView.setOnItemClickListener(this);
        searchListView.setOnItemClickListener(new SearchItemClickListener(this));
        sideBar.setOnTouchingLetterChangedListener(this);
        sideBar.setTextView(toastView);
        btnCancel.setOnClickListener(this);
        overlay.setOnClickListener(this);
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        return view;
    }
    //向上滑出动画
    private void slideUp(View v) {
        // Moves the view up 48 dp over 300 ms. fillAfter keeps it drawn at the end position, since
        // a TranslateAnimation does not move the view itself. SlideAnimationListener gets the
        // animation callbacks.
        TranslateAnimation slideUpAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -DensityUtils.dpToPx(48.0f));
        slideUpAnim.setDuration(300L);
        slideUpAnim.setFillAfter(true);
        slideUpAnim.setAnimationListener(new SlideAnimationListener(this));
        v.startAnimation(slideUpAnim);
    }
    //切换邀请按钮状态
    void setInviteStatus(TextView exceptStatus, boolean isStatus) {
        // true shows the disabled has-invite style, so the same row cannot be tapped again. false
        // restores the enabled invite button.
        if (isStatus) {
            exceptStatus.setBackgroundResource(R.drawable.btn_hasinvite_bg_selector);
            exceptStatus.setText(R.string.invite_status_has_invite);
            exceptStatus.setTextColor(getResources().getColor(R.color.font_color_777777));
            exceptStatus.setEnabled(false);
        } else {
            exceptStatus.setBackgroundResource(R.drawable.btn_invite_bg_selector);
            exceptStatus.setText(R.string.invite_status_invite);
            exceptStatus.setTextColor(getResources().getColor(R.color.font_color_007eff));
            exceptStatus.setEnabled(true);
        }
    }
    //邀请回答发送消息
    void sendInvite(UserBaseEntity entity) {
        // The invite API call goes first and its response is handed to an EmptyResponseListener.
        // The user is then converted to a detail entity so a question message can carry the id,
        // image URL and title.
        InviteApi.getInstance().inviteAnswer(questionId, entity.getId(), new EmptyResponseListener());
        UserDetailEntity detailEntity = MsgManager.getInstance().baseUserToDetilUser(entity);
        //发出自定义消息
        MsgManager.getInstance().sendQuestionMessage(detailEntity, questionId, questionImageUrl, questionTitle);
    }
    /**
     * Only the id and type are copied into a new UserBaseEntity before the user detail screen
     * opens.
     */
    private void openUserProfile(UserLetterEntity item) {
        UserBaseEntity userEntity=new UserBaseEntity();
        userEntity.setId(item.getId());
        userEntity.setType(item.getType());
        ActivityNavigator.toUserDetail(getContext(),userEntity);
    }
    private void slideDown(View v) {
        // Reverses slideUp, going from -48 dp back to 0 over 300 ms, with no end listener.
        TranslateAnimation slideDownAnim = new TranslateAnimation(0.0F, 0.0F, -DensityUtils.dpToPx(48.0F), 0.0F);
        slideDownAnim.setDuration(300L);
        slideDownAnim.setFillAfter(true);
        v.startAnimation(slideDownAnim);
    }
    /**
     * With no cached contacts nothing changes, and an empty query clears the search list.
     * Otherwise a name matches by case-sensitive substring: query "an" keeps "Dan" but not "Anna".
     * Each call builds a new adapter, and no matches leaves the list empty.
     */
    void filterContacts(String query) {
        if (contacts == null || contacts.size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(query)) {
            searchResults = new ArrayList<>();
            searchListView.setAdapter(null);
            return;
        }
        searchResults = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            UserLetterEntity entity = contacts.get(i);

            if (entity.getName().contains(query)) {
                searchResults.add(entity);
            }
        }
        if (searchResults == null || searchResults.size() == 0) {
            searchListView.setAdapter(null);
        } else {
            searchAdapter = new SearchAdapter(getContext(), searchResults, userActionListener);
            searchListView.setAdapter(searchAdapter);
        }
    }
    /**
     * Configures the fragment's own navigation bar and reads the question arguments. gson and
     * contactPreference must exist before loadContacts parses the cache. The loading view is shown
     * first, and onItemClick ignores taps while it is loading.
     */
    private void initPage() {
        navigationBar.setTitle(R.string.detail_question_bt_invite);
        navigationBar.setLeftText(R.string.cancel);
        navigationBar.setLeftButtonOnClickListener(new NavCancelListener(this));
        inviteListView.setIsContact(true);
        searchOverlay.setVisibility(View.GONE);
        Bundle bundle = getArguments();
        //问题的id
        if (bundle != null) {
            // When a key is absent, the id falls back to 0 and the title and image URL stay null;
            // these are passed unchanged to the question message.
            questionId = bundle.getInt("BUNDLE_ID", 0);
            questionTitle = bundle.getString("extra_question_title");
            questionImageUrl = bundle.getString("extra_question_image_url");
        }
        gson = new Gson();
        contactPreference = new MsgContactSharePreference(getContext());

        loadingView.showLoading();

        loadContacts();
    }
    //添加头部
    private void addHeaders() {
        //添加官方的头部
        addOfficialHeader();
        //添加小秘的头部
        if (AccountUtil.getCurrentUser2()!=null&&AccountUtil.getCurrentUser2().getSecretaryId() != 0)
            addHelperHeader();
        // Headers go in a fixed order: official, then helper if the current user has a nonzero
        // secretary id, then recent contacts. That gives 2 or 3 rows here ahead of the contacts.
        // The recent header reports its invites through RecentContactInviteListener.
        inviteHeaderView = new InviteContactHeaderRecend(getContext(), recentContacts, new RecentContactInviteListener(this));
        inviteListView.addHeaderView(inviteHeaderView);
    }
    //添加官方头部的初始化
    private void addOfficialHeader() {
        // The official row hides its divider line. Tag 0 here and tag 1 on the helper row are the
        // only difference between the two views given to the shared inviteClickListener.
        View view = View.inflate(getContext(), R.layout.view_invite_user_answer_header, null);
        LineView lineView = (LineView) view.findViewById(R.id.divider_line);
        CircleImageView headerView = (CircleImageView) view.findViewById(R.id.civ_user_header);
        TextView nameTextView = (TextView) view.findViewById(R.id.tv_user_name);
        officialInviteStatus = (TextView) view.findViewById(R.id.tv_invite_status);
        lineView.setVisibility(View.GONE);
        headerView.setImageResource(R.drawable.msg_conversation_item_icon_official);
        nameTextView.setText(R.string.msg_conversation_official_title);
        officialInviteStatus.setTag(0);
        setInviteStatus(officialInviteStatus, false);
        officialInviteStatus.setOnClickListener(inviteClickListener);
        inviteListView.addHeaderView(view);
    }
    //初始化小秘头部
    private void addHelperHeader() {
        // Uses the same layout as the official row, but keeps the divider and forces the status
        // button visible.
        View view = View.inflate(getContext(), R.layout.view_invite_user_answer_header, null);
        CircleImageView headerView = (CircleImageView) view.findViewById(R.id.civ_user_header);
        TextView nameTextView = (TextView) view.findViewById(R.id.tv_user_name);
        helperInviteStatus = (TextView) view.findViewById(R.id.tv_invite_status);

        headerView.setImageResource(R.drawable.msg_conversation_item_icon_milalio_helper);
        nameTextView.setText(R.string.msg_conversation_milalio_helper_title);
        helperInviteStatus.setVisibility(View.VISIBLE);
        helperInviteStatus.setTag(1);
        setInviteStatus(helperInviteStatus, false);
        helperInviteStatus.setOnClickListener(inviteClickListener);
        inviteListView.addHeaderView(view);
    }
    /**
     * Headers are added before any adapter is attached, because ListView before Android 4.4
     * accepts addHeaderView only ahead of setAdapter. A missing cache becomes an empty list so
     * later size checks and indexing work. refreshContacts then decides where fresh data comes
     * from.
     */
    private void loadContacts() {
        addHeaders();
        contacts = parseContactList(contactPreference.getContactData());
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
        refreshContacts();
    }
    /**
     * The stored time is compared with currentTimeMillis, so it is in milliseconds. 2592000000 ms
     * is 30 × 24 × 3600 × 1000, which is thirty days. A cache stamped 10 days ago gives about
     * 864000000 ms, under the limit, so contacts load from the server. Older than that, it syncs
     * if READ_CONTACTS is granted and otherwise runs ContactReadRunnable on a new thread.
     */
    private void refreshContacts() {
        long lastUpdateTime = contactPreference.getContactVersionTime();
        long delta = System.currentTimeMillis() - lastUpdateTime;
        //判断是否在三十天内
        if (delta < 2592000000L) {
            syncContactsFromServer();

        } else {
            //check if have read premission
            if (checkContactPermission()) {
                fetchContacts();
            } else {
                new Thread(new ContactReadRunnable(this)).start();
            }
        }
    }
    private void syncContactsFromServer() {
        GroupApi.getInstance().loadContacts(new ContactsSyncCallback(this));
    }
    /**
     * Returns true only when READ_CONTACTS is already granted. Otherwise it asks the user with
     * request code 16 and returns false at once; the answer arrives later in the activity's
     * onRequestPermissionsResult.
     */
    private boolean checkContactPermission() {
        boolean hasPermision = true;
        int hasReadContactPermission = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_CONTACTS);
        if (hasReadContactPermission != PackageManager.PERMISSION_GRANTED) {
            // 弹窗进行用户授权
            ActivityCompat.requestPermissions(getActivity(),
                    new String[] { Manifest.permission.READ_CONTACTS }, 16);
            hasPermision = false;
        }
        return hasPermision;
    }
    public void fetchContacts() {
        GroupApi.getInstance().syncContacts(new ContactsFetchCallback(this));
    }
    /**
     * position indexes adapter data directly: contacts for UserListAdapter.MSG_INVITE,
     * searchResults for type 4116, and any other type sends nothing. Offline, only a toast is
     * shown. Otherwise the entity is marked invited and its adapter refreshed before the invite is
     * sent. Then every recent contact with the same id is marked too, and the header is told about
     * it.
     */
    public void inviteFromList(int type, final int position) {
        //查看是否有网
        if (!NetworkUtils.isConnected(getContext())) {
            ToastUtils.show(getContext(), R.string.network_not_connected_tips);
            return;
        }
        UserBaseEntity inviteEntity=null;
        if (type == UserListAdapter.MSG_INVITE) {
            UserLetterEntity letterEntity = contacts.get(position);
            letterEntity.setInvite(true);
            contactAdapter.notifyDataSetChanged();
            inviteEntity= letterEntity;
            sendInvite(inviteEntity);
        } else if (type == 4116) {
            UserLetterEntity letterEntity=searchResults.get(position);
            letterEntity.setInvite(true);
            searchAdapter.notifyDataSetChanged();
            inviteEntity=letterEntity;
            sendInvite(inviteEntity);
        }
        //更新数据
        if(inviteEntity!=null){
            for(UserBaseEntity entity:recentContacts){
                if(inviteEntity.getId()==entity.getId()){
                    entity.setInvite(true);
                    inviteHeaderView.notityDataInvite(entity);
                }
            }
        }
    }
    /**
     * Must follow addHeaders so the header rows stay ahead of the contacts. It then loads the
     * invited users for questionId, and the result goes to InviteStatusCallback.
     */
    public void setupContactAdapter() {
        contactAdapter = new UserListAdapter(getContext(), contacts, UserListAdapter.AdapterType.INVITE_USER, userActionListener);
        inviteListView.setAdapter(contactAdapter);
        InviteApi.getInstance().loadInvitedUsers(questionId, new InviteStatusCallback(this));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_layout_search:
                //执行搜索动画
                searchResults = contacts;
                slideUp(contentLayout);
                searchEditText.setText("");
                searchEditText.requestFocus();
                //执行弹出键盘动画
                KeyboardUtils.showKeyboard(getContext(), (View) searchEditText);
                break;
            case R.id.tv_nav_cancel:
            // Both the cancel text and the dim overlay close search. They hide the keyboard, slide
            // the content back, hide the overlay and show the fragment's navigation bar again.
            case R.id.view_overlay:
                //隐藏键盘
                KeyboardUtils.hideKeyboardFor(getContext(), searchEditText);
                //执行回去动画
                slideDown(contentLayout);
                searchOverlay.setVisibility(View.GONE);
                navigationBar.setVisibility(View.VISIBLE);
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each list is cleared and dropped only if it has elements. When searchResults is the same
        // object as contacts, clearing contacts empties it too, so its own check then sees size 0.
        if (contacts != null && contacts.size() > 0) {
            contacts.clear();
            contacts = null;
        }
        if (searchResults != null && searchResults.size() > 0) {
            searchResults.clear();
            searchResults = null;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header rows, so the contact index is position minus the header
        // count: with three headers, position 5 opens contacts.get(2). Taps on headers, taps
        // during loading and taps with no contacts are ignored.
        int headerCount = inviteListView.getHeaderViewsCount();
        if (loadingView.isLoading()) {
            return;
        }
        if (position < headerCount || contacts == null || contacts.size() <= 0) {
            return;
        }
        UserLetterEntity userEntity = contacts.get(position - headerCount);
        openUserProfile(userEntity);
    }
    @Override
    public void onTouchingLetterChanged(String s) {
        // Nothing happens before setupContactAdapter. Only the first character of the touched
        // entry is used. The section position counts adapter data only, so headers are added:
        // section position 0 with two headers selects row 2. -1 means no such section and leaves
        // the list in place.
        if (contactAdapter != null) {
            char letter = s.charAt(0);
            int position = contactAdapter.getPositionForSection(letter);
            if (-1 != position) {
                int headerCount = inviteListView.getHeaderViewsCount();
                position += headerCount;
                inviteListView.setSelection(position);
            }
        }
    }
}
