/*
 * Builds the parameters for saving a delivery address. The constructor and setters fill a private
 * ShowDeliveryAddressInfo, and toMap flattens it into address[...] keys on top of the base
 * parameters. The map is built once and cached in mParams, so setProvinceId, setCityId,
 * setDistrictId and setId must run before the first toMap call.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowRequest;
import com.elrevan.ticket.show.model.ShowDeliveryAddressInfo;

import java.util.Map;

public class SavePADRequest extends BaseShowRequest {

    public SavePADRequest(String mobile, String receiveDeliveryPerson, String deliveryAddress,
                          String postCode) {
        address.receiveDeliveryMobile = mobile;
        address.receiveDeliveryPerson = receiveDeliveryPerson;
        address.deliveryAddress = deliveryAddress;
        address.postCode = postCode;
    }

    @Override
    public Map toMap() {
        if (mParams == null) {
            Map map = new android.support.v4.util.ArrayMap();
            map.putAll(super.toMap());
            // isDefault is always sent as the string 1. Every other entry copies the address
            // fields as they stand at the first call.
            map.put("address[isDefault]", "" + 1);
            map.put("address[postCode]", address.postCode);
            map.put("address[deliveryAddress]", address.deliveryAddress);
            map.put("address[districtId]", address.districtId);
            map.put("address[cityId]", address.cityId);
            map.put("address[provinceId]", address.provinceId);
            map.put("address[receiveDeliveryPerson]", address.receiveDeliveryPerson);
            map.put("address[receiveDeliveryMobile]", address.receiveDeliveryMobile);
            map.put("address[id]", address.id);
            mParams = map;
        }
        return mParams;
    }

    /**
     * Transient keeps the address out of Gson and Java serialization. Its fields leave only
     * through the explicit keys in toMap.
     */
    private transient ShowDeliveryAddressInfo address = new ShowDeliveryAddressInfo();

    public String getCityId() {
        return address.cityId;
    }

    public String getDeliveryAddress() {
        return address.deliveryAddress;
    }

    public String getDistrictId() {
        return address.districtId;
    }

    public String getProvinceId() {
        return address.provinceId;
    }

    public String getReceiveDeliveryMobile() {
        return address.receiveDeliveryMobile;
    }

    public String getReceiveDeliveryPerson() {
        return address.receiveDeliveryPerson;
    }

    /**
     * The province, city and district setters return this so calls can chain, as in new
     * SavePADRequest(...).setProvinceId(p).setCityId(c). setId returns nothing.
     */
    public SavePADRequest setCityId(String cityId) {
        address.cityId = cityId;
        return this;
    }

    public SavePADRequest setDistrictId(String districtId) {
        address.districtId = districtId;
        return this;
    }

    public void setId(String id) {
        address.id = id;
    }

    public SavePADRequest setProvinceId(String provinceId) {
        address.provinceId = provinceId;
        return this;
    }

}
