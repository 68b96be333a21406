/*
 * Stand-in for Umeng push's PushAgent (served by no registry): there is no push channel, so an
 * alias is never registered; the app's message service class is kept, as the SDK would start it
 * for each message.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    private Class<? extends UmengBaseIntentService> pushIntentServiceClass;

    public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> cls) {
        pushIntentServiceClass = cls;
    }

    public boolean addAlias(String alias, String aliasType) {
        return false;
    }
}
