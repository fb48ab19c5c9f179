package com.app.tpdd.ringxx.model;

import java.util.List;

/**
 * The rings of a column (q_colres) or of a search (search).
 */
public class RingXXFenLeiDetailModel {
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String title;
        private String singer;
        private String aword;
        private String listencount;
        private String duration;
        private String imgurl;
        private String audiourl;

        public String getTitle() {
            return title;
        }

        public String getSinger() {
            return singer;
        }

        public String getAword() {
            return aword;
        }

        /**
         * Listens in units of 10000, truncated: 123456 gives 12 and anything under 10000 gives 0, as
         * does a count that is missing or not a decimal integer string.
         */
        public int getListenWan() {
            try {
                return Integer.parseInt(listencount) / 10000;
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public String getDuration() {
            return duration;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getAudiourl() {
            return audiourl;
        }
    }
}
