/*
 * Adapts a string map to AddressBase so that getName returns the map's "name" entry.
 */
package com.elrevan.ticket.data.beans;

import com.utils.MethodUtils;
import com.elrevan.ticket.show.view.AddressBase;

import java.util.Map;

/**
 * 实名制父类
 */

public class ApplyItemBean extends AddressBase {
    public Map itemMap;

    public ApplyItemBean(Map<String, String> itemMap) {
        this.itemMap = itemMap;
    }

    @Override
    public String getName() {
        // Passes "" as the fallback when the key is absent.
        return MethodUtils.getString(itemMap, "name", "");
    }
}
