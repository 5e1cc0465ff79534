package app.ads.init;

/**
 * One shared instance. Completion is only logged; the status is not inspected.
 */
public final class InitializationListener implements f.d.b.d.a.x.c {
    public static final InitializationListener INSTANCE = new InitializationListener();

    @Override
    public final void a(f.d.b.d.a.x.b initializationStatus) {
        p.a.a.a("initialization complete");
    }
}
