/*
 * Saves groups through RealmMsgStore and reads them back from the default Realm, checking their
 * order, replacement by group id, lookup by id, and that clearing a group's flag removes it from a
 * live result set that was read earlier.
 */
package net.milalio.milalio.businese.msg.impl;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.businese.msg.db.ImGroupDbEntity;
import net.milalio.milalio.businese.msg.entity.GroupInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The app's own store, on the Realm that MilalioApp sets up at its start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class RealmMsgStoreTest {

    /**
     * Sets only the id and name, which are all the assertions read back.
     */
    private static GroupInfoEntity group(int id, String name) {
        GroupInfoEntity group = new GroupInfoEntity();
        group.setGroupId(id);
        group.setName(name);
        return group;
    }

    @Test
    public void savedGroupsComeBackInSavedOrderAndUpdateByPrimaryKey() {
        RealmMsgStore store = new RealmMsgStore();

        store.saveGroups(new ArrayList<>(Arrays.asList(group(12, "B"), group(11, "A"))));
        // The second save reuses id 12 with a new name, so it replaces that record rather than
        // adding one: two rows remain, with 12 still first and now named B2.
        store.saveGroups(new ArrayList<>(Collections.singletonList(group(12, "B2"))));

        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<ImGroupDbEntity> groups = store.findAllGroups(realm);
            assertEquals(2, groups.size());
            assertEquals(12L, groups.get(0).getId());
            assertEquals("B2", groups.get(0).getName());
            assertEquals(11L, groups.get(1).getId());
            assertEquals("A", store.findGroup(11, realm).getName());

            // Clearing the save flag writes through the stored record, and the live results drop it.
            store.setOpenGroup(12, false);
            // The same RealmResults object read before the write shrinks from 2 to 1 without a new
            // query, so which rows findAllGroups returns depends on the flag set above.
            assertEquals(1, groups.size());
            assertEquals(11L, groups.get(0).getId());
        }
    }
}
