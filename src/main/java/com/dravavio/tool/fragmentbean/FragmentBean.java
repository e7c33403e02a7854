/*
 * Packages what is needed to find or build a fragment later: a tag, a class name and an argument
 * Bundle. It is Parcelable, so it can be passed inside an Intent or a Bundle. FragmentBeans uses
 * the tag or class name to find an existing instance, and the class name and arguments to create a
 * new one.
 */
package com.dravavio.tool.fragmentbean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

/**
 * fragment的信息，打包了fragment的相关信息，方便后续调用
 *
 * @param <T> Fragment或其子类
 */
public class FragmentBean<T extends Fragment> implements Parcelable {

    /**
     * Required by Parcelable: rebuilds each instance through the Parcel constructor, and the
     * generic type comes back raw.
     */
    public static final Creator<FragmentBean> CREATOR = new Creator<FragmentBean>() {
        @Override
        public FragmentBean createFromParcel(Parcel in) {
            return new FragmentBean(in);
        }

        @Override
        public FragmentBean[] newArray(int size) {
            return new FragmentBean[size];
        }
    };

    private Bundle fragmentArgument;
    private String fragmentName;
    private String fragmentTag;

    public FragmentBean() {
    }

    public FragmentBean(String fragmentTag, String fragmentName, Bundle fragmentArgument) {
        this.fragmentTag = fragmentTag;
        this.fragmentName = fragmentName;
        this.fragmentArgument = fragmentArgument;
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them (tag, name, Bundle);
     * changing one side without the other mixes up the values.
     */
    public FragmentBean(Parcel in) {
        fragmentTag = in.readString();
        fragmentName = in.readString();
        fragmentArgument = in.readBundle();
    }

    /**
     * 获取创建fragment所用的参数
     */
    public Bundle getFragmentArgument() {
        return fragmentArgument;
    }

    /**
     * 获取类名
     *
     * @return fragment的类名
     */
    public String getFragmentName() {
        return fragmentName;
    }

    /**
     * 获取Tag
     *
     * @return Tag指fragment标识
     */
    public String getFragmentTag() {
        return fragmentTag;
    }

    /**
     * 设置创建fragment所用的参数
     */
    public void setFragmentArgument(Bundle fragmentArgument) {
        this.fragmentArgument = fragmentArgument;
    }

    /**
     * 设置fragment类名
     */
    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    /**
     * 设置Tag
     */
    public void setFragmentTag(String fragmentTag) {
        this.fragmentTag = fragmentTag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fragmentTag);
        dest.writeString(fragmentName);
        // A null argument is written as an empty Bundle, so after a parcel round trip
        // getFragmentArgument never returns null.
        dest.writeBundle(fragmentArgument == null ? new Bundle() : fragmentArgument);
    }
}
