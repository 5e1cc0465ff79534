package app.billing2;

import android.widget.Toast;

import j.p.c.j_2;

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
        j_2.e(gmsPaymentsRepo, "this$0");
        j_2.e(message, "$message");
        // Duration 1 is Toast.LENGTH_LONG; the shown text is always "GSM_PAYMENTS " followed by
        // the message.
        Toast.makeText(gmsPaymentsRepo.activity, j_2.j("GSM_PAYMENTS ", message), 1).show();
    }
}
