/*
 * Holds one parsed wallpaper reply, whose single res object carries up to six lists described by
 * the nested item classes. The classes have no setters or constructors, so their private fields
 * can only be filled from outside by reflection, as a JSON mapper does. Any list that a reply
 * leaves out stays null, so callers must check a list before iterating it.
 */
package com.app.tpdd.androidbizhi.modle;

import java.util.List;

/**
 * Wallpaper feeds: newest, categories, a category, search, avatars, topics, topic images, videos.
 * Each feed fills one list of res.
 */
public class AndroidBZModel {
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {
        /**
         * vertical, avatar and wallpaper share the item type VerticalBean, so code written for one
         * of these lists can read the other two.
         */
        private List<VerticalBean> vertical;
        private List<CategoryBean> category;
        private List<VerticalBean> avatar;
        private List<AlbumBean> album;
        private List<VerticalBean> wallpaper;
        private List<VideowpBean> videowp;

        public List<VerticalBean> getVertical() {
            return vertical;
        }

        public List<CategoryBean> getCategory() {
            return category;
        }

        public List<VerticalBean> getAvatar() {
            return avatar;
        }

        public List<AlbumBean> getAlbum() {
            return album;
        }

        public List<VerticalBean> getWallpaper() {
            return wallpaper;
        }

        public List<VideowpBean> getVideowp() {
            return videowp;
        }

        /**
         * One picture entry: an id plus three strings (thumb, img and wp) that readers pick from.
         * A key missing from the reply leaves its field null.
         */
        public static class VerticalBean {
            private String id;
            private String thumb;
            private String img;
            private String wp;

            public String getId() {
                return id;
            }

            public String getThumb() {
                return thumb;
            }

            public String getImg() {
                return img;
            }

            public String getWp() {
                return wp;
            }
        }

        /**
         * One category entry with its id, display name and cover string; the id is what a caller
         * would pass on to ask for that category.
         */
        public static class CategoryBean {
            private String id;
            private String name;
            private String cover;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }
        }

        public static class AlbumBean {
            private String id;
            private String name;
            private String desc;
            private String cover;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public String getCover() {
                return cover;
            }
        }

        /**
         * One video wallpaper entry, pairing a still img with a video string under the same id and
         * name.
         */
        public static class VideowpBean {
            private String id;
            private String name;
            private String img;
            private String video;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public String getVideo() {
                return video;
            }
        }
    }
}
