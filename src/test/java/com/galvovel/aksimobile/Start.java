/*
 * Helpers that replay Android's launch path. launch gets the package's launcher intent and builds
 * the activity it names. It then builds whatever activity that first one started, so both go
 * through the real startup handoff. menu and titles rebuild the options menu through the
 * activity's own create and prepare calls and read it back in display order.
 */
package com.galvovel.aksimobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MenuItem;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.engine.SystemWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * The start: runs the app in Robolectric, Android's stand-in here, as the home screen launches it,
 * and prints the page shown and the titles of its options menu. Run it with
 * `mvn -q test -Dtest=Start`; its name keeps it out of the default test run. The tests use its
 * helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("Page: " + webView(activity).getUrl());
        System.out.println("Menu: " + titles(menu(activity)));
    }

    /** Sends the home screen's launcher intent, then creates the activity that it starts. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity startup = run(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // If the first activity started nothing, this intent is null and run fails with a
        // NullPointerException.
        return run(shadowOf(startup).getNextStartedActivity());
    }

    /** Creates, as Android does, the activity that the intent names, from that very intent. */
    static Activity run(Intent intent) throws Exception {
        // The intent must name an explicit component whose class is on the classpath; asSubclass
        // throws ClassCastException if it is not an Activity.
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        // Passing the intent makes getIntent return it, extras included; setup runs the lifecycle
        // through resume.
        return Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
    }

    /** Cordova's web view of the activity, to which CordovaActivity gives the id 100. */
    static CordovaWebView webView(Activity activity) {
        return ((SystemWebView) activity.findViewById(100)).getCordovaWebView();
    }

    /** The options menu as Android builds it before showing it, or null when none is shown. */
    static RoboMenu menu(Activity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // Android shows no menu when onPrepareOptionsMenu returns false, hence null.
        return activity.onPrepareOptionsMenu(menu) ? menu : null;
    }

    /** The titles of the menu's items, in the order that Android shows them. */
    static List<String> titles(RoboMenu menu) {
        // Items are sorted by their order value; the sort is stable, so items with equal order
        // keep the order in which they were added.
        return IntStream.range(0, menu.size()).mapToObj(menu::getItem)
                .sorted(Comparator.comparingInt(MenuItem::getOrder))
                .map(item -> item.getTitle().toString()).collect(Collectors.toList());
    }
}
