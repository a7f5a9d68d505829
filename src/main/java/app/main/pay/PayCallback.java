package app.main.pay;

/**
 * The outcome of paying a sign-up's fee in the pay popup.
 */
public interface PayCallback {

    /** The order went to the payment service; its answer is awaited. */
    void onPayWaiting();

    /** Paid, and the server knows it. */
    void onPaySuccess();

    void onPayFailure(String message, String code);

    void onPayCancel();
}
