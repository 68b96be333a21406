// Stand-in for WeBank's "normal" utility library (not served by any registry): the base of request bodies.
package com.webank.normal.net;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Base of a request body. WeReq.bodyJson sends toJson(); a subclass that builds its own JSON
 * overrides it.
 */
public class BaseParam implements Serializable {

    /**
     * The public instance fields as JSON, static fields left out.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
