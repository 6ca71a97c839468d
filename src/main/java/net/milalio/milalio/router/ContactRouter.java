/*
 * Opens ContactActivity in contact-picking mode for logged-in users. A single Bundle sets
 * contact_type to 1 and adds a title and hint, both read from the app's string resources.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.content.Intent;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.msg.contact.ContactActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.BundleBuilder;

public class ContactRouter extends BaseMedRouterMapping {

    public static final String MSG_CONTACT = "/message/address-book";


    public ContactRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return MSG_CONTACT;
    }

    @Override
    public Class getTargetClass() {
        return ContactActivity.class;
    }

    @Override
    protected boolean needInterupt(Context context) {
        // Reports an interrupt when no user is logged in.
        return !AccountUtil.checkLogin(context);
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        // The base extras go in first. putExtras then merges the bundle, so any base value under
        // the same key is replaced.
        super.packageDataInIntent(intent);
        // Both strings are resolved through the application context each time the intent is
        // packaged, so they follow the current locale.
        intent.putExtras(
                new BundleBuilder()
                        .putInt("contact_type", 1)
                        .putString("title",MilalioApp.getApplication().getString(R.string.contact))
                        .putString("hint",MilalioApp.getApplication().getString(R.string.choose_contact_hint))
                        .getBundle()
        );
    }
}
