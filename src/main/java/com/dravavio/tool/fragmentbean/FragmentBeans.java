/*
 * Looks up the fragment a FragmentBean describes in a FragmentManager and, when it is absent,
 * creates one by reflection. findOrNewFragment chains the two steps: it tries findFragment first
 * and calls newFragment only when the lookup yields null. A class-loading failure in findFragment
 * and reflection failures in newFragment are printed and turned into null rather than thrown.
 */
package com.dravavio.tool.fragmentbean;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.Utils;

import java.lang.reflect.InvocationTargetException;

/**
 * FragmentBean相关的方法类
 */
public class FragmentBeans {


    /**
     * 寻找对应的fragment
     *
     * @param fragmentManager FragmentManager管理者
     * @param fragmentBean    fragment打包成的bean
     * @param <T>             最终类型
     * @return fragment对象，没有则为null
     */
    public static <T extends Fragment> T findFragment(FragmentManager fragmentManager, FragmentBean<T> fragmentBean) {
        // The tag wins when set; the class name is used only when the tag is null, so a bean that
        // has both is found by tag alone.
        if (fragmentBean.getFragmentTag() != null) {
            return (T) FragmentUtils.findFragment(fragmentManager, fragmentBean.getFragmentTag());
        } else {
            try {
                Class clazz = Class.forName(fragmentBean.getFragmentName());
                return (T) FragmentUtils.findFragment(fragmentManager, clazz);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * 寻找对应的fragment，没有则创建一个实例
     *
     * @param fragmentManager FragmentManager管理者
     * @param fragmentBean    fragment打包成的bean
     * @param <T>             最终类型
     * @return fragment对象
     */
    public static <T extends Fragment> T findOrNewFragment(FragmentManager fragmentManager, FragmentBean<T> fragmentBean) {
        Fragment fragment = findFragment(fragmentManager, fragmentBean);
        if (fragment == null) {
            // The new instance is returned without being added to fragmentManager, so the caller
            // still has to add and commit it.
            return newFragment(fragmentBean);
        } else {
            return (T) fragment;
        }
    }

    /**
     * 根据FragmentBean中的类型创建对应的实例
     *
     * @param fragmentBean bean对象
     * @param <T>          最终类型
     * @return fragment实例
     */
    public static <T extends Fragment> T newFragment(FragmentBean<T> fragmentBean) {
        // The class is loaded through the application's class loader. The fragment needs a public
        // no-argument constructor; without one getConstructor throws NoSuchMethodException and the
        // method returns null.
        Class<? extends Fragment> fragmentClass = FragmentFactory.loadFragmentClass(Utils.getApp().getClassLoader(),
                fragmentBean.getFragmentName());
        try {
            Fragment fragment = fragmentClass.getConstructor().newInstance();
            // The created fragment never gets null arguments: a missing Bundle is replaced by an
            // empty one.
            fragment.setArguments(fragmentBean.getFragmentArgument() == null ? new Bundle() : fragmentBean.getFragmentArgument());
            return (T) fragment;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }


}
