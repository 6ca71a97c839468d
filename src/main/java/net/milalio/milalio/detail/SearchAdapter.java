package net.milalio.milalio.detail;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import net.milalio.milalio.entity.UserLetterEntity;

/**
 * The contacts matching a search, with invite buttons; an invite tap sends message 4116 (arg1 =
 * row in the results).
 */
class SearchAdapter extends UserListAdapter {

    SearchAdapter(Context context, ArrayList<UserLetterEntity> results, Handler handler) {
        super(context, results, AdapterType.INVITE_USER, handler, 4116);
    }
}
