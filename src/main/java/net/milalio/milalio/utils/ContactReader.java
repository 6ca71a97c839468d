/*
 * Reads every phone number from the contacts provider through one shared instance. getPhoneNumbers
 * queries only the NUMBER column, normalises each value and keeps unique numbers in first-seen
 * order. readPhoneNumbers is the same call.
 */
package net.milalio.milalio.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the phone numbers of the device's contacts (needs READ_CONTACTS).
 */
public class ContactReader {
    private static final ContactReader INSTANCE = new ContactReader();

    public static ContactReader getInstance() {
        return INSTANCE;
    }

    /**
     * Every distinct number, with spaces and dashes removed, in contact order.
     */
    public List<String> getPhoneNumbers(Context context) {
        // The LinkedHashSet drops repeats but keeps cursor order, so "555 01-23" and "5550123"
        // become one entry.
        Set<String> numbers = new LinkedHashSet<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        // query returns null when the provider cannot be reached, and the result is then an empty
        // list.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(0);
                    if (!TextUtils.isEmpty(number)) {
                        // Removes whitespace and hyphens. A value made only of those characters
                        // becomes empty and is skipped by the next check.
                        number = number.replaceAll("[\\s-]", "");
                        if (!number.isEmpty()) {
                            numbers.add(number);
                        }
                    }
                }
            } finally {
                // Closing in finally releases the cursor even when reading throws.
                cursor.close();
            }
        }
        return new ArrayList<>(numbers);
    }

    public List<String> readPhoneNumbers(Context context) {
        return getPhoneNumbers(context);
    }
}
