/*
 * Runs the app under Robolectric on a 360×800 dp screen as a single test method. It starts the
 * server, then opens either the splash flow or a named activity. After waiting, it prints the
 * reached activity's simple name and then the texts of its visible views, one per line.
 */
package com.dravevel.android.emergentpro;

import android.app.Activity;
import android.os.Bundle;

import com.dravevel.android.emergentpro.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as its host would: `mvn -q test -Dtest=AppLauncher` launches SplashActivity, lets
 * the 4 s splash pass and prints what the screen it reached shows. `-Dactivity=<class>` with
 * `-Dextras=key=value,...` starts that screen instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Host.startServer();
        String name = System.getProperty("activity");
        Activity activity;
        if (name == null || name.isEmpty()) {
            Activity splash = Host.start(SplashActivity.class, null);
            // Real time comes first so the splash's network requests can answer. Then four seconds
            // of the main looper's clock pass the splash delay, before following the Intent the
            // splash started.
            Host.idleFor(1500);
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            activity = Host.follow(splash);
        } else {
            Bundle extras = new Bundle();
            String given = System.getProperty("extras", "");
            // Each comma-separated pair splits at its first '=', so a=b=c gives key a and value
            // b=c; pairs without '=' are skipped.
            for (String pair : given.split(",")) {
                if (pair.contains("=")) {
                    extras.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
            // The class name must be fully qualified, since Class.forName resolves it as given.
            activity = Host.start((Class<Activity>) Class.forName(name), extras);
        }
        // Gives requests started in onCreate time to answer before the texts are read.
        Host.idleFor(1500);
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : Host.texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
