/*
 * Read-only holder for the exchange-price response: a flower value and a list of Data entries,
 * each pairing days with a score.
 */
package com.dravavio.vitalityapi;

import java.io.Serializable;
import java.util.List;

public class VitalityExchange implements Serializable {
    /**
     * There are no setters, so the fields keep 0 and null unless they are filled by reflection.
     */
    private int flower;

    private List<Data> vip;

    public int getFlower() {
        return flower;
    }

    public List<Data> getVip() {
        return vip;
    }

    public static class Data implements Serializable {
        private int days;
        private int score;

        public int getDays() {
            return days;
        }

        public int getScore() {
            return score;
        }
    }
}
