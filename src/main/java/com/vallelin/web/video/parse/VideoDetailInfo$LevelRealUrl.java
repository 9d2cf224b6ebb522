package com.vallelin.web.video.parse;

/**
 * One quality level name and its URL list. outerInfo points back to the owning VideoDetailInfo.
 */
public class VideoDetailInfo$LevelRealUrl
{

    public String level;
    public String realVideoUrlsOfOnLevel[];
    final VideoDetailInfo outerInfo;

    public VideoDetailInfo$LevelRealUrl(VideoDetailInfo info)
    {
        outerInfo = info;
    }
}
