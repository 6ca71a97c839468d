// Stand-in for the Bugtags agent's interface that io.bugtags.agent.a.c implements (the SDK can't be had here).
package io.bugtags.agent.a;

public interface a_2 {
    void a(int limit);
}
