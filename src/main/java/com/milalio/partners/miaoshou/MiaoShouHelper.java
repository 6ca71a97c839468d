package com.milalio.partners.miaoshou;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * Sign-in to the MiaoShou (YDK) partner pages: the token handed to them carries the doctor's
 * identity. Plain stand-in for the partner's sign-in: the token is the identity as URL-safe
 * Base64 JSON, unsigned.
 */
public class MiaoShouHelper {

    public static String createYDKToken(long userId, String realName, String title, String section,
                                        String hospital, String phone) {
        JSONObject identity = new JSONObject();
        try {
            identity.put("uid", userId);
            identity.put("name", realName);
            identity.put("title", title);
            identity.put("section", section);
            identity.put("hospital", hospital);
            identity.put("phone", phone);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return Base64.encodeToString(identity.toString().getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
