package com.app.tpdd.modle;

import java.util.List;

/**
 * Hot search words (search_keyword_list), the same shape as the built-in hotwords text of
 * SearchRingFragmentR.
 */
public class RingHotModel {
    private ResponseDTO response;

    public ResponseDTO getResponse() {
        return response;
    }

    public static class ResponseDTO {
        private List<KeywordListDTO> keyword_list;

        public List<KeywordListDTO> getKeyword_list() {
            return keyword_list;
        }

        public static class KeywordListDTO {
            private String keyword;

            public String getKeyword() {
                return keyword;
            }
        }
    }
}
