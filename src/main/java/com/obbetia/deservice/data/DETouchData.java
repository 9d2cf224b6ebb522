/*
 * A multi-touch sample: parallel x and y coordinate arrays plus a press value. toString stores the
 * coordinates as the string lists "x-values" and "y-values". Both the string constructor and des
 * parse those lists back into float arrays.
 */
package com.obbetia.deservice.data;

import com.obbetia.deservice.temp.SkyData;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 多点触摸数据结构，多点坐标和是否按下
 * 
 */
public class DETouchData {
	public float xArrays[], yArrays[];
	public int press;

	public DETouchData(String motion) {
		SkyData skyData = new SkyData(motion);
		this.press = skyData.getInt("press");
		List<String> tmpx = skyData.getStringList("x-values");
		List<String> tmpy = skyData.getStringList("y-values");
		this.xArrays = new float[tmpx.size()];
		this.yArrays = new float[tmpy.size()];
		// The loop indexes y by the count of x values, so the y list needs at least as many
		// entries as the x list.
		for (int i = 0; i < tmpx.size(); i++) {
			this.xArrays[i] = Float.parseFloat(tmpx.get(i));
			this.yArrays[i] = Float.parseFloat(tmpy.get(i));
		}
	}

	public DETouchData(float[] xx, float[] yy, int press) {
		this.xArrays = xx;
		this.yArrays = yy;
		this.press = press;
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		float[] xxValues = { 1.1f, 2.2f, 3.4f };
		float[] yyValues = { 1.5f, 2.5f, 3.5f };
		String tmpresult = new DETouchData(xxValues, yyValues, 0).toString();
		DETouchData s = new DETouchData(tmpresult);
		System.out.println(tmpresult);
		System.out.println(s.xArrays + ", " + s.yArrays + ", " + s.press);
	}

	/**
	 * Overwrites this object's fields with the parsed values and also returns a new DETouchData
	 * that shares those same arrays, so a change made through one is seen through the other.
	 */
	public DETouchData des(String motion) {
		SkyData skyData = new SkyData(motion);
		this.press = skyData.getInt("press");
		List<String> tmpx = skyData.getStringList("x-values");
		List<String> tmpy = skyData.getStringList("y-values");
		this.xArrays = new float[tmpx.size()];
		this.yArrays = new float[tmpy.size()];
		for (int i = 0; i < tmpx.size(); i++) {
			this.xArrays[i] = Float.parseFloat(tmpx.get(i));
			this.yArrays[i] = Float.parseFloat(tmpy.get(i));
		}
		DETouchData data = new DETouchData(this.xArrays, this.yArrays,
				this.press);
		return data;
	}

	@Override
	public String toString() {
		SkyData skyData = new SkyData();
		List<String> listx = new ArrayList<String>();
		List<String> listy = new ArrayList<String>();

		// Iterates by the length of xArrays, so yArrays must be at least as long.
		for (int i = 0; i < this.xArrays.length; i++) {
			listx.add(String.valueOf(this.xArrays[i]));
			listy.add(String.valueOf(this.yArrays[i]));
		}
		skyData.add("press", this.press);
		skyData.add("x-values", listx);
		skyData.add("y-values", listy);
		return skyData.toString();
	}
}
