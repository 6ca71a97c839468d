/*
 * Applies each of LoadingAnimView's two animations to its matching view, one after the other, in a
 * single run.
 */
package net.milalio.milalio.view;

/**
 * Starts LoadingAnimView's two animations (posted by startAnim).
 */
class AnimRunnable implements Runnable {

    private final LoadingAnimView view;

    AnimRunnable(LoadingAnimView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.mAnimViewOne.startAnimation(view.mAnimOne);
        view.mAnimViewTwo.startAnimation(view.mAnimTwo);
    }
}
