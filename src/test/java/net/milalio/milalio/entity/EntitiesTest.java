/*
 * Uses Gson to parse JSON into entities and checks two things: that a result survives a Parcel
 * round trip, and how users compare inside a HashSet.
 */
package net.milalio.milalio.entity;

import android.app.Application;
import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The plain Application stands in for the app's own, so no app startup runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EntitiesTest {

    @Test
    public void resultKeepsTheServersMessageThroughAParcel() {
        ResultResponseEntity result = new Gson().fromJson("{\"message\":\"已保存\",\"result\":true}", ResultResponseEntity.class);
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        // The parcel has to be rewound to position 0, or createFromParcel would read from the end.
        parcel.setDataPosition(0);
        ResultResponseEntity back = ResultResponseEntity.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("已保存", back.getMessage());
        assertTrue(back.isResult());
    }

    @Test
    public void aUserRenamedAfterwardsIsStillFoundInASet() {
        UserBaseEntity user = new Gson().fromJson("{\"userId\":3,\"name\":\"王主任\"}", UserBaseEntity.class);
        HashSet<UserBaseEntity> picked = new HashSet<>();
        picked.add(user);
        // Changing noteName after the user is in the set must not move its hash, and a user with
        // the same userId but another name is expected to be equal.
        user.setNoteName("王老师");
        assertTrue(picked.contains(user));
        assertTrue(picked.contains(new Gson().fromJson("{\"userId\":3,\"name\":\"王\"}", UserBaseEntity.class)));
    }
}
