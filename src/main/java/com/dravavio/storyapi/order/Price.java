package com.dravavio.storyapi.order;

/**
 * Answer of the flower price query. Nothing reads it yet, so it maps no fields.
 */
public class Price {
}
