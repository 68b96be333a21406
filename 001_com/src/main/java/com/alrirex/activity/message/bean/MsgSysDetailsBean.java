/*
 * Holds the parsed reply for one message: a status code, a message text, and a data object with
 * both parties' names and avatars, the body, an attachment, the reply text and a time. With no
 * setters, it is read-only once parsed.
 */
package com.alrirex.activity.message.bean;

/**
 * Reply of /xy/group/base/message/readContent (and of .../reply, which carries only code and msg),
 * bound by Gson. The 1-fields describe the message and its sender, the 2-fields the reply.
 */
public class MsgSysDetailsBean
{
    private int code;
    private String msg;
    /**
     * The reply call carries no data, so Gson leaves this field null and getData returns null for
     * that call.
     */
    private DataBean data;

    public int getCode()
    {
        return code;
    }

    public String getMsg()
    {
        return msg;
    }

    public DataBean getData()
    {
        return data;
    }

    public static class DataBean
    {
        private String avatar1;
        private String nickname1;
        private String avatar2;
        private String nickname2;
        private String ctime;
        /**
         * The underscore name matches the JSON key, because Gson binds by field name.
         */
        private String reply_content;
        private String attachment;
        private String content;

        public String getAvatar1()
        {
            return avatar1;
        }

        public String getNickname1()
        {
            return nickname1;
        }

        public String getAvatar2()
        {
            return avatar2;
        }

        public String getNickname2()
        {
            return nickname2;
        }

        public String getCtime()
        {
            return ctime;
        }

        public String getReply_content()
        {
            return reply_content;
        }

        public String getAttachment()
        {
            return attachment;
        }

        public String getContent()
        {
            return content;
        }
    }
}
