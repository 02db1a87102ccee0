package com.galvovel.aksimobile;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

/**
 * Launcher trampoline. It starts AKSIMobile only when no app task is already open, then finishes
 * itself.
 */
public class StartupActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if( this.needStartApp() )
        {
            Intent i = new Intent(this, AKSIMobile.class );
            startActivity(i);
        }

        Log.d("-------->", "SartUpActivity!!");

        // remover esta actividad (StartUpActivity) del task actual
        // de esta manera al regresar al estado anterior de
        // la aplicaion se quedara en AKSIMobile
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private boolean needStartApp(){
        boolean ret = true;

        ActivityManager m = (ActivityManager) getSystemService( ACTIVITY_SERVICE );
        // The first task, among up to 1024, whose base activity belongs to this package decides
        // the result.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = m.getRunningTasks(1024);
        // If no tasks are reported, ret stays true and the app is started.
        if ( !runningTaskInfos.isEmpty() ){
            String ourAppPackageName = getPackageName() ;
            String packageName;

            int i =0;
            int tamanio = runningTaskInfos.size();

            for( i =0; i<tamanio; i++ )
            {

                ActivityManager.RunningTaskInfo ti = runningTaskInfos.get(i);
                packageName = ti.baseActivity.getPackageName();

                if ( ourAppPackageName.equals(packageName) ){

                    // si ya existe un task de la app, solo se inicia
                    // cuando ese task tiene una sola actividad
                    ret = (ti.numActivities == 1) ? true : false;
                    // If there is more than one activity, the app is already open, and bringing
                    // that task forward resumes it.
                    break;
                }

            } // fin for

        } // fin if
        return ret;
    }
}
