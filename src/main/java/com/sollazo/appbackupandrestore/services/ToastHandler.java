/*
 * Shows the text of each message's obj as a short toast, on the thread whose looper the handler
 * was created on. AppWidgetAppDataClickedService posts its extraction progress here.
 */
package com.sollazo.appbackupandrestore.services;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sollazo.appbackupandrestore.util.AppLogger;

class ToastHandler extends Handler {
    
    private Context context;
    
	public ToastHandler(Context context){
		AppLogger.debug("AcmeApps.ApkExtractor.AppWidgetAppDataClickedService", "HandlerUtils() ");
        this.context = context;
	}
    
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
        try {
            // msg.obj must be non-null; a null obj throws at toString, and that exception is only
            // logged.
            Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            AppLogger.error("AcmeApps.ApkExtractor.AppWidgetAppDataClickedService","handleMessage: "+e.getMessage() );
        }
	}
}
