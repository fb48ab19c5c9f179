package com.app.tpdd.beans;

import java.util.List;

/**
 * Comments of a CMS entry (GetPlList); zt 1 with a list, zt 0 with a text when there are none.
 */
public class PLModle {
    private int zt;
    private String text;
    private List<ListBean> list;

    public int getZt() {
        return zt;
    }

    public String getText() {
        return text;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String username;
        private String saytext;
        /** Unix seconds. */
        private String saytime;

        public String getUsername() {
            return username;
        }

        public String getSaytext() {
            return saytext;
        }

        public String getSaytime() {
            return saytime;
        }
    }
}
