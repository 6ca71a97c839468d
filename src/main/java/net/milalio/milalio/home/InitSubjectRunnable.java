package net.milalio.milalio.home;

/**
 * The subject page's deferred first load: the case feed and the subject channels above it.
 */
class InitSubjectRunnable implements Runnable {

    private final HomeSubjectFragment fragment;

    InitSubjectRunnable(HomeSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.loadSubjects();
            fragment.loadSubjectChannels();
        }
    }
}
