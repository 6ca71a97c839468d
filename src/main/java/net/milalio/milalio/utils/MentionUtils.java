package net.milalio.milalio.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import net.milalio.milalio.entity.UserBaseEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The people mentioned ("@name") in the message being typed. Mentions are plain "@name " text;
 * the ids are kept here by name until the message is sent or the input is cleared.
 */
public class MentionUtils {

    private static final Map<String, Long> MENTIONS = new LinkedHashMap<>();

    public static void addMention(String name, long userId) {
        if (name != null) {
            MENTIONS.put(name, userId);
        }
    }

    public static void clearMentions() {
        MENTIONS.clear();
    }

    /**
     * The recorded people whose "@name" is still in the text.
     */
    public static List<UserBaseEntity> getMentions(String text) {
        List<UserBaseEntity> users = new ArrayList<>();
        if (text == null) {
            return users;
        }
        for (Map.Entry<String, Long> e : MENTIONS.entrySet()) {
            if (text.contains("@" + e.getKey())) {
                UserBaseEntity user = new UserBaseEntity();
                user.setName(e.getKey());
                user.setId(e.getValue());
                users.add(user);
            }
        }
        return users;
    }

    /**
     * Mentions are already plain text, so the text is returned as it is.
     */
    public static String toPlainText(Context context, String text) {
        return text == null ? "" : text;
    }

    /**
     * The text to show in a chat bubble.
     */
    public static String buildMentionText(Context context, String text, boolean selfMessage) {
        return toPlainText(context, text);
    }

    /**
     * Delete right after a recorded "@name " removes the whole mention at once.
     */
    public static View.OnKeyListener createDeleteKeyListener(final EditText editText) {
        return new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                int cursor = editText.getSelectionStart();
                if (cursor != editText.getSelectionEnd()) {
                    return false;
                }
                String before = editText.getText().toString().substring(0, cursor);
                for (String name : new ArrayList<>(MENTIONS.keySet())) {
                    String mention = "@" + name + " ";
                    if (before.endsWith(mention)) {
                        editText.getText().delete(cursor - mention.length(), cursor);
                        MENTIONS.remove(name);
                        return true;
                    }
                }
                return false;
            }
        };
    }
}
