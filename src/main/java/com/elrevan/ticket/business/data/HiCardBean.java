/*
 * A card record holding status, code, limits, amounts and timestamps as public fields with bean
 * getters and setters. balance and credit are stored as raw strings; their getters divide by 100
 * and return the result as text, while batch_limit is returned as stored. An empty balance or
 * credit reads as "" rather than a number.
 */
package com.elrevan.ticket.business.data;

import android.text.TextUtils;

import com.utils.MethodUtils;
import com.pribero.sdk.build.UnProguardable;

import java.io.Serializable;

public class HiCardBean implements UnProguardable, Serializable{
    public int cardstatus;//卡状态
    public String code;//卡片编码
    public String title;//卡号名称
    public String description;//卡描述
    public String batch_limit;//卡单次额度
    public String balance;//卡余额
    public String credit;//卡累计冲值
    public long begin_timestamp;//起始日期yyyyMMdd
    public long end_timestamp;//结束日期yyyyMMdd
    public long time;//请求时间


    public int getCardstatus() {
        return cardstatus;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getBatch_limit() {
        // Returned as stored, without the division by 100 that balance and credit get.
        return batch_limit;
    }

    public String getBalance() {
        if (TextUtils.isEmpty(balance))
            return "";
        // For example, "1250" becomes 1250 / 100 = 12.5 and returns "12.5". "1200" returns "12.0",
        // because Java's double-to-string form keeps one decimal place, and "1" returns "0.01".
        return "" + (MethodUtils.parseDouble(balance,0.0).doubleValue()/100);
    }

    public String getCredit() {
        if (TextUtils.isEmpty(credit))
            return "";
        // Same scaling as getBalance, so "99" returns "0.99".
        return "" + (MethodUtils.parseDouble(credit,0.0).doubleValue()/100);
    }

    public long getBegin_timestamp() {
        return begin_timestamp;
    }

    public long getEnd_timestamp() {
        return end_timestamp;
    }

    public long getTime() {
        return time;
    }

    public void setCardstatus(int cardstatus) {
        this.cardstatus = cardstatus;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBatch_limit(String batch_limit) {
        this.batch_limit = batch_limit;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setBegin_timestamp(long begin_timestamp) {
        this.begin_timestamp = begin_timestamp;
    }

    public void setEnd_timestamp(long end_timestamp) {
        this.end_timestamp = end_timestamp;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
