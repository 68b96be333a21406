/*
 * Holds one parsed page of collected ads: a status code and message, plus a data object whose
 * records list has one entry per collected ad, with shop, title, location and media fields. The
 * class has only getters, so deserialization fills its fields.
 */
package com.alrirex.activity.goldPlaza.bean;

import java.util.List;

/**
 * Reply of /v1/sml/app/gold/plaza/ad/ar/collection/query: one page of collected ads. id is the
 * collection's id, goldPlazaId the ad's; distance is in metres.
 */
public class ShoucangBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Only the records of the page are kept; no count or page fields are read from the reply.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String id;
            private String goldPlazaId;
            private String shopName;
            private String title;
            /**
             * Distance, lat and lng are kept as strings, so callers must parse them before doing
             * arithmetic or placing a point on a map.
             */
            private String distance;
            private String lat;
            private String lng;
            private String picture;
            private String file;
            private String shopImg;

            public String getId() {
                return id;
            }

            public String getGoldPlazaId() {
                return goldPlazaId;
            }

            public String getShopName() {
                return shopName;
            }

            public String getTitle() {
                return title;
            }

            public String getDistance() {
                return distance;
            }

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }

            public String getPicture() {
                return picture;
            }

            public String getFile() {
                return file;
            }

            public String getShopImg() {
                return shopImg;
            }
        }
    }
}
