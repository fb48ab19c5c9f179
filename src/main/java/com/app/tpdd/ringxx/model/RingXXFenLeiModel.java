/*
 * Holds the ring category reply, in which data carries the list cols of categories, each with an
 * id, a name and a detimg string. The fields are filled by reflection, and a missing data or cols
 * stays null.
 */
package com.app.tpdd.ringxx.model;

import java.util.List;

/**
 * Ring categories: a column whose cols are the categories (the built-in text of
 * FenLeiRingXXFragment).
 */
public class RingXXFenLeiModel {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<ColsDTO> cols;

        public List<ColsDTO> getCols() {
            return cols;
        }

        public static class ColsDTO {
            private String id;
            private String name;
            private String detimg;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getDetimg() {
                return detimg;
            }
        }
    }
}
