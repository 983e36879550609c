package com.elrevan.ticket.show.model;

import java.io.Serializable;

/**
 * One show row of the item list (v2/show/item/intra/list) and of the hot recommendations.
 */
public class ShowListItem implements Serializable {

    public String onlineId;
    public String itemTitleCN;
    public String itemPicUrl;
    public String itemShowTime;
    /**
     * Text here, unlike itemStatus of the item detail, which is an int.
     */
    public String itemStatus;
    public String itemTypeName;
    public String itemTypePid;
    public String venueName;
    /**
     * Price text such as "80" or "80元起"; the list adds the missing "元起".
     */
    public String priceinfo;
    /**
     * When set, the row opens this H5 detail page instead of the native detail screen.
     */
    public String detailUrl;
    /**
     * 1 for an item with seat or area picking.
     */
    public int voteType;
    /**
     * 1 when the seat picking is by area.
     */
    public int isSelectSeat;
    /**
     * "true" when the item needs the buyers' real names.
     */
    public String hasRealNameTag;
    public boolean isRecommend;
    /**
     * Title and "more to find" rows are list headers, not shows.
     */
    public boolean isTitle;
    public boolean isMoreToFind;
    /**
     * Set by the client on the hot recommendations appended to the home list, and on the first
     * of them.
     */
    public boolean isHotRecommend;
    /**
     * Marks only the first appended hot recommendation. ShowRecommendAdapter puts the heading
     * above that row.
     */
    public boolean isHotFirstRecommend;
}
