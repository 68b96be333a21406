/*
 * Read-only reply holder for a scanned payment code: code and msg describe the call. data carries
 * the product, the amounts and the gifts as strings, plus the payment deadline as a long.
 */
package com.alrirex.activity.app.model;

/**
 * Reply of /api/product/pay/info: what a scanned payment code asks to be paid. Amounts are text;
 * timestamp is the time (ms) until which the payment may be made.
 */
public class ProductPayBean {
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
         * All amounts are strings, so arithmetic on price, discountPrice or the account amounts
         * has to parse them first and handle null.
         */
        private String price;
        private String prodName;
        private String prodId;
        private String sn;
        private String receivePayment;
        private String cePayAccount;
        private String discountPrice;
        private String baseAmount;
        private String experAmount;
        private String presAmount;
        private String giftPoint;
        private String giftRedPacket;
        /**
         * Compare with System.currentTimeMillis(): e.g. a timestamp 60000 above the current time
         * leaves one minute to pay, and one below it means the payment can no longer be made.
         */
        private long timestamp;

        public String getPrice() {
            return price;
        }

        public String getProdName() {
            return prodName;
        }

        public String getProdId() {
            return prodId;
        }

        /**
         * The getter is named getSN while the field is sn, so calling code must use getSN.
         */
        public String getSN() {
            return sn;
        }

        public String getReceivePayment() {
            return receivePayment;
        }

        public String getCePayAccount() {
            return cePayAccount;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public String getBaseAmount() {
            return baseAmount;
        }

        public String getExperAmount() {
            return experAmount;
        }

        public String getPresAmount() {
            return presAmount;
        }

        public String getGiftPoint() {
            return giftPoint;
        }

        public String getGiftRedPacket() {
            return giftRedPacket;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
