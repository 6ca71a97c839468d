/*
 * Supplies a text string for an object that implements it.
 */
package net.milalio.milalio.businese.home.extra;

public interface TextProvider {

	String getText();
}
