/*
 * Builds the query for a page of show items. The public fields get defaults in the constructor,
 * and toMap turns them into itemQuery[...] keys once, caching the result in mParams.
 */
package com.elrevan.ticket.net.request;

import android.text.TextUtils;

import com.elrevan.ticket.net.BaseShowRequest;

import java.util.Map;

public class ShowItemsRequest extends BaseShowRequest{
    public String pageSize;
    public int page;
    public String cityName;
    public String cityId;
    public String keyword;
    public String itemTypePid;
    public String excludeTypeId;

    public ShowItemsRequest() {
        this.pageSize = "20";
        this.page = 1;
        this.keyword = "";
        this.cityName = "";
        this.cityId = "";
        this.itemTypePid = "";
        this.excludeTypeId = "";
    }

    @Override
    public Map toMap() {
        if (mParams == null) {
            // super.toMap() is not merged in here, so the returned map holds only these itemQuery
            // keys.
            Map map = new android.support.v4.util.ArrayMap();
            map.put("itemQuery[pagesize]", pageSize);
            map.put("itemQuery[curpage]", page+"");
            // The paging keys always appear. Each text filter is added only when it is non-empty
            // and non-null, so the "" defaults leave it out. Example: keyword "opera" with all
            // other defaults gives pagesize 20, curpage 1 and keyword, three keys.
            if (!TextUtils.isEmpty(keyword))
            map.put("itemQuery[keyword]", keyword+"");
            if (!TextUtils.isEmpty(cityName))
                map.put("itemQuery[cityName]", cityName+"");
            if (!TextUtils.isEmpty(cityId))
                map.put("itemQuery[cityId]", cityId+"");
            if (!TextUtils.isEmpty(itemTypePid))
                map.put("itemQuery[itemTypePid]", itemTypePid+"");
            if (!TextUtils.isEmpty(excludeTypeId))
                map.put("itemQuery[excludeTypeId]", excludeTypeId+"");
            mParams = map;
        }
        return mParams;
    }
}
