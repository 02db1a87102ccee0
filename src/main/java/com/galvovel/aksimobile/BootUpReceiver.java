package com.galvovel.aksimobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootUpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent i = new Intent(context,AKSIMobile.class);
        // NEW_TASK is required because the activity is started from a receiver context, not from
        // an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // very important
        // establecer el extra para que no se muestre en pantalla en el boot
        i.putExtra("sendToBackground", "true");

        // iniciar la actividad (AKSIMobile)
        context.startActivity(i);
    }
}
