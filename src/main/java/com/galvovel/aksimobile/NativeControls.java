/*
 * Cordova plugin that lets page JavaScript minimize the app: the action "Minimize" calls
 * onMinimizeApp on the host activity, and any other action returns false, so Cordova treats it as
 * unknown.
 */
package com.galvovel.aksimobile;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;

public class NativeControls extends CordovaPlugin
{
    private AKSIMobile activity = null;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // The cast requires the hosting activity to be AKSIMobile.
        activity = (AKSIMobile) cordova.getActivity();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
    {
        boolean bo_toReturn = false;

        if(action.equals("Minimize"))
        {
            activity.onMinimizeApp();
            bo_toReturn = true;
        }

        return bo_toReturn;
    }
}
