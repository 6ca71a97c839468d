package net.milalio.milalio.businese.media.live.im;

/**
 * Builds Runnables that, when run (e.g. posted to the main thread), hand a code and arguments to
 * a callback.
 */
public final class CallbackRunnables {

    public interface Callback {
        void onCallback(int what, Object... params);
    }

    private CallbackRunnables() {
    }

    public static Runnable create(final Callback callback, final int what, final Object... params) {
        return new Runnable() {
            @Override
            public void run() {
                callback.onCallback(what, params);
            }
        };
    }
}
