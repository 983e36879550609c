/*
 * Holds id, name, pid and sort strings plus the int subscript, with accessors and a toString for
 * debugging.
 */
package com.elrevan.ticket.data.other;

import android.text.TextUtils;

import java.io.Serializable;

public class HomeType  implements Serializable{
    public String id;
    public String name;
    public String pid;
    public String sort;
    public int subscript;//首页顺序

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        // Writes "" back into the field when name is null or empty, so after one getName call
        // toString prints name='' instead of name='null'.
        if (TextUtils.isEmpty(name)){
            name = "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getSubscript() {
        return subscript;
    }

    public void setSubscript(int subscript) {
        this.subscript = subscript;
    }

    /**
     * Reads the fields directly rather than through the getters, e.g. id "3" and subscript 2 print
     * as HomeType{id='3', ..., subscript=2}.
     */
    @Override
    public String toString() {
        return "HomeType{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", pid='" + pid + '\'' +
                ", sort='" + sort + '\'' +
                ", subscript=" + subscript +
                '}';
    }
}
