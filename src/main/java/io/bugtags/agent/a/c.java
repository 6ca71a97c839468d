/*
 * Holds an integer limit that starts at 4 and can be overwritten.
 */
package io.bugtags.agent.a;

public class c implements a_2 {
    // default 4
    private int a = 4;

    public void a(int limit) {
        this.a = limit;
    }
}
