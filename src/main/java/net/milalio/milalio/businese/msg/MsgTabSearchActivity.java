/*
 * Runs a live contact search: every edit of the search box sends the text to the IM service and
 * lists the friends, groups and open groups returned. The isShare intent flag changes both the
 * search mode sent to the server and the adapter's behaviour. When the activity was opened with
 * share parameters, shareToUser and shareToGroup open MsgShareDialogFragment for the picked
 * target, and once confirmed they close RecentShareContactActivity and go back from this screen.
 */
package net.milalio.milalio.businese.msg;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import net.milalio.milalio.R;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.businese.msg.adapter.SearchResultAdapter;
import net.milalio.milalio.businese.msg.entity.GroupInfoEntity;
import net.milalio.milalio.businese.msg.entity.ImSearchResultEntity;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.sharesdk.share.ShareContentParams;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.view.loading.LoadingAndRetryManager;
import net.milalio.milalio.view.loading.OnLoadingAndRetryListener;

public class MsgTabSearchActivity extends BaseActivity {
    SearchResultAdapter adapter;
    LoadingAndRetryManager loadingManager;
    /**
     * Single result instance shared with the adapter; search overwrites its three lists instead of
     * replacing the object, because the adapter was built with this reference.
     */
    ImSearchResultEntity result;
    /**
     * The request still in flight, if any; it is disposed before each new search and in onDestroy,
     * so a late response cannot overwrite newer results or update a destroyed screen.
     */
    Disposable searchDisposable;
    @BindView(R.id.m_et_search)
    EditText mEtSearch;
    @BindView(R.id.m_recyclerview_result)
    RecyclerView mRecyclerviewResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_contact);
        ButterKnife.bind(this);
        mEtSearch.setHint(R.string.main_search);
        mRecyclerviewResult.setLayoutManager(new LinearLayoutManager(this));
        result = new ImSearchResultEntity();
        adapter = new SearchResultAdapter(result, getIntent().getBooleanExtra("isShare", false), this);
        mRecyclerviewResult.setAdapter(adapter);
        // Wraps the list with loading, empty and retry states; the retry view gets no handler, so
        // retrying means editing the text again. The wrapper starts hidden until the first search.
        loadingManager = LoadingAndRetryManager.generate(mRecyclerviewResult, new OnLoadingAndRetryListener() {
            @Override
            public int generateLoadingLayoutId() {
                return R.layout.loading;
            }

            @Override
            public void setRetryEvent(View retryView) {

            }

            @Override
            public int generateEmptyLayoutId() {
                return R.layout.no_result;
            }
        });
        loadingManager.setVisibleGone();
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Searches on every change, including when the box is cleared, so an empty query is
            // sent as well.
            @Override
            public void afterTextChanged(Editable s) {
                search(s);
            }
        });
        KeyboardUtils.showKeyboard(this, mEtSearch);
    }

    /**
     * Shows loading, cancels the previous request, then queries with mode 1 when sharing and 2
     * otherwise.
     */
    private void search(Editable s) {
        loadingManager.showLoading();
        if (searchDisposable != null) searchDisposable.dispose();
        searchDisposable = ServiceManager.getImService().searchContacts(s.toString(), getIntent().getBooleanExtra("isShare", false) ? 1 : 2)
                .compose(RxTransformers.applySchedulers())
                .map(new ResponseFunction<ImSearchResultEntity>())
                .subscribe(new Consumer<ImSearchResultEntity>() {
                    @Override
                    public void accept(ImSearchResultEntity entity) throws Exception {
                        // Content is shown first and then replaced by the empty view when the
                        // adapter counts no items across the three lists.
                        loadingManager.showContent();
                        result.setFriendList(entity.getFriendList());
                        result.setGroupList(entity.getGroupList());
                        result.setOpenGroupList(entity.getOpenGroupList());
                        adapter.notifyDataSetChanged();
                        if (adapter.getItemCount() == 0) loadingManager.showEmpty();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Failures switch to the retry view; the error itself is only printed.
                        loadingManager.showRetry();
                        e.printStackTrace();
                    }
                });
    }

    @OnClick(R.id.m_iv_close)
    public void onClick() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (searchDisposable != null) searchDisposable.dispose();
        super.onDestroy();
    }


    /**
     * Needs share parameters under "BUNDLE_DATA" in the intent extras; without them nothing opens.
     * The listener below runs when the dialog is confirmed, before the dialog sends to the user's
     * session.
     */
    public void shareToUser(UserDetailEntity user) {
        if (getIntent().getExtras() != null) {
            ShareContentParams shareParams = getIntent().getExtras().getParcelable("BUNDLE_DATA");
            if (shareParams != null) {
                MsgShareDialogFragment dialogFragment = MsgShareDialogFragment.newInstance(shareParams, user);
                dialogFragment.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityStack.finishActivity(RecentShareContactActivity.class.getName());
                        onBackPressed();
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "share2User");
            }
        }
    }

    /**
     * Same flow as shareToUser, for a group passed as an object, so the dialog takes the group id
     * straight from it.
     */
    public void shareToGroup(GroupInfoEntity group) {
        if (getIntent().getExtras() != null) {
            ShareContentParams shareParams = getIntent().getExtras().getParcelable("BUNDLE_DATA");
            if (shareParams != null) {
                MsgShareDialogFragment dialogFragment = MsgShareDialogFragment.newInstance(shareParams, group);
                dialogFragment.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityStack.finishActivity(RecentShareContactActivity.class.getName());
                        onBackPressed();
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "share2Group");
            }
        }
    }
}
