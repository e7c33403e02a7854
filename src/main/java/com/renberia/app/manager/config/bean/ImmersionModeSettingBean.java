/*
 * Holds immersion-mode settings: an ad flag, an instant-start flag, two durations and three text
 * transparency values. The fields are public and also have getters and setters. Code can read or
 * write them either way with the same effect, since the accessors add nothing.
 */
package com.renberia.app.manager.config.bean;

public class ImmersionModeSettingBean {

	/**
	 * Public and declared before the accessors; the remaining fields follow them further down.
	 */
	public boolean immersionModeAd;

	public float getAsideTextTransparency() {
		return asideTextTransparency;
	}

	public int getImmersionModeTasteDuration() {
		return immersionModeTasteDuration;
	}

	public float getNpcTextTransparency() {
		return npcTextTransparency;
	}

	public float getUserTextTransparency() {
		return userTextTransparency;
	}

	public int getUserWordsDisplayDuration() {
		return userWordsDisplayDuration;
	}

	public boolean isImmersionModeAd() {
		return immersionModeAd;
	}

	public boolean isInstantImmersionMode() {
		return instantImmersionMode;
	}

	public void setAsideTextTransparency(float asideTextTransparency) {
		this.asideTextTransparency = asideTextTransparency;
	}

	public void setImmersionModeAd(boolean immersionModeAd) {
		this.immersionModeAd = immersionModeAd;
	}

	public void setImmersionModeTasteDuration(int immersionModeTasteDuration) {
		this.immersionModeTasteDuration = immersionModeTasteDuration;
	}

	public void setInstantImmersionMode(boolean instantImmersionMode) {
		this.instantImmersionMode = instantImmersionMode;
	}

	public void setNpcTextTransparency(float npcTextTransparency) {
		this.npcTextTransparency = npcTextTransparency;
	}

	public void setUserTextTransparency(float userTextTransparency) {
		this.userTextTransparency = userTextTransparency;
	}

	public void setUserWordsDisplayDuration(int userWordsDisplayDuration) {
		this.userWordsDisplayDuration = userWordsDisplayDuration;
	}

	/**
	 * Durations are plain ints, and this class fixes no unit for them.
	 */
	public int userWordsDisplayDuration;

	//沉浸模式试用时间
	public int immersionModeTasteDuration;

	public boolean instantImmersionMode;

	/**
	 * The three transparency floats, one each for user, NPC and narration text, start at 0.0f and
	 * are stored without clamping.
	 */
	public float userTextTransparency;
	public float npcTextTransparency;
	public float asideTextTransparency;  //旁白

	/**
	 * Lists the ad flag, both durations and the three transparencies.
	 */
	@Override
	public String toString() {
		return "ImmersionModeSettingBean{" +
				"immersionModeAd=" + immersionModeAd +
				", userWordsDisplayDuration=" + userWordsDisplayDuration +
				", immersionModeTasteDuration=" + immersionModeTasteDuration +
				", userTextTransparency=" + userTextTransparency +
				", npcTextTransparency=" + npcTextTransparency +
				", asideTextTransparency=" + asideTextTransparency +
				'}';
	}
}
