package com.dravavio.storyapi.feedback;

/**
 * Answer of the feedback image upload. Nothing reads it yet, so it maps no fields.
 */
public class FeedbackImageInfo {
}
