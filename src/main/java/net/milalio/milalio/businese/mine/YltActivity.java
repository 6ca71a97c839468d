/*
 * Opens a page in the hybrid web view; newIntent builds the intent that launches it with a given
 * URL.
 */
package net.milalio.milalio.businese.mine;

import android.content.Context;
import android.content.Intent;

import com.milalio.hybridsdk.ui.HybridWebViewActivity;

public class YltActivity extends HybridWebViewActivity {
    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, YltActivity.class);
        // The URL is placed under the intent_extra_key_topage extra.
        intent.putExtra("intent_extra_key_topage", url);
        return intent;
    }
}
