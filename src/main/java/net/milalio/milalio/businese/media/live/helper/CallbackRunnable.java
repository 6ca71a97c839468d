package net.milalio.milalio.businese.media.live.helper;

/**
 * A Runnable that, when run (e.g. posted to the main thread), hands its code and arguments to a
 * callback.
 */
public final class CallbackRunnable implements Runnable {

    public interface Callback {
        void call(int what, Object... args);
    }

    private final Callback callback;
    private final int what;
    private final Object[] args;

    private CallbackRunnable(Callback callback, int what, Object[] args) {
        this.callback = callback;
        this.what = what;
        this.args = args;
    }

    public static CallbackRunnable create(Callback callback, int what, Object... args) {
        return new CallbackRunnable(callback, what, args);
    }

    @Override
    public void run() {
        callback.call(what, args);
    }
}
