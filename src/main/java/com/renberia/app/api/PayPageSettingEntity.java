/*
 * Response bean for queryPayDescription. payPageSetting holds a type map from string keys to
 * string values, plus a Work block with image URL, title, des, workname and button text.
 * PayPageSetting and Work are inner, non-static classes, so each instance needs an enclosing
 * instance. A deserializer has to supply that outer object, and Java serialization of a Work also
 * writes its enclosing PayPageSetting and entity.
 */
package com.renberia.app.api;

import java.io.Serializable;
import java.util.HashMap;

public class PayPageSettingEntity implements Serializable {

    private PayPageSetting payPageSetting;

    public PayPageSetting getPayPageSetting() {
        return payPageSetting;
    }

    public void setPayPageSetting(PayPageSetting payPageSetting) {
        this.payPageSetting = payPageSetting;
    }

    public class PayPageSetting implements Serializable {

        /**
         * Declared as HashMap rather than Map, so the setter accepts only a HashMap and the getter
         * returns the stored instance itself.
         */
        private HashMap<String, String> type;
        private Work work;

        public HashMap<String, String> getType() {
            return type;
        }

        public void setType(HashMap<String, String> type) {
            this.type = type;
        }

        public Work getWork() {
            return work;
        }

        public void setWork(Work work) {
            this.work = work;
        }

        /**
         * Every field here is a plain String that stays null until set.
         */
        public class Work implements Serializable {

            private String urlImage;
            private String title;
            private String des;
            private String workname;
            private String button;

            public String getUrlImage() {
                return urlImage;
            }

            public void setUrlImage(String urlImage) {
                this.urlImage = urlImage;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDes() {
                return des;
            }

            public void setDes(String des) {
                this.des = des;
            }

            public String getWorkname() {
                return workname;
            }

            public void setWorkname(String workname) {
                this.workname = workname;
            }

            public String getButton() {
                return button;
            }

            public void setButton(String button) {
                this.button = button;
            }
        }
    }
}
