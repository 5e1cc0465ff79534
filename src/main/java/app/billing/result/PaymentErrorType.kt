/*
 * Categories that a PaymentError carries to tell cancellation, service, item, ownership and
 * developer failures apart.
 */
package app.billing.result

/**
 * Error types carried by a PaymentError.
 */
enum class PaymentErrorType {
    SERVICE_TIMEOUT,
    FEATURE_NOT_SUPPORTED,
    SERVICE_DISCONNECTED,
    USER_CANCELED,
    SERVICE_UNAVAILABLE,
    BILLING_UNAVAILABLE,
    ITEM_UNAVAILABLE,
    DEVELOPER_ERROR,
    ERROR,
    ITEM_ALREADY_OWNED,
    ITEM_NOT_OWNED
}
