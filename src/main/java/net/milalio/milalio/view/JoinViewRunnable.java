package net.milalio.milalio.view;

/**
 * Draws attention to the title bar's join button: it grows a little and settles back.
 */
class JoinViewRunnable implements Runnable {

    private final CircleDetailsTitleBar titleBar;

    JoinViewRunnable(CircleDetailsTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void run() {
        final android.view.View join = titleBar.mJoinView;
        join.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                join.animate().scaleX(1f).scaleY(1f).setDuration(200);
            }
        });
    }
}
