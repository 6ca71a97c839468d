package net.milalio.milalio.utils;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import net.milalio.milalio.entity.UserBaseEntity;

/**
 * The group members mentioned ("@name") in the chat input; the mentions are kept by
 * MentionUtils.
 */
public class AtMemberHelper {

    public static void addAtMember(String name, int userId) {
        MentionUtils.addMention(name, userId);
    }

    public static void clear() {
        MentionUtils.clearMentions();
    }

    public static List<UserBaseEntity> getAtUsers(String text) {
        return MentionUtils.getMentions(text);
    }

    public static View.OnKeyListener createKeyListener(EditText editText) {
        return MentionUtils.createDeleteKeyListener(editText);
    }

    /**
     * The chat bubble text of a message.
     */
    public static SpannableString buildSpannable(Context context, String content) {
        return new SpannableString(MentionUtils.toPlainText(context, content));
    }
}
