/*
 * Wraps a set of feature switches in one nested holder object. Both the outer bean and
 * FunctionSwitch implement Serializable, so the pair can be written out with Java serialization as
 * one graph. Readers call getFunctionSwitch and then ask the nested object for each flag or limit.
 * Neither class computes anything from the values.
 */
package com.renberia.app.manager.config.bean;

import java.io.Serializable;

/**
 * 记录多个功能的开关
 */
public class FunctionSwitchConfigBean implements Serializable {


    /**
     * Null until setFunctionSwitch runs, so readers must check it before asking for any switch.
     */
    private FunctionSwitch functionSwitch;

    public FunctionSwitch getFunctionSwitch() {
        return functionSwitch;
    }

    public void setFunctionSwitch(FunctionSwitch functionSwitch) {
        this.functionSwitch = functionSwitch;
    }

    @Override
    public String toString() {
        return "FunctionSwitchConfigBean{" +
                "functionSwitch=" + functionSwitch +
                '}';
    }


    /**
     * Static, so an instance carries no reference to the outer bean and can be created and
     * serialized on its own. Final, so no subclass can change its accessors.
     */
    public static final class FunctionSwitch implements Serializable {
        /**
         * 简介展示
         */
        private boolean descriptionDisplay;

        /**
         * 性别收集
         */
        private boolean genderCollect;

        /**
         * 积分系统
         */
        private boolean creditSystem;

        /**
         * 点赞功能
         */
        private boolean flower;


        /**
         * 任务轨迹
         */
        private boolean telePrompter;

        /**
         * 作品类标注
         */
        private boolean workLabelDisplay;

        /**
         * 对话区域透明度
         */
        private boolean conversationTransparency;



        /**
         * 开启模式
         */
        private int immersionModeSwitch;

        /**
         * 连续拒绝几次权限后不再提示
         */
        private int permissionHintLimit;

        /**
         * 权限请求达到该值不再请求权限
         */
        private int permissionRequestLimit;

        /**
         * 还原上次工作状态
         */
        private boolean continueWorkEntrance;

        /**
         * 点击效果提示
         */
        private boolean clickEffect;

        /**
         * Every boolean here starts as false and every int as 0 until assigned, so a switch that
         * was never set reads as off.
         */
        public boolean getContinueWorkEntrance() {
            return continueWorkEntrance;
        }

        /**
         * Kept as an int rather than a boolean, so it can hold more than two modes; the class
         * gives no value a meaning.
         */
        public int getImmersionModeSwitch() {
            return immersionModeSwitch;
        }

        /**
         * Both limits are plain counts with no check, so 0 or a negative value is returned as
         * stored.
         */
        public int getPermissionHintLimit() {
            return permissionHintLimit;
        }

        public int getPermissionRequestLimit() {
            return permissionRequestLimit;
        }

        public boolean isClickEffect() {
            return clickEffect;
        }

        public boolean isConversationTransparency() {
            return conversationTransparency;
        }

        public boolean isCreditSystem() {
            return creditSystem;
        }

        public boolean isDescriptionDisplay() {
            return descriptionDisplay;
        }

        public boolean isFlower() {
            return flower;
        }

        public boolean isGenderCollect() {
            return genderCollect;
        }

        public boolean isTelePrompter() {
            return telePrompter;
        }

        public boolean isWorkLabelDisplay() {
            return workLabelDisplay;
        }

        /**
         * Setters assign directly; nothing validates one switch or links it to another.
         */
        public void setConversationTransparency(boolean conversationTransparency) {
            this.conversationTransparency = conversationTransparency;
        }

        public void setCreditSystem(boolean creditSystem) {
            this.creditSystem = creditSystem;
        }

        public void setDescriptionDisplay(boolean descriptionDisplay) {
            this.descriptionDisplay = descriptionDisplay;
        }


        public void setFlower(boolean flower) {
            this.flower = flower;
        }

        public void setGenderCollect(boolean genderCollect) {
            this.genderCollect = genderCollect;
        }

        public void setImmersionModeSwitch(int immersionModeSwitch) {
            this.immersionModeSwitch = immersionModeSwitch;
        }

        public void setTelePrompter(boolean telePrompter) {
            this.telePrompter = telePrompter;
        }

        public void setWorkLabelDisplay(boolean workLabelDisplay) {
            this.workLabelDisplay = workLabelDisplay;
        }

        /**
         * Includes the first eight declared fields, up to immersionModeSwitch. The permission
         * limits and the last two flags do not appear in this string.
         */
        @Override
        public String toString() {
            return "FunctionSwitch{" +
                    "descriptionDisplay=" + descriptionDisplay +
                    ", genderCollect=" + genderCollect +
                    ", creditSystem=" + creditSystem +
                    ", flower=" + flower +
                    ", telePrompter=" + telePrompter +
                    ", workLabelDisplay=" + workLabelDisplay +
                    ", conversationTransparency=" + conversationTransparency +
                    ", immersionModeSwitch=" + immersionModeSwitch +
                    '}';
        }
    }
}
