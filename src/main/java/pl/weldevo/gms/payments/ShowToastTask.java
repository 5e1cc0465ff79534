/*
 * Runnable that shows one long toast on the owning GmsPaymentsRepo's activity. Toast.makeText must
 * run on a thread with a Looper, such as the main thread.
 */
package pl.weldevo.gms.payments;

import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

public final class ShowToastTask implements Runnable {
    public final String message;
    public final GmsPaymentsRepo owner;

    public ShowToastTask(GmsPaymentsRepo gmsPaymentsRepo, String message) {
        this.owner = gmsPaymentsRepo;
        this.message = message;
    }

    @Override
    public final void run() {
        GmsPaymentsRepo gmsPaymentsRepo = this.owner;
        String message = this.message;
        // A null repo or message throws here, so no toast is shown.
        Intrinsics.checkNotNullParameter(gmsPaymentsRepo, "this$0");
        Intrinsics.checkNotNullParameter(message, "$message");
        // The shown text is always "GSM_PAYMENTS " followed by the message.
        Toast.makeText(gmsPaymentsRepo.activity, Intrinsics.stringPlus("GSM_PAYMENTS ", message), Toast.LENGTH_LONG).show();
    }
}
