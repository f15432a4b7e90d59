// Stand-in for the billing service (not rebuilt here): it answers unpaid, so a payment fails and
// init, handlePaySuccess and restore call nothing back. Only a test's own call to setPaid makes
// it answer paid.
package app.pay.core.helper;

import android.app.Activity;
import android.app.Application;

public class PayHelper {
    public static boolean paid;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void init(Application application, Activity activity, String appId, String appSecret, String payId, String restoreId, String money, boolean isDebug, Callback onPaid) {
        if (paid) onPaid.call();
    }

    public static void pay(Activity activity, String payId, String money, PayCallback callback) {
        callback.onResult(paid);
    }

    public static void handlePaySuccess(Activity activity, String money, Callback callback) {
        if (paid) callback.call();
    }

    public static void restore(Activity activity, Callback callback) {
        if (paid) callback.call();
    }

    public interface Callback {
        void call();
    }

    public interface PayCallback {
        void onResult(boolean success);
    }
}
