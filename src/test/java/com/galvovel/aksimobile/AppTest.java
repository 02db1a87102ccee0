package com.galvovel.aksimobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final String INDEX = "file:///android_asset/www/index.html";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName service = new ComponentName(app, AKMService.class);

    @Test
    public void launcherShowsTheWebAppAndStartsItsService() throws Exception {
        Activity activity = Start.launch();

        assertEquals(AKSIMobile.class, activity.getClass());
        assertEquals(INDEX, Start.webView(activity).getUrl());
        assertEquals(service, shadowOf(app).getNextStartedService().getComponent());
    }

    @Test
    public void bootStartsTheWebAppHidden() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();

        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("true", started.getStringExtra("sendToBackground"));
        Activity activity = Start.run(started);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertEquals(INDEX, Start.webView(activity).getUrl());
        assertEquals(service, shadowOf(app).getNextStartedService().getComponent());
    }

    @Test
    public void destroyingTheWebAppStopsItsService() {
        Robolectric.buildActivity(AKSIMobile.class).setup().destroy();

        assertEquals(service, shadowOf(app).getNextStoppedService().getComponent());
    }

    @Test
    public void nativeControlsMinimizesFromTheBridgeAndRefusesOtherActions() throws Exception {
        Activity activity = Start.launch();
        PluginManager plugins = Start.webView(activity).getPluginManager();

        plugins.exec("NativeControls", "Minimize", "1", "[]");
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        assertFalse(activity.isFinishing());
        // PluginManager.exec answers INVALID_ACTION to the page when execute returns false.
        assertFalse(plugins.getPlugin("NativeControls")
                .execute("Close", "[]", new CallbackContext("2", Start.webView(activity))));
    }

    @Test
    public void startupStartsNothingWhenAnAppTaskHasMoreThanOneActivity() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, AKSIMobile.class);
        task.numActivities = 2;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));

        Activity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();

        assertNull(shadowOf(startup).getNextStartedActivity());
        assertTrue(startup.isFinishing());
    }
}
