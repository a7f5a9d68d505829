// Stand-in for the payment SDKs (Alipay, WeChat Pay) that take a paid sign-up's fee: billing
// services that this program cannot reach, so no money moves. It answers unpaid; only a test's
// own call to answerPaidOnce() makes its next answer paid.
package app.main.pay;

public final class PaySdk {

    private static boolean paidOnce;

    private PaySdk() {
    }

    /** For tests only: the next order is answered paid. */
    public static void answerPaidOnce() {
        paidOnce = true;
    }

    /** Pays the order (the sign-up's id, its price) by the way chosen: whether it was paid. */
    public static boolean pay(int way, String orderId, String price) {
        boolean paid = paidOnce;
        paidOnce = false;
        return paid;
    }
}
