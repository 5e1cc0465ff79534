// Stand-in for the consent SDK's form error (User Messaging Platform; its consent service is not
// rebuilt), under the short name the decompiled GdprConsentListener uses. Nobody reads it.
package f.d.b.g;

public final class d_2 {
}
