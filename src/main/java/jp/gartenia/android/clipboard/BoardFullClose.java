/*
 * Asks BoardService2 to finish its board from a short-lived foreground service. onStartCommand
 * loads prefs and then binds; the connection callback writes "board_select_closing" and waits 100
 * ms before calling finishBoard, unbinding and stopping.
 */
package jp.gartenia.android.clipboard;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import app.clipboard.res.NotificationHelper;

/**
 * Short-lived foreground service. It binds BoardService2, sets "board_select_closing", and after
 * 100 ms calls finishBoard, then unbinds and stops itself.
 */
public class BoardFullClose extends Service {

private BoardService2 boardService;

private boolean bound = false;

/**
 * prefs is assigned in onStartCommand before bindBoardService, so it is set by the time this
 * callback runs.
 */
private final ServiceConnection connection = new ServiceConnection() {

@Override
public void onServiceConnected(ComponentName name, IBinder service) {
		try{
    boardService = ((BoardService2.ServiceBinder)service).getService();
prefs.edit()
.putBoolean("board_select_closing", true)
.apply();
// The stop comes after the unbind, so BoardService2 is released before this service ends.
new Handler().postDelayed(new Runnable() {
@Override
public void run() {
boardService.finishBoard();
unbindBoardService();
stopSelf();
}
}, 100);

		}catch (Exception e){e.getStackTrace();}
		}

@Override
public void onServiceDisconnected(ComponentName name) {
boardService = null;
}
};

private SharedPreferences prefs = null;

    private final IBinder binder = new LocalBinder();

public class LocalBinder extends Binder {
}

void bindBoardService(){
bindService(new Intent(this, BoardService2.class), this.connection, BIND_AUTO_CREATE);
this.bound = true;
}

void unbindBoardService(){
if(this.bound){
unbindService(this.connection);
this.bound = false;
}
}

/**
 * Returns an empty LocalBinder, so a client can bind but gets no methods.
 */
public IBinder onBind(Intent intent){
return this.binder;
}

public void onCreate() {
super.onCreate();

}

public void onDestroy() {
super.onDestroy();
}

public int onStartCommand(Intent intent, int flags, int startId) {
if (intent != null) {
if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
startForeground(999,NotificationHelper.createNotification(getApplicationContext()).build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
} else{
startForeground(999,NotificationHelper.createNotification(getApplicationContext()).build());
}
}
this.prefs = getSharedPreferences("swipe",Context.MODE_PRIVATE);
try{
// Each start binds only while bound is false, so repeated starts do not bind twice.
if(!this.bound){
bindBoardService();
}
}catch (Exception e){e.getStackTrace();}
return START_NOT_STICKY;
    }

/**
 * Returning true asks the system to call onRebind when clients bind again.
 */
public boolean onUnbind(Intent intent) {
return true;
    }

}
