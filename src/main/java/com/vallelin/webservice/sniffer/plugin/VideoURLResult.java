/*
 * Holds up to three stream URLs (LD, SD and HD), each with its own format string, plus a video id.
 * A quality counts as present when its URL is non-null, and isEmpty is true only when all three
 * URLs are null.
 */
package com.vallelin.webservice.sniffer.plugin;

import android.text.TextUtils;

public class VideoURLResult {
	private String videoURLLD = null;
	private String videoFormatLD = null;
	private String videoURLSD = null;
	private String videoFormatSD = null;
	private String videoURLHD = null;
	private String videoFormatHD = null;
	private String videoId = null;

	@Override
	protected Object clone() {
		VideoURLResult result = new VideoURLResult();
		result.videoURLLD = this.videoURLLD;
		result.videoFormatLD = this.videoFormatLD;
		result.videoURLSD = this.videoURLSD;
		result.videoFormatSD = this.videoFormatSD;
		result.videoURLHD = this.videoURLHD;
		result.videoFormatHD = this.videoFormatHD;
		result.videoId = this.videoId;
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		VideoURLResult target = (VideoURLResult)obj;
		return TextUtils.equals(this.videoURLLD, target.videoURLLD) && TextUtils.equals(this.videoURLSD, target.videoURLSD) && TextUtils.equals(this.videoURLHD, target.videoURLHD);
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
	
	public boolean isEmpty(){
		return !(hasURLHD() || hasURLSD() || hasURLLD());
	}

	public void setFormatHD(String videoFormatHD) {
		this.videoFormatHD = videoFormatHD;
	}

	public void setFormatLD(String videoFormatLD) {
		this.videoFormatLD = videoFormatLD;
	}

	public void setFormatSD(String videoFormatSD) {
		this.videoFormatSD = videoFormatSD;
	}

	public void setURLHD(String videoURLHD) {
		this.videoURLHD = videoURLHD;
	}

	public void setURLLD(String videoURLLD) {
		this.videoURLLD = videoURLLD;
	}

	public void setURLSD(String videoURLSD) {
		this.videoURLSD = videoURLSD;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	
	@Override
	public String toString() {
		String result = "";
		if(hasURLLD()){
			result += "LD("+videoFormatLD+"): "+videoURLLD+"\n";
		}
		if(hasURLSD()){
			result += "SD("+videoFormatSD+"): "+videoURLSD+"\n";
		}
		if(hasURLHD()){
			result += "HD("+videoFormatHD+"): "+videoURLHD+"\n";
		}
		result = result.trim();
		if(TextUtils.isEmpty(result))
			result = "No URL is existed!";
		return result;
	}
}
