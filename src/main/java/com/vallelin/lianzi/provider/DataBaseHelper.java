package com.vallelin.lianzi.provider;

import android.net.Uri;

/**
 * Grouping the strings by table lets callers write History.VID instead of a literal, so a column
 * string typed here is the one every caller sends to the provider.
 */
public class DataBaseHelper {

    /**
     * Every URI below starts with this authority, so it must equal the authority the provider is
     * registered under; otherwise the resolver finds no provider for these URIs.
     */
    public static final String AUTHORITY = "com.vallelin.lianzi.provider";
    
    /**
     * Integer flag values: TRUE is 1 and FALSE below is 0, so a flag column read with getInt can
     * be compared with these constants instead of bare literals.
     */
    public static final int TRUE = 1;
    public static int FALSE = 0;

    /**
     * History is used by HistoryUtil, which treats VID together with EPISODE as the key for
     * lookup, update and delete, and stores the playback position in CURRENT_TIME.
     */
    public static final class History {
        /** 记录id */
        public static final String ID = "_id";
        /** 网页地址url */
        public static final String WEB_URL = "webUrl";
        /** 网页上的文章标题 */
        public static final String TITLE = "title";
        /** 观看时间 */
        public static final String DATE = "date";
        /**当前播放时间*/
        public static final String CURRENT_TIME = "currentTime";
        /** 文章来源网站 */
        public static final String SOURCE = "source";
        /** 视频ID */
        public static final String VID = "vid";
        /** 集数 */
        public static final String EPISODE = "episode";
        /** 海报 */
        public static final String IMAGE = "image";
        /** 
         * note:这个字段用于某个用户登录后保存用户的幻影记录，以供后期查询和删除.
         * 通常你查询/删除用户的幻影数据的时候，都要根据查询一些条件带上当当前的accountification，这样就能避免某个账号之间的影响。
         * accountificaiton 可以选用邮箱/uid等唯一的mark标志
         */
        public static final String ACCOUNT_ID = "account_id";
        /** 历史记录表的表名 */
        public static final String TABLE_NAME = "history";

        /** 观看列表的数据URI */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/history");

    }

    /**
     * 视频收藏的Table
     * 
     */
    public static final class VideoCollect {
        /** 记录id */
        public static final String ID = "_id";
        /** 网页地址url */
        public static final String WEB_URL = "webUrl";
        /** 网页上的文章标题 */
        public static final String TITLE = "title";
        /** 观看时间 */
        public static final String DATE = "date";
        /** 文章来源网站 */
        public static final String SOURCE = "source";
        /** 视频ID */
        public static final String VID = "vid";
        /** 集数 */
        public static final String EPISODE = "episode";
        /** 海报 */
        public static final String IMAGE = "image";
        /** 视频的UID*/
        public static final String UID = "uid";
        /**
         * note:这个字段用于某个用户登录后保存用户的幻影记录，以供后期查询和删除.
         * 通常你查询/删除用户的幻影数据的时候，需要根据查询一些条件带上当当前的accountification，这样就能避免某个账号之间的影响
         */
        public static final String ACCOUNT_ID = "account_id";
        /** 收藏列表的表名 */
        public static final String TABLE_NAME = "video_collect";

        /** 收藏列表的数据URI */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/video_collect");
    }
    
    /**
     * Here the key column is "id", not "_id", and the URI path "AttentionInfo" differs from the
     * table name "attention", so neither string can be derived from the other. Android's
     * CursorAdapter expects a column named "_id", so a cursor over this table would need that
     * column aliased before it can feed one.
     */
    public static final class AttentionInfo {
        /** 记录id */
        public static final String ID = "id";
        /** 关注的圈子id */
        public static final String ATTENTIONID = "circleId";
        /** accountId */
        public static final String ACCOUNTID = "accountId";
        /**
         * Plain column strings "name" and "content"; AttentionMsgInfo and CircleInfo reuse the
         * same strings, so a raw SQL join across those tables has to qualify them with the table
         * name.
         */
        public static final String NAME = "name";
        public static final String CONTENT = "content";
        /** 图标 */
        public static final String ICON = "icon";

        /** 表名 */
        public static final String TABLE_NAME = "attention";

        /** 数据URI */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/AttentionInfo");
    }  
    
    /**
     * Same layout as AttentionInfo minus the circle id, plus DATETIME and URI columns; its path
     * "AttentionMsgInfo" also differs from its table name "attentionMsg".
     */
    public static final class AttentionMsgInfo {
        /** 记录id */
        public static final String ID = "id";
        /** accountId */
        public static final String ACCOUNTID = "accountId";
        /** 时间 */
        public static final String DATETIME = "dateTime";
        public static final String NAME = "name";
        public static final String CONTENT = "content";
        /**
         * This is the column string "uri", not an android.net.Uri, and is unrelated to CONTENT_URI
         * below.
         */
        public static final String URI = "uri";
        /** 图标 */
        public static final String ICON = "icon";

        /** 表名 */
        public static final String TABLE_NAME = "attentionMsg";

        /** 数据URI */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/AttentionMsgInfo");
    }  

    
    /**
     * 直播收藏的Table
     * 
     */
    public static final class LiveCollect {
        /** 记录id */
        public static final String ID = "_id";
        /**直播节目的id*/
        public static final String vid = "vid";
        /** 节目名称 */
        public static final String PG_NAME = "pg_name";
        /** 收藏时间 */
        public static final String COLLECT_DATE = "collect_date";
        /** 开始时间 */
        public static final String BEGIN_TIME = "begin_time";
        /** 海报 */
        public static final String IMAGE = "image";
        /** 频道的图标*/
        public static final String CHANNEL_ICON = "channel_icon";
        /** 频道名字*/
        public static final String CHANNEL_NAME = "channel_name";
        /** 播放的视频*/
        public static final String CHANNEL_PLAY = "channel_play";

        /**
         * note:这个字段用于某个用户登录后保存用户的幻影记录，以供后期查询和删除.
         * 通常你查询/删除用户的幻影数据的时候，需要根据查询一些条件带上当当前的accountification，这样就能避免某个账号之间的影响
         */
        public static final String ACCOUNT_ID = "account_id";
        /** 收藏列表的表名 */
        public static final String TABLE_NAME = "live_collect";

        /** 收藏列表的数据URI */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/live_collect");
    }
    
    
    /**
     * 首页的通知信息.
     * 
     */
    public static final class Welcome {
        /** 记录id */
        public static final String ID = "_id";
        /**版本号*/
        public static final String VERSION = "version";
        /**下载网址*/
        public static final String DOWNLOAD_URL = "download_url";
        /** 图标信息 */
        public static final String ICON = "icon";

        /** 首页通知列表的表名 */
        public static final String TABLE_NAME = "welcome";

        /** 通知列表的数据URI */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/welcome");
    }
    
    
    /**
     * 视频下载的相关表
     * 
     */
    public static final class VideoDown {
        /** 记录id */
        public static final String ID = "_id";
        /** 网页地址url */
        public static final String URL = "url";
        /** 文章来源网站 */
        public static final String MEDIA = "media";
        /** 视频下载的进度 */
        public static final String PROGRESS = "progress";
        /** 视频下载总大小 */
        public static final String LENGTH = "length";
        /** 海报 */
        public static final String ICON = "icon";
        // 下载状态:0 开始下载,1 暂停 ,2 下载完成 ,3 下载失败
        public static final String STATUS = "status";
        
        /**
         * Values written to STATUS; each is a distinct int from 0 to 3, so a status read with
         * getInt compares directly with these, and any other stored number matches none of them.
         */
        public static final int  START = 0;
        public static final int  PAUSE = 1;
        public static final int  DONE = 2;
        public static final int  FAIL = 3;

        /** 视频下载表的表名 */
        public static final String TABLE_NAME = "videoDown";

        /** 数据URI */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/VideoDown");
    }
    /**
     * 功能信息表.
     * 
     */
    public static final class InfoData {
        /** data ID */
        public static final String FUNCTION_ID = "functionId";
        /**version code*/
        public static final String VS_CODE = "vsCode";
        /**version name*/
        public static final String VS_NAME = "vsName";
        /**version note*/
        public static final String VS_NOTE = "vsNote";
        /**version  isChecked*/
        public static final String CHECKED = "isChecked";
        /**start parameter*/
        public static final String START_PARA = "startPara";
        /**package name*/
        public static final String PACKAGE_NAME = "packageName";
        /**main class*/
        public static final String MAIN_CLASS = "mainClass";
        /** 图标信息 */
        public static final String ICON = "icon";
        /** 功能名*/
        public static final String FUNCTION_NAME = "functionName";
        /** 图标路径*/
        public static final String ICON_PATH = "iconPath";
        /**
         * Column string "length", the same string VideoDown.LENGTH uses in its own table.
         */
        public static final String LENGTH = "length";
        /**update url*/
        public static final String UPDATE_URL = "updateUrl";
        /**update describtion*/
        public static final String UPDATE_DESCRIPTION = "updateDescription";
        /**功能信息表的表名*/
        public static final String TABLE_NAME = "functionInfo";
        /**功能信息表的数据URI*/
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/InfoData");
    }
    
    /**
     * Holds only a URI, with no columns or table name of its own; its path "InfoData_Function"
     * differs from InfoData's "/InfoData", so the provider receives the two as distinct URIs.
     */
    public static final class InfoData_Function{
        /**数据URI*/
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/InfoData_Function");
    }
    
    /**
     * 圈子信息.
     * 
     */
    public static final class CircleInfo {
        /** 记录id */
        public static final String ID = "id";
        /** 圈子id */
        public static final String CIRCLEID = "circleId";
        /** accountId */
        public static final String ACCOUNTID = "accountId";
        public static final String NAME = "name";
        /**
         * The constant is NEWMSG but the stored column is "msgCount"; values in ContentValues and
         * cursor lookups go under that string.
         */
        public static final String NEWMSG = "msgCount";
        public static final String CONTENT = "content";
        /** 图标 */
        public static final String ICON = "icon";
        public static final String OFFICIAL = "official";

        /** 表名 */
        public static final String TABLE_NAME = "circleinfo";

        /** 数据URI */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/CircleInfo");
    }    

    /**
     * Information related to the User.
     * 
     */
    public static final class User {
        /** 记录id */
        public static final String ID = "id";
        /** 账户名 */
        public static final String ACCOUNT = "account";
        /** 用户id*/
        public static final String ACCOUNTID = "accountId";
        /** 密码 */
        public static final String PASSWORD = "password";
        /**用户名*/
        public static final String NICK_NAME = "nickName";
        /** 图标 */
        public static final String ICON = "icon";
        /** 图标路径*/
        public static final String ICON_PATH = "iconPath";
        /**身份*/
        public static final String IDENTIFYING = "identifying";
        /**签名*/
        public static final String SIGNATURE = "signature";
        /**用户等级*/
        public static final String DEGREE = "degree";
        /**用户性别*/
        public static final String SEX = "sex";
        /**生日*/
        public static final String BIRTHDAY = "birthday";
        /**住址*/
        public static final String ADDRESS = "address";
        /**累积天数*/
        public static final String PRESENT = "present";
        /** 超过登录时间 */
        public static final String EXPIRES = "expires";
        /** 用户登录的回话东西 */
        public static final String SESSION = "session";
        /** apptype*/
        public static final String APPTYPE = "app_type";
        /**token令牌*/
        public static final String TOKEN = "token";
        
        /**优视用户类型*/
        public static final int USHI_TYPE = 0;
        /**腾讯qq用户类型*/
        public static final int TENCENT_QQ_TYPE = 1;

        /**
         * DEFAULT_ACCOUNT and DEFAULT_ACCOUNT_ID are the same -1 sentinel in int and String form;
         * ContentResolver selection arguments are a String[], so the String form is the one that
         * fits a whereArgs entry.
         */
        public static final int DEFAULT_ACCOUNT = -1;
        public static final String DEFAULT_ACCOUNT_ID = "-1";
        
        /**用户表的表名*/
        public static final String TABLE_NAME = "user";
        /**用户表的数据URI*/
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/User");
    }

    /**
     * 维护存放于GridView中的Icon顺序
     */
    public static final class UserFunction{
        /**
         * UserFunction keeps one row per function entry with its grid position and visibility;
         * FUNCTION_ID uses the same column string "functionId" as InfoData.FUNCTION_ID.
         */
        public static final String ID = "id";

        /**
         * The stored column string is exactly "positon"; HomePageItemData.POSITION is "position",
         * so the two constants are not interchangeable and each table must be addressed with its
         * own.
         */
        public static final String POSITION = "positon";

        public static final String FUNCTION_ID = "functionId";

        /**
         * Column string "account"; the other tables in this class name their account column
         * "account_id" or "accountId", so selections on this table must use this constant.
         */
        public static final String ACCOUNT = "account";
        
        public static final String VISIBILITY = "visibility";
        
        /**
         * VISIBLE is 1 and GONE below is 0, the same numbers as TRUE and FALSE. They differ from
         * android.view.View.VISIBLE (0) and View.GONE (8), so a stored value has to be mapped
         * before it reaches setVisibility.
         */
        public static final int VISIBLE = 1;
        public static int GONE = 0;

        /**
         * The table name and the URI path below are both "userFunction", whereas most other tables
         * here use different strings for the two.
         */
        public static final String TABLE_NAME = "userFunction";

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/userFunction");
    }

    /**
     * 用于存放HomePage的Icon.
     * 
     */
    public static final class HomePageInfo {
        /** 记录id */
        public static final String ID = "id";
        /** subject */
        public static final String SUBJECT = "subject";
        /** 类别 */
        public static final String TYPE = "type";
        /**其它数据*/
        public static final String ADVER = "adver";
        /**id列表*/
        public static final String MEDIA_ID = "mediaId";
        /** 图标信息 */
        public static final String ICON = "icon";
        /** 图标信息路径*/
        public static final String ICON_PATH = "iconPath";

        /** 表名*/
        public static final String TABLE_NAME = "homepageinfo";
        /** 数据URI*/
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/HomePageInfo");
    }

    /**
     * 存放于HomePage中放图标的一些信息.
     * 
     */
    public static final class HomePageItemData {
        /** 记录id */
        public static final String ID = "id";
        /** iconId */
        public static final String MEDIA_ID = "mediaId";
        /** 类别 */
        public static final String MEDIA = "media";
        /**其它数据*/
        public static final String ITEMKEY = "itemkey";
        /**排列位置*/
        public static final String POSITION = "position";
        /** 图标信息 */
        public static final String ICON = "icon";

        /** 表名*/
        public static final String TABLE_NAME = "homepageitemdata";
        /** 数据URI*/
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/HomePageItemData");
    }


    /**
     * 消息数据.
     * 
     */
    public static final class MessageData {
        /** 记录id */
        public static final String ID = "id";
        /** circleId */
        public static final String CIRCLEID = "circleId";
        /** 类别 */
        public static final String TYPE = "type";
        /**消息*/
        public static final String MESSAGE = "message";
        /**用户id*/
        public static final String ACCOUNTID = "accountId";
        /**时间*/
        public static final String DATE = "date";
        /**name*/
        public static final String NAME = "name";
        /**发送是否成功*/
        public static final String ISFAILED = "isFailed";
        /** 图标信息 */
        public static final String ICON = "icon";

        /** 表名*/
        public static final String TABLE_NAME = "message";
        /** 数据URI*/
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/MessageData");
    }
    
    /**
     * 直播预约表.
     * 
     */
    public static final class UserReserve {
        /** 记录id */
        public static final String ID = "_id";
        /** 用户id */
        public static final String ACCOUNTID = "accountId";
        /** 直播数据id*/
        public static final String EPG_ID = "epgId";
        /** 直播数据*/
        public static final String EPG = "epg";

        /** 表名 */
        public static final String TABLE_NAME = "UserReserve";

        /** 数据URI */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/UserReserve");
    }
    
    
    /**
     * 设置里配置Dongle的wifi.
     * 
     */
    public static final class DongleWifiConfig {
        /** ssid */
        public static final String SSID = "ssid";
        /** password */
        public static final String PASSWORD = "password";
        /** 表名 */
        public static final String TABLE_NAME = "dongleWifiConfig";

        /** 数据URI */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/DongleWifiConfig");
    }    

    
    /**
     * Information related to the FilmCategory.
     * 
     */
    public static final class FilmCategory {
        /** 记录id */
        public static final String ID = "id";
        /**
         * Columns of the film category rows; "icon" and "iconPath" repeat the strings used in
         * User, InfoData and HomePageInfo.
         */
        public static final String NAME = "name";
        public static final String ICON = "icon";
        public static final String ICON_PATH = "iconPath";

        //标签
        public static final String TABLE_NAME = "filmCategory";
        /**
         * FilmCategory has two URIs: CONTENT_URI for the category rows and ICON_URI with the path
         * "/FilmCategoryIcon" for its images. The provider can only tell them apart by that path
         * segment.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/FilmCategory");
        
        //图片
        public static final Uri ICON_URI = Uri.parse("content://" + AUTHORITY
                + "/FilmCategoryIcon");
    }    
    
}
