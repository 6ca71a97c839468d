package net.milalio.milalio.topic;

/**
 * The topic's case tab: starts loading its feeds (run after a delay, so the tabs do not all request at once).
 */
class CaseLoadTask implements Runnable {

    private final TopicItemFragment fragment;

    CaseLoadTask(TopicItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.loadData();
            fragment.loadContributors(fragment.contributorView);
        }
    }
}
