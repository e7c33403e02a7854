/*
 * Value object for an item with a display title and an arbitrary tag object. It implements
 * ItemBehavior and adds setters. Two items are equal when both title and tag match.
 */
package com.dravavio.commondialog.bean;

public class ItemBean implements ItemBehavior {
    private CharSequence title;
    private Object tag;

    public ItemBean() {
        super();
    }

    public ItemBean(CharSequence title) {
        super();
        this.title = title;
    }

    public ItemBean(CharSequence title, Object tag) {
        super();
        this.title = title;
        this.tag = tag;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "ItemBean{" +
                "title=" + title +
                ", tag=" + tag +
                '}';
    }

    /**
     * The tag is compared with its own equals, so a tag class that does not override it matches
     * only the same instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ItemBean itemBean = (ItemBean) o;

        if (title != null ? !title.equals(itemBean.title) : itemBean.title != null)
            return false;
        return tag != null ? tag.equals(itemBean.tag) : itemBean.tag == null;

    }

    @Override
    public int hashCode() {
        // This mirrors equals, and nulls count as 0. A title "A" with a null tag gives 31 * 65 =
        // 2015.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (tag != null ? tag.hashCode() : 0);
        return result;
    }
}
