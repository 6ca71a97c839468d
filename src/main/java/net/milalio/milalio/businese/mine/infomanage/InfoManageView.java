/*
 * This is a marker interface for InfoManagePresenter's view and declares no callbacks.
 */
package net.milalio.milalio.businese.mine.infomanage;

public interface InfoManageView {
}
