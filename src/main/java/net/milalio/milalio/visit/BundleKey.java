package net.milalio.milalio.visit;

/**
 * Broadcast actions of the visit screens.
 */
final class BundleKey {

    /** A help was reported or withdrawn; lists showing it drop it. */
    static final String ACTION_DELETE_HELP = "net.milalio.milalio.visit.ACTION_DELETE_HELP";

    private BundleKey() {
    }
}
