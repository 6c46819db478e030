package com.priritra.appcb23728eff07e9d371428dde20143863;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Host patch: Robolectric answers null for getParent(); an ActivityGroup's child needs its real parent. */
@Implements(Activity.class)
public class ShadowChildActivity extends ShadowActivity {
    @Implementation
    @Override
    protected Activity getParent() {
        Activity parent = super.getParent();
        return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
    }
}
