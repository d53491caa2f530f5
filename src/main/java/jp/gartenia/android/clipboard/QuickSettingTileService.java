/*
 * Refreshes the tile from isServiceRunning when the system starts or stops listening, when the
 * tile is added, and on any start command. onClick uses the same check to pick a direction. If the
 * service is running, it starts BoardFullClose in the foreground and stops seven other services.
 * Otherwise it stops ClipService and starts BoardService2. After the click, the tile state is set
 * from that choice rather than by checking again.
 */
package jp.gartenia.android.clipboard;

import android.app.ActivityManager;
import android.content.Intent;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import app.strings.ThemeStrings;
import java.util.List;

/**
 * Quick settings tile whose state follows whether the service named by getPackageName() plus
 * ThemeStrings.boardServiceSuffix is running. A click toggles it.
 */
public class QuickSettingTileService extends TileService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        try {
            Tile tile = getQsTile();
            if (tile != null) {
                if (isServiceRunning()) {
                    tile.setState(Tile.STATE_ACTIVE);
                    tile.updateTile();
                } else {
                    tile.setState(Tile.STATE_INACTIVE);
                    tile.updateTile();
                }
            }
        }catch (Exception ignored){
        }
        // Only the tile update is wanted here; stopSelf ends the started state right after it.
        stopSelf();
        return START_STICKY;
    }

    @Override
    public void onStartListening() {
        refreshTileState();
    }

    @Override
    public void onStopListening() {
        // Refreshing here too leaves the tile matching the service when the panel closes.
        refreshTileState();
    }

    @Override
    public void onTileAdded() {
        refreshTileState();
    }

    @Override
    public void onClick() {
        try {
            Tile tile = getQsTile();
            if (tile != null) {
                if (isServiceRunning()) {
                    // BoardFullClose is started before the stops; because it is started as a
                    // foreground service, it must call startForeground soon after it starts.
                    startForegroundService(new Intent(getApplicationContext(), BoardFullClose.class));
                    // stopService on a service that is not running does nothing and returns false.
                    stopService(new Intent(getApplicationContext(), ClipSettingService.class));
                    stopService(new Intent(getApplicationContext(), ClipHensyuuService.class));
                    stopService(new Intent(getApplicationContext(), ClipMigiService.class));
                    stopService(new Intent(getApplicationContext(), AllDeleteService.class));
                    stopService(new Intent(getApplicationContext(), MemoEditService.class));
                    stopService(new Intent(getApplicationContext(), MemoHensyuuService.class));
                    stopService(new Intent(getApplicationContext(), MemoMigiService.class));
                    tile.setState(Tile.STATE_INACTIVE);
                    tile.updateTile();
                } else {
                    // ClipService is stopped before BoardService2 is started.
                    stopService(new Intent(getApplicationContext(), ClipService.class));

                    startForegroundService(new Intent(getApplicationContext(), BoardService2.class));
                    tile.setState(Tile.STATE_ACTIVE);
                    tile.updateTile();
                }
            }
        }catch (Exception ignored){
        }
    }

    @Override
    public void onTileRemoved() {
    }

    private boolean isServiceRunning() {
        try {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServiceInfoList =
                manager.getRunningServices(Integer.MAX_VALUE);
        String targetServiceClassName = getPackageName() + ThemeStrings.boardServiceSuffix;

        for(ActivityManager.RunningServiceInfo serviceInfo : runningServiceInfoList){
            // Needs an exact class-name match; a service under any other name counts as not
            // running.
            if(serviceInfo.service.getClassName().equals(targetServiceClassName)){
                return true;
            }
        }
        return false;
        }catch (Exception e){
            e.getStackTrace();
            return false;
        }
    }

    /**
     * Performs the same update as onStartCommand, without stopping the service.
     */
    public void refreshTileState() {
        try {
            Tile tile = getQsTile();
            if (tile != null) {
                if (isServiceRunning()) {
                    tile.setState(Tile.STATE_ACTIVE);
                    tile.updateTile();
                } else {
                    tile.setState(Tile.STATE_INACTIVE);
                    tile.updateTile();
                }
            }
        }catch (Exception e){
            e.getStackTrace();
        }
    }
}
