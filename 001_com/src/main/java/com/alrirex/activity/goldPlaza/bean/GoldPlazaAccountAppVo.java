/*
 * Read-only reply holder. code and msg describe the call, and data holds alreadyRedEnvelope,
 * redEnvelopeBalance, toDayQuota and todayEarnings. All four are strings, so they display without
 * conversion but must be parsed before any arithmetic.
 */
package com.alrirex.activity.goldPlaza.bean;

/**
 * Reply of /v1/sml/app/gold/plaza/account: the user's red envelope figures, all as text.
 */
public class GoldPlazaAccountAppVo {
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

    /**
     * No setters; the four values exist only as the reply carried them.
     */
    public static class DataBean {
        private String alreadyRedEnvelope;
        private String redEnvelopeBalance;
        private String toDayQuota;
        private String todayEarnings;

        public String getAlreadyRedEnvelope() {
            return alreadyRedEnvelope;
        }

        public String getRedEnvelopeBalance() {
            return redEnvelopeBalance;
        }

        public String getToDayQuota() {
            return toDayQuota;
        }

        public String getTodayEarnings() {
            return todayEarnings;
        }
    }
}
