/*
 * Holds one x/y movement pair and converts it to and from SkyData text under the keys "x" and "y",
 * so toString output can be passed back to the string constructor.
 */
package com.obbetia.deservice1.data;

import com.obbetia.deservice1.temp.SkyData;

/**
 * 发送的移动数据结构
 */
public class DEMoveData {
    /** x轴移动数据 */
    public float x;
    /** Y轴移动数据 */
    public float y;

    public DEMoveData(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public DEMoveData(String str) {            
        SkyData data = new SkyData(str);
        x = data.getFloat("x");
        y = data.getFloat("y");
    }

    public static void main(String[] args) {
        // The int 12 widens to 12.0f, so this prints x = 12.0, y = 1.4.
        DEMoveData touchData = new DEMoveData(12, 1.4f);

        System.out.println("x = " + touchData.x + ", y = " + touchData.y);
    }

    @Override
    public String toString() {
        SkyData data = new SkyData();
        data.add("x", x);
        data.add("y", y);

        return data.toString();
    }

}
