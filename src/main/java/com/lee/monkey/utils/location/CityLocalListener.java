/*
 * Callback pair through which a background reverse-geocoding task reports its result Bundle and
 * its progress.
 */
package com.lee.monkey.utils.location;

import android.os.Bundle;

public interface CityLocalListener {

    /**
     * 反编码结果返回回调
     *
     */
    void onResult(Bundle bundleResult);

    /**
     * 更新进度
     *
     */
    void onProgressUpdate(Integer progress);
}
