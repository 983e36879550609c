/*
 * Builds the parameters of an ad-load report request: an app version tag, the ad's identifiers and
 * URL, a city name, a session token and, when someone is logged in, their user id, all nested in
 * one map. BaseActivity.reportAdvertisementLoad fixes the ad and the city at construction, and the
 * reply is ignored.
 */
package com.elrevan.ticket.activity;

import android.text.TextUtils;

import com.elrevan.ticket.MemoryCacheManager;
import com.elrevan.ticket.business.data.Advertisement;
import com.elrevan.ticket.data.city.CityData;
import com.elrevan.ticket.net.BaseDataTask;

import java.util.HashMap;
import java.util.Map;

final class AdLoadReportTask extends BaseDataTask {
    final Advertisement advertisement;
    final String adId;
    final CityData cityData;

    /**
     * Keeps the ad, the advertisingId string and the city as given; the int goes unchanged to
     * BaseDataTask.
     */
    AdLoadReportTask(int i, Advertisement advertisement, String s, CityData citydata) {
        super(i);
        this.advertisement = advertisement;
        adId = s;
        this.cityData = citydata;

    }

    /**
     * The reply is not read.
     */
    @Override
    public void onResultResonse(Map map) {

    }

    @Override
    public void putParams() {

        try {
                Map<String, Object> paramMap = new HashMap<String, Object>();
                // The ua value is WTICKET_ANDROID/ followed by the cached app version, e.g.
                // WTICKET_ANDROID/5.2.0 for version 5.2.0.
                paramMap.put(
                        "ua",
                        (new StringBuilder())
                        .append("WTICKET_ANDROID")
                        .append("/")
                        .append(MemoryCacheManager.getInstance().getAppVersion())
                        .toString());
                // Here advertisementUuid comes from getUuid, while AdReportTask fills the same key
                // from getId.
                paramMap.put("advertisementUuid",
                        advertisement.getUuid());
                paramMap.put("materialId", advertisement.getMaterialId());
                paramMap.put("advertisingId", adId);
                paramMap.put("url", advertisement.getUrl());
                paramMap.put("advertisementId",
                        advertisement.getAdvertisementId());
                // cityName is the stored city's name when cityData is non-null with a non-empty
                // id, otherwise the fixed name 全国.
                if (cityData != null && !TextUtils.isEmpty(cityData.getCity_id()))
                {
                paramMap.put("city", "-1");
                paramMap.put("cityName", cityData.getCity_name());
                } else {
                	paramMap.put("city", "-1");
                	paramMap.put("cityName", "全国");
                }
                // A missing or empty token is replaced by a fixed string, so the token key is
                // always present.
                String token = MemoryCacheManager.getInstance().getToken();
                if (TextUtils.isEmpty(token))
                {
                    token = "123456789";
                }
                paramMap.put("token", token);
                // userId is added only when getLoginUserId is non-empty, which needs a logged-in
                // user with an id.
                if (!TextUtils.isEmpty(BaseActivity.getLoginUserId()))
                {
                    paramMap.put("userId", BaseActivity.getLoginUserId());
                }

                // Every field travels nested under the single key paramKey1 rather than as
                // separate parameters.
                putParam("paramKey1", paramMap);



        } catch (Exception ex) {
            // putParam is the last step, so any exception here, such as from a null advertisement,
            // leaves no parameters put.
            ex.printStackTrace();
        }
    }

}
