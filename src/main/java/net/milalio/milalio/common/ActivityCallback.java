package net.milalio.milalio.common;

/**
 * Marks an activity that hosts the "my focus" tab fragments; they require their host to be one.
 */
public interface ActivityCallback {
}
