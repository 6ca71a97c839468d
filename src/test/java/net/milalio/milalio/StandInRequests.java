package net.milalio.milalio;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** The requests the API stand-in printed ("[api] METHOD /path {params}") since the test started watching. */
public final class StandInRequests {
    private static final List<String> LINES = new ArrayList<>();
    private static PrintStream original;

    private StandInRequests() {
    }

    /** Starts keeping the stand-in's request lines (and forgets earlier ones). */
    public static synchronized void watch() throws java.io.UnsupportedEncodingException {
        LINES.clear();
        if (original == null) {
            original = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                private final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();

                @Override
                public void write(int b) {
                    original.write(b);
                    if (b == '\n') {
                        String line = new String(bytes.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
                        synchronized (StandInRequests.class) {
                            if (line.contains("[api] ")) {
                                LINES.add(line.substring(line.indexOf("[api] ") + 6));
                            }
                        }
                        bytes.reset();
                    } else {
                        bytes.write(b);
                    }
                }
            }, true, "UTF-8"));
        }
    }

    /** The first kept request line that starts with the method and path and holds every given part, or null. */
    public static synchronized String find(String methodAndPath, String... parts) {
        for (String line : LINES) {
            if (!line.startsWith(methodAndPath + " ")) {
                continue;
            }
            boolean all = true;
            for (String part : parts) {
                all &= line.contains(part);
            }
            if (all) {
                return line;
            }
        }
        return null;
    }
}
