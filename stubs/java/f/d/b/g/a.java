// Stand-in for the consent SDK's consent form (User Messaging Platform; its consent service is not
// rebuilt), under the short name the decompiled GdprConsentListener uses. The form itself is the
// app's own consent dialog (ui.consent.listeners.ConsentDialogFragment, shown by
// app.ads.consent.ConsentManager); only the form's dismissed-listener type stands here.
package f.d.b.g;

public final class a {
    private a() {}

    /** Hears that the form was dismissed, with the form's error (null when there was none). */
    public interface a_2 {
        void a(d_2 formError);
    }
}
