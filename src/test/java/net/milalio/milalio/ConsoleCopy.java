package net.milalio.milalio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** Keeps a copy of what the program and the stand-ins print to the console, from open() until close(). */
public final class ConsoleCopy extends OutputStream {
    private final PrintStream console;
    private final ByteArrayOutputStream copy = new ByteArrayOutputStream();

    private ConsoleCopy(PrintStream console) {
        this.console = console;
    }

    public static ConsoleCopy open() throws IOException {
        ConsoleCopy copy = new ConsoleCopy(System.out);
        System.setOut(new PrintStream(copy, true, "UTF-8"));
        return copy;
    }

    /** What was printed so far. */
    public synchronized String text() {
        return new String(copy.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The first request line the API stand-in printed for the method and path ("POST /a/b") holding every part, or null. */
    public String request(String methodAndPath, String... parts) {
        for (String line : text().split("\n")) {
            boolean all = line.startsWith("[api] " + methodAndPath + " ");
            for (String part : parts) {
                all &= line.contains(part);
            }
            if (all) {
                return line;
            }
        }
        return null;
    }

    @Override
    public synchronized void write(int b) {
        copy.write(b);
        console.write(b);
    }

    @Override
    public synchronized void write(byte[] b, int off, int len) {
        copy.write(b, off, len);
        console.write(b, off, len);
    }

    @Override
    public void close() {
        System.setOut(console);
    }
}
