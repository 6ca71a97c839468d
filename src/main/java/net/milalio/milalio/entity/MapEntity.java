package net.milalio.milalio.entity;

/**
 * The chat list as the IM server answers it.
 */
public class MapEntity {
}
