// Stand-in for the maker's Android framework (not served by any registry): the network state receiver.
package cn.dravevel.ylh.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.View;
import android.widget.Button;

import z.com.systemutils.InitMainApplication;

public class NetBroad {

    /** Shows the button while there is no network and hides it otherwise, until it leaves its window. */
    public static void registerNetReceiver(final Button button) {
        final Context app = button.getContext().getApplicationContext();
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                show(button, context);
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }
        button.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                app.unregisterReceiver(receiver);
                button.removeOnAttachStateChangeListener(this);
            }
        });
        show(button, app);
    }

    private static void show(Button button, Context context) {
        button.setVisibility(InitMainApplication.gethaveNet(context) ? View.GONE : View.VISIBLE);
    }
}
