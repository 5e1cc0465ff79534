package app.ads.init;

import j.p.c.u;

/**
 * Holds the settings object it is given, in a final field.
 */
public final class AdsInitConfig {
    public final u settings;

    public AdsInitConfig(u settings) {
        this.settings = settings;
    }
}
