/*
 * Supplies a title string for an object that implements it.
 */
package net.milalio.milalio.businese.home.extra;

public interface TitleProvider {

	String getTitle();
}
