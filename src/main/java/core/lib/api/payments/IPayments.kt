package core.lib.api.payments

/** The billing API under the name the flavour code gives it. */
typealias IPayments = app.billing.BillingRepository
