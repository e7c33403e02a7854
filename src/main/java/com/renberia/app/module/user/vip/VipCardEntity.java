/*
 * Holds the display strings for one VIP card offer and derives two of them from the card name. The
 * constructor adds a period suffix to the original price for year and month cards. getTvAverage
 * recomputes the per-day average from the current price on every call, so the stored average only
 * shows through for card names it does not list.
 */
package com.renberia.app.module.user.vip;

import java.math.BigDecimal;

public class VipCardEntity {
  private String tvContent;     //卡片描述
  private String tvCardName;    //卡片名称
  private String tvOriginalPrice; //原价
  private String tvPrice;       //现价
  private String tvAverage;       //均价

  /**
   * The current price comes before the original price here, which is the reverse of the field
   * order.
   */
  public VipCardEntity(String tvContent, String tvCardName, String tvPrice, String tvOriginalPrice,
                       String tvAverage) {
    this.tvContent = tvContent;
    this.tvCardName = tvCardName;
    // Half-year cards and any other name keep the original price unchanged, and a null original
    // price is stored as null.
    if (tvOriginalPrice != null) {
      if ("年卡".equals(tvCardName)) {
        tvOriginalPrice = tvOriginalPrice + "/年";
      } else if ("半年卡".equals(tvCardName)) {
        // 半年卡原价不加后缀
      } else if ("月卡".equals(tvCardName)) {
        tvOriginalPrice = tvOriginalPrice + "/月";
      }
    }
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvPrice = tvPrice;
    this.tvAverage = tvAverage;
  }

  /**
   * Both strings must parse as decimals, or BigDecimal throws NumberFormatException. The result is
   * rounded half-up to two places, so "198" over "365" is 0.5424… and gives "0.54".
   */
  private static String getAveragePrice(String originalPrice, String day) {
    BigDecimal originalBigPrice = new BigDecimal(originalPrice);
    BigDecimal dayBigPrice = new BigDecimal(day);
    return originalBigPrice.divide(dayBigPrice, 2, BigDecimal.ROUND_HALF_UP).toString();
  }

  /**
   * Each listed name overwrites tvAverage with tvPrice divided by a fixed day count of 365, 183,
   * 93, 31, 7 or 1. A month card priced "30" gives "低至0.97/天". Other names, or a null name, fall
   * back to the average passed to the constructor.
   */
  public String getTvAverage() {
    if (tvCardName != null) {
      if ("年卡".equals(tvCardName)) {
        tvAverage = getAveragePrice(tvPrice, "365");
      }

      if ("半年卡".equals(tvCardName)) {
        tvAverage = getAveragePrice(tvPrice, "183");
      }
      if ("季卡".equals(tvCardName)) {
        tvAverage = getAveragePrice(tvPrice, "93");
      }
      if ("月卡".equals(tvCardName)) {
        tvAverage = getAveragePrice(tvPrice, "31");
      }
      if ("周卡".equals(tvCardName)) {
        tvAverage = getAveragePrice(tvPrice, "7");
      }
      if ("日卡".equals(tvCardName)) {
        tvAverage = getAveragePrice(tvPrice, "1");
      }
    }
    return "低至" + tvAverage + "/天";
  }

  public String getTvCardName() {
    return tvCardName;
  }

  public String getTvContent() {
    return tvContent;
  }

  public String getTvOriginalPrice() {
    return tvOriginalPrice;
  }

  public String getTvPrice() {
    return tvPrice;
  }
}
