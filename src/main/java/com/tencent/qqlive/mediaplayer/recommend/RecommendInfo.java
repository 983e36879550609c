/*
 * Turns a recommendation JSON response into an error code, a message and a list of CoverItem
 * entries from the first tab. The string constructor runs parseJson, which records failures in
 * errorCode and errorMsg rather than throwing. On success it reads total_size and rtype from
 * tablist[0] and appends one CoverItem per cover_info entry to coverItems, the list that
 * addCoverItem also extends and getCoverItems returns.
 */
package com.tencent.qqlive.mediaplayer.recommend;

import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.report.ErrorCodeUtil;
import com.tencent.qqlive.mediaplayer.utils.DnsUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendInfo implements Serializable
{
    private static final long serialVersionUID = 3969127751983075063L;
    private int errorCode;
    private String errorMsg;
    private String recType;
    private String tag;
    private int totalSize;
    private ArrayList<CoverItem> coverItems = new ArrayList<CoverItem>();

    /**
     * Leaves errorCode at 0 and no items, which looks the same as a successful parse of an empty
     * cover list.
     */
    public RecommendInfo()
    {
    }

    public RecommendInfo(String str) {
        parseJson(str);
    }

    private void parseJson(String str)
    {
        // Null or empty input stops here with code -10007 and nothing parsed.
        if (TextUtils.isEmpty(str)) {
            errorCode = -10007;
            errorMsg = "recommend, parseJson, argument str is empty";             /* 参数str是空 */
            return ;
        }

        try {
            String tmp = DnsUtils.extractJson(str);
            JSONObject response = new JSONObject(tmp);
            // The status key here is ret; if it is missing, the lookup throws and the catch
            // records the error.
            int retCode = response.getInt("ret");
            if (retCode == 0) {
                this.errorCode = 0;
                // Only tablist[0] is read, so a missing or empty tablist throws. total_size and
                // rtype use opt lookups, so absent keys give 0 and an empty string instead of
                // failing.
                this.totalSize = response.getJSONArray("tablist").getJSONObject(0).optInt("total_size");
                this.recType = response.getJSONArray("tablist").getJSONObject(0).optString("rtype");
                // cover_info itself is required; getJSONArray throws when it is absent or not an
                // array.
                JSONArray coverInfoArray = response.getJSONArray("tablist").getJSONObject(0).getJSONArray("cover_info");
                if (coverInfoArray != null) {
                    for (int i = 0; i < coverInfoArray.length(); i++) {
                        CoverItem item = new CoverItem();
                        // For each entry, id, timelong, vv and alginfo are optional (a missing key
                        // gives "", 0, 0 and ""), while pic2url, playurl, title and vid are
                        // required. One missing required key throws and ends the loop, and items
                        // added before it are kept.
                        item.setCoverId(coverInfoArray.getJSONObject(i).optString("id"));
                        item.setPicUrl(coverInfoArray.getJSONObject(i).getString("pic2url"));
                        item.setPlayUrl(coverInfoArray.getJSONObject(i).getString("playurl"));
                        item.setTimeLong(coverInfoArray.getJSONObject(i).optLong("timelong"));
                        item.setTitle(coverInfoArray.getJSONObject(i).getString("title"));
                        item.setVideoId(coverInfoArray.getJSONObject(i).getString("vid"));
                        item.setPlayCount(coverInfoArray.getJSONObject(i).optLong("vv"));
                        item.setAlgInfo(coverInfoArray.getJSONObject(i).optString("alginfo"));

                        this.addCoverItem(item);
                    }
                }
            }
            else {
                // On a nonzero ret the code is kept and msg must be present; if msg is missing,
                // the catch replaces the code with the one mapped from the exception.
                this.errorCode = retCode;
                this.errorMsg = response.getString("msg");
            }
        } catch (Exception e) {
            // ErrorCodeUtil maps the exception to a code, and its toString becomes the message.
            this.errorCode = ErrorCodeUtil.getErrorCode(e);
            this.errorMsg = e.toString();
        }
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void addCoverItem(CoverItem item)
    {
        this.coverItems.add(item);
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public String getErrorMsg()
    {
        return this.errorMsg;
    }

    public void setErrorMsg(String errorMsg)
    {
        this.errorMsg = errorMsg;
    }

    public ArrayList<CoverItem> getCoverItems()
    {
        return this.coverItems;
    }

    public static class CoverItem implements Serializable
    {
        private static final long serialVersionUID = 6444997356702399328L;
        private String coverId;
        private String title;
        private String picUrl;
        private String videoId;
        private String playUrl;
        /**
         * Filled from optLong, so a missing or non-numeric value becomes 0.
         */
        private long timeLong;
        private long playCount;
        private String algInfo;
        private boolean enabled = false;

        public CoverItem()
        {
        }

        public void setTimeLong(long timeLong)
        {
            this.timeLong = timeLong;
        }

        public void setCoverId(String coverId)
        {
            this.coverId = coverId;
        }

        public void setPlayCount(long playCount)
        {
            this.playCount = playCount;
        }

        public void setVideoId(String videoId)
        {
            this.videoId = videoId;
        }

        public void setPicUrl(String picUrl)
        {
            this.picUrl = picUrl;
        }

        public void setPlayUrl(String playUrl)
        {
            this.playUrl = playUrl;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public void setAlgInfo(String algInfo)
        {
            this.algInfo = algInfo;
        }
    }
}
