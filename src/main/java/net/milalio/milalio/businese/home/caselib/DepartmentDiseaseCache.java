/*
 * Stores one DepartmentDiseaseEntity as a JSON string under a single shared-preferences key and
 * reads it back. save converts the entity and writes it on an io thread, so the write finishes
 * after save returns. load reads the stored string on the calling thread and leaves only the JSON
 * parse to the returned Observable.
 */
package net.milalio.milalio.businese.home.caselib;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import net.milalio.milalio.entity.DepartmentDiseaseEntity;
import net.milalio.milalio.utils.SpUtils;

public class DepartmentDiseaseCache {

    /**
     * save and load share this one key, so each save replaces the entity stored before it.
     */
    static String cacheKey = "key_department_disease_entity_data";

    public static void save(final Context context, DepartmentDiseaseEntity load) {
        // subscribeOn(Schedulers.io()) moves both the Gson conversion and the preference write off
        // the caller's thread, so a load right after save may still read the earlier value.
        Observable.just(load).subscribeOn(Schedulers.io())
                .map(new Function<DepartmentDiseaseEntity, String>() {
                    @Override
                    public String apply(DepartmentDiseaseEntity entity) throws Exception {
                        Gson gson = new GsonBuilder().create();
                        return gson.toJson(entity);
                    }
                }).doOnNext(new Consumer<String>() {
            @Override
            public void accept(String json) throws Exception {
                SpUtils.putString(context, cacheKey, json);
            }
        }).subscribe();
    }

    public static Observable<DepartmentDiseaseEntity> load(Context context) {
        String json = SpUtils.getString(context, cacheKey);

        // The string is read when load is called, but it is parsed only when a caller subscribes,
        // on that subscriber's thread.
        return Observable.just(json).map(new Function<String, DepartmentDiseaseEntity>() {
            @Override
            public DepartmentDiseaseEntity apply(String json) throws Exception {
                Gson gson = new GsonBuilder().create();
                return gson.fromJson(json, DepartmentDiseaseEntity.class);
            }
        });
    }
}
