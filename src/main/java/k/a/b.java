package k.a;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names threads "CommonPool-worker-N" from a counter that may be shared between factories.
 */
public final class b implements ThreadFactory {
    public final AtomicInteger a;

    @Override
    public final Thread newThread(Runnable runnable) {
        AtomicInteger a = this.a;
        // With the counter at 0, the first thread is "CommonPool-worker-1".
        Thread thread = new Thread(runnable, "CommonPool-worker-" + a.incrementAndGet());
        // Daemon threads do not keep the process alive.
        thread.setDaemon(true);
        return thread;
    }

    public b(AtomicInteger a) {
        this.a = a;
    }
}
