/*
 * Keeps one shared instance that holds a collection of entries, sized 20 unless settings ask for
 * another size. Applying settings through a(settings) stores them and may move the buffered
 * entries into a new collection of the requested size. b() then writes each entry's non-null a()
 * value between w() and v() calls and returns the collected text.
 */
package io.bugtags.agent.b;

import com.bugtags.library.obfuscated.cn_2;
import com.bugtags.library.obfuscated.co;
import com.bugtags.library.obfuscated.d;
import com.bugtags.library.obfuscated.m;

import java.io.IOException;
import java.io.StringWriter;

public class b_2 implements cn_2 {
    private String d;
    private d<io.bugtags.agent.b.a_2> b = new d<>(20);
    private io.bugtags.agent.b_2 c;
    private co a;

    public static b_2 a() {
        return a_2.a;
    }

    public void a(co listener) {
        this.a = listener;
    }

    private b_2() {
    }

    public void a(io.bugtags.agent.b_2 settings) {
        this.c = settings;
        this.d = settings.b();
        // A rebuild happens only when the size differs from 20, so matching settings leave the
        // current collection and its contents unchanged.
        if (settings.a() != 20) {
            // capacity differs from the default: move buffered entries into a new buffer
            d<io.bugtags.agent.b.a_2> entries = new d<io.bugtags.agent.b.a_2>(settings.a());
            if (this.b.size() > 0) {
                entries.addAll(this.b);
                this.b.clear();
            }
            this.b = entries;
        }
    }

    @Override
    public int type() {
        return 5;
    }

    public String b() {
        StringWriter body = new StringWriter();
        m writer = new m(body);
        try {
            writer.w();
            for (io.bugtags.agent.b.a_2 entry : b) {
                if (entry.a() != null) {
                    writer.f(entry.a());
                }
            }
            writer.v();
        } catch (IOException e) {
            // If writing fails, the stack trace is printed and whatever text was written so far is
            // still returned.
            e.printStackTrace();
        }
        return body.toString();
    }

    /**
     * The holder's static field is set when a_2 is first used, and the JVM runs that class
     * initialization once, giving lazy one-time creation.
     */
    static class a_2 {
        private static final b_2 a = new b_2();
    }
}
