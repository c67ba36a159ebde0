/* Stand-in for the 4399 anti-addiction SDK (cn.m4399.operate), which no registry serves. */
package cn.m4399.operate;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SingleGame {

    public static void init(Activity activity, OperateConfig config, OpeInitedListener listener) {
        Log.i("SingleGame", "init, game key: " + config.gameKey);
        new Handler(Looper.getMainLooper()).post(listener::onInitFinished);
    }
}
