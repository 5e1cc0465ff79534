/*
 * One property gives implementers the shared GmsPaymentsRepo to call.
 */
package pl.weldevo.gms.payments

/** Implemented by every BaseBillingRepository: the engine its members run through. */
interface BillingHost {
    val billing: GmsPaymentsRepo
}
