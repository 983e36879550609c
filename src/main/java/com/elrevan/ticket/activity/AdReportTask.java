/*
 * Builds the parameters of an ad report request with the same fields as AdLoadReportTask. It
 * differs in two ways: it reads the city from AppPreference when the parameters are built instead
 * of taking it at construction, and it sends getId as advertisementUuid.
 * BaseActivity.reportAdvertisement creates it, and the reply is ignored.
 */
package com.elrevan.ticket.activity;

import android.text.TextUtils;

import com.elrevan.ticket.AppPreference;
import com.elrevan.ticket.MemoryCacheManager;
import com.elrevan.ticket.business.data.Advertisement;
import com.elrevan.ticket.data.city.CityData;
import com.elrevan.ticket.net.BaseDataTask;

import java.util.HashMap;
import java.util.Map;

final class AdReportTask extends BaseDataTask {
    final Advertisement advertisement;
    final String adId;

    /**
     * Keeps the ad and the advertisingId string; the int is handed to BaseDataTask.
     */
    AdReportTask(int i, Advertisement advertisement, String s) {
        super(i);
        this.advertisement = advertisement;
        adId = s;
    }

    /**
     * The reply is not examined.
     */
    @Override
    public void onResultResonse(Map map) {

    }

    @Override
    public void putParams() {
        try {
            // The city is read here, so a city change made after the task was queued is still
            // reported.
            CityData cityData = AppPreference.getInstance().getCityData();

                Map<String, Object> paramMap = new HashMap<String, Object>();
                // The ua value is WTICKET_ANDROID/ plus the cached app version, e.g.
                // WTICKET_ANDROID/5.2.0.
                paramMap.put(
                        "ua",
                        (new StringBuilder())
                        .append("WTICKET_ANDROID")
                        .append("/")
                        .append(MemoryCacheManager.getInstance().getAppVersion())
                        .toString());
                // The key advertisementUuid is filled from getId, not from a UUID getter.
                paramMap.put("advertisementUuid",
                        advertisement.getId());
                paramMap.put("materialId", advertisement.getMaterialId());
                paramMap.put("advertisingId", adId);
                paramMap.put("url", advertisement.getUrl());
                paramMap.put("advertisementId",
                        advertisement.getAdvertisementId());
                // cityName is the stored name only for a non-null city with a non-empty id,
                // otherwise the fixed name 全国.
                if (cityData != null && !TextUtils.isEmpty(cityData.getCity_id()))
                {
                	paramMap.put("city", "-1");
                	paramMap.put("cityName", cityData.getCity_name());
                } else {
                	paramMap.put("city", "-1");
                	paramMap.put("cityName", "全国");
                }
                // An empty or missing token is swapped for a fixed string, so the key is never
                // absent.
                String token = MemoryCacheManager.getInstance().getToken();
                if (TextUtils.isEmpty(token))
                {
                    token = "123456789";
                }
                paramMap.put("token", token);
                // userId is sent only for a logged-in user whose id is non-empty.
                if (!TextUtils.isEmpty(BaseActivity.getLoginUserId()))
                {
                    paramMap.put("userId", BaseActivity.getLoginUserId());
                }

                // All fields are nested under the one key paramKey1.
                putParam("paramKey1", paramMap);


        } catch (Exception ex) {
            // putParam runs last, so any exception leaves the request without parameters.
            ex.printStackTrace();
        }
    }

}
