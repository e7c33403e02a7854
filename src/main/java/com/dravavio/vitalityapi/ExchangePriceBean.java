/*
 * Serializable holder for the exchange-price response: flower and work counts plus a list of Vip
 * entries, each with its own days and score. VitalityApi.queryExchangePrice passes this class to
 * request as its result type.
 */
package com.dravavio.vitalityapi;

import java.io.Serializable;
import java.util.List;

public class ExchangePriceBean implements Serializable {
    /**
     * flower : 0
     * vip : [{"days":0,"score":0}]
     * work : 0
     */

    private int flower;
    /**
     * Holds null until set.
     */
    private List<Vip> vip;
    private int work;

    public int getFlower() {
        return flower;
    }

    public List<Vip> getVip() {
        return vip;
    }

    public int getWork() {
        return work;
    }

    public void setFlower(int flower) {
        this.flower = flower;
    }

    public void setVip(List<Vip> vip) {
        this.vip = vip;
    }

    public void setWork(int work) {
        this.work = work;
    }

    /**
     * One entry of the vip list, with its own days and score fields and plain accessors.
     */
    public static class Vip implements Serializable {
        /**
         * days : 0
         * score : 0
         */

        private int days;
        private int score;

        public int getDays() {
            return days;
        }

        public int getScore() {
            return score;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }

}
