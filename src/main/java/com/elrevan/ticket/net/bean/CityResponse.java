/*
 * Response that carries a list of CityData entries in its data field.
 */
package com.elrevan.ticket.net.bean;

import com.elrevan.ticket.data.city.CityData;
import com.elrevan.ticket.net.BaseHttpResponse;

import java.util.ArrayList;

public class CityResponse extends BaseHttpResponse {
    public ArrayList<CityData> data;
}
