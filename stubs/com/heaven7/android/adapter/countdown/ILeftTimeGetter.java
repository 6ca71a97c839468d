// Stand-in for heaven7 adapter countdown (com.heaven7.android.adapter.countdown), which no registry here serves.
package com.heaven7.android.adapter.countdown;

/** An item that counts down. */
public interface ILeftTimeGetter {
    /** The time left, in milliseconds, when the item was given to the {@link CountDownManager}. */
    long getLeftTime();
}
