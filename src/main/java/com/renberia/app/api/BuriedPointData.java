/*
 * Lists the tracked UI events; MobileAPI sends a constant's name() as the buriedPointData value.
 */
package com.renberia.app.api;

public enum BuriedPointData {
    主页拒绝授权_切换文字交互,

    对话页拒绝授权_切换文字交互,

    主页_切换为语音交互,

    主页_切换为文字交互,

    对话页_切换为语音交互,

    对话页_切换为文字交互,

    对话页沉浸模式_切换为文字交互,

    对话页沉浸模式_切换为语音交互,

    首页根据提示点击模式切换,

    对话页_用户点击关闭背景图,

    对话页_用户点击打开背景图,

    对话页_用户点击进入沉浸模式,

    对话页_用户点击退出沉浸模式,

    对话页配置生效_用户直接进入沉浸模式,

    用户由对话页非沉浸模式退出,

    用户由对话页沉浸模式退出;


}
