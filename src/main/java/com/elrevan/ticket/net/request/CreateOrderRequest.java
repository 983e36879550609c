/*
 * Collects order details through chained setters into a private Order holder. It then flattens
 * them into an ArrayMap of bracketed form keys, such as orderForm[cityId], added on top of the
 * base request's own parameters. toMap() and toAllMap() both fill the inherited mParams cache on
 * their first call and return that same map on later calls. So every setter must be called before
 * either method, and whichever method runs first decides whether hookerSkip is present.
 */
package com.elrevan.ticket.net.request;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.elrevan.ticket.net.BaseShowRequest;

import java.util.List;
import java.util.Map;

public class CreateOrderRequest extends BaseShowRequest {
    /**
     * Transient, so Gson-based serialization skips this field; within this class its values reach
     * the parameters only through putMap.
     */
    private transient Order orderForm = new Order();

    /**
     * Each setter writes one Order field and returns this, so calls can be chained, for example
     * new CreateOrderRequest().setShowId(s).setCityId(c).
     */
    public CreateOrderRequest setTotalPrice(String totalPrice) {
        orderForm.totalPrice = totalPrice;
        return this;
    }

    public CreateOrderRequest setShowId(String showId) {
        orderForm.showId = showId;
        return this;
    }

    public CreateOrderRequest setVenueId(String venueId) {
        orderForm.venueId = venueId;
        return this;
    }

    public CreateOrderRequest setBatchId(String batch_id) {
        orderForm.batch_id = batch_id;
        return this;
    }

    public CreateOrderRequest setHicardCid(String cid) {
        this.orderForm.cid = cid;
        return this;
    }

    public CreateOrderRequest setBuyUserMobile(String buyUserMobile) {
        orderForm.buyUserMobile = buyUserMobile;
        return this;
    }

    public CreateOrderRequest setActivityId(String activityId) {
        orderForm.activityId = activityId;
        return this;
    }

    public CreateOrderRequest setBonusId(String bonusId) {
        orderForm.bonusId = bonusId;
        return this;
    }

    public CreateOrderRequest setProvinceId(String provinceId) {
        orderForm.provinceId = provinceId;
        return this;
    }

    public CreateOrderRequest setCityId(String cityId) {
        orderForm.cityId = cityId;
        return this;
    }

    public CreateOrderRequest setDistrictId(String districtId) {
        orderForm.districtId = districtId;
        return this;
    }

    public CreateOrderRequest setReceiveDeliveryPerson(String receiveDeliveryPerson) {
        orderForm.receiveDeliveryPerson = receiveDeliveryPerson;
        return this;
    }

    public CreateOrderRequest setReceiveDeliveryMobile(String receiveDeliveryMobile) {
        orderForm.receiveDeliveryMobile = receiveDeliveryMobile;
        return this;
    }

    public CreateOrderRequest setDeliveryAddress(String deliveryAddress) {
        orderForm.deliveryAddress = deliveryAddress;
        return this;
    }

    /**
     * Stored as text, so 2 becomes "2".
     */
    public CreateOrderRequest setDeliveryMethod(int deliveryMethod) {
        orderForm.deliveryMethod = String.valueOf(deliveryMethod);
        return this;
    }

    /**
     * The list is kept by reference, and putMap reads it when the map is first built.
     */
    public CreateOrderRequest setCertDetail(List<CertDetail> certDetail) {
        orderForm.certDetail = certDetail;
        return this;
    }
    public CreateOrderRequest setCardId(String cardId) {
        this.orderForm.cardId = cardId;
        return this;
    }

    public CreateOrderRequest setCardPrice(String cardPrice) {
        this.orderForm.cardPrice = cardPrice;
        return this;
    }

    public CreateOrderRequest setCardName(String cardName) {
        this.orderForm.cardName = cardName;
        return this;
    }

    /**
     * Ten delivery and contact keys are always written. A key holds the Order default of an empty
     * string when its setter was never called, and null when the setter was given null. Card,
     * price, show, venue, batch and cid values are written only when cardId is non-empty.
     */
    private void putMap(Map map) {
        if (map != null) {
            map.put("orderForm[deliveryAddress]", orderForm.deliveryAddress);
            map.put("orderForm[bonusId]", orderForm.bonusId);
            map.put("orderForm[activityId]", orderForm.activityId);
            map.put("orderForm[receiveDeliveryMobile]", orderForm.receiveDeliveryMobile);
            map.put("orderForm[receiveDeliveryPerson]", orderForm.receiveDeliveryPerson);
            map.put("orderForm[districtId]", orderForm.districtId);
            map.put("orderForm[cityId]", orderForm.cityId);
            map.put("orderForm[provinceId]", orderForm.provinceId);
            map.put("orderForm[deliveryMethod]", orderForm.deliveryMethod);
            map.put("orderForm[buyUserMobile]", orderForm.buyUserMobile);
            // Each certificate adds two indexed keys. With two entries, the keys run from
            // orderForm[certDetail][0][certNo] to orderForm[certDetail][1][certName]. A null list
            // adds no keys.
            if(orderForm.certDetail!=null) {
                for (int i = 0; i < orderForm.certDetail.size(); i++) {
                    map.put("orderForm[certDetail][" + i + "][certNo]", orderForm.certDetail.get(i).certNo);
                    map.put("orderForm[certDetail][" + i + "][certName]", orderForm.certDetail.get(i).certName);
                }
            }

            // In this branch orderSaleType ("6") and cardId are always sent, and the other values
            // only when they are non-empty. batch_id is sent under the key batchId, and cid under
            // cId.
            if (!TextUtils.isEmpty(orderForm.cardId)) {
                map.put("orderForm[orderSaleType]", orderForm.orderSaleType);
                map.put("orderForm[cardId]", orderForm.cardId);
                if (!TextUtils.isEmpty(orderForm.cardPrice)) {
                    map.put("orderForm[cardPrice]", orderForm.cardPrice);
                }
                if (!TextUtils.isEmpty(orderForm.cardName)) {
                    map.put("orderForm[cardName]", orderForm.cardName);
                }
                if (!TextUtils.isEmpty(orderForm.totalPrice)) {
                    map.put("orderForm[totalPrice]", orderForm.totalPrice);
                }
                if (!TextUtils.isEmpty(orderForm.showId)) {
                    map.put("orderForm[showId]", orderForm.showId);
                }
                if (!TextUtils.isEmpty(orderForm.venueId)) {
                    map.put("orderForm[venueId]", orderForm.venueId);
                }
                if (!TextUtils.isEmpty(orderForm.batch_id)) {
                    map.put("orderForm[batchId]", orderForm.batch_id);
                }
                if (!TextUtils.isEmpty(orderForm.cid)) {
                    map.put("orderForm[cId]", orderForm.cid);
                }
            }
        }
    }

    /**
     * Returns the cached map if either method has already built it. So hookerSkip is added only
     * when this is the first call.
     */
    public Map toAllMap() {
        if (mParams == null) {
            Map map = new ArrayMap();
            map.putAll(super.toMap());
            if (!TextUtils.isEmpty(hookerSkip)) {
                map.put("hookerSkip", hookerSkip);
            }
            putMap(map);
            mParams = map;
        }
        return mParams;
    }

    @Override
    public Map toMap() {
        if (mParams == null) {
            Map map = new ArrayMap();
            // The base parameters go in first, so a putMap key that matches a base key replaces
            // the base value.
            map.putAll(super.toMap());
            putMap(map);
            mParams = map;
        }
        return mParams;
    }

    /**
     * Every String field starts empty rather than null, so unset values go out as empty strings in
     * the keys that are always written.
     */
    private static class Order {
        String orderSaleType = "6";
        String cardId = "";
        String cardPrice = "";
        String cardName = "";
        String totalPrice = "";
        String showId = "";
        String venueId = "";
        String batch_id = "";
        String cid = "";
        String buyUserMobile = "";
        String activityId = "";
        String bonusId = "";
        String provinceId = "";
        String cityId = "";
        String districtId = "";
        String receiveDeliveryPerson = "";
        String receiveDeliveryMobile = "";
        String deliveryAddress = "";
        String deliveryMethod = "";
        List<CertDetail> certDetail;
    }

    /**
     * One certificate entry; putMap sends its certNo and certName under the entry's index.
     */
    public static class CertDetail {
        public CertDetail(String certName, String certNo) {
            this.certName = certName;
            this.certNo = certNo;
        }

        String certName;
        String certNo;
    }
}
