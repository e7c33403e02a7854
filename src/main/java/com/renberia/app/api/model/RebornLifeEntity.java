/*
 * Models a list of reborn entries. Each entry has an id, two icon images, a tip, a background
 * image, an int status and a list of role references. Each role reference is a role id plus an
 * index. The types are nested non-static inner classes, so a Roles object needs a Reborn instance,
 * which needs a RebornLifeEntity instance.
 */
package com.renberia.app.api.model;

import java.util.List;

public class RebornLifeEntity {

    /**
     * Has no initial value, so getReborn returns null until setReborn is called or the field is
     * filled.
     */
    private List<Reborn> reborn;

    public List<Reborn> getReborn() {
        return reborn;
    }

    public void setReborn(List<Reborn> reborn) {
        this.reborn = reborn;
    }

    /**
     * Fields and accessors here only store values; the meaning of status is not defined in this
     * class.
     */
    public class Reborn {
        private int reborn_id;
        private String icon_img_0; // 原始的 小按钮
        private String icon_img_1; // 开启重生后的 小按钮
        private String tips; // 提示
        private String background_img; // 重生的背景图
        private int status;
        /**
         * Like reborn, this list is null until set, and its getter and setter share the caller's
         * list reference rather than copying it.
         */
        private List<Roles> roles;

        public String getBackground_img() {
            return background_img;
        }

        public String getIcon_img_0() {
            return icon_img_0;
        }

        public String getIcon_img_1() {
            return icon_img_1;
        }

        public int getReborn_id() {
            return reborn_id;
        }

        public List<Roles> getRoles() {
            return roles;
        }

        public int getStatus() {
            return status;
        }

        public String getTips() {
            return tips;
        }

        public void setBackground_img(String background_img) {
            this.background_img = background_img;
        }

        public void setIcon_img_0(String icon_img_0) {
            this.icon_img_0 = icon_img_0;
        }

        public void setIcon_img_1(String icon_img_1) {
            this.icon_img_1 = icon_img_1;
        }

        public void setReborn_id(int reborn_id) {
            this.reborn_id = reborn_id;
        }

        public void setRoles(List<Roles> roles) {
            this.roles = roles;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        /**
         * Links a reborn entry to a role by role_id, with index as a separate int; both default to
         * 0.
         */
        public class Roles {
            private int role_id;
            private int index;

            public int getIndex() {
                return index;
            }

            public int getRole_id() {
                return role_id;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public void setRole_id(int role_id) {
                this.role_id = role_id;
            }
        }
    }
}
