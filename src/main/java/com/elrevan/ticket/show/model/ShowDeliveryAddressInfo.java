package com.elrevan.ticket.show.model;

import java.io.Serializable;

/**
 * A saved delivery address of the user (v2/elrevan/user/pda/list).
 */
public class ShowDeliveryAddressInfo implements Serializable {

    /**
     * Id of this saved address in the user's list.
     */
    public String id;
    public String receiveDeliveryPerson;
    public String receiveDeliveryMobile;
    /**
     * Province, city and district are given as ids, not names.
     */
    public String provinceId;
    public String cityId;
    public String districtId;
    public String deliveryAddress;
    /**
     * The address as the screens show it.
     */
    public String detailAddress;
    public String postCode;
}
