package ma.itroad.macnss.macnss.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Counts down the signed-in session. Each start request begins a new session period; when it runs
 * out, the local broadcast TOKEN_SESSION tells the open screens to sign the user out.
 */
public class BroadCastSessionService extends Service {

    public static final String TOKEN_SESSION = "ma.itroad.macnss.macnss.service.expire";
    /**
     * The code gives no session length; fifteen minutes.
     */
    public static final long SESSION_LENGTH = 15 * 60 * 1000L;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExpire = new Runnable() {
        @Override
        public void run() {
            LocalBroadcastManager.getInstance(BroadCastSessionService.this)
                    .sendBroadcast(new Intent(TOKEN_SESSION));
            stopSelf();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mHandler.removeCallbacks(mExpire);
        mHandler.postDelayed(mExpire, SESSION_LENGTH);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mExpire);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
