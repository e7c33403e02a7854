package com.renberia.app.api.model;

/**
 * Answer of the banner query (app config field banner). Nothing reads it yet, so it maps no
 * fields.
 */
public class StoryBannerBean {
}
