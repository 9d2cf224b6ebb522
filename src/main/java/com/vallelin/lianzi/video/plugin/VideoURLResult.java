/*
 * Holds the LD, SD and HD play URLs of a video, a format string for each, and a video id;
 * UrlPluginLoader and UrlSnifferPluginControl fill it with fastjson from the plugin's JSON output.
 * Unlike SkyPlayerVideoUrlResult, each URL setter also derives the matching format from the URL
 * text. Between a URL setter and its format setter, whichever runs last decides the stored format.
 * Equality uses only the three URLs.
 */
package com.vallelin.lianzi.video.plugin;

public class VideoURLResult {

    private String videoURLLD = null;
    private String videoFormatLD = null;
    private String videoURLSD = null;
    private String videoFormatSD = null;
    private String videoURLHD = null;
    private String videoFormatHD = null;
    private String videoId = null;

    public VideoURLResult() {
    }

    /**
     * "m3u8" is checked first, so a URL containing both strings gives "m3u8"; ".../a.mp4" gives
     * "mp4", and ".../a.flv" also gives "mp4" because every other URL falls back to it. url must
     * be non-null, since contains is called on it.
     */
    private String checkFormat(String url) {
        if (url.contains("m3u8")) {
            return "m3u8";
        } else if (url.contains("mp4")) {
            return "mp4";
        } else {
            return "mp4";
        }
    }

    @Override
    protected Object clone() {
        VideoURLResult r = new VideoURLResult();
        r.videoURLLD = videoURLLD;
        r.videoFormatLD = videoFormatLD;
        r.videoURLSD = videoURLSD;
        r.videoFormatSD = videoFormatSD;
        r.videoURLHD = videoURLHD;
        r.videoFormatHD = videoFormatHD;
        r.videoId = videoId;

        return r;
    }

    @Override
    public boolean equals(Object other) {
        VideoURLResult otherInstance = (VideoURLResult) other;
        return (videoURLLD == null ? otherInstance.videoURLLD == null : videoURLLD.equals(otherInstance.videoURLLD))
                && (videoURLSD == null ? otherInstance.videoURLSD == null : videoURLSD.equals(otherInstance.videoURLSD))
                && (videoURLHD == null ? otherInstance.videoURLHD == null : videoURLHD.equals(otherInstance.videoURLHD));
    }

    public String getVideoFormatHD() {
        return videoFormatHD;
    }

    public String getVideoFormatLD() {
        return videoFormatLD;
    }

    public String getVideoFormatSD() {
        return videoFormatSD;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoURLHD() {
        return videoURLHD;
    }

    public String getVideoURLLD() {
        return videoURLLD;
    }

    public String getVideoURLSD() {
        return videoURLSD;
    }

    public boolean hasURLHD() {
        return videoURLHD != null;
    }

    public boolean hasURLLD() {
        return videoURLLD != null;
    }

    public boolean hasURLSD() {
        return videoURLSD != null;
    }

    /**
     * True only when all three URLs are null; an empty string counts as present.
     */
    public boolean isEmpty() {
        return !hasURLHD() && !hasURLSD() && !hasURLLD();
    }

    public void setVideoFormatHD(String videoFormatHD) {
        this.videoFormatHD = videoFormatHD;
    }

    public void setVideoFormatLD(String videoFormatLD) {
        this.videoFormatLD = videoFormatLD;
    }

    public void setVideoFormatSD(String videoFormatSD) {
        this.videoFormatSD = videoFormatSD;
    }

    public void setVideoId(String id) {
        videoId = id;
    }

    public void setVideoURLHD(String url) {
        // Sets the URL and then overwrites the HD format with the one derived from it, so the URL
        // must not be null; the LD and SD setters below follow the same rule.
        videoURLHD = url;
        setVideoFormatHD(checkFormat(url));
    }

    public void setVideoURLLD(String url) {
        videoURLLD = url;
        setVideoFormatLD(checkFormat(url));
    }

    public void setVideoURLSD(String url) {
        videoURLSD = url;
        setVideoFormatSD(checkFormat(url));
    }

    @Override
    public String toString() {
        String str = "";
        if (hasURLLD()) {
            str += "LD(" + videoFormatLD + "): " + videoURLLD + "\n";
        }
        if (hasURLSD()) {
            str += "SD(" + videoFormatSD + "): " + videoURLSD + "\n";
        }
        if (hasURLHD()) {
            str += "HD(" + videoFormatHD + "): " + videoURLHD + "\n";
        }

        str = str.trim();
        // Reached only when no URL is set, giving the fixed placeholder text.
        if (str == null || str.trim().length() == 0) {
            str = "No URL is existed!";
        }

        return str;
    }
}
