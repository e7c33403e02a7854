/*
 * Parses one iFlytek dictation result JSON into a sentence object holding its index, last-sentence
 * flag, correction mode and replacement range, plus a list of word slots, each with candidate
 * words and confidences. fromJson fills the fields from the JSON, with defaults for absent keys.
 * getAllWs rebuilds the sentence text from the first candidate in each slot. IflytekASRAction
 * keeps these objects by sn and uses pgs and rg to merge corrected sentences.
 */
package com.dravavio.iflytekasraction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ASREntity {

    /**
     * 讯飞语音 识别结果实体类
     */

    // 标准json数据样例
    //{"sn":3,"ls":false,"bg":0,"ed":0,"ws":[{"bg":158,"cw":[{"w":"但是","sc":0}]},{"bg":0,"cw":[{"w":"然后","sc":0}]}]}

    private int sn; //句索引
    private boolean ls; // 是否为最后一句话
    private int bg;
    private int ed;
    private String pgs; //动态修正标识，取值为 “rpl”时表示这是一句需要修正前面内容的话，修正范围见 rg
    private int[] rg; // 替换范围，见上面的注释
    private List<WsBean> ws;

    /**
     * 将 json 数据解析成 ASREntity 对象
     */
    public static ASREntity fromJson(String json) {
        // Returned even when the JSON cannot be parsed; in that case the numbers stay 0, ls stays
        // false and pgs, rg and ws stay null.
        ASREntity entity = new ASREntity();

        try {
            JSONObject jsonObject = new JSONObject(json);
            // The opt getters fill in defaults for missing keys: 0 for the ints, false for ls, and
            // an empty string for pgs, so a plain sentence has pgs "" rather than null.
            entity.setSn(jsonObject.optInt("sn"));
            entity.setLs(jsonObject.optBoolean("ls"));
            entity.setBg(jsonObject.optInt("bg"));
            entity.setEd(jsonObject.optInt("ed"));
            entity.setPgs(jsonObject.optString("pgs"));

// for循环解析，比如：　"rg": [3,5]
            if (jsonObject.has("rg")) {
                JSONArray jsonArray = jsonObject.optJSONArray("rg");
                entity.setRg(new int[jsonArray.length()]);
                for (int i = 0; i < jsonArray.length(); i++) {
                    entity.getRg()[i] = jsonArray.optInt(i);
                }
            }

// for循环解析，比如：　"ws": [{"bg":158,"cw":[{"w":"但是","sc":0}]}, {"bg":0,"cw":[{"w":"然后","sc":0}]}]
            if (jsonObject.has("ws")) {
                entity.setWs(new ArrayList<WsBean>());
                JSONArray jsonArray = jsonObject.optJSONArray("ws");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject wsObject = jsonArray.optJSONObject(i);
                    WsBean wsBean = new WsBean();
                    // The slot is added before its fields are filled, and it stays in the list
                    // with cw null when its object has no "cw" key.
                    entity.getWs().add(wsBean);
                    wsBean.setBg(wsObject.optInt("bg"));    // 比如 ：{"bg":158, "cw":[{"w":"但是","sc":0}]}

                    // for循环解析，比如：[{"w":"但是","sc":0}]
                    if (wsObject.has("cw")) {
                        wsBean.setCw(new ArrayList<WsBean.CwBean>());
                        JSONArray cwArray = wsObject.optJSONArray("cw");

                        for (int i1 = 0; i1 < cwArray.length(); i1++) {
                            JSONObject cwObject = cwArray.optJSONObject(i1);
                            WsBean.CwBean cwBean = new WsBean.CwBean();
                            wsBean.getCw().add(cwBean);

                            // optDouble yields NaN when "sc" is missing, so a missing confidence
                            // is not 0.
                            cwBean.setSc(cwObject.optDouble("sc"));
                            cwBean.setW(cwObject.optString("w"));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * 拼接每个 ws 中第一个 cw 的 w 值
     */
    public String getAllWs() {
        // Only index 0 of each slot's candidates is used; for the sample above, slots "但是" and
        // "然后" give "但是然后", and slots without candidates add an empty string.
        StringBuffer stringBuffer = new StringBuffer();

        for (WsBean ws : ws) {
            stringBuffer.append(ws.getCW(0));
        }

        return stringBuffer.toString();
    }

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public boolean isLs() {
        return ls;
    }

    public void setLs(boolean ls) {
        this.ls = ls;
    }

    public int getBg() {
        return bg;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public int getEd() {
        return ed;
    }

    public void setEd(int ed) {
        this.ed = ed;
    }

    public String getPgs() {
        return pgs;
    }

    public void setPgs(String pgs) {
        this.pgs = pgs;
    }

    public int[] getRg() {
        return rg;
    }

    public void setRg(int[] rg) {
        this.rg = rg;
    }

    public List<WsBean> getWs() {
        return ws;
    }

    public void setWs(List<WsBean> ws) {
        this.ws = ws;
    }

    public static class WsBean {
        // 比如 ：{"bg":158, "cw":[{"w":"但是","sc":0}]}

        private int bg;
        private List<CwBean> cw;    /*"cw":[{"w":"但是","sc":0}]*/

        /**
         * 获取第 index 个 cw 的 "w" 值
         */
        public String getCW(int index) {
            // 如果为空.返回空字符串
            if (cw == null || cw.isEmpty()) return "";
            // getAllWs passes only 0, which is in range once the empty case has returned.
            return cw.get(index).getW();
        }

        public int getBg() {
            return bg;
        }

        public void setBg(int bg) {
            this.bg = bg;
        }

        public List<CwBean> getCw() {
            return cw;
        }

        public void setCw(List<CwBean> cw) {
            this.cw = cw;
        }

        public static class CwBean {
            // 比如：[{"w":"但是","sc":0}
            private double sc; // 识别结果的置信度
            private String w;   // 单个词结果

            public double getSc() {
                return sc;
            }

            public void setSc(double sc) {
                this.sc = sc;
            }

            public String getW() {
                return w;
            }

            public void setW(String w) {
                this.w = w;
            }
        }
    }
}
