package com.alrirex.activity.message.bean;

import java.util.List;

/**
 * Reply of /xy/group/base/message/queryMessages, bound by Gson: {code, msg, data:[...]}. A code of
 * 200 means success; otherwise msg holds the reason.
 */
public class MsgNewlistBean
{
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode()
    {
        return code;
    }

    public String getMsg()
    {
        return msg;
    }

    public List<DataBean> getData()
    {
        return data;
    }

    /**
     * One message row. type 1 is a system message; read 0 means unread.
     */
    public static class DataBean
    {
        private String id;
        private int type;
        private int read;
        private String nickname;
        private String avatar;
        private String ctime;
        private String content;

        public String getId()
        {
            return id;
        }

        public int getType()
        {
            return type;
        }

        public int getRead()
        {
            return read;
        }

        public void setRead(int read)
        {
            this.read = read;
        }

        public String getNickname()
        {
            return nickname;
        }

        public String getAvatar()
        {
            return avatar;
        }

        public String getCtime()
        {
            return ctime;
        }

        public String getContent()
        {
            return content;
        }
    }
}
