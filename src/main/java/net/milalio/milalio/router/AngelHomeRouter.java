/*
 * Returns a certified, non-agency user to MainActivity with the angel-home tab selected.
 * needInterupt applies the same agency and certification gate as the other angel routes.
 * packageDataInIntent then adds the tab id and flags that reuse the running main screen.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.content.Intent;

import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.businese.guide.MainActivityPresenter;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;

/**
 * FileName: AngelHomeRouter
 * Function: 跳转到 大拿汇
 */
public class AngelHomeRouter extends BaseMedRouterMapping {
    public static final String ANGEL_HOME = "/angel/home";

    public AngelHomeRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    protected boolean needInterupt(Context context) {
        // Agency accounts are redirected home and the route still stops. Only a certified
        // non-agency account lets it continue.
        boolean needInterupt = true;
        if (AccountUtil.isAgency()) {
            toHome(context);
        } else if (AccountUtil.checkCertified(context)) {
            needInterupt = false;
        }
        return needInterupt;
    }

    @Override
    public String getRouterKey() {
        return ANGEL_HOME;
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        super.packageDataInIntent(intent);
        intent.putExtra("TURN_TO_PRIMARY_POSITION", MainActivityPresenter.Tab.FIRST_PAGE_ANGEL_HOME.getResId());
        // With CLEAR_TOP and SINGLE_TOP together, activities above an existing MainActivity are
        // finished, and that instance receives the intent through onNewIntent instead of being
        // recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @Override
    public Class getTargetClass() {
        return MainActivity.class;
    }

}
