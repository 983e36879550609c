/*
 * Holds a user's selected seats with their total amount and an end time, as public fields with no
 * logic.
 */
package com.elrevan.ticket.business.data;

import com.pribero.sdk.build.UnProguardable;
import com.elrevan.ticket.show.model.SelectedSeat;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 解析用户选座信息
 */
public class UserSeatsCarInfo implements UnProguardable, Serializable {

    public int endTime;
    public float totalAmount;
    public ArrayList<SelectedSeat> userSeats;

}
