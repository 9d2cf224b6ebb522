/*
 * Holds a touch as parallel x and y coordinate arrays plus a press value, using the SkyData keys
 * "press", "x-values" and "y-values". toString writes each coordinate as a string, and both the
 * string constructor and des parse them back with Float.parseFloat.
 */
package com.obbetia.deservice1.data;

import com.obbetia.deservice1.temp.SkyData;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送的触摸数据结构
 */
public class DETouchData {
    /** 触摸坐标X */
    public float[] xArrays;
    /** 触摸坐标Y */
    public float[] yArrays;
    /** 按压数据 */
    public int press;

    public DETouchData(float[] arrayOfX, float[] arrayOfY, int press) {
        this.xArrays = arrayOfX;
        this.yArrays = arrayOfY;
        this.press = press;
    }

    public DETouchData(String data) {            
        SkyData skyData = new SkyData(data);
        press = skyData.getInt("press");
        List<String> xList = skyData.getStringList("x-values");
        List<String> yList = skyData.getStringList("y-values");
        xArrays = new float[xList.size()];
        yArrays = new float[yList.size()];
        // The loop count comes from the x list, so the y list must hold at least as many entries
        // or get throws IndexOutOfBoundsException.
        for (int i = 0; i < xList.size(); i++) {
            xArrays[i] = Float.parseFloat(xList.get(i));
            yArrays[i] = Float.parseFloat(yList.get(i));
        }
    }

    public static void main(String[] args) {
        float[] xArray = new float[]{1.1f, 2.2f, 3.4f};
        float[] yArray = new float[]{1.5f, 2.5f, 3.5f};
        DETouchData touchData = new DETouchData(xArray, yArray, 0);
        String json = touchData.toString();
        DETouchData darkData = new DETouchData(json);

        System.out.println(json);
        System.out.println(darkData.xArrays + ", " + darkData.yArrays + ", " + darkData.press);
    }

    public DETouchData des(String data) {
        SkyData skyData = new SkyData(data);
        press = skyData.getInt("press");
        List<String> xList = skyData.getStringList("x-values");
        List<String> yList = skyData.getStringList("y-values");
        xArrays = new float[xList.size()];
        yArrays = new float[yList.size()];
        for (int i = 0; i < xList.size(); i++) {
            xArrays[i] = Float.parseFloat(xList.get(i));
            yArrays[i] = Float.parseFloat(yList.get(i));
        }
        
        // des first overwrites this object's fields, so the returned object shares the very arrays
        // just assigned here, and a change to either shows in both.
        return new DETouchData(xArrays, yArrays, press);
    }
    
    @Override
    public String toString() {
        SkyData data = new SkyData();
        List<String> xList = new ArrayList<String>();
        List<String> yList = new ArrayList<String>();
        // Indexes yArrays by the x length, so yArrays must be at least as long as xArrays; any
        // extra y values are not written.
        for (int i = 0; i < xArrays.length; i++) {
            xList.add(String.valueOf(xArrays[i]));
            yList.add(String.valueOf(yArrays[i]));
        }
        data.add("press", press);
        data.add("x-values", xList);
        data.add("y-values", yList);
        
        return data.toString();
    }
}
