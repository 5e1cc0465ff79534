/*
 * Wraps a mutable boolean holder, so every holder of the same reference sees the settings flag
 * change.
 */
package app.ads.init;

import kotlin.jvm.internal.Ref;

public final class AdsInitConfig {
    public final Ref.BooleanRef settings;

    public AdsInitConfig(Ref.BooleanRef settings) {
        this.settings = settings;
    }
}
