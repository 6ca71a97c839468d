package net.milalio.milalio.topic;

/**
 * The topic's question tab: starts loading its feeds (run after a delay, so the tabs do not all request at once).
 */
class QuestionLoadTask implements Runnable {

    private final TopicItemFragment fragment;

    QuestionLoadTask(TopicItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.loadData();
        }
    }
}
