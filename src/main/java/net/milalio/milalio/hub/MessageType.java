package net.milalio.milalio.hub;

/**
 * Where a new post is published. A post is parcelled by this enum's ordinal.
 */
public enum MessageType {
    POST_IN_SICKROOM,
    POST_IN_CIRCLE
}
