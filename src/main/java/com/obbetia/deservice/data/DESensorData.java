/*
 * A sensor reading made of a type, an accuracy and float values. toString writes the values as a
 * list of decimal strings under "values", and the string constructor parses each one back with
 * Float.parseFloat.
 */
package com.obbetia.deservice.data;

import com.obbetia.deservice.temp.SkyData;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 传感器数据
 * 
 */
public class DESensorData {
	/**
	 * The values-only constructor passes 1 for both the type and the accuracy.
	 */
	public int sensorType = 1;
	public int accuracy = 1;
	public float values[];

	public DESensorData(int type, int accuracy, float values[]) {
		this.sensorType = type;
		this.accuracy = accuracy;
		this.values = values;
	}

	public DESensorData(String motion) {
		SkyData skyData = new SkyData(motion);
		this.sensorType = skyData.getInt("sensorType");
		this.accuracy = skyData.getInt("accuracy");
		List<String> tmp = skyData.getStringList("values");
		// A non-numeric entry throws NumberFormatException.
		this.values = new float[tmp.size()];
		for (int i = 0; i < tmp.size(); i++) {
			this.values[i] = Float.parseFloat(tmp.get(i));
		}
	}

	public DESensorData(float values[]) {
		this(1, 1, values);
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		float[] xxValues = { 1.1f, 2.2f, 3.4f };
		String tmpresult = new DESensorData(2, 3, xxValues).toString();
		DESensorData s = new DESensorData(tmpresult);
		System.out.println(tmpresult);
		System.out.println(s.values[0] + ", " + s.values[2] + ", "
				+ s.sensorType);
	}

	@Override
	public String toString() {
		SkyData skyData = new SkyData();
		List<String> list = new ArrayList<String>();
		// values must be non-null here.
		for (int i = 0; i < this.values.length; i++) {
			list.add(String.valueOf(this.values[i]));
		}
		skyData.add("sensorType", this.sensorType);
		skyData.add("accuracy", this.accuracy);
		skyData.add("values", list);
		return skyData.toString();
	}
}
