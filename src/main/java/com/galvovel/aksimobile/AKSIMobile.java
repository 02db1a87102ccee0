/*
 * Hosts the Cordova web app: it loads the bundled index page, starts AKMService in onCreate and
 * stops it in onDestroy, and can move itself to the background when launched with the
 * sendToBackground extra. The options menu is rebuilt before each display from the web view's
 * current URL, so each page gets its own items plus common ones. Choosing an item matches its
 * title and the URL again, then either navigates or runs a page JavaScript function through
 * loadUrl. onMinimizeApp is also called from the NativeControls plugin.
 */
package com.galvovel.aksimobile;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import org.apache.cordova.CordovaActivity;

public class AKSIMobile extends CordovaActivity {

	/**
	 * PARAMS AND OPTS MENU
	 */
	private String STR_MENU_MINIMIZE_ = "Minimizar";
    private String STR_MENU_INICIO_ = "Inicio";
    private String STR_MENU_REFRESH_ = "Actualizar";
	private String STR_MENU_NEW_ = "Pedido Nuevo";
	private String STR_MENU_SAVED_ = "Pedidos Guardados";
	private String STR_MENU_SYNC_CUST_DIR_ = "Sinc Ctes y Dir";
	private String STR_MENU_SEND_REG_ = "Enviar Reg Pend";
	private String STR_MENU_PEND_CBR_ = "Cobros por Enviar";
	private String STR_MENU_PEND_CONF_ = "Registro de Bancos";
	private String STR_MENU_SYNC_DOCS_ = "Sinc Docs Cobranza";
	private String STR_MENU_PUSH_ACTIVATE_ = "Activar...";
	private String STR_MENU_PUSH_DEACTIVATE_ = "Desactivar...";

    /**
     *
     * ACTIVITY
     *
     */

	@Override
	public void onCreate(Bundle savedInstanceState) {

        /**
         * MOSTRAR O NO LA APP
         */

        // recupera el bundle desde el broadcaster
        try {
            // A launch carrying this extra, as BootUpReceiver sends, moves the task behind others
            // so the app starts without showing; the catch lets startup go on if this step throws.
            String str_back = getIntent().getStringExtra("sendToBackground");
            Log.d("back: ", str_back);

            // si tiene algo la variabble, la envia a segundo plano (onCreate)
            if (str_back != "") {
                moveTaskToBack(true);
            }

        } catch (Exception e) {

        }

        // borrrar titulo de actividad
        this.setTitle("");

        super.onCreate(savedInstanceState);

		// init creates the Cordova web view (appView) that loadUrl and both menu methods read, so
		// it must run before them.
		super.init();

        // habilitar al service para ejecutar

        startService(new Intent(this, AKMService.class));

        // load your html page
		super.loadUrl("file:///android_asset/www/index.html");
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the service that onCreate started.
        stopAKMService();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /*
        LOGICA DE MENU
     */

	@Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Stays false when the web view has no URL yet, which tells Android not to show the menu.
        boolean boo_doIt = false;

        // quita todos los elementos del menu
        // para re-agregar de nuevo
        menu.clear();

        // ver la ruta actual de la app
        String str_windowUrl = appView.getUrl();

        if (str_windowUrl != null) {

            // Page items use orders 0 to 3 and common items 100 to 103; for example, on
            // cobranza.html the menu shows four page items, then Inicio, Minimizar and Actualizar
            // by their orders 100, 101 and 103, seven in all.
            if (str_windowUrl.contains("pedidos.html")) {
                menu.add(0, 0, 0, STR_MENU_NEW_);
                menu.add(0, 1, 1, STR_MENU_SAVED_);
                menu.add(0, 2, 2, STR_MENU_SYNC_CUST_DIR_);
            }

            if (str_windowUrl.contains("cobranza.html")) {
                menu.add(0, 0, 0, STR_MENU_SEND_REG_);
                menu.add(0, 1, 1, STR_MENU_PEND_CBR_);
                menu.add(0, 2, 2, STR_MENU_PEND_CONF_);
                menu.add(0, 3, 3, STR_MENU_SYNC_DOCS_);
            }

            if (str_windowUrl.contains("devoluciones.html")) {
                menu.add(0, 0, 0, STR_MENU_SEND_REG_);
            }

            if (str_windowUrl.contains("visitaCliente.html")) {
                menu.add(0, 0, 0, STR_MENU_SEND_REG_);
                menu.add(0, 2, 2, STR_MENU_SYNC_CUST_DIR_);
            }

            if(str_windowUrl.contains("sinc.html"))
            {
                    menu.add(0, 0, 0, STR_MENU_PUSH_ACTIVATE_);
            }

            // The start pages get no Inicio item, so on inicio.html only Actualizar and Minimizar
            // appear.
            if(!str_windowUrl.contains("inicio.html") && !str_windowUrl.contains("index.html"))
            {
                menu.add(0, 100, 100, STR_MENU_INICIO_);
            }


            menu.add(0, 103, 103, STR_MENU_REFRESH_);
            menu.add(0, 101, 101, STR_MENU_MINIMIZE_);

            boo_doIt = true;
        }

        return boo_doIt;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Android calls onPrepareOptionsMenu before each display, and it clears the menu, so these
        // inflated items are replaced by the URL-based set.
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_aksimobile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        String str_currentTitle = item.getTitle().toString();
        // The URL is checked again so one title maps to different actions per page; for example,
        // Enviar Reg Pend runs sub_sendDev_pg on devoluciones.html but sub_sendVisits_pg on
        // visitaCliente.html.
        String str_windowUrl = appView.getUrl();

        if (str_currentTitle == STR_MENU_MINIMIZE_) { onMinimizeApp(); }

        if (str_currentTitle == STR_MENU_INICIO_) { super.loadUrl("file:///android_asset/www/inicio.html"); }

        // Loads the page that is already open again, so its in-page script state starts over.
        if(str_currentTitle == STR_MENU_REFRESH_){ super.loadUrl(str_windowUrl); }

        if (str_windowUrl.contains("pedidos.html")) {
            // A javascript: URL runs the named function inside the current page instead of
            // navigating, so these functions must be defined by the page's scripts.
            if (str_currentTitle == STR_MENU_NEW_) { super.loadUrl("javascript:nuevoPedido();"); }

            if (str_currentTitle == STR_MENU_SAVED_) {
                super.loadUrl("file:///android_asset/www/pedidos.html");
            }

            if (str_currentTitle == STR_MENU_SYNC_CUST_DIR_) {
                super.loadUrl("javascript:sub_syncCtesAndDirs();");
            }
        } // if contains "pedidos.html"

        if (str_windowUrl.contains("cobranza.html")) {
            if (str_currentTitle == STR_MENU_SEND_REG_) {
                super.loadUrl("javascript:sub_sendCollection_pg();");
            }

            if (str_currentTitle == STR_MENU_PEND_CBR_) {
                super.loadUrl("javascript:sub_showValid();");
            }

            if (str_currentTitle == STR_MENU_PEND_CONF_) {
                // Runs sub_showPendingConf inside a transaction on the page's db object, with
                // txFail as the error callback.
                super.loadUrl("javascript:(function(){ " +
                        "db.transaction(function(tx){ sub_showPendingConf(tx, false); }, txFail); " +
                        " })();");
            }

            if (str_currentTitle == STR_MENU_SYNC_DOCS_) {
                // Sets the page global int_sincModules to 1 before calling sub_sincronizar.
                super.loadUrl("javascript:(function(){ int_sincModules = 1; sub_sincronizar(113); })();");
            }
        } // if contains "cobranza.html"

        if (str_windowUrl.contains("visitaCliente.html")) {
            if (str_currentTitle == STR_MENU_SEND_REG_) {
                super.loadUrl("javascript:sub_sendVisits_pg();");
            }
            if (str_currentTitle == STR_MENU_SYNC_CUST_DIR_) {
                super.loadUrl("javascript:sub_syncCtesAndDirs();");
            }
        } // if contains "visitaCliente.html"

        if (str_windowUrl.contains("devoluciones.html")) {
            if (str_currentTitle == STR_MENU_SEND_REG_) {
                super.loadUrl("javascript:sub_sendDev_pg();");
            }
        } // if contains "devoluciones.html"

        if(str_windowUrl.contains("sinc.html"))
        {
            // Either title triggers the same toggle; the page script decides the new state.
            if(str_currentTitle == STR_MENU_PUSH_ACTIVATE_ || str_currentTitle == STR_MENU_PUSH_DEACTIVATE_)
            {
                // llamar a javascript solo para cambiar el estado de la opcion
                super.loadUrl("javascript:sub_togglePushNotifications();");
            }
        }

        Log.d("-------->", str_currentTitle);

		// Passing the item on keeps the superclass's own menu handling after the actions above.
		return super.onOptionsItemSelected(item);
	}

	/*
 	* MINIMIZAR EL APP (ENVIA AL USUARIO A LA PANTALLA DE INICIO)
 	 */
    public void onMinimizeApp()
	{

		// Starts the home launcher, which puts the app's task behind it without finishing this
		// activity.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

    private void stopAKMService()
    {
        stopService(new Intent(this, AKMService.class));
    }
}
