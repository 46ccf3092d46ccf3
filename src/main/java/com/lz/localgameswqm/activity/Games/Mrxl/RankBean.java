package com.lz.localgameswqm.activity.Games.Mrxl;

import java.util.List;

/**
 * Answer of queryMrtzRanking: the ranking rows and the caller's own rank and time.
 */
public class RankBean {
    private int status;
    private List<ItemsBean> items;
    private MyinfoBean myinfo;

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public MyinfoBean getMyinfo() {
        return myinfo;
    }

    /**
     * One ranking row. nickname and headurl are URL-encoded; timesec is the time in seconds.
     */
    public static class ItemsBean {
        private String rank;
        private String nickname;
        private String headurl;
        private String timesec;

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadurl() {
            return headurl;
        }

        public String getTimesec() {
            return timesec;
        }
    }

    /**
     * The caller's own rank and time (integer text, empty when not ranked).
     */
    public static class MyinfoBean {
        private String user_rank;
        private String user_timesec;

        public String getUser_rank() {
            return user_rank;
        }

        public String getUser_timesec() {
            return user_timesec;
        }
    }
}
