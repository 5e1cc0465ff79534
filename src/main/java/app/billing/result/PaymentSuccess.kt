package app.billing.result

/**
 * Payment result for a successfully bought in-app purchase.
 */
data class PaymentSuccess(val sku: String) : PaymentResult()
