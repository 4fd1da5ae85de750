/*
 * Takes one location fix and returns it to the caller. onCreate closes at once with a toast unless
 * the stored LOCATION_AUTHORIZE flag is true. Otherwise it starts a Baidu LocationClient that asks
 * for bd09ll coordinates with an address. The first fix to reach backLocation stops the client,
 * stores lat, lng and address in Configs, builds the JSON and address extras, and finishes with
 * RESULT_OK. onDestroy stops the client on every other way out.
 */
package com.teltavia.wulong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.teltavia.wulong.R;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.util.SPreferencesmyy;

import org.json.JSONObject;

/**
 * Locates the phone once for a web page's AppJsObj.getPosition (request 30000): RESULT_OK with
 * "locationJsonString" = {"lat":…,"lng":…,"address":…} (handed to the page's callback as is) and
 * "location" = the address. Without the location consent it only asks for it.
 */
public class MyLocationActivity extends BaseActivity {

    private LocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_location);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The stored flag defaults to false, so a consent that was never given counts as refused.
        Boolean isOpenLocation = (Boolean) SPreferencesmyy.getData(mContext, Configs.LOCATION_AUTHORIZE, false);
        if (!isOpenLocation) {
            showToast(getString(R.string.toast_please_open_location));
            // Leaving here sets no result, so the caller gets RESULT_CANCELED; mLocationClient
            // stays null, which onDestroy checks for.
            finish();
            return;
        }
        mLocationClient = new LocationClient(mContext);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                backLocation(location);
            }
        });
        LocationClientOption option = new LocationClientOption();
        // bd09ll is Baidu's latitude/longitude system, so the returned lat and lng are in that
        // system.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    private void backLocation(BDLocation location) {
        // Fixes that arrive after the activity has begun finishing are ignored, so only one result
        // is ever set.
        if (isFinishing()) {
            return;
        }
        mLocationClient.stop();
        // A null address becomes "", so the text view, Configs and the JSON all get an empty
        // string instead.
        String address = location.getAddrStr() == null ? "" : location.getAddrStr();
        // Configs keeps the coordinates as text; for example a latitude of 26.5 is stored as
        // "26.5".
        Configs.lat = location.getLatitude() + "";
        Configs.lng = location.getLongitude() + "";
        Configs.location = address;
        ((TextView) findViewById(R.id.tv_my_location)).setText(address);

        // "{}" is sent if building the JSON throws, for example when put rejects a NaN coordinate,
        // so the caller still gets a string.
        String locationJsonString = "{}";
        try {
            JSONObject json = new JSONObject();
            json.put("lat", location.getLatitude());
            json.put("lng", location.getLongitude());
            json.put("address", address);
            locationJsonString = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.putExtra("locationJsonString", locationJsonString);
        intent.putExtra("location", address);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }
}
