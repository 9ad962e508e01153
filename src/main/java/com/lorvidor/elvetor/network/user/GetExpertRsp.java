/*
 * Holds summary figures as strings (yesterday's profit, total profit and video count) and a list
 * of per-day rows. Each row has a date string, a long show count and a profit string. Every field
 * has a plain getter and setter, and nothing is parsed or checked.
 */
package com.lorvidor.elvetor.network.user;

import java.util.List;

@Deprecated
public class GetExpertRsp {

    private String yesterday_profit;
    private String total_profit;
    private String video_count;
    /**
     * Stays null until it is set, so callers that loop over the list must handle null.
     */
    private List<DetailBean> everyday_detail;

    public String getYesterday_profit() {
        return yesterday_profit;
    }

    public void setYesterday_profit(String yesterday_profit) {
        this.yesterday_profit = yesterday_profit;
    }

    public String getTotal_profit() {
        return total_profit;
    }

    public void setTotal_profit(String total_profit) {
        this.total_profit = total_profit;
    }

    public String getVideo_count() {
        return video_count;
    }

    public void setVideo_count(String video_count) {
        this.video_count = video_count;
    }

    public List<DetailBean> getEveryday_detail() {
        return everyday_detail;
    }

    public void setEveryday_detail(List<DetailBean> everyday_detail) {
        this.everyday_detail = everyday_detail;
    }

    /**
     * One row of the daily list; it is a static nested class, so it can be created without a
     * GetExpertRsp instance.
     */
    public static class DetailBean {

        private String date_time;
        private long video_show;
        private String profit;

        public String getDate_time() {
            return date_time;
        }

        public void setDate_time(String date_time) {
            this.date_time = date_time;
        }

        public long getVideo_show() {
            return video_show;
        }

        public void setVideo_show(long video_show) {
            this.video_show = video_show;
        }

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }
    }
}
