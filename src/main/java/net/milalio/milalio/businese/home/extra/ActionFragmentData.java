/*
 * Pager tab data that carries its own action string and reports it through ActionProvider, so
 * resolveTabAction returns it unchanged; the public field is null until assigned.
 */
package net.milalio.milalio.businese.home.extra;

import android.os.Bundle;

import net.milalio.milalio.adapter.TabFragmentPagerAdapter;

public class ActionFragmentData extends TabFragmentPagerAdapter.FragmentData implements ActionProvider{

    public String action;

    public ActionFragmentData(String name, Class<?> cls, Bundle bundle) {
        super(name, cls, bundle);
    }

    @Override
    public String getAction() {
        return action;
    }
}
