package net.milalio.milalio.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.milalio.milalio.entity.UserLetterEntity;

/**
 * Searches the contact list by name or by the name's pinyin.
 */
public class ContactSearcher {

    public interface SearchCallback<T> {
        void onSearchResult(List<T> list);

        void onEmptySearchContent(List<T> list);
    }

    /**
     * Contacts whose name, or its full pinyin, contains the input (case ignored), in list order. An
     * empty input goes to onEmptySearchContent with the whole list.
     */
    public static void search(String input, List<UserLetterEntity> contacts, SearchCallback<UserLetterEntity> callback) {
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(input.trim())) {
            callback.onEmptySearchContent(contacts);
            return;
        }
        String key = input.trim().toLowerCase(Locale.US);
        List<UserLetterEntity> result = new ArrayList<>();
        if (contacts != null) {
            for (UserLetterEntity c : contacts) {
                String name = c.getName() == null ? "" : c.getName().toLowerCase(Locale.US);
                String pinyin = c.getFullLetter() == null ? "" : c.getFullLetter().toLowerCase(Locale.US);
                if (name.contains(key) || pinyin.contains(key)) {
                    result.add(c);
                }
            }
        }
        callback.onSearchResult(result);
    }
}
