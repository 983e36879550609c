/*
 * Plain holder for mDefnShowName, mDefn and the int isVip, each with a getter and setter and no
 * checks, so unset fields stay null or 0.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

public class DefnInfoUI {

    private String mDefnShowName;
    private String mDefn;
    private int isVip;

    public String getmDefnShowName() {
        return mDefnShowName;
    }

    public void setmDefnShowName(String mDefnShowName) {
        this.mDefnShowName = mDefnShowName;
    }

    public String getmDefn() {
        return mDefn;
    }

    public void setmDefn(String mDefn) {
        this.mDefn = mDefn;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

}
