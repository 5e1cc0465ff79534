/*
 * Creates daemon threads numbered from an AtomicInteger it is given, so factories built on one
 * counter continue a single sequence instead of each starting again at 1.
 */
package kotlinx.coroutines;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names threads "CommonPool-worker-N" from a counter that may be shared between factories.
 */
public final class CommonPoolThreadFactory implements ThreadFactory {
    public final AtomicInteger counter;

    @Override
    public final Thread newThread(Runnable runnable) {
        // With the counter at 0, the first thread is "CommonPool-worker-1".
        Thread thread = new Thread(runnable, "CommonPool-worker-" + counter.incrementAndGet());
        // Daemon threads do not keep the process alive.
        thread.setDaemon(true);
        return thread;
    }

    public CommonPoolThreadFactory(AtomicInteger counter) {
        this.counter = counter;
    }
}
