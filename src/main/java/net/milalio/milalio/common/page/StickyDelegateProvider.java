/*
 * Exposes the sticky delegate of a StickyNavigationLayout that an implementer supplies.
 */
package net.milalio.milalio.common.page;

import net.milalio.milalio.view.StickyNavigationLayout;

public interface StickyDelegateProvider {
    StickyNavigationLayout.IStickyDelegate getStickyDelegate() ;
}
