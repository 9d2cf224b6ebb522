/*
 * A pointer position whose toString writes a SkyData string with the keys "x" and "y", which the
 * string constructor reads back.
 */
package com.obbetia.deservice.data;

import com.obbetia.deservice.temp.SkyData;

/**
 * 描述
 * 鼠标数据结构，封装xy坐标
 * 
 */
public class DEMoveData {
	public float x, y;

	public DEMoveData(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public DEMoveData(String motion) {
		SkyData skyData = new SkyData(motion);
		this.x = skyData.getFloat("x");
		this.y = skyData.getFloat("y");
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		DEMoveData s = new DEMoveData(12, 1.4f);
		System.out.println("x = " + s.x + ", y = " + s.y);
	}

	@Override
	public String toString() {
		SkyData skyData = new SkyData();
		skyData.add("x", this.x);
		skyData.add("y", this.y);
		return skyData.toString();
	}

}
