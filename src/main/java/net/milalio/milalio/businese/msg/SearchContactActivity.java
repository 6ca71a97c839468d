/*
 * Runs one search screen whose behavior depends on the integer "type" extra. It can filter a
 * contact list that was passed in the intent or read from a group stored in Realm, ask the server
 * for one user, or ask the server for a group's members. The static starters put the type, hint,
 * contacts or group id into extras. onCreate then builds a debounced query stream from the search
 * box before dispatchSearchByType attaches a type-specific adapter and subscription to it.
 * Selecting types return the picked contact through setResult, browsing types open a user page,
 * and type 15 offers to transfer group ownership.
 */
package net.milalio.milalio.businese.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.glidelib.GlideUtil;
import com.heaven7.core.util.BundleHelper;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.BaseRecyclerAdapter;
import net.milalio.milalio.adapter.CommonAdapter;
import net.milalio.milalio.adapter.ViewHolder2;
import net.milalio.milalio.businese.feed.group.api.GroupApi;
import net.milalio.milalio.businese.feed.group.model.GroupMember;
import net.milalio.milalio.businese.msg.adapter.SelectableContactAdapter;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.businese.msg.sender.ChatSessionIds;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RetrofitClient;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.view.loading.LoadingAndRetryManager;
import net.milalio.milalio.view.loading.OnLoadingAndRetryListener;
import net.milalio.milalio.widget.MLAlertDialogFragment;

public class SearchContactActivity extends BaseActivity {

    @BindView(R.id.m_et_search)
    EditText mEtSearch;
    /**
     * Wraps the result list so it can be swapped with loading, empty and retry layouts; each
     * pipeline calls showLoading before its work and showContent or showEmpty after it, so the
     * last call decides what is visible.
     */
    LoadingAndRetryManager loadingManager;
    @BindView(R.id.m_recyclerview_result)
    RecyclerView mRecyclerviewResult;
    /**
     * Opened when the activity instance is constructed, so it belongs to the thread that creates
     * the activity; it is read only in loadGroupOrIntentContacts and is closed in onDestroy.
     */
    private Realm realm = Realm.getDefaultInstance();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * type == 2: 搜索全部联系人
     */
    private int searchType;
    /**
     * Must be built before dispatchSearchByType runs, because every setup method subscribes to it;
     * each subscription gets its own text listener and debounce timer.
     */
    Observable<CharSequence> queryObservable;

    /**
     * Starts a selecting search over the given contacts; type is also the request code, so the
     * caller's onActivityResult receives it as requestCode. No groupId is put, so
     * loadGroupOrIntentContacts reads 0 and falls back to originContacts.
     */
    public static void startForResultWithContacts(Activity context, List<UserLetterEntity> originContacts,
                                                  int type, String hint) {
        Intent intent = new Intent(context, SearchContactActivity.class);
        intent.putExtras(new BundleHelper().putInt("type", type)
                .putString("hint", hint)
                .putParcelableList("originContacts", originContacts).getBundle());
        context.startActivityForResult(intent, type);
    }

    /**
     * Like the contacts starter, but passes a group id instead of a list, so the contacts come
     * from the stored group in loadGroupOrIntentContacts.
     */
    public static void startForResultInGroup(Activity context, long groupId, int type, String hint) {
        Intent intent = new Intent(context, SearchContactActivity.class);
        intent.putExtras(new BundleHelper().putInt("type", type)
                .putString("hint", hint)
                .putLong("groupId", groupId).getBundle());
        context.startActivityForResult(intent, type);
    }

    /**
     * Opens the server-side user search (type 2) without a hint and without expecting a result.
     */
    public static void startContactSearch(Context context) {
        Intent intent = new Intent(context, SearchContactActivity.class);
        intent.putExtras(new BundleHelper().putInt("type", 2).getBundle());
        context.startActivity(intent);
    }

    public static void startSimpleContactSearch(Context context) {
        Intent intent = new Intent(context, SearchContactActivity.class);
        intent.putExtras(new BundleHelper().putInt("type", 3).getBundle());
        context.startActivity(intent);
    }

    /**
     * 群搜索
     */
    public static void startGroupSearch(Context context, long groupId, String hint) {
        // Type 10 routes to setupGroupMemberSearch, which reads this groupId; no result is
        // expected, so tapping a member opens their page.
        Intent intent = new Intent(context, SearchContactActivity.class);
        intent.putExtras(new BundleHelper().putInt("type", 10)
                .putString("hint", hint)
                .putLong("groupId", groupId).getBundle());
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops the debounce timers and network callbacks held here before the
        // views go away, so none of them reaches the loading manager or adapter afterwards.
        disposables.clear();
        super.onDestroy();
        // The isClosed check keeps a second close from being attempted on the instance opened at
        // construction.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_contact);
        ButterKnife.bind(this);
        // Every starter above puts at least the type, so getExtras() is non-null for them; an
        // absent type reads as 0, which matches no case in the dispatch.
        searchType = getIntent().getExtras().getInt("type");
        String hint = getIntent().getExtras().getString("hint");
        // Only some starters pass a hint; without one, the layout's own hint stays.
        if (!TextUtils.isEmpty(hint)) {
            mEtSearch.setHint(hint);
        }
        mRecyclerviewResult.setLayoutManager(new LinearLayoutManager(this));
        // The retry view gets no handler, and the empty state uses the no_result layout.
        loadingManager = LoadingAndRetryManager.generate(mRecyclerviewResult, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {

            }

            @Override
            public int generateEmptyLayoutId() {
                return R.layout.no_result;
            }

            @Override
            public int generateLoadingLayoutId() {
                return R.layout.loading;
            }
        });
        // Hides all state layouts, so the list area starts blank until the first query arrives.
        loadingManager.setVisibleGone();

        // textChanges emits the current text on subscribe and then every edit; debounce waits
        // until 500 ms pass with no new edit, so typing "ab" quickly yields one "ab" emission.
        // Debounce delivers on RxJava's computation scheduler, which is why each pipeline switches
        // to the main thread before touching views.
        queryObservable = RxTextView.textChanges(mEtSearch)
                .debounce(500, TimeUnit.MILLISECONDS)
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(@NonNull CharSequence charSequence)  throws Exception{
                        // Clearing the box emits "", which is dropped here, so the previous
                        // results stay on screen instead of being replaced.
                        return !TextUtils.isEmpty(charSequence.toString());
                    }
                })
                .doOnNext(new Consumer<CharSequence>() {
                    @Override
                    public void accept(@NonNull CharSequence charSequence) throws Exception {
                        // Records one tracking event for each query that passes debounce and the
                        // empty filter, with the query text appended to the event path.
                        onEvent(TrackUtils.createEvent("searchContact/" + charSequence));
                    }
                });
        // loadGroupOrIntentContacts declares Exception because it invokes a Consumer; a failure
        // while loading contacts is printed and leaves the screen without a search pipeline.
        try {
            dispatchSearchByType();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dispatchSearchByType() throws Exception {
        // Maps each type to a data source and tap behavior: 1, 4 and 8 pick one contact from a
        // supplied list, 6, 7 and 15 search a supplied list with a selectable adapter, 2 searches
        // users on the server, and 10 searches a group's members on the server. Other values
        // subscribe nothing, so typing has no visible effect.
        switch (searchType) {
            case 1:
            case 4:
            case 8:
                // Contacts are loaded synchronously before the pipeline is built, so the searched
                // list stays fixed for the life of the screen.
                loadGroupOrIntentContacts(new Consumer<List<UserLetterEntity>>() {
                    @Override
                    public void accept(@NonNull List<UserLetterEntity> originContacts) throws Exception {
                        setupSelectableContactSearch(originContacts);
                    }
                });
                break;
            case 2:
                setupUserSearch();
                break;
            case 6:
            case 7:
            case 15:
                loadGroupOrIntentContacts(new Consumer<List<UserLetterEntity>>() {
                    @Override
                    public void accept(@NonNull List<UserLetterEntity> userLetterEntities) throws Exception {
                        setupLocalContactSearch(userLetterEntities);
                    }
                });
                break;
            case 10:
                setupGroupMemberSearch();
                break;
            default:
                break;
        }
    }

    /**
     * 群成员选择联系人
     */
    private void setupGroupMemberSearch() {
        // Read once and captured, so every query on this screen searches the same group.
        final long groupId = getIntent().getExtras().getLong("groupId");
        final CommonAdapter<GroupMember> adapter = new CommonAdapter<GroupMember>(this, R.layout.item_select_contact_list_new) {
            @Override
            public void convert(ViewHolder2 holder, int position, GroupMember groupMember) {
                holder.setVisible(R.id.m_tv_focus_status, false);
                holder.setVisible(R.id.m_tv_focus_status, false);
                holder.setVisible(R.id.m_tv_title, false);
                holder.setVisible(R.id.m_tv_hospital_section, false);

                // A null name is shown as an empty string, and the default head resource is passed
                // to the image loader together with the avatar.
                holder.setText2(R.id.m_tv_name, groupMember.getUser().getName() == null ? "" : groupMember.getUser().getName());
                GlideUtil.setHeaderCircleImageView(((ImageView) holder.getView(R.id.m_iv_avatar)),
                        groupMember.getUser().getAvatar(), R.mipmap.default_female_user_head);
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<GroupMember>() {

            @Override
            public void onItemClick(int position, GroupMember t, View view) {
                // Passes the member's own type, read from GroupMember rather than from its user,
                // when opening the profile.
                ActivityNavigator.openUserPage(mContext, t.getUser().getId(), t.getType(), 0);
            }
        });
        mRecyclerviewResult.setAdapter(adapter);
        final Observable<ArrayList<GroupMember>> membersObservable = queryObservable
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(@NonNull CharSequence charSequence) throws Exception {
                        return !TextUtils.isEmpty(charSequence);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<CharSequence>() {
                    @Override
                    public void accept(@NonNull CharSequence charSequence) throws Exception {
                        // The spinner appears only for queries with non-whitespace text; a query
                        // like "  " still goes to the server but leaves the previous state
                        // visible.
                        if (!TextUtils.isEmpty(charSequence.toString().trim())) {
                            loadingManager.showLoading();//控制切换数据状态
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .switchMap(new Function<CharSequence, ObservableSource<DataWraperEntity<GroupMember>>>() {
                    @Override
                    public ObservableSource<DataWraperEntity<GroupMember>> apply(@NonNull CharSequence charSequence) throws Exception {
                        // On failure the inner source shows the empty layout and then completes
                        // without items, so the outer stream never receives that error.
                        return RetrofitClient.getInstance().createService(GroupApi.class)
                                .searchGroupUsers((int) groupId, charSequence.toString(), 0, 20)
                                .map(new ResponseFunction<DataWraperEntity<GroupMember>>())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnError(new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                        loadingManager.showEmpty();
                                        throwable.printStackTrace();
                                    }
                                })
                                .onErrorResumeNext(Observable.<DataWraperEntity<GroupMember>>empty());
                    }
                })
                .map(new Function<DataWraperEntity<GroupMember>, ArrayList<GroupMember>>() {
                    @Override
                    public ArrayList<GroupMember> apply(@NonNull DataWraperEntity<GroupMember> groupDataEntity) throws Exception {
                        // Only the list is kept; any other fields of the wrapper are discarded.
                        return groupDataEntity.getList();
                    }
                });
        // A failed request is handled per query, so later typing still searches while the screen
        // stays open.
        disposables.add(membersObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<GroupMember>>() {
                    @Override
                    public void accept(@NonNull ArrayList<GroupMember> groupMemberEntities) throws Exception {
                        // showContent comes first so the rows become visible; a zero-size result
                        // is still passed to replace, which clears the old rows before the empty
                        // layout is shown.
                        loadingManager.showContent();

                        adapter.replace(groupMemberEntities);
                        if (groupMemberEntities.size() == 0) {
                            loadingManager.showEmpty();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Reached only for errors outside the per-query handling, such as a
                        // failure in the map step above; it ends this subscription.
                        loadingManager.showEmpty();
                        throwable.printStackTrace();
                    }
                }));

    }

    /**
     * 有群 id 时取群成员，否则取外部传入的联系人
     */
    private void loadGroupOrIntentContacts(Consumer<List<UserLetterEntity>> consumer) throws Exception{
        // getLong returns 0 when no groupId extra was put, so 0 means "no group".
        final long groupId = getIntent().getExtras().getLong("groupId");
        if(groupId!=0){
            // Uses the Realm opened with the activity, so this must run on the thread that owns
            // it; the group's members are converted into contact entries.
            consumer.accept((ArrayList) ChatSessionIds.toContacts(
                    MsgDbManager.INSTANCE.getGroupStore().findGroup(groupId, realm).getMembers()));
        }else {
            // Returns null if the starter put no contact list, and the consumer receives that
            // value unchanged.
            consumer.accept(getIntent().getExtras().getParcelableArrayList("originContacts"));
        }
    }


    /**
     * 搜索现在有的的联系人
     *
     * @param originContacts
     */
    private void setupLocalContactSearch(final List<UserLetterEntity> originContacts) {
        // What a tap does depends on the type: 15 asks to transfer ownership, and the other types
        // change or clear the selection and return at once.
        final SelectableContactAdapter adapter = new SelectableContactAdapter(mContext, false, searchType != 15);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<UserLetterEntity>() {
            @Override
            public void onItemClick(int position, UserLetterEntity t, View view) {
                // Ownership transfer keeps this screen open; only the dialog and, on success, a
                // chat screen follow.
                if (searchType == 15) {
                    showTransferGroupDialog(t);
                    return;
                }
                //点击某一条结果要做的事情
                if (t.getSelectTag() == 2) {
                    finishWithSelectedContact(null);
                } else {
                    // Tags 0 and 1 flip before returning; for example, a contact with tag 0 comes
                    // back with tag 1.
                    if (t.getSelectTag() == 0) {
                        t.setSelectTag(1);
                    } else {
                        t.setSelectTag(0);
                    }
                    finishWithSelectedContact(t);
                }
            }
        });
        mRecyclerviewResult.setAdapter(adapter);

        // queryObservable already drops empty text, so no extra filter is needed here. Switching
        // to the main thread lets the loading layout change, and the matching below also runs
        // there.
        final Observable<List<UserLetterEntity>> contactsObservable = queryObservable.observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<CharSequence>() {
            @Override
            public void accept(@NonNull CharSequence charSequence) throws Exception {
                loadingManager.showLoading();//控制切换数据状态
            }
        }).map(new Function<CharSequence, List<UserLetterEntity>>() {
            @Override
            public List<UserLetterEntity> apply(@NonNull CharSequence charSequence) throws Exception {
                // Case-sensitive substring match on the name that keeps the input order: the query
                // "an" matches "Dan" but not "Anna".
                List<UserLetterEntity> contacts = new ArrayList<>();
                for (UserLetterEntity entity : originContacts) {
                    if (entity.getName().contains(charSequence)) {
                        contacts.add(entity);//原理很简单，循环判断
                    }
                }
                return contacts;
            }
        });

        // Each query replaces the adapter contents with the full match list instead of appending
        // to it.
        contactsObservable.subscribe(new Consumer<List<UserLetterEntity>>() {
            @Override
            public void accept(@NonNull List<UserLetterEntity> userLetterEntities) throws Exception {
                loadingManager.showContent();
                adapter.replace(userLetterEntities);
                if (userLetterEntities.size() == 0) {
                    loadingManager.showEmpty();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // An error terminates this stream and leaves the retry layout in place.
                loadingManager.showRetry();
                throwable.printStackTrace();
            }
        });

    }

    /**
     * 转让群二次确认
     *
     * @param user
     */
    private void showTransferGroupDialog(final UserLetterEntity user) {
        // The same groupId extra the starters put; it identifies the group whose owner changes.
        final long groupId = getIntent().getExtras().getLong("groupId");
        final MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
        // The confirmation text is the group_to_other string, formatted with the chosen user's
        // name.
        dialog.setMessage(AppResources.getFormattedString(R.string.group_to_other, user.getName()));
        dialog.setPositiveButton(AppResources.getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request starts and the dialog is dismissed right away, without waiting for
                // the reply, so the outcome is reported only by toast.
                ServiceManager.getImService().transferGroupOwner(groupId, user.getId())
                        .compose(RxTransformers.applySchedulers())
                        .map(new ResponseFunction<DataEntity>())
                        .subscribe(new Consumer<DataEntity>() {
                            @Override
                            public void accept(@NonNull DataEntity entity) throws Exception {
                                ToastUtils.show(mContext, "群权限转让成功");
                                // On success, opens the group's chat session, built from the same
                                // group id, on top of this screen.
                                mContext.startActivity(new Intent(mContext, ChatSessionActivity.class)
                                        .putExtra("sessionId",ChatSessionIds.groupSessionId(groupId)));

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                // Only ApiException messages are shown to the user; other errors
                                // are only printed.
                                if (throwable instanceof ApiException) {
                                    ToastUtils.show(mContext, throwable.getMessage());
                                }
                            }
                        });
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(AppResources.getString(R.string.cancel), null);
        dialog.show(mContext.getSupportFragmentManager(), "dialog");
    }

    /**
     * 全站内的联系人搜索
     */
    private void setupUserSearch() {
        // Uses the same row layout as the group member search, with title, section and follow
        // status hidden.
        final CommonAdapter<UserLetterEntity> adapter = new CommonAdapter<UserLetterEntity>(this, R.layout.item_select_contact_list_new) {
            @Override
            public void convert(ViewHolder2 holder, int position, UserLetterEntity userLetterEntity) {
                holder.setVisible(R.id.m_tv_focus_status, false);
                holder.setVisible(R.id.m_tv_focus_status, false);
                holder.setVisible(R.id.m_tv_title, false);
                holder.setVisible(R.id.m_tv_hospital_section, false);

                holder.setText2(R.id.m_tv_name, userLetterEntity.getName() == null ? "" : userLetterEntity.getName());
                GlideUtil.setHeaderCircleImageView(((ImageView) holder.getView(R.id.m_iv_avatar)),
                        userLetterEntity.getAvatar(), R.mipmap.default_female_user_head);
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<UserLetterEntity>() {
            @Override
            public void onItemClick(int position, UserLetterEntity t, View view) {
                // Browsing mode: a tap opens the user's page instead of returning a result.
                ActivityNavigator.openUserPage(mContext, t.getId(), t.getType(), 0);
            }
        });
        mRecyclerviewResult.setAdapter(adapter);

        final Observable<ArrayList<UserLetterEntity>> userObservable = queryObservable.filter(new Predicate<CharSequence>() {
            @Override
            public boolean test(@NonNull CharSequence charSequence) throws Exception {
                return !TextUtils.isEmpty(charSequence);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<CharSequence>() {
                    @Override
                    public void accept(@NonNull CharSequence charSequence) throws Exception {
                        // Unlike the group search, any text that passes the empty filter shows the
                        // spinner, whitespace included.
                        loadingManager.showLoading();//控制切换数据状态
                    }
                })
                .observeOn(Schedulers.io())
                .switchMap(new Function<CharSequence, ObservableSource<UserLetterEntity>>() {
                    @Override
                    public ObservableSource<UserLetterEntity> apply(@NonNull CharSequence charSequence) throws Exception {
                        // searchUser yields one user, not a list. On failure the retry layout is
                        // shown and that query completes without items, which keeps the outer
                        // stream alive.
                        return ServiceManager.getImService()
                                .searchUser(charSequence.toString())
                                .map(new ResponseFunction<UserLetterEntity>())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnError(new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                        loadingManager.showRetry();
                                        throwable.printStackTrace();
                                    }
                                })
                                .onErrorResumeNext(Observable.<UserLetterEntity>empty());
                    }
                })
                .map(new Function<UserLetterEntity, ArrayList<UserLetterEntity>>() {
                    @Override
                    public ArrayList<UserLetterEntity> apply(@NonNull UserLetterEntity t) throws Exception {
                        // Wraps the user in a list of at most one: a user without a name gives an
                        // empty list, which the subscriber shows as the empty layout.
                        ArrayList<UserLetterEntity> singletonList = new ArrayList<UserLetterEntity>();
                        if (t != null && !TextUtils.isEmpty(t.getName())) {
                            singletonList.add(t);
                        }
                        return singletonList;
                    }
                });
        // Held in disposables so onDestroy stops it.
        disposables.add(userObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<UserLetterEntity>>() {
                    @Override
                    public void accept(@NonNull ArrayList<UserLetterEntity> userLetterEntities) throws Exception {
                        loadingManager.showContent();
                        adapter.replace(userLetterEntities);
                        if (userLetterEntities.size() == 0) {
                            loadingManager.showEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        loadingManager.showRetry();
                        throwable.printStackTrace();
                    }
                }));

    }

    /**
     * 从传入的联系人中进行搜索，返回选中的联系人
     */
    private void setupSelectableContactSearch(final List<UserLetterEntity> originContacts) {
        // Hides the selection tag and letter header as well; in this mode a tap returns the
        // contact at once.
        final CommonAdapter<UserLetterEntity> adapter = new CommonAdapter<UserLetterEntity>(this, R.layout.item_select_contact_list_new) {
            @Override
            public void convert(ViewHolder2 holder, int position, UserLetterEntity userLetterEntity) {
                holder.setVisible(R.id.m_select_tag, false);
                holder.setVisible(R.id.m_tv_letter, false);
                holder.setVisible(R.id.m_tv_title, false);
                holder.setVisible(R.id.m_tv_hospital_section, false);
                holder.setVisible(R.id.m_tv_focus_status, false);

                holder.setText2(R.id.m_tv_name, userLetterEntity.getName());
                GlideUtil.setHeaderCircleImageView(((ImageView) holder.getView(R.id.m_iv_avatar)),
                        userLetterEntity.getAvatar(), R.mipmap.default_female_user_head);
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<UserLetterEntity>() {
            @Override
            public void onItemClick(int position, UserLetterEntity t, View view) {
                // Returns the tapped contact unchanged, with no tag toggling as in
                // setupLocalContactSearch.
                finishWithSelectedContact(t);
            }
        });
        mRecyclerviewResult.setAdapter(adapter);

        final Observable<List<UserLetterEntity>> contactsObservable = queryObservable.observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<CharSequence>() {
            @Override
            public void accept(@NonNull CharSequence charSequence) throws Exception {
                loadingManager.showLoading();//控制切换数据状态
            }
        }).map(new Function<CharSequence, List<UserLetterEntity>>() {
            @Override
            public List<UserLetterEntity> apply(@NonNull CharSequence charSequence) throws Exception {
                List<UserLetterEntity> contacts = new ArrayList<>();
                // A null list, as from an intent without originContacts, makes every query match
                // nothing and show the empty layout.
                if (originContacts != null) {
                    for (UserLetterEntity entity : originContacts) {
                        if (entity.getName().contains(charSequence)) {
                            contacts.add(entity);
                        }
                    }
                }
                return contacts;
            }
        });
        contactsObservable.subscribe(new Consumer<List<UserLetterEntity>>() {
            @Override
            public void accept(@NonNull List<UserLetterEntity> userLetterEntities) throws Exception {
                loadingManager.showContent();
                adapter.replace(userLetterEntities);
                if (userLetterEntities.size() == 0) {
                    loadingManager.showEmpty();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                loadingManager.showRetry();
                throwable.printStackTrace();
            }
        });

    }

    private void finishWithSelectedContact(UserLetterEntity contact) {
        Intent intent = new Intent();
        // Stored as a Parcelable under the key "selectedContacts" even though it holds one
        // contact; a null contact stores a null extra.
        intent.putExtra("selectedContacts", contact);
        // RESULT_OK is set before finish, so a caller that used startActivityForResult sees it
        // with the type as request code.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The close button acts like back, so the activity ends without a result unless one was set
     * earlier.
     */
    @OnClick(R.id.m_iv_close)
    public void onClick() {
        onBackPressed();
    }
}
