/*
 * Holds three views shown together as one switchable button group.
 */
package com.vallelin.lianzi.monitor;

import android.view.View;

/**
 * 动画对象类
 * 
 */
class SwitchView {
	View first;
	View second;
	View third;
	final TVMonitor monitor;

	SwitchView(TVMonitor tvMonitor) {
		this.monitor = tvMonitor;
	}
}
