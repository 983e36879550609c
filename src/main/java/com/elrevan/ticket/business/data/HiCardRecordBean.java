/*
 * One card transaction, a purchase, top-up or settlement according to type, with bean getters and
 * setters over public fields. Only getMoney changes its value on the way out: it divides the
 * stored amount by 100 and returns the result as a string, or "" when the amount is null or empty.
 */
package com.elrevan.ticket.business.data;

import android.text.TextUtils;

import com.utils.MethodUtils;
import com.pribero.sdk.build.UnProguardable;

import java.io.Serializable;

public class HiCardRecordBean implements UnProguardable, Serializable{
    public String datetime;//消费或充值时间
    public String transactionid;//交易号
    public String order_name;//订单名称
    public int type;//类型(type=1,表示用卡购票，type=2，表示卡号充值，type=3表示结算)
    public String money;//金额
    public String order_id;//订单号
    public String virtualcard_flag;//虚拟订单，0非虚拟订单，1虚拟订单，默认是0

    public String getDatetime() {
        return datetime;
    }

    public String getTransactionid() {
        return transactionid;
    }

    public String getOrder_name() {
        return order_name;
    }

    public int getType() {
        // The field comment gives the codes 1 card purchase, 2 top-up and 3 settlement; nothing
        // here checks that the value is one of them.
        return type;
    }

    public String getMoney() {
        if (TextUtils.isEmpty(money))
            return "";
        // For example, "3550" becomes 35.5 and returns "35.5", and "100" returns "1.0".
        return "" + (MethodUtils.parseDouble(money,0.0).doubleValue()/100);
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getVirtualcard_flag() {
        // The raw string, which the field comment gives as "0" or "1"; it is not converted to a
        // boolean.
        return virtualcard_flag;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setTransactionid(String transactionid) {
        this.transactionid = transactionid;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setVirtualcard_flag(String virtualcard_flag) {
        this.virtualcard_flag = virtualcard_flag;
    }
}
