/*
 * Turns smoothed motion readings into mouse moves on a TVAdaptation. Each axis passes through a
 * five-sample moving average, small values are zeroed as a dead zone, and the rest are scaled into
 * skyMouseMove offsets. Both sensor branches share the same three averaging windows.
 */
package com.vallelin.lianzi.view.adapter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.vallelin.lianzi.adaptation.TVAdaptation;

public class MouseSensor implements SensorEventListener {

	private TVAdaptation mTVAdaptation;

	int anveragelen = 5;
	float grovalu[] = new float[anveragelen];
	float grovalu_y[] = new float[anveragelen];
	float grovalu_z[] = new float[anveragelen];
	private float mGX = 0;
	private float mGY = 0;
	private float mGZ = 0;
	private Context mContext;
	private int aacsensormode = 2;

	private float radixT = 1.0f;

	public MouseSensor(Context mContext) {
		this.mContext = mContext;
	}

	public int getorientation(SensorEvent event) {
		final int min_match = 4;
		float[] values = event.values;
		int ret = 0;
		float x = -values[0];
		float y = -values[1];
		float z = -values[2];
		if ((x * x + y * y) * min_match >= z * z) {
			final float angle = (float) Math.atan2(-y, x);
			int oritation = 90 - Math.round(angle * 57.29578f);
			while (oritation >= 360) {
				oritation -= 360;
			}
			while (oritation < 0) {
				oritation += 360;
			}
			ret = oritation;
		}

		return ret;
	}

	/**
	 * Shifts the window one slot, drops the oldest value, puts the new one first and returns the
	 * mean of all slots. Starting from all zeros, a first reading of 1.0 returns 0.2, and five
	 * readings of 1.0 return 1.0.
	 */
	public float movevalue(float lastgrovalu, float grovalu[]) {
		float summ = 0;
		for (int i = anveragelen - 1; i > 0; i--) {
			grovalu[i] = grovalu[i - 1];
			summ += grovalu[i];
		}
		grovalu[0] = lastgrovalu;
		return (summ + grovalu[0]) / anveragelen;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
			// 处理陀螺仪
			mGX = event.values[2];
			mGY = event.values[0];
			mGZ = event.values[1];
			mGX = movevalue(mGX, grovalu);
			mGY = movevalue(mGY, grovalu_y);
			mGZ = movevalue(mGZ, grovalu_z);

			if ((Math.abs(mGX) < 0.05))
				mGX = 0;
			if ((Math.abs(mGY) < 0.05))
				mGY = 0;
			// Values zeroed above fail this strict test, so the pointer moves only if at least one
			// axis got past its dead zone.
			if (((Math.abs(mGX) > 0.05) || (Math.abs(mGY) > 0.05))) {
				if (null != mTVAdaptation) {
					mTVAdaptation.skyMouseMove(-mGX * 28 * radixT, -mGY * 14
							* radixT);
				}
			}
		} else if (event.sensor.getType() == 10) {
			// 处理线性加速度
			mGX = event.values[0];
			mGY = event.values[1];
			mGZ = event.values[2];
			mGX = movevalue(mGX, grovalu);
			mGY = movevalue(mGY, grovalu_y);
			mGZ = movevalue(mGZ, grovalu_z);

			// When both axes fall inside these bands, the horizontal part is dropped.
			if (((Math.abs(mGX) > 0.2) && (Math.abs(mGX) < 0.5))
					&& ((Math.abs(mGY) > 0.25) && (Math.abs(mGY) < 0.6)))
				mGX = 0;
			if ((Math.abs(mGZ) < 0.25) || (Math.abs(mGY) < 0.25))
				mGY = 0;
			if ((Math.abs(mGX) < 0.2))
				mGX = 0;
			if (((Math.abs(mGX) > 0.2) || (Math.abs(mGY) > 0.25))) {
				if (null != mTVAdaptation) {
					mTVAdaptation.skyMouseMove(-mGX * 23, -mGY * 13);
				}
			}
		}
	}

	public void setTvAdaptation(TVAdaptation mTVAdaptation) {
		this.mTVAdaptation = mTVAdaptation;
	}
}
