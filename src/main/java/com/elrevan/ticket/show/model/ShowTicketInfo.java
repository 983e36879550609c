/*
 * Serializable record of one issued ticket: seat, check, transfer and price fields, plus a helper
 * that builds a seat label.
 */
package com.elrevan.ticket.show.model;

import java.io.Serializable;

public class ShowTicketInfo implements Serializable {
	public String seatName;
	public String ticketAddress;
    public String areaName;
	public String icon;
	public String checkTime;
	public String ticketCodeUrl;
	public String checkStatus;
	public String checkNum;
	public String certNo;
	public String ticketNo;
	public String priceName;
	public String certName;
	public String userName;
	public String ticketId;
    public String displayRow;
    public String displayCol;
    public int deposit;
    public String voteType;
    public String ticketStatus;
    public String transferNumber;
    public String isTransfer;
    public String transferOffTime;
    public String price;
    public int moneyFen;

    /**
     * Joins areaName then seatName with no separator and skips nulls: area "A" with seat null
     * gives "A", and both null gives "".
     */
    public String getSeatShowName(){
        String str = "";
        if (areaName != null){
            str += areaName;
        }
        if (seatName != null){
            str += seatName;
        }

        return str;
    }
}
