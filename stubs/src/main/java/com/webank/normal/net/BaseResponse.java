// Stand-in for WeBank's "normal" utility library (not served by any registry): the common reply shape.
package com.webank.normal.net;

import java.io.Serializable;

/**
 * The reply of the face servers: code "0" is success, msg explains a failure, csrfToken comes
 * with the login, result carries the call's own data. A subclass fixes T, e.g.
 * LoginResponse extends BaseResponse&lt;Result&gt;, so Gson knows the type of result.
 */
public class BaseResponse<T> implements Serializable {
    public String code;
    public String msg;
    public String csrfToken;
    public T result;
}
