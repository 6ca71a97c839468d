package net.milalio.milalio.visit;

/**
 * Answer of fetching the matching settings again; a failure is shown as a toast.
 */
class MatchingCallback extends NetFactory<Object> {

    MatchingCallback(RecommendMatchingOrderActivity activity) {
    }
}
