/*
 * Sets up Realm. initRealm must run before configureRealm, because building a RealmConfiguration
 * needs Realm.init first. configureRealm makes the default database a file named from the current
 * user id, so each user gets a separate file.
 */
package net.milalio.milalio.utils;

import android.app.Application;
import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import net.milalio.milalio.eventbus.EventBusUtils;

public class RealmUtils {
    public static void initRealm(Context context) {
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        Realm.init(context);
    }

    /**
     * Schema changes delete the whole local database instead of migrating it. Event 8003 is posted
     * only after the default configuration is set.
     */
    public static void configureRealm() {
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name(AccountUtil.getUserId() + ".realm")
                .deleteRealmIfMigrationNeeded()
                .schemaVersion(6220L)
                .build();
        Realm.setDefaultConfiguration(config);
        EventBusUtils.post(8003);
    }
}
