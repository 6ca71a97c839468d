/*
 * Fetches a list of items from the remote service on an IO thread and keeps only those whose type
 * is 1. It tags each kept item's URL with the current user id and the caller's page value. The
 * items are delivered one at a time to the caller's consumer on the Android main thread. Failures
 * are only logged, so the consumer never hears about them.
 */
package net.milalio.milalio.partners.bimeite;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.common.IterableObservable;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RetrofitClient;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.TrackUtils;

public class BimeiteLoader {

    public static void loadBimeiteData(int dataId, int dataType, final String page, Consumer<BimeiteItem> consumer) {
        RetrofitClient.getInstance().createService(BimeiteService.class)
                .fetchBimeites(dataId, dataType)
                .map(new ResponseFunction<DataWraperEntity<BimeiteItem>>())
                .map(new Function<DataWraperEntity<BimeiteItem>, ArrayList<BimeiteItem>>() {
                    @Override
                    public ArrayList<BimeiteItem> apply(DataWraperEntity<BimeiteItem> bimeiteItemDataWraperEntity) throws Exception {
                        // Unwraps the list so the next step can turn it into one emission per
                        // item.
                        return bimeiteItemDataWraperEntity.getList();
                    }
                })
                .flatMap(new Function<ArrayList<BimeiteItem>, ObservableSource<BimeiteItem>>() {
                    @Override
                    public ObservableSource<BimeiteItem> apply(ArrayList<BimeiteItem> bimeiteItems) throws Exception {
                        return IterableObservable.from(bimeiteItems);
                    }
                })
                .filter(new Predicate<BimeiteItem>() {
                    @Override
                    public boolean test(BimeiteItem bimeiteItem) throws Exception {
                        // Items of any other type are dropped without notice.
                        return bimeiteItem.getType() == 1;
                    }
                })
                .map(new Function<BimeiteItem, BimeiteItem>() {
                    @Override
                    public BimeiteItem apply(BimeiteItem bimeiteItem) throws Exception {
                        String url = bimeiteItem.getUrl();
                        // Capacity 2 covers the two parameters added below.
                        HashMap<String, String> params = new HashMap<>(2);
                        // The user id is read as each item passes through, on the IO thread, not
                        // at the moment loadBimeiteData is called.
                        params.put("userId", String.valueOf(AccountUtil.getUserId()));
                        params.put("page", page);
                        url = TrackUtils.addParams(url, params);
                        // The item is changed in place and returned, so the consumer receives the
                        // same object with its URL rewritten.
                        bimeiteItem.setUrl(url);
                        return bimeiteItem;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.i("bimeite", "get data error msg = " + throwable.getMessage());
                    }
                });
    }
}
