/*
 * Maps an arbitrary item object to an integer item type.
 */
package net.milalio.milalio.businese.home.extra;

public interface ItemTypeProvider {

	int getItemType(Object item);
}
