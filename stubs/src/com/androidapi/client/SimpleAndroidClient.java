// Stand-in for the video platform's client SDK: the client of the video server, in-process (opens no
// socket); it checks a login against the account set in the system properties videoserver.user/password.
package com.androidapi.client;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import SuperSight.Phone.Common.LoginRespMsg;

public class SimpleAndroidClient {
    /** How long a report takes to arrive, as a network reply would. */
    private static final long REPLY_DELAY_MS = 200;

    private final List<IClientStatusListener> listeners = new CopyOnWriteArrayList<IClientStatusListener>();
    /** One thread delivers the reports, so they arrive in the order they were sent. */
    private final ExecutorService replies = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "video-client-replies");
            t.setDaemon(true);
            return t;
        }
    });
    private volatile boolean loggedIn;

    public SimpleAndroidClient(Context context) {
    }

    public void addStatusListener(IClientStatusListener listener) {
        listeners.add(listener);
    }

    /** There is no server to reach: the connection always opens. */
    public boolean open(String host, int port) {
        report(StatusTypez.Connected, null);
        return true;
    }

    public boolean login(String user, String password, boolean flag) {
        loggedIn = System.getProperty("videoserver.user", "YOUR_USERNAME").equals(user)
                && System.getProperty("videoserver.password", "YOUR_PASSWORD").equals(password);
        report(StatusTypez.GotMsg, new LoginRespMsg(loggedIn));
        return true;
    }

    public void close() {
        loggedIn = false;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    private void report(final StatusTypez type, final Object obj) {
        replies.execute(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(REPLY_DELAY_MS);
                } catch (InterruptedException e) {
                    return;
                }
                for (IClientStatusListener l : listeners) {
                    l.StateChange(type, obj);
                }
            }
        });
    }
}
