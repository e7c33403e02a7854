/*
 * Holds show information for two roles, one under boy and one under girl. Each RoleShowInfo
 * carries a role id, a review status with tip text, a Size, a task id and a list of Guide steps.
 * Each Guide step has an id, a name, text, audio, a background, a head portrait and a locally
 * supplied background. Guide and Size are non-static inner classes of RoleShowInfo, so creating
 * one needs a RoleShowInfo instance, which in turn needs a RoleShowListEntity instance.
 */
package com.renberia.app.api.model;

import java.util.ArrayList;
import java.util.List;

public class RoleShowListEntity {

    /**
     * boy and girl have only getters, so both stay null until the fields are filled directly.
     */
    private RoleShowInfo boy;
    private RoleShowInfo girl;

    public RoleShowInfo getBoy() {
        return boy;
    }

    public RoleShowInfo getGirl() {
        return girl;
    }

    public class RoleShowInfo {
        private int role_id;
        private int status; // 是否在审核中 0-正常 1-审核中
        private String tips; // 审核中提示
        /**
         * Null until setSize is called; callers reading width or height must check it first.
         */
        private Size size;
        private int show_task_id;
        /**
         * Starts as an empty list so getGuide is non-null by default. setGuide replaces the list
         * outright and accepts null, after which getGuide returns null.
         */
        private List<Guide> guide = new ArrayList<>();

        public List<Guide> getGuide() {
            return guide;
        }

        public int getRole_id() {
            return role_id;
        }

        public int getShow_task_id() {
            return show_task_id;
        }

        public Size getSize() {
            return size;
        }

        public int getStatus() {
            return status;
        }

        public String getTips() {
            return tips;
        }

        /**
         * Stores the caller's list itself, so later changes to that list show through getGuide.
         */
        public void setGuide(List<Guide> guide) {
            this.guide = guide;
        }

        public void setRole_id(int role_id) {
            this.role_id = role_id;
        }

        public void setShow_task_id(int show_task_id) {
            this.show_task_id = show_task_id;
        }

        public void setSize(Size size) {
            this.size = size;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public class Guide {
            private int id;
            private String name;
            private String text;
            private String audio;
            private String bg;
            private String head_portrait; // 头像
            /**
             * Defaults to an empty string, not null, so code that reads it before setLocal_bg can
             * compare or check its length without a null check.
             */
            private String local_bg = ""; // 服务器下发空的（本地补充当前显示的图片）

            public String getAudio() {
                return audio;
            }

            public String getBg() {
                return bg;
            }

            public String getHead_portrait() {
                return head_portrait;
            }

            public int getId() {
                return id;
            }

            public String getLocal_bg() {
                return local_bg;
            }

            public String getName() {
                return name;
            }

            public String getText() {
                return text;
            }

            public void setAudio(String audio) {
                this.audio = audio;
            }

            public void setBg(String bg) {
                this.bg = bg;
            }

            public void setHead_portrait(String head_portrait) {
                this.head_portrait = head_portrait;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * The setter through which the locally supplied image named in the field comment is
             * stored.
             */
            public void setLocal_bg(String local_bg) {
                this.local_bg = local_bg;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setText(String text) {
                this.text = text;
            }
        }

        /**
         * Width and height are plain ints defaulting to 0; no unit or range is enforced.
         */
        public class Size {
            private int width;
            private int height;

            public int getHeight() {
                return height;
            }

            public int getWidth() {
                return width;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setWidth(int width) {
                this.width = width;
            }
        }
    }

}
