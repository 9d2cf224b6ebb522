package com.vallelin.web.video.parse;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailInfo$VideoUrlDetail
{

    public String videoCP;
    public String videoWebUrl;
    /**
     * Holds VideoDetailInfo$LevelRealUrl entries, one per quality level. VideoDetailInfoRetriever
     * replaces this list after construction.
     */
    public List realVideoUrls;
    final VideoDetailInfo outerInfo;

    /**
     * True only when at least one level was parsed.
     */
    public boolean isValidate()
    {
        return realVideoUrls != null && realVideoUrls.size() > 0;
    }

    public VideoDetailInfo$VideoUrlDetail(VideoDetailInfo info)
    {
        outerInfo = info;
        realVideoUrls = new ArrayList();
    }

    @Override
    public String toString() {
        return "VideoUrlDetail{" +
                "videoCP='" + videoCP + '\'' +
                ", videoWebUrl='" + videoWebUrl + '\'' +
                ", realVideoUrls=" + realVideoUrls +
                '}';
    }
}
