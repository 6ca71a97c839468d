/*
 * Marker interface with no methods that presenter views implement.
 */
package net.milalio.milalio.mvp.deprecated;

public interface IView {
}
