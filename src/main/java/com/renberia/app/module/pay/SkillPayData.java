/*
 * Holds a skill's payment data as a Serializable object: identifiers, a pack name, a card time, a
 * flag for whether payment is needed, a string-keyed price map, an image URL and a list of
 * MergedSkillPrices. Besides the plain accessors, getMergedSkillPrice(cardName) searches that list
 * for the entry with a matching card name.
 */
package com.renberia.app.module.pay;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SkillPayData implements Serializable {

    private String skillId;
    private String cardTime;
    private String skillPackName;
    private String skillTypeId;
    private boolean needPay;
    private Map<String, String> skillPrice;
    private String imgUrl;
    private List<MergedSkillPrices> mergedSkillPrices;


    public String getCardTime() {
        return cardTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * The list getter is named getMergedSkillPrice and is overloaded with the lookup below. Its
     * setter is named setMergedSkillPrices.
     */
    public List<MergedSkillPrices> getMergedSkillPrice() {
        return mergedSkillPrices;
    }

    public String getSkillId() {
        return skillId;
    }

    public String getSkillPackName() {
        return skillPackName;
    }

    public Map<String, String> getSkillPrice() {
        return skillPrice;
    }

    public String getSkillTypeId() {
        return skillTypeId;
    }

    public boolean isNeedPay() {
        return needPay;
    }

    public void setCardTime(String cardTime) {
        this.cardTime = cardTime;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMergedSkillPrices(List<MergedSkillPrices> mergedSkillPrices) {
        this.mergedSkillPrices = mergedSkillPrices;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public void setSkillPackName(String skillPackName) {
        this.skillPackName = skillPackName;
    }

    public void setSkillPrice(Map<String, String> skillPrice) {
        this.skillPrice = skillPrice;
    }

    public void setSkillTypeId(String skillTypeId) {
        this.skillTypeId = skillTypeId;
    }

    /**
     * Scans the list in order and returns the first entry whose cardName equals the argument.
     * Example: for entries named "A", "B", "A", looking up "A" returns the first one. The method
     * returns null when the list is null or nothing matches. A null argument throws, because
     * equals is called on it.
     */
    public MergedSkillPrices getMergedSkillPrice(String cardName) {
        if (mergedSkillPrices != null) {
            for (int i = 0; i < mergedSkillPrices.size(); i++) {
                if (cardName.equals(mergedSkillPrices.get(i).getCardName())) {
                    return mergedSkillPrices.get(i);
                }
            }
        }
        return null;
    }

    /**
     * This is a non-static inner class, so each instance keeps a reference to its enclosing
     * SkillPayData and can be created only through one. Serializing an instance therefore also
     * serializes that outer object.
     */
    public class MergedSkillPrices implements Serializable {

        /**
         * All prices are kept as strings, and nothing here parses them.
         */
        private String originalPrice;
        private String cardName;
        private String price;
        private String cardTime;

        public String getCardName() {
            return cardName;
        }

        public String getCardTime() {
            return cardTime;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getPrice() {
            return price;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public void setCardTime(String cardTime) {
            this.cardTime = cardTime;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

}
