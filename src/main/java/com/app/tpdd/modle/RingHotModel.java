package com.app.tpdd.modle;

import java.util.List;

/**
 * Hot search words (search_keyword_list), the same shape as the built-in hotwords text of
 * SearchRingFragmentR.
 */
public class RingHotModel {
    private String nextPage;
    private ResponseDTO response;
    private String resCode;
    private int resCounter;
    private String resMsg;

    public ResponseDTO getResponse() {
        return response;
    }

    public static class ResponseDTO {
        private List<KeywordListDTO> keyword_list;
        private List<String> special_keyword_list;

        public List<KeywordListDTO> getKeyword_list() {
            return keyword_list;
        }

        public static class KeywordListDTO {
            private int is_hot;
            private String goto_id;
            private String keyword;
            private int goto_type;

            public String getKeyword() {
                return keyword;
            }
        }
    }
}
