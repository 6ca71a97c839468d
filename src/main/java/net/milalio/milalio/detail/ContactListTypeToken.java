package net.milalio.milalio.detail;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.milalio.milalio.entity.UserLetterEntity;

/**
 * The type of the cached contact list, for Gson.
 */
class ContactListTypeToken extends TypeToken<ArrayList<UserLetterEntity>> {

    ContactListTypeToken(InviteAnswerFragment fragment) {
        super();
    }
}
