/*
 * Receives WeChat result intents, passes them to the process-wide pay manager, and closes itself
 * when the manager reports it handled the intent. The manager's response handler then delivers the
 * pay result to the callback registered by pay() on another screen.
 */
package net.milalio.milalio.thirdsdk.wxentry;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import net.milalio.milalio.thirdsdk.R;
import net.milalio.milalio.thirdsdk.pay.WeChatPayManager;
import net.milalio.milalio.thirdsdk.wxentry.task.PayManagerLocator;

/**
 * Base entry Activity for handling wechat result.
 */
public abstract class WXEntryActivity extends AppCompatActivity {


    private WeChatPayManager payManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);
        // The locator returns the single shared manager and re-runs its init with this activity's
        // context.
        payManager = PayManagerLocator.getPayManager(this);
        if (payManager.handleIntent(getIntent())) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this newest intent rather than the
        // launching one.
        setIntent(intent);
        if (payManager.handleIntent(intent)) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        // Clears the shared manager's callback and busy flag, so a payment still awaiting its
        // response will not be reported once this activity is destroyed.
        payManager.cancel();
        super.onDestroy();
    }


}
