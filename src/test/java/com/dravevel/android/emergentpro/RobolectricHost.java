package com.dravevel.android.emergentpro;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host configuration (listed in robolectric.properties): Robolectric's own shadows of TabActivity,
 * TabHost, TabSpec and ActivityGroup only record calls, so these pass-through shadows let the real
 * code create the tabs' activities.
 */
public class RobolectricHost {

    @Implements(Activity.class)
    public static class ActivityShadow extends ShadowActivity {
        @RealObject
        Activity activity;

        /** An embedded tab activity's parent is the real mParent that LocalActivityManager set. */
        @Implementation
        @Override
        protected Activity getParent() {
            Activity parent = super.getParent();
            return parent != null ? parent : (Activity) ReflectionHelpers.getField(activity, "mParent");
        }
    }

    @Implements(ActivityGroup.class)
    public static class ActivityGroupShadow extends ActivityShadow {
    }

    @Implements(TabActivity.class)
    public static class TabActivityShadow extends ActivityGroupShadow {
    }

    @Implements(TabHost.class)
    public static class TabHostShadow extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class TabSpecShadow {
    }

    /** ActivityThread asks this with a null system context. */
    @Implements(SdkSandboxActivityAuthority.class)
    public static class SdkSandboxShadow {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
