/*
 * Holds fixed values read through getters only: 100 total, 2 per dialog, 10 per reward video, at
 * most 5 videos, switched off, and layout 0. No setter or constructor in this class changes them.
 */
package com.renberia.app.manager.config.bean;

public class PhysicalPowerBean {
	private int totalToday = 100, consumeEachDialog = 2, eachRewardVideo = 10, maxPlayVideo = 5;
	private boolean isOpen = false;
	private int layoutUI = 0;
	
	public int getConsumeEachDialog() {
		return consumeEachDialog;
	}
	
	public int getEachRewardVideo() {
		return eachRewardVideo;
	}
	
	public int getLayoutUI() {
		return layoutUI;
	}
	
	public int getMaxPlayVideo() {
		return maxPlayVideo;
	}
	
	public int getTotalToday() {
		return totalToday;
	}
	
	public boolean isOpen() {
		return isOpen;
	}
}
