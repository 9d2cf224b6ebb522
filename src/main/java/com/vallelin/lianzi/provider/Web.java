/*
 * Carries one collected video entry as plain getter/setter fields and also serves as a Comparator
 * that orders entries by their date strings.
 */
package com.vallelin.lianzi.provider;

import java.util.Comparator;

public class Web implements Comparator<Web>{
	private String uid;
	private String name;
	private String url;
	private String image;
	private String source;
	private String episode;
	private String date;
	private String vid;
	
	public String getEpisode() {
		return episode;
	}

	public void setEpisode(String episode) {
		this.episode = episode;
	}

	/**
	 * Reads the field that setImage writes; the getter and setter names differ but both use image.
	 */
	public String getImageUrl() {
		return image;
	}

	public void setImage(String mimageUrl) {
		this.image = mimageUrl;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
	
	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}


	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
	
	/**
	 * Orders by String.compareTo on the date text, so the order is lexicographic: "10" sorts
	 * before "9". A null entry or a null date on either side returns 0, so the pair counts as
	 * equal.
	 */
	@Override
	public int compare(Web lhs, Web rhs) {
		if(lhs == null || rhs == null || lhs.getDate() == null || rhs.getDate()==null) {
			return 0;
		}
		return lhs.getDate().compareTo(rhs.getDate());
	}

	
}
