/*
 * Holds a circle as a two-element center array and an int radius.
 */
package com.elrevan.ticket.business.login.registrationinfo;

//记录一个图片的位置和大小信息
public class ImageInfo {

    public ImageInfo (int [] center, int r)
    {
        this.center = center;
        radius = r;
    }

    public int[] center;
    public int radius;

}
