// Stand-in for Skeleton (com.ethanhua.skeleton), which no registry serves.
package com.ethanhua.skeleton;

/** A placeholder layout shown in a view's place while its content loads. */
public interface SkeletonScreen {
    void show();

    void hide();
}
