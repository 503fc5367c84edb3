package com.landara.controller.sdk;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof DjApplication);
        assertNull(activity.GetUnityPlayer());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SplashFragment);
    }
}
