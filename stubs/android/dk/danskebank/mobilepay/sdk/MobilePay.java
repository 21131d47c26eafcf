// Stand-in for the MobilePay AppSwitch SDK (not served), a payment service: the members the app
// calls. The MobilePay app is never installed here, so no payment can be made through it.
package dk.danskebank.mobilepay.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import dk.danskebank.mobilepay.sdk.model.Payment;

public final class MobilePay {

    private static final MobilePay INSTANCE = new MobilePay();
    private static final String APP_PACKAGE = "dk.danskebank.mobilepay";

    private String merchantId;

    public static MobilePay getInstance() {
        return INSTANCE;
    }

    public void init(String merchantId) {
        this.merchantId = merchantId;
    }

    public boolean isMobilePayInstalled(Context context) {
        return false;
    }

    /**
     * Opens the MobilePay app's store page.
     */
    public Intent createDownloadMobilePayIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PACKAGE));
    }

    /**
     * The intent that would switch to the MobilePay app with the payment.
     */
    public Intent createPaymentIntent(Payment payment) {
        return new Intent(Intent.ACTION_VIEW)
                .setPackage(APP_PACKAGE)
                .putExtra("merchant_id", merchantId)
                .putExtra("order_id", payment.getOrderId())
                .putExtra("price", payment.getProductPrice().toPlainString());
    }

    /**
     * Reads what the MobilePay app answered to the payment intent. The app is never installed here,
     * so no answer carries a payment: a cancel is reported as one, anything else as a failure.
     */
    public void handleResult(int resultCode, Intent data, ResultCallback callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onFailure();
        }
    }

    /**
     * How a payment in the MobilePay app ended.
     */
    public interface ResultCallback {
        void onSuccess();

        void onFailure();

        void onCancel();
    }
}
