package app.billing.result

/**
 * Base class for all possible billing result data objects.
 */
sealed class PaymentResult
