package app.billing2

/** Implemented by every BaseBillingRepository: the engine its members run through. */
interface BillingHost {
    val billing: GmsPaymentsRepo
}
