// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): the device's location.
// Once start()ed it hands each registered listener one BDLocation, on the main thread, whose
// values come from Java system properties:
//   wulong.lat, wulong.lng      latitude / longitude (default 29.3251 / 107.7512348)
//   wulong.address, wulong.city address / city (default 中国重庆市武隆区 / 重庆市)
//   wulong.locType              result type (default 161, BDLocation.TypeNetWorkLocation)
// stop() stops it; a fix not yet handed over is then dropped.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        handler.post(locate);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    private static BDLocation readLocation() {
        BDLocation location = new BDLocation();
        location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        location.locType = Integer.parseInt(System.getProperty("wulong.locType", String.valueOf(BDLocation.TypeNetWorkLocation)));
        location.latitude = Double.parseDouble(System.getProperty("wulong.lat", "29.3251"));
        location.longitude = Double.parseDouble(System.getProperty("wulong.lng", "107.7512348"));
        location.radius = 40f;
        location.addrStr = System.getProperty("wulong.address", "中国重庆市武隆区");
        location.city = System.getProperty("wulong.city", "重庆市");
        return location;
    }
}
