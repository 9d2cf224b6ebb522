/*
 * Holds a sensor type, an accuracy and a value array, and converts them to and from SkyData text.
 * Values are written as a list of strings via String.valueOf and read back with Float.parseFloat.
 * main builds a reading, serializes it and parses it back.
 */
package com.obbetia.deservice1.data;

import com.obbetia.deservice1.temp.SkyData;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送的传感器数据结构
 */
public class DESensorData {
    /** 传感器类型 */
    public int sensorType = 1;
    
    /** 传感器精度 */
    public int accuracy = 1;
    
    /** 传递数据 */
    public float[] values;

    public DESensorData(int sensorType, int accuracy, float[] values) {
        this.sensorType = sensorType;
        this.accuracy = accuracy;
        this.values = values;
    }
    
    public DESensorData(String data) {            
        SkyData skyData = new SkyData(data);
        sensorType = skyData.getInt("sensorType");
        accuracy = skyData.getInt("accuracy");
        // Each list entry must parse as a float, or Float.parseFloat throws NumberFormatException.
        List<String> list = skyData.getStringList("values");
        values = new float[list.size()];
        for (int i = 0; i < list.size(); i++) {
            values[i] = Float.parseFloat(list.get(i));
        }
    }

    public DESensorData(float[] values) {
        this(1, 1, values);
    }

    public static void main(String[] args) {
        DESensorData touchData = new DESensorData(2, 3, new float[]{1.1f, 2.2f, 3.4f});
        String json = touchData.toString();
        DESensorData darkData = new DESensorData(json);

        System.out.println(json);
        // With the sample input this prints 1.1, 3.4, 2.
        System.out.println(darkData.values[0] + ", " + darkData.values[2] + ", " + darkData.sensorType);
    }

    @Override
    public String toString() {
        SkyData data = new SkyData();
        List<String> list = new ArrayList<String>();
        // values must be non-null here; 1.1f is written as "1.1", which parses back to the same
        // float.
        for (int i = 0; i < values.length; i++) {
            list.add(String.valueOf(values[i]));
        }
        data.add("sensorType", sensorType);
        data.add("accuracy", accuracy);
        data.add("values", list);
        
        return data.toString();
    }
}
