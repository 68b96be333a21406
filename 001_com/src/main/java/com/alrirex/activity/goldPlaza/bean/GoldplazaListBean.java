/*
 * Read-only reply holder for one page of ads. data gives the total, the current page and the
 * records. Each record holds an ad's title, question, shop, media, poster and location. Only read
 * and collectionFlag have setters, so a screen can update a record in place without reloading the
 * page.
 */
package com.alrirex.activity.goldPlaza.bean;

import java.util.List;

/**
 * Reply of /v1/sml/app/gold/plaza/ad/preview/list/query: one page of ads. distance is in metres;
 * redPacketType "2" is a VR ad; advertisementType 5 is a video ad; read "1" means answered.
 */
public class GoldplazaListBean {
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
        private int total;
        /**
         * The page this reply holds; records may contain fewer items than total.
         */
        private int current;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public int getCurrent() {
            return current;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String id;
            private String title;
            private String askType;
            private String askText;
            /**
             * Text flag; "1".equals(read) tests for answered and also works when read is null.
             */
            private String read;
            /**
             * Coordinates arrive as text; Double.parseDouble is needed before computing with them,
             * and it throws on empty or null values.
             */
            private String lat;
            private String lng;
            private String shopName;
            private String shopImg;
            private String picture;
            private String file;
            private String nickName;
            private String avatar;
            /**
             * Metres as text, e.g. "1250" can be shown as 1.25 km after parsing.
             */
            private String distance;
            /**
             * Compared as a string: "2" marks a VR ad, and other values are given no meaning in
             * this class.
             */
            private String redPacketType;
            /**
             * Int flag with a setter, so the collection state can be changed on the record in
             * place.
             */
            private int collectionFlag;
            /**
             * An int, unlike redPacketType, so a video ad is checked with == 5, not equals.
             */
            private int advertisementType;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getAskType() {
                return askType;
            }

            public String getAskText() {
                return askText;
            }

            public String getRead() {
                return read;
            }

            /**
             * Marks the record answered in place, e.g. setRead("1"), so the page does not have to
             * be reloaded.
             */
            public void setRead(String read) {
                this.read = read;
            }

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }

            public String getShopName() {
                return shopName;
            }

            public String getShopImg() {
                return shopImg;
            }

            public String getPicture() {
                return picture;
            }

            public String getFile() {
                return file;
            }

            public String getNickName() {
                return nickName;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getDistance() {
                return distance;
            }

            public String getRedPacketType() {
                return redPacketType;
            }

            public int getCollectionFlag() {
                return collectionFlag;
            }

            public void setCollectionFlag(int collectionFlag) {
                this.collectionFlag = collectionFlag;
            }

            public int getAdvertisementType() {
                return advertisementType;
            }
        }
    }
}
