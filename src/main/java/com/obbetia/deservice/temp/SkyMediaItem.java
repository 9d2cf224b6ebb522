/*
 * Describes one media entry and converts it to and from the SkyData string form. toString() adds
 * the fields to a SkyData and returns its encoded string, and the String constructor decodes such
 * a string and reads each field back by the same key. The enums are stored by ordinal, so
 * reordering the constants of SkyMediaType or SkyMediaParseStatus changes how existing strings
 * decode. The no-arg constructor gives non-null defaults.
 */
package com.obbetia.deservice.temp;

import java.util.ArrayList;
import java.util.List;

public class SkyMediaItem {
    public SkyMediaItem(){
        parentID="";
        id="";
        name="";
        url="";
        preUrl="";
        iconurl="";
        type= SkyMediaType.MEDIA_ERROR;
        parseStatus= SkyMediaParseStatus.MEDIA_URL_UNPARSE;
        bill="";
        extra="";
        memorytime="";
        description="";
        caption="";
        preLrcUrl="";
        dir="";
        subTitleList=new ArrayList();
        size=0;
        listSubName="";
        level="";
        movieStart="";
        movieEnd="";
        //用于执行action的参数
        action="";
        //bluteooth image txt ..
        subType="";
    }
    /**
     * Fields absent from the data come back as whatever the reader returns for a missing key, not
     * as the no-arg defaults; size is not read and stays 0.
     */
    public SkyMediaItem(String data){
        SkyData skyData=new SkyData(data);
        parentID=skyData.getString("parentID");
        id=skyData.getString("id");
        name=skyData.getString("name");
        url=skyData.getString("url");
        iconurl=skyData.getString("iconurl");
        // A missing type reads as 0 and so maps to the first constant; an ordinal at or beyond
        // values().length throws ArrayIndexOutOfBoundsException.
        type= SkyMediaType.values()[skyData.getInt("type")];
        parseStatus= SkyMediaParseStatus.values()[skyData.getInt("parseStatus")];
        bill=skyData.getString("bill");
        extra=skyData.getString("extra");
        memorytime=skyData.getString("memorytime");
        caption=skyData.getString("caption");
        dir=skyData.getString("dir");
        preLrcUrl=skyData.getString("preLrcUrl");
        preUrl=skyData.getString("preUrl");
        description=skyData.getString("description");
        subTitleList=skyData.getStringList("subTitleList");
        listSubName=skyData.getString("listSubName");
        level=skyData.getString("level");
        movieStart=skyData.getString("movieStart");
        movieEnd=skyData.getString("movieEnd");
        action=skyData.getString("action");
        subType=skyData.getString("subType");
    }
    public String parentID;
    public String id;
    public String name;
    public String url;
    public String preUrl;
    public String iconurl;
    public SkyMediaType type;
    public SkyMediaParseStatus parseStatus;
    //计费属性
    public String bill;
    public String level;
    //扩展字段，用于存放用户的信息
    public String extra;
    //扩展字段，用于存放节目的大小
    public int size;
    //扩展字段
    public String memorytime;
    //视频：用于存放视频列表的回顾式LOGO,电影起点，终点时间
    public String description;
    public String movieStart;
    public String movieEnd;
    //音乐
    public String caption;
    //字符串内保持：歌词字符串，音乐类型(专辑，最热，最新,。。。。)
    public String preLrcUrl;
    //用来存放播放当前列表的文件路径
    public String dir;
    //用于存放当前列表的字幕
    public List subTitleList;
    //用于存放当前播放的字幕文件..空字符串表示无字幕
    public String listSubName;
    //用于执行动作的数据
    public String action;
    //根据类型 bluetooth image movie music
    public String subType;
    /**
     * Null string fields are skipped by SkyData.add, so they are absent from the output; size is
     * never written.
     */
    public String toString(){
        SkyData skyData=new SkyData();
        skyData.add("parentID",parentID);
        skyData.add("id",id);
        skyData.add("name",name);
        skyData.add("url",url);
        skyData.add("iconurl",iconurl);
        skyData.add("type",type.ordinal());
        skyData.add("parseStatus",parseStatus.ordinal());

        skyData.add("bill",bill);
        skyData.add("extra",extra);
        skyData.add("memorytime",memorytime);
        skyData.add("caption",caption);
        skyData.add("dir",dir);
        skyData.add("preUrl",preUrl);
        skyData.add("preLrcUrl",preLrcUrl);
        skyData.add("description",description);
        // This is written as a list only when its runtime class is ArrayList; any other List is
        // stored as its toString() text.
        skyData.add("subTitleList",subTitleList);
        skyData.add("listSubName",listSubName);
        skyData.add("level",level);
        skyData.add("movieStart",movieStart);
        skyData.add("movieEnd",movieEnd);
        skyData.add("action",action);
        skyData.add("subType",subType);
        String result =skyData.toString();
        return result;
    }
}
