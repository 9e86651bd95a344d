package host;

import java.util.concurrent.atomic.AtomicInteger;

/** A new mobile number for each user a test registers. */
public final class Phones {
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private Phones() {
    }

    public static String next() {
        return "139" + String.format("%08d", next.incrementAndGet() % 100000000);
    }
}
