/*
 * Loads the user's contact list in two stages for the pickers: the cached copy is handed back at
 * once, then the server's list is fetched, sorted and written back to the cache before it is
 * delivered. Both results may reach the same callback, local first; a failed fetch reports
 * onError, possibly after onSuccessLocal has already fired. One shared instance serves all callers
 * and keeps no per-call state.
 */
package net.milalio.milalio.hub.manage.adapter;

import android.content.Context;

import com.android.volley.VolleyError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.milalio.milalio.businese.msg.sender.ContactCache;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;

/**
 * The user's contacts for the pickers: first the locally cached list, then the server's, which
 * is sorted by letter and cached for the next time.
 */
public class ContactDataLoader {

    private static ContactDataLoader instance;

    public interface ContactLoadCallback {
        void onSuccessLocal(ArrayList<UserLetterEntity> contacts);

        void onSuccessServer(ArrayList<UserLetterEntity> contacts);

        void onError(VolleyError error);
    }

    private ContactDataLoader() {
    }

    /**
     * The context is not stored; the first call creates the instance under the class lock.
     */
    public static synchronized ContactDataLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ContactDataLoader();
        }
        return instance;
    }

    public void load(ContactLoadCallback callback) {
        loadContacts(callback);
    }

    public void loadContacts(final ContactLoadCallback callback) {
        List<UserLetterEntity> cached = ContactCache.loadLocalContacts();
        // An empty or missing cache yields no local callback, so callers may get only the server
        // result or only an error. This callback runs synchronously on the caller's thread, before
        // the request is made.
        if (cached != null && !cached.isEmpty()) {
            callback.onSuccessLocal(new ArrayList<>(cached));
        }
        ServiceManager.getImService().getContacts()
                .compose(RxTransformers.applySchedulers())
                .map(new ResponseFunction<DataWraperEntity<UserLetterEntity>>())
                .map(new Function<DataWraperEntity<UserLetterEntity>, ArrayList<UserLetterEntity>>() {
                    @Override
                    public ArrayList<UserLetterEntity> apply(DataWraperEntity<UserLetterEntity> entity) throws Exception {
                        ArrayList<UserLetterEntity> list = new ArrayList<>();
                        // A missing wrapper or list becomes an empty list, so onSuccessServer
                        // still fires, with no contacts.
                        if (entity != null && entity.getList() != null) {
                            list.addAll(entity.getList());
                        }
                        return list;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<ArrayList<UserLetterEntity>, ArrayList<UserLetterEntity>>() {
                    @Override
                    public ArrayList<UserLetterEntity> apply(ArrayList<UserLetterEntity> list) throws Exception {
                        // Sorting and the cache write run on an io thread, keeping disk work off
                        // the main thread; the sort uses the entity's natural order.
                        Collections.sort(list);
                        ContactCache.saveLocalContacts(list);
                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<UserLetterEntity>>() {
                    @Override
                    public void accept(ArrayList<UserLetterEntity> list) throws Exception {
                        callback.onSuccessServer(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure, including one from the sort or the cache write, reaches the
                        // callback on the main thread as a VolleyError, with other throwables
                        // wrapped in one.
                        callback.onError(throwable instanceof VolleyError ? (VolleyError) throwable : new VolleyError(throwable));
                    }
                });
    }
}
