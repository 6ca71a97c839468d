package net.milalio.milalio.entity;

/**
 * A label that can be chosen in a list.
 */
public interface TagEntity {

    boolean isSelected();
}
