/*
 * Turns an episode-list JSON response into an error code, an item type and a list of VideoDataItem
 * entries. The string constructor runs parseJson once, and parseJson records any failure in
 * errorCode and errorMsg instead of throwing, so callers should check getErrorCode before reading
 * items. On success it can append a root item built from the first videoData entry, then one item
 * per recomVideodata entry, in that order, to the same videoItems list that addVideoItem extends
 * and getVideoItems returns.
 */
package com.tencent.qqlive.mediaplayer.episode;

import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.report.ErrorCodeUtil;
import com.tencent.qqlive.mediaplayer.utils.DnsUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EpisodeInfo implements Serializable
{
    private static final long serialVersionUID = -5118909000182475269L;
    private int errorCode;
    private String errorMsg;
    private String videoItemType;
    private String extraInfo;
    /**
     * Starts empty; parseJson and addVideoItem append to it, and getVideoItems hands out this same
     * list rather than a copy.
     */
    private ArrayList<VideoDataItem> videoItems = new ArrayList();

    /**
     * Leaves errorCode at 0 and the list empty, so an instance built this way reads like a
     * successful parse with no items.
     */
    public EpisodeInfo()
    {

    }

    /**
     * Parsing happens here; a bad or empty string still yields an object, with the failure held in
     * errorCode and errorMsg.
     */
    public EpisodeInfo(String json) {
        parseJson(json);
    }

    private void parseJson(String json) {
        // Null and empty input both stop here before any parsing, with errorCode -10007 and no
        // items.
        if (TextUtils.isEmpty(json)) {
            this.errorCode = -10007;
            this.errorMsg = "episode, parseJson, argument str is empty";
            return;
        }

        try {
            // The raw string goes through DnsUtils.extractJson first, and only its result is
            // parsed as a JSON object; a missing errCode key throws and is handled by the catch.
            String tmp = DnsUtils.extractJson(json);
            JSONObject response = new JSONObject(tmp);
            int errCode = response.getInt("errCode");
            // Only errCode 0 reads the result object; result and its videoItemType key are
            // required, so a success response without them is reported as an exception error.
            if (errCode == 0) {
                this.errorCode = 0;
                this.videoItemType = response.getJSONObject("result").getString("videoItemType");

                // videoData is optional and only its first element is read; an empty array throws
                // on getJSONObject(0) and is caught as an error. The root item gets only the
                // content key and the flag, with no video id or title.
                if (response.getJSONObject("result").has("videoData")) {
                    JSONArray videoDatas = response.getJSONObject("result").getJSONArray("videoData");
                    VideoDataItem rootItem = new VideoDataItem();
                    if (videoDatas.getJSONObject(0).has("DMContentKey"))
                        rootItem.setDmContentKey(videoDatas.getJSONObject(0).getString("DMContentKey"));
                    // Here isHaveDM is read as an int: 0 gives false and any other number gives
                    // true, while an absent key leaves haveDM false.
                    if (videoDatas.getJSONObject(0).has("isHaveDM")) {
                        if (videoDatas.getJSONObject(0).getInt("isHaveDM")==0)
                            rootItem.setHaveDM(false);
                        else
                            rootItem.setHaveDM(true);
                    }

                    this.addVideoItem(rootItem);
                }
                // Each recomVideodata entry must carry every key read below; one missing key
                // throws, so the catch overwrites the 0 set above, while items already appended
                // stay in the list.
                if (response.getJSONObject("result").has("recomVideodata")) {

                    JSONArray array = response.getJSONObject("result").getJSONArray("recomVideodata");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            VideoDataItem item = new VideoDataItem();
                            item.setVideoId(array.getJSONObject(i).getString("vid"));
                            item.setTitle(array.getJSONObject(i).getString("title"));
                            item.setSkipStart(Integer.valueOf(array.getJSONObject(i).getInt("skipStart")));
                            item.setSkipEnd(Integer.valueOf(array.getJSONObject(i).getInt("skipEnd")));
                            // Here isHaveDM is read as a string, and only the text "1" gives true;
                            // "0" or "2" give false.
                            item.setHaveDM(array.getJSONObject(i).getString("isHaveDM").equals("1"));
                            item.setDmContentKey(array.getJSONObject(i).getString("DMContentKey"));
                            item.setCircleShareKey(array.getJSONObject(i).getString("circleShareKey"));
                            item.setPayStatus(Integer.valueOf(array.getJSONObject(i).getInt("payStatus")));
                            item.setShareImgUrl(array.getJSONObject(i).getString("shareImgUrl"));
                            // index is the position within recomVideodata, not within videoItems;
                            // with a root item present, recomVideodata[0] sits at list position 1
                            // but carries index 0.
                            item.setIndex(i);
                            // Every parsed item starts unselected; only setSelected changes the
                            // flag later.
                            item.setSelected(false);

                            this.addVideoItem(item);
                        }
                    }
                }
            }
            else {
                // A nonzero errCode is copied as is, with an empty message and no items read.
                this.errorCode = errCode;
                this.errorMsg = "";
            }
        } catch (Exception e) {
            // Any exception while parsing, including missing keys and wrong types, is mapped to a
            // code by ErrorCodeUtil, and its toString is kept as the message.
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

    /**
     * Appends without null or duplicate checks.
     */
    public void addVideoItem(VideoDataItem item)
    {
        this.videoItems.add(item);
    }

    public void setErrorMsg(String errorMsg)
    {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg()
    {
        return this.errorMsg;
    }

    public void setExtraInfo(String extraInfo)
    {
        this.extraInfo = extraInfo;
    }

    public String getVideoItemType()
    {
        return this.videoItemType;
    }

    public ArrayList<VideoDataItem> getVideoItems()
    {
        return this.videoItems;
    }

    /**
     * One playable entry: the videoData root item fills only haveDM and dmContentKey, while
     * recommended entries fill every field through the setters below.
     */
    public static class VideoDataItem implements Serializable
    {
        private static final long serialVersionUID = 3158878257110823440L;
        private String videoId;
        private String title;
        /**
         * These boxed Integer fields stay null on the root item, since parseJson sets them only
         * for recommended entries.
         */
        private Integer skipStart;
        private Integer skipEnd;
        private boolean haveDM;
        private String dmContentKey;
        private String shareImgUrl;
        private String circleShareKey;
        private Integer payStatus;
        private int index;
        private boolean selected;

        public VideoDataItem()
        {
        }

        public String getVideoId()
        {
            return this.videoId;
        }

        public void setIndex(int index)
        {
            this.index = index;
        }

        public void setSkipEnd(Integer skipEnd)
        {
            this.skipEnd = skipEnd;
        }

        public void setVideoId(String videoId)
        {
            this.videoId = videoId;
        }

        public void setHaveDM(boolean haveDM)
        {
            this.haveDM = haveDM;
        }

        public int getIndex()
        {
            return this.index;
        }

        public void setSkipStart(Integer skipStart)
        {
            this.skipStart = skipStart;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public void setSelected(boolean selected)
        {
            this.selected = selected;
        }

        public void setPayStatus(Integer payStatus)
        {
            this.payStatus = payStatus;
        }

        public void setDmContentKey(String dmContentKey)
        {
            this.dmContentKey = dmContentKey;
        }

        public boolean isSelected()
        {
            return this.selected;
        }

        public void setCircleShareKey(String circleShareKey)
        {
            this.circleShareKey = circleShareKey;
        }

        public void setShareImgUrl(String shareImgUrl)
        {
            this.shareImgUrl = shareImgUrl;
        }
    }
}
