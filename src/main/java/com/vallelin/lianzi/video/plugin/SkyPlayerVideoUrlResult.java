/*
 * Holds a parsed video's play URLs at three qualities (LD, SD, HD), each with its own format
 * string, plus a video id and a ParseException status that starts as NO_EXCEPTION. Every field is
 * set on its own through a plain setter, and no setter derives one field from another. Equality
 * and hash use only the three URLs, so results that differ only in format, id or status compare
 * equal. The has* methods, isEmpty and toString all treat a URL as present exactly when it is
 * non-null.
 */
package com.vallelin.lianzi.video.plugin;

import android.text.TextUtils;

import java.util.Arrays;

public class SkyPlayerVideoUrlResult {
    private ParseException parseException = ParseException.NO_EXCEPTION;
    private String videoURLLD = null;
    private String videoFormatLD = null;
    private String videoURLSD = null;
    private String videoFormatSD = null;
    private String videoURLHD = null;
    private String videoFormatHD = null;
    private String videoId = null;

    /**
     * Outcome codes for a parse. This is a plain enum stored in the result, not a Throwable, so
     * nothing is thrown with it.
     */
    public enum ParseException  {
        NO_EXCEPTION, NO_SUPPORT_URL, NO_PLAY_URL, PARSE_ERROR, NET_EXCEPTION
    }

    public SkyPlayerVideoUrlResult() {
    }

    @Override
    protected Object clone() {
        SkyPlayerVideoUrlResult r = new SkyPlayerVideoUrlResult();
        r.parseException = parseException;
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
        SkyPlayerVideoUrlResult otherInstance = (SkyPlayerVideoUrlResult) other;
        return TextUtils.equals(videoURLLD, otherInstance.videoURLLD)
                && TextUtils.equals(videoURLSD, otherInstance.videoURLSD) && TextUtils.equals(videoURLHD, otherInstance.videoURLHD);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {videoURLLD, videoURLSD, videoURLHD});
    }

    public String getFormatHD() {
        return videoFormatHD;
    }

    public String getFormatLD() {
        return videoFormatLD;
    }

    public String getFormatSD() {
        return videoFormatSD;
    }

    public ParseException getParseException() {
        return parseException;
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

    /**
     * A URL counts as present whenever it is non-null, so an empty string still counts.
     */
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
     * True only when all three URLs are null.
     */
    public boolean isEmpty() {
        return !hasURLHD() && !hasURLSD() && !hasURLLD();
    }

    public void setFormatHD(String formatHD) {
        videoFormatHD = formatHD;
    }

    public void setFormatLD(String formatLD) {
        videoFormatLD = formatLD;
    }

    public void setFormatSD(String formatSD) {
        videoFormatSD = formatSD;
    }

    public void setParseException(ParseException parseException) {
        this.parseException = parseException;
    }

    public void setURLHD(String urlHD) {
        videoURLHD = urlHD;
    }

    public void setURLLD(String urlLD) {
        videoURLLD = urlLD;
    }

    public void setURLSD(String urlSD) {
        videoURLSD = urlSD;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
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
        // Reached only when no URL is set, since any present URL leaves at least its label after
        // trimming.
        if (TextUtils.isEmpty(str)) {
            str = "No URL is existed!";
        }

        return str;
    }
}
