/*
 * Exposes the PageSelectionDispatcher that an implementer holds for the home page.
 */
package net.milalio.milalio.common.page;

import net.milalio.milalio.businese.home.extra.PageSelectionDispatcher;

public interface HomeExtraProvider {
    PageSelectionDispatcher getHomeExtra();
}
