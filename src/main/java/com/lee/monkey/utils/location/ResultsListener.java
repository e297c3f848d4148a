package com.lee.monkey.utils.location;

import android.location.Location;
import android.os.Bundle;

/**
 * Called once with the cached fix first, with an empty provider and null location when none
 * exists; live updates follow.
 */
public interface ResultsListener {
    /**
     * 获取到缓存的位置（定位占时不管）
     *
     * @param provider 定位的类型
     * @param location 地理位置数据
     */
    void onInitGetLastLocation(String provider, Location location);

    /**
     * 定位成功，得到位置改变回调
     *
     * @param provider 定位的类型
     * @param location 地理位置数据
     */
    void onLocationChanged(String provider, Location location);

    void onProviderDisabled(String provider);

    void onProviderEnabled(String provider);

    void onStatusChanged(String provider, int status, Bundle extras);

}
