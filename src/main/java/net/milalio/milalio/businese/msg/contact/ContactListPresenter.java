/*
 * Loads the contact lists for a screen whose mode is an integer type, passes them to a
 * ContactListView, and acts on taps in the list. selectType stores the type and picks a loader for
 * recommended contacts, phone-book matches or work mates, or shows an empty list. Each loader
 * first shows the list cached by ContactCache, then fetches, sorts and re-caches the server list,
 * and shows it only when no cache was shown. The stored type is read later by async callbacks and
 * by onLetterClicked, so selectType must run before taps are handled.
 */
package net.milalio.milalio.businese.msg.contact;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.businese.msg.sender.ChatSessionIds;
import net.milalio.milalio.businese.msg.sender.ContactCache;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.utils.ContactReader;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;

import org.json.JSONArray;

public class ContactListPresenter {
    /**
     * Set only by selectType. The Rx callbacks read it when a result arrives, not when the request
     * started, so a type change in between is what the result is shown under.
     */
    private int currentType;
    private Activity activity;
    private ContactListView view;

    public ContactListPresenter(Activity activity, ContactListView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Types 1, 4 and 6 share one loader, 2 and 3 have their own, and 7, 8 and 15 show an empty,
     * non-editable list with no request. Any other value stores the type but leaves the view
     * unchanged.
     */
    public void selectType(int type) {
        currentType = type;
        switch (currentType) {
            case 1:
            case 4:
            case 6:
                loadRecommended();
                break;
            case 2:
                loadPhoneContacts();
                break;
            case 3:
                loadFollowing();
                break;
            case 7:
            case 8:
            case 15:
                view.showLetters(new ArrayList<UserLetterEntity>(), currentType, false);
                break;
            default:
                break;
        }
    }

    // Cached contacts are shown first; the network result is only shown when there was no cache.
    private void loadRecommended() {
        // The loading dialog stays up when there is no cache, until the network callback hides it.
        view.showDialogLoading();
        final List<UserLetterEntity> cached = ContactCache.loadLocalContacts();
        // A non-empty cache is shown at once, marked not editable (false), and the dialog is
        // closed. The network result is then only written back to the cache.
        if (cached.size() > 0) {
            view.showLetters(cached, currentType, false);
            view.hideDialogLoading();
        }
        ServiceManager.getImService().getContacts()
                .compose(RxTransformers.applySchedulers())
                .map(new ResponseFunction<DataWraperEntity<UserLetterEntity>>())
                .filter(new Predicate<DataWraperEntity<UserLetterEntity>>() {
                    @Override
                    public boolean test(DataWraperEntity<UserLetterEntity> entity) throws Exception {
                        // Drops a missing wrapper or list, so the steps below never see a null
                        // list.
                        if (entity == null || entity.getList() == null) {
                            return false;
                        }
                        return true;
                    }
                })
                .map(new Function<DataWraperEntity<UserLetterEntity>, List<UserLetterEntity>>() {
                    @Override
                    public List<UserLetterEntity> apply(DataWraperEntity<UserLetterEntity> entity) throws Exception {
                        return entity.getList();
                    }
                })
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<List<UserLetterEntity>>() {
                    @Override
                    public void accept(List<UserLetterEntity> list) throws Exception {
                        // Sorts the list in place by UserLetterEntity's natural order, so the
                        // saved copy and the list passed on below share that order.
                        Collections.sort(list);
                        ContactCache.saveLocalContacts(list);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<UserLetterEntity>>() {
                    @Override
                    public void accept(List<UserLetterEntity> list) throws Exception {
                        if (cached.size() <= 0) {
                            // Types 1 and 4 pass even an empty list to showLetters, while type 6
                            // switches to the empty state when nothing came back.
                            if (currentType == 1 || currentType == 4) {
                                view.showLetters(list, currentType, true);
                            } else if (list.size() > 0) {
                                view.showLetters(list, currentType, true);
                            } else {
                                view.showEmpty();
                            }
                            view.hideDialogLoading();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The dialog is always hidden on failure, but the error state replaces the
                        // screen only when no cached list is being shown.
                        view.hideDialogLoading();
                        if (cached.size() <= 0)
                            view.showError();
                        throwable.printStackTrace();
                    }
                });
    }

    private void loadPhoneContacts() {
        view.showDialogLoading();
        // Same cache-first flow as loadRecommended, using the phone-contact cache.
        final List<UserLetterEntity> cached = ContactCache.loadMobileContacts();
        if (cached.size() > 0) {
            view.showLetters(cached, currentType, false);
            view.hideDialogLoading();
        }
        // Asks for READ_CONTACTS first. The phone book is read and sent only after the user grants
        // it.
        new RxPermissions(activity)
                .request(Manifest.permission.READ_CONTACTS)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            List<String> phones = ContactReader.getInstance().readPhoneNumbers(MilalioApp.getApplication());
                            JSONArray jsonArray = new JSONArray();
                            // Each number becomes one string element, so two numbers produce a
                            // payload of the form ["n1","n2"].
                            for (int i = 0, count = phones.size(); i < count; i++) {
                                jsonArray.put(phones.get(i));
                            }
                            ServiceManager.getImService().matchMobileContacts(jsonArray.toString())
                                    .map(new ResponseFunction<DataWraperEntity<UserLetterEntity>>())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .filter(new Predicate<DataWraperEntity<UserLetterEntity>>() {
                                        @Override
                                        public boolean test(DataWraperEntity<UserLetterEntity> entity) throws Exception {
                                            if (entity == null || entity.getList() == null) {
                                                return false;
                                            }
                                            return true;
                                        }
                                    })
                                    .map(new Function<DataWraperEntity<UserLetterEntity>, List<UserLetterEntity>>() {
                                        @Override
                                        public List<UserLetterEntity> apply(DataWraperEntity<UserLetterEntity> entity) throws Exception {
                                            return entity.getList();
                                        }
                                    })
                                    .observeOn(Schedulers.io())
                                    .doOnNext(new Consumer<List<UserLetterEntity>>() {
                                        @Override
                                        public void accept(List<UserLetterEntity> letters) throws Exception {
                                            Collections.sort(letters);
                                            ContactCache.saveMobileContacts(letters);
                                        }
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<List<UserLetterEntity>>() {
                                        @Override
                                        public void accept(List<UserLetterEntity> letters) throws Exception {
                                            // With a cache on screen, the fresh match result is
                                            // only saved. Unlike the type 1 and 4 branch, an empty
                                            // result here shows the empty state.
                                            if (cached.size() <= 0) {
                                                view.hideDialogLoading();
                                                if (letters.size() > 0) {
                                                    view.showLetters(letters, currentType, true);
                                                } else {
                                                    view.showEmpty();
                                                }
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            // A failure here shows the error state only when no
                                            // cached list is displayed.
                                            view.hideDialogLoading();
                                            if (cached.size() <= 0)
                                                view.showError();
                                            throwable.printStackTrace();
                                        }
                                    });
                        } else {
                            // On denial a toast asks the user to enable the permission, even when
                            // a cached list is already shown.
                            view.hideDialogLoading();
                            view.showToast("请打开联系人获取权限");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure of the permission request itself shows the error state whether
                        // or not a cache is displayed.
                        view.hideDialogLoading();
                        view.showError();
                        throwable.printStackTrace();
                    }
                });
    }

    private void loadFollowing() {
        view.showDialogLoading();
        // Uses the work-mates cache for type 3, in the same cache-first way as the other loaders.
        final List<UserLetterEntity> cached = ContactCache.loadWorkMatesContacts();
        if (cached.size() > 0) {
            view.showLetters(cached, currentType, false);
            view.hideDialogLoading();
        }
        ServiceManager.getImService().getWorkMates()
                .map(new ResponseFunction<DataWraperEntity<UserLetterEntity>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<DataWraperEntity<UserLetterEntity>>() {
                    @Override
                    public boolean test(DataWraperEntity<UserLetterEntity> entity) throws Exception {
                        if (entity == null || entity.getList() == null) {
                            return false;
                        }
                        return true;
                    }
                })
                .map(new Function<DataWraperEntity<UserLetterEntity>, List<UserLetterEntity>>() {
                    @Override
                    public List<UserLetterEntity> apply(DataWraperEntity<UserLetterEntity> entity) throws Exception {
                        return entity.getList();
                    }
                })
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<List<UserLetterEntity>>() {
                    @Override
                    public void accept(List<UserLetterEntity> list) throws Exception {
                        Collections.sort(list);
                        ContactCache.saveWorkMatesContacts(list);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<UserLetterEntity>>() {
                    @Override
                    public void accept(List<UserLetterEntity> list) throws Exception {
                        if (cached.size() <= 0) {
                            view.hideDialogLoading();
                            if (list.size() > 0) {
                                view.showLetters(list, currentType, true);
                            } else {
                                view.showEmpty();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Unlike the other two loaders, a failed fetch here shows the error state
                        // even when a cached list is on screen.
                        view.hideDialogLoading();
                        view.showError();
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Routes a tap by the stored type. Types 6 and 7 open the letter, 4 opens the group, and 1, 2,
     * 3 and 8 open a chat. Type 15 starts an owner transfer, and any other type ignores the tap.
     * Chat openings record the contact path with setFrom2, the rest with onEvent.
     */
    public void onLetterClicked(UserLetterEntity entity, Intent intent) {
        if (currentType == 6 || currentType == 7) {
            TrackManager.getInstance().onEvent(TrackUtils.buildPath("contact/" + entity.getId()));
            view.onLetterOpened(entity);
        } else if (currentType == 1) {
            TrackManager.getInstance().setFrom2(TrackUtils.buildPath("contact/" + entity.getId()));
            view.onChatOpened(entity);
        } else if (currentType == 4) {
            TrackManager.getInstance().onEvent(TrackUtils.buildPath("contact/" + entity.getId()));
            view.onGroupOpened(entity);
        } else if (currentType == 2 || currentType == 3 || currentType == 8) {
            TrackManager.getInstance().setFrom2(TrackUtils.buildPath("contact/" + entity.getId()));
            view.onChatOpened(entity);
        } else if (currentType == 15) {
            // The intent is used only here. Without a "groupId" extra the group id is 0.
            transferGroupOwner(entity, intent.getLongExtra("groupId", 0L));
        }
    }

    /**
     * Sets select tag 2 on every contact that is also in selected, changing the contacts list in
     * place.
     */
    public void markSelected(List<UserLetterEntity> contacts, List<UserLetterEntity> selected) {
        for (int i = 0, count = selected.size(); i < count; i++) {
            if (contacts.contains(selected.get(i))) {
                // The lookup uses a new entity holding only the id, so indexOf finds the element
                // through UserLetterEntity.equals.
                UserLetterEntity entity = new UserLetterEntity();
                entity.setId(selected.get(i).getId());
                int indedx = contacts.indexOf(entity);
                contacts.get(indedx).setSelectTag(2);
            }
        }
    }

    /**
     * Removes the entry whose id equals the signed-in user's id. Because the loop keeps
     * overwriting the match, only the last of several such entries is removed.
     */
    public void removeCurrentUser(List<UserLetterEntity> list) {
        UserLetterEntity remove = null;
        for (int i = 0, count = list.size(); i < count; i++) {
            if (list.get(i).getId() == AccountUtil.getUserId()) {
                remove = list.get(i);
            }
        }
        if (remove != null) {
            list.remove(remove);
        }
    }

    /**
     * Writes the whole list through the group DAO of MsgDbManager.
     */
    public void saveContacts(List<UserLetterEntity> contacts) {
        MsgDbManager.INSTANCE.getGroupDao().insertAll(contacts);
    }

    /**
     * Shows a yes/cancel dialog naming the new owner. Only the yes button sends the transfer
     * request for groupId. The activity must be a FragmentActivity, because the dialog is shown
     * through its support fragment manager.
     */
    public void transferGroupOwner(UserDetailEntity user, final long groupId) {
        final MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
        dialog.setMessage(AppResources.getFormattedString(R.string.group_to_other, new Object[]{user.getName()}));
        dialog.setPositiveButton(AppResources.getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceManager.getImService()
                        .transferGroupOwner(groupId, user.getId())
                        .compose(RxTransformers.applySchedulers())
                        .map(new ResponseFunction<DataEntity>())
                        .subscribe(new Consumer<DataEntity>() {
                            @Override
                            public void accept(DataEntity dataEntity) throws Exception {
                                // On success a toast confirms the transfer and the group's chat
                                // session opens, keyed by the group session id built from groupId.
                                ToastUtils.show(activity, "群权限转让成功");
                                activity.startActivity(new Intent(activity, ChatSessionActivity.class)
                                        .putExtra("sessionId", ChatSessionIds.groupSessionId(groupId)));
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                // Only ApiException messages reach the user. Other errors are just
                                // printed.
                                if (throwable instanceof ApiException) {
                                    ToastUtils.show(activity, throwable.getMessage());
                                }
                            }
                        });
                // Dismisses the dialog right after the request is started, without waiting for its
                // result.
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(AppResources.getString(R.string.cancel), null);
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "dialog");
    }
}
