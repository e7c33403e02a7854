// Stand-in for Umeng share SDK: one share board item.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public String mKeyword;
    public String mShowWord;
}
