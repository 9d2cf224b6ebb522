/*
 * Describes one media entry as public fields and converts it to and from a SkyData string.
 * toString adds every field except size under a key equal to the field name, with the two enums
 * stored as ordinals; the string constructor reads the same keys back and maps ordinals to
 * constants after a bounds check. Because SkyData.add skips null strings and lists, a field that
 * is null on write is simply absent, and an absent key reads back as null rather than the
 * empty-string default.
 */
package com.obbetia.deservice1.temp;

import java.util.ArrayList;
import java.util.List;

public class SkyMediaItem {
    /**
     * 父条目id
     */
    public String parentID = "";
    /**
     * 条目id
     */
    public String id = "";
    /**
     * 条目名
     */
    public String name = "";
    /**
     * 条目url
     */
    public String url = "";
    /**
     * 预览url
     */
    public String preUrl = "";
    /**
     * 图标的url
     */
    public String iconurl = "";
    /**
     * 条目类型
     * 
     * @see SkyMediaType
     */
    public SkyMediaType type = SkyMediaType.MEDIA_ERROR;
    /**
     * 条目解析状态
     * 
     * @see SkyMediaParseStatus
     */
    public SkyMediaParseStatus parseStatus = SkyMediaParseStatus.MEDIA_URL_UNPARSE;
    /**
     * 条目尺寸
     */
    public int size = 0;
    /**
     * 条目创建时间
     */
    public String bill = "";
    /**
     * 条目框IP地址
     */
    public String extra = "";
    /**
     * 条目播放时间
     */
    public String memorytime = "";
    /**
     * 电影海报
     */
    public String description = "";
    /**
     * 字幕文件
     */
    public String caption = "";
    /**
     * LRC文件
     */
    public String preLrcUrl = "";
    /**
     * 目录
     */
    public String dir = "";
    /**
     * 所有字幕地址列表
     */
    public List subTitleList = null;
    /**
     * 字幕列表名称
     */
    public String listSubName = "";

    // 视频级别。1：普通或者不知道；2：VIP；3：付费
    public String level = "";
    public String movieStart = "";
    public String movieEnd = "";
    
    public String action = "";
    
    public String subType = "";

    /**
     * 条目Item构造函数
     */
    public SkyMediaItem() {
        super();
        // An empty list rather than null, so toString writes the key; SkyData writes it as a list
        // because its runtime class is ArrayList.
        subTitleList = new ArrayList();
    }

    public SkyMediaItem(String skyDataString) {
        // deserialize

        SkyData skyData = new SkyData(skyDataString);

        // Each missing key replaces the "" default with null.
        this.parentID = skyData.getString("parentID");
        this.id = skyData.getString("id");
        this.name = skyData.getString("name");
        this.url = skyData.getString("url");
        this.iconurl = skyData.getString("iconurl");
        // Stored ordinals index into values(); a missing key gives 0 from getInt and selects the
        // first constant, while an index below 0 or at least values().length keeps the MEDIA_ERROR
        // default. Example: a stored 2 within range picks types[2].
        SkyMediaType[] types = SkyMediaType.values();
        int typeIndex = skyData.getInt("type");
        if (typeIndex >= 0 && typeIndex < types.length) {
            this.type = types[typeIndex];
        }
        // Same bounds rule, with MEDIA_URL_UNPARSE as the fallback.
        SkyMediaParseStatus[] parseStatuses = SkyMediaParseStatus.values();
        int parseStatusIndex = skyData.getInt("parseStatus");
        if (parseStatusIndex >= 0 && parseStatusIndex < parseStatuses.length) {
            this.parseStatus = parseStatuses[parseStatusIndex];
        }
        this.bill = skyData.getString("bill");
        this.extra = skyData.getString("extra");
        this.memorytime = skyData.getString("memorytime");
        this.caption = skyData.getString("caption");
        this.dir = skyData.getString("dir");
        this.preLrcUrl = skyData.getString("preLrcUrl");
        this.preUrl = skyData.getString("preUrl");
        this.description = skyData.getString("description");
        // Null when the key is absent, so a later toString omits it.
        this.subTitleList = skyData.getStringList("subTitleList");
        this.listSubName = skyData.getString("listSubName");
        this.level = skyData.getString("level");
        this.movieStart = skyData.getString("movieStart");
        this.movieEnd = skyData.getString("movieEnd");
        this.action = skyData.getString("action");
        this.subType = skyData.getString("subType");
    }

    public String toString() {
        SkyData skyData = new SkyData();
        skyData.add("parentID", this.parentID);
        skyData.add("id", this.id);
        skyData.add("name", this.name);
        skyData.add("url", this.url);
        skyData.add("iconurl", this.iconurl);
        // Ordinals tie stored strings to the declaration order of the enum constants; reordering
        // the constants changes what existing strings decode to.
        skyData.add("type", this.type.ordinal());
        skyData.add("parseStatus", this.parseStatus.ordinal());
        skyData.add("bill", this.bill);
        skyData.add("extra", this.extra);
        skyData.add("memorytime", this.memorytime);
        skyData.add("caption", this.caption);
        skyData.add("dir", this.dir);
        skyData.add("preUrl", this.preUrl);
        skyData.add("preLrcUrl", this.preLrcUrl);
        skyData.add("description", this.description);
        skyData.add("subTitleList", this.subTitleList);
        skyData.add("listSubName", this.listSubName);
        skyData.add("level", this.level);
        skyData.add("movieStart", this.movieStart);
        skyData.add("movieEnd", this.movieEnd);
        skyData.add("action", this.action);
        skyData.add("subType", this.subType);

        return skyData.toString();

    }

}
