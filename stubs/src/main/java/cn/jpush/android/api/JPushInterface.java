// Stand-in for JPush: accepts the alias and answers code 0 on the main looper.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Always answers code 0 without contacting any server; JPush registers the alias
            // remotely and can answer error codes.
            if (callback != null) callback.gotResult(0, alias, null);
        });
    }
}
