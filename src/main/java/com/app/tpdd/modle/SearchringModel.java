/*
 * Maps a ring search reply: next to nextPage, response holds a musicInfo list with one entry per
 * ring. Each entry gives names, a description, a duration, a url and a nested image with a head
 * string. The same class also reads the fallback list, so both sources must use these field names.
 * Missing fields stay null.
 */
package com.app.tpdd.modle;

import java.util.List;

/**
 * Ring search reply (all_search) and the fallback list sousuo.txt. nextPage is empty on the last
 * page.
 */
public class SearchringModel {
    private String nextPage;
    private ResponseDTO response;

    public String getNextPage() {
        return nextPage;
    }

    public ResponseDTO getResponse() {
        return response;
    }

    public static class ResponseDTO {
        private List<MusicInfoDTO> musicInfo;

        public List<MusicInfoDTO> getMusicInfo() {
            return musicInfo;
        }

        public static class MusicInfoDTO {
            private String ringName;
            private String singerName;
            private String ringDesc;
            /**
             * duration is an int, so a reply without it reads as 0.
             */
            private int duration;
            private String url;
            private ImageDTO image;

            public String getRingName() {
                return ringName;
            }

            public String getSingerName() {
                return singerName;
            }

            public String getRingDesc() {
                return ringDesc;
            }

            public int getDuration() {
                return duration;
            }

            public String getUrl() {
                return url;
            }

            public ImageDTO getImage() {
                return image;
            }

            public static class ImageDTO {
                private String head;

                public String getHead() {
                    return head;
                }
            }
        }
    }
}
