/*
 * Contract for an item that exposes a display title and an attached tag.
 */
package com.dravavio.commondialog.bean;

public interface ItemBehavior {
    Object getTag();

    CharSequence getTitle();
}
