package app.billing;

/**
 * Outcome of a purchase as the premium and support screens show it; they switch on the ordinal.
 */
public enum BillingResponseCode {
    /** The product is owned already: the screens grant premium. */
    ITEM_ALREADY_OWNED,
    /** The purchase failed its check: "Invalid Purchase". */
    INVALID_PURCHASE,
    /** The user left the purchase flow: the message is shown. */
    USER_CANCELED,
    /** Billing failed otherwise: the message is shown. */
    ERROR
}
