/*
 * Reads and writes the "mine_tab" table of service entries through SQLBrite. queryServices returns
 * a live query that re-reads the whole table as a list of ServiceEntity each time the table
 * changes and delivers it on the main thread. saveServices replaces the table contents on an IO
 * thread. Permissions are stored as one comma-joined string column and split back into integers on
 * read, so the write format and the parse must stay in step.
 */
package net.milalio.milalio.businese.mine.main;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.squareup.sqlbrite2.BriteDatabase;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.mime.ServiceEntity;

public class MineMainModel{
    public MineMainModel() {
    }

    /**
     * Because the query is bound to "mine_tab", every write to that table through the same
     * BriteDatabase re-runs it and emits a fresh list, mapped row by row with the function below,
     * then switched to the main thread.
     */
    public Observable<List<ServiceEntity>> queryServices(BriteDatabase db) {
        String sql = "SELECT * FROM mine_tab";
        return db.createQuery("mine_tab",sql).mapToList(new Function<Cursor, ServiceEntity>(){
            @Override
            public ServiceEntity apply(Cursor cursor) throws Exception {
                ServiceEntity entity = new ServiceEntity();
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing,
                // which ends the stream through the subscriber's error consumer.
                entity.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                entity.setServiceName(cursor.getString(cursor.getColumnIndexOrThrow("_name")));
                entity.setServiceIcon(cursor.getString(cursor.getColumnIndexOrThrow("_image_url")));
                entity.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("_url")));
                entity.setType(cursor.getInt(cursor.getColumnIndexOrThrow("_type")));
                String permission = cursor.getString(cursor.getColumnIndexOrThrow("_permissions"));
                ArrayList<Integer> permissions = new ArrayList<>();
                // Example: "3,7" splits into ["3","7"] and gives [3, 7], while "" splits into
                // [""], which the check below skips, giving an empty list; a non-numeric piece
                // makes Integer.valueOf throw NumberFormatException.
                String[] split = permission.split(",");
                for (String per : split) {
                    // an empty permission list is stored as an empty string
                    if (!per.isEmpty()) {
                        permissions.add(Integer.valueOf(per));
                    }
                }
                entity.setPermissions(permissions);
                return entity;
            }
        }).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Returns at once without a result to the caller, and the outcome is only logged. A null or
     * empty list returns early, so an empty server list never clears the stored rows.
     */
    public void saveServices(final BriteDatabase db, final ArrayList<ServiceEntity> services) {
        if (services == null || services.isEmpty()) return;
        Observable.create(new ObservableOnSubscribe<Boolean>(){
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // The table is replaced wholesale inside one transaction, so queryServices
                // observers are notified once after the commit, and a failure rolls it back.
                BriteDatabase.Transaction transaction = db.newTransaction();
                try {
                // A null where clause deletes every row before the new ones are inserted.
                db.delete("mine_tab", null);
                for (int i = 0; i < services.size(); i++) {
                    ServiceEntity entity = services.get(i);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_id", entity.getId());
                    contentValues.put("_name", entity.getServiceName());
                    contentValues.put("_image_url", entity.getServiceIcon());
                    contentValues.put("_url", entity.getUrl());
                    contentValues.put("_type", entity.getType());
                    ArrayList<Integer> permissions = entity.getPermissions();
                    StringBuilder sb = new StringBuilder();
                    // Commas go only between elements: [3, 7] becomes "3,7", [5] becomes "5", and
                    // an empty list stores "" through the else branch.
                    if (permissions.size() > 0) {
                        for (int j = 0; j < permissions.size(); j++) {
                            if (j == permissions.size() - 1) {
                                sb.append(permissions.get(j));
                            } else {
                                sb.append(permissions.get(j) + ",");
                            }
                        }
                        contentValues.put("_permissions", sb.toString());
                    } else {
                        contentValues.put("_permissions", sb.toString());
                    }
                    // insert returns -1 on failure; throwing here skips markSuccessful, so end()
                    // in the finally block rolls back the delete too and the old rows survive.
                    if (db.insert("mine_tab", contentValues) == -1) {
                        throw new SQLException("insert into mine_tab failed");
                    }
                }
                transaction.markSuccessful();
                } finally {
                    transaction.end();
                }
                // Emitted only after the transaction has ended; no onComplete follows.
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Boolean>(){
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                Log.d("MineMainModel", "保存tab成功");
            }
        }, new Consumer<Throwable>(){
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures from subscribe, including the SQLException above, end up here and are
                // only printed.
                throwable.printStackTrace();
            }
        });

    }
}
