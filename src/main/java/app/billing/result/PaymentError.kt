package app.billing.result

/**
 * Payment result reporting an error.
 */
data class PaymentError(
    val errorMessage: String,
    val errorType: PaymentErrorType
) : PaymentResult()
