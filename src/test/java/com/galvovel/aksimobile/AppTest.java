/*
 * Robolectric tests that drive the app through Start's helpers and check what Android would
 * record: the activity and web page launched, the services started or stopped, the activities
 * started by the app, and the options menu for each page. The tests share only the application and
 * the service's component name. Every test builds its own activities. Menu tests call show before
 * each check so that the shadow web view forgets earlier loads. Then the last loaded URL comes
 * only from the menu action under test.
 */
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
import android.webkit.WebView;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Base URL of the bundled pages; every expected page URL is this plus a page name.
     */
    private static final String WWW = "file:///android_asset/www/";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Compared with the component of each service intent that the shadow application records.
     */
    private final ComponentName service = new ComponentName(app, AKMService.class);

    @Test
    public void launcherShowsTheWebAppAndStartsItsService() throws Exception {
        Activity activity = Start.launch();

        assertEquals(AKSIMobile.class, activity.getClass());
        assertEquals(WWW + "index.html", Start.webView(activity).getUrl());
        // getNextStartedService takes the earliest recorded start off the queue, so the service
        // must be the first one started during the launch.
        assertEquals(service, shadowOf(app).getNextStartedService().getComponent());
    }

    @Test
    public void bootStartsTheWebAppHidden() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is handled on the main looper; idling it runs the receiver, so the started
        // activity is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();

        // Android requires this flag when an activity is started from a context that is not an
        // activity, as a receiver is.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The extra is the string "true", not a boolean, so it is read with getStringExtra.
        assertEquals("true", started.getStringExtra("sendToBackground"));
        // The activity is built from this very intent, so it sees the extra and can move its task
        // to the back.
        Activity activity = Start.run(started);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertEquals(WWW + "index.html", Start.webView(activity).getUrl());
        assertEquals(service, shadowOf(app).getNextStartedService().getComponent());
    }

    @Test
    public void destroyingTheWebAppStopsItsService() {
        // setup takes the activity through creation and resume; destroy then triggers the service
        // stop.
        Robolectric.buildActivity(AKSIMobile.class).setup().destroy();

        assertEquals(service, shadowOf(app).getNextStoppedService().getComponent());
    }

    @Test
    public void nativeControlsMinimizesFromTheBridgeAndRefusesOtherActions() throws Exception {
        Activity activity = Start.launch();
        PluginManager plugins = Start.webView(activity).getPluginManager();

        // Arguments are the plugin name, the action, callback id "1" and an empty JSON argument
        // array, as the page's bridge sends them.
        plugins.exec("NativeControls", "Minimize", "1", "[]");
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // assertEquals, not a bit test, so NEW_TASK must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        // Minimizing shows the home screen without finishing the web app.
        assertFalse(activity.isFinishing());
        // PluginManager.exec answers INVALID_ACTION to the page when execute returns false.
        assertFalse(plugins.getPlugin("NativeControls")
                .execute("Close", "[]", new CallbackContext("2", Start.webView(activity))));
    }

    @Test
    public void menuHoldsTheItemsOfThePageShown() throws Exception {
        Activity activity = Start.launch();
        // Map.of gives no iteration order, but show resets the view before each page, so the order
        // does not matter.
        Map<String, List<String>> pageItems = Map.of(
                "pedidos.html", List.of("Pedido Nuevo", "Pedidos Guardados", "Sinc Ctes y Dir"),
                "cobranza.html", List.of("Enviar Reg Pend", "Cobros por Enviar", "Registro de Bancos",
                        "Sinc Docs Cobranza"),
                "devoluciones.html", List.of("Enviar Reg Pend"),
                "visitaCliente.html", List.of("Enviar Reg Pend", "Sinc Ctes y Dir"),
                "sinc.html", List.of("Activar..."));
        for (Map.Entry<String, List<String>> page : pageItems.entrySet()) {
            show(activity, WWW + page.getKey());
            List<String> expected = new ArrayList<>(page.getValue());
            // Each page's own items come first, then the three shared ones in this order.
            expected.addAll(List.of("Inicio", "Minimizar", "Actualizar"));
            assertEquals(page.getKey(), expected, Start.titles(Start.menu(activity)));
        }
        // The start pages get neither "Inicio" nor page items, only the last two shared entries.
        for (String start : List.of("index.html", "inicio.html")) {
            show(activity, WWW + start);
            assertEquals(start, List.of("Minimizar", "Actualizar"), Start.titles(Start.menu(activity)));
        }

        // With no URL shown, onPrepareOptionsMenu returns false and Start.menu yields null.
        show(activity, null);
        assertNull(Start.menu(activity));
    }

    @Test
    public void menuItemsReachTheirTargets() throws Exception {
        Activity activity = Start.launch();
        // Each row holds the page shown, the item chosen, and the URL it must load last, or null
        // when the item loads nothing.
        String[][] selections = {
            {"pedidos.html", "Inicio", WWW + "inicio.html"},
            {"cobranza.html", "Actualizar", WWW + "cobranza.html"},
            {"pedidos.html", "Pedidos Guardados", WWW + "pedidos.html"},
            {"pedidos.html", "Pedido Nuevo", "javascript:nuevoPedido();"},
            {"cobranza.html", "Enviar Reg Pend", "javascript:sub_sendCollection_pg();"},
            {"devoluciones.html", "Enviar Reg Pend", "javascript:sub_sendDev_pg();"},
            {"visitaCliente.html", "Enviar Reg Pend", "javascript:sub_sendVisits_pg();"},
            {"sinc.html", "Activar...", "javascript:sub_togglePushNotifications();"},
            {"sinc.html", "Minimizar", null},
        };
        for (String[] selection : selections) {
            // Clearing the last URL here is what lets the "Minimizar" row expect null rather than
            // the previous row's load.
            show(activity, WWW + selection[0]);
            activity.onOptionsItemSelected(Start.menu(activity).findMenuItem(selection[1]));
            assertEquals(selection[1] + " on " + selection[0], selection[2], web(activity).getLastLoadedUrl());
        }
        // The "Minimizar" selection must have started the home screen instead of loading a URL.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void startupStartsNothingWhenAnAppTaskHasMoreThanOneActivity() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, AKSIMobile.class);
        task.numActivities = 2;
        // The shadow ActivityManager now reports this single task: rooted at AKSIMobile with two
        // activities.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));

        Activity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();

        assertNull(shadowOf(startup).getNextStartedActivity());
        assertTrue(startup.isFinishing());
    }

    private static ShadowWebView web(Activity activity) {
        // Id 100 is the SystemWebView; its shadow records the URLs the app loads.
        return shadowOf((WebView) activity.findViewById(100));
    }

    /**
     * The web view shows the url, as after a link in the page, and has been asked to load nothing
     * since. Robolectric's web view would take the URL of every load, javascript: ones included.
     */
    private static void show(Activity activity, String url) {
        // Set by reflection, so the names must match ShadowWebView's private fields.
        ReflectionHelpers.setField(web(activity), "originalUrl", url);
        ReflectionHelpers.setField(web(activity), "lastUrl", null);
    }
}
