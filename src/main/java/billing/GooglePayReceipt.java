package billing;

/**
 * A Google Play purchase waiting to be bound to its order: kept as JSON in the "orderConfig" store
 * under the user's id until the server has bound it.
 */
public record GooglePayReceipt(String outTradeNo, String receipt, String signature, String tradeNo) {
}
