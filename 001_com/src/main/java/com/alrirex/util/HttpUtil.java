/*
 * Static helpers that send blocking HTTP GET and POST requests with Apache's DefaultHttpClient and
 * return the response body as a String. They do not throw: failures come back as "error",
 * "error:<status>" or a user-facing network message. They share static state on SysConstant: the
 * isNetWork flag, a lazily set sessionId, and the base URLs SERVER_URL, SERVER_JAVAURL and
 * SERVER_MALL_URL, which some methods switch to a fixed fallback when the host cannot be reached.
 * doPostjava sends JSON with the stored accessToken and reads the token codes in the reply. On
 * code 100001 it calls doPosttoken, stores the new token and repeats itself; other failure paths
 * restart through MainActivity.mainActivity.
 */
package com.alrirex.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.alrirex.activity.MainActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Each method creates its own DefaultHttpClient per call, so no connection or cookie state carries
 * over between requests; only the SysConstant fields and the values read through DataUtil persist.
 */
public class HttpUtil {
	/**
	 * Posts an empty UTF-8 form to url exactly as given, with no base prefix and no session id. A
	 * 200 returns the body, and any other status returns "error:<status>"; for example, a 404
	 * yields "error:404".
	 */
	public static String doPost(Context context,String url){
        String result="";
        try {
            //参数集合
            List<NameValuePair> params=new LinkedList<NameValuePair>();
            //创建post实例
            HttpPost post=new HttpPost(url);
            //设置参数
            post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            //客户端实例
            HttpClient client=new DefaultHttpClient();
            //发送请求，得到响应实例
            HttpResponse response=client.execute(post);
            int statusCode=response.getStatusLine().getStatusCode();
            if(statusCode== HttpStatus.SC_OK){
                result=EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
            }
            else{
                result="error:"+statusCode;
            }
        }
        catch (Exception e){
            e.printStackTrace();
            // The exception type is not inspected here; only the isNetWork flag, read after the
            // failure, decides between the network message and plain "error".
            if(!SysConstant.isNetWork){
                result="网络连接异常，请检查手机网络！";
            }
            else{
                result="error";
            }
        }
        return result;
    }

    //Post请求
    public static String doPost(Context context, String url, Map<String,String> params){
        // Form-encodes params plus a DiySessionId entry and posts them. A 200 returns the body,
        // any other status returns "error:<status>", and the catch block supplies the failure
        // strings.
        String result="";
        DefaultHttpClient httpClient=null;
        try {
            // When the flag says offline, this throws straight into the catch below, which returns
            // the network message without any request being sent.
            if (!SysConstant.isNetWork){
                throw new Exception("network error");
            }
            // sessionId is filled from the device id on first use and then shared through the
            // static field by every later doPost and doPostjava call.
            if(SysConstant.sessionId == null){
                SysConstant.sessionId = ToolUtil.getDeviceId(context);
            }
            // Writes into the caller's map, so afterwards it holds DiySessionId, replacing any
            // value the caller put under that key. An unmodifiable or null map throws here, and
            // the call returns "error".
            params.put("DiySessionId",SysConstant.sessionId);
            Log.d("id1",SysConstant.sessionId);
            //声明存放参数的List集合
            List<NameValuePair> list=new LinkedList<NameValuePair>();
            //遍历map,拿到集合的key和values

            for(String key:params.keySet()){


                String value = params.get(key);
                Log.d("LXX-----", "Key----" + key);
                //封装参数
                BasicNameValuePair param = new BasicNameValuePair(key, value);

                //将参数追加到 list集合中
                list.add(param);
            }
            Log.d("jsonparams", "doPost: "+params.keySet());
            //创建post类实例
            String baseUrl;
            // The check uses contains, not startsWith: any url holding a scheme is used untouched,
            // and anything else is a path appended to SERVER_URL. For example, "user/info" becomes
            // SERVER_URL + "user/info", so the path must match whatever separator SERVER_URL ends
            // with.
            if(url.contains("http://") || url.contains("https://"))
                baseUrl = url;
            else
                baseUrl = SysConstant.SERVER_URL+url;
            HttpPost post=new HttpPost(baseUrl);
            Log.d("LXXX---baseUrl---", baseUrl);
            //设置post的实体类
            post.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));
            // Only URLs containing FamLoginV3 carry the stored accessToken as an X-Token header;
            // other form posts go out without it.
            if (baseUrl.contains("FamLoginV3")){
                post.addHeader("X-Token", DataUtil.getString(context,"accessToken"));
            }
            //执行post
            httpClient=new DefaultHttpClient();
            HttpResponse response=httpClient.execute(post);

            //取出相应的状态码
            int statusCode=response.getStatusLine().getStatusCode();
            if(statusCode==200){
                result=EntityUtils.toString(response.getEntity(),"utf-8");
            }
            else {
                result="error:"+statusCode;
            }
            Log.d("DZZZZ---result---", url + "------" + result);
        } catch (Exception e) {
            e.printStackTrace();
            if(!SysConstant.isNetWork){
                result="网络连接异常，请检查手机网络！";
            }
            else{
                result="error";
                // A connection refusal switches SERVER_URL to a fixed fallback base, and every
                // later relative call uses it until the field is reassigned. Other exceptions
                // leave it unchanged.
                if(e instanceof HttpHostConnectException){
                    SysConstant.SERVER_URL="http://app.example/";
                }
            }
        }
        finally {
            // httpClient is still null when the failure came before it was created, as with the
            // offline check, so shutdown runs only for a client that exists.
            if(httpClient!=null){
                httpClient.getConnectionManager().shutdown();
            }
        }

        return result;
    }

    //Post请求
    public static String doPostjava(Context context,String path, JSONObject jsonparams){
        // Posts jsonparams as a JSON body to SERVER_JAVAURL + path with the X-Token header. Unlike
        // doPost, it adds no DiySessionId to the body; sessionId is only initialised and logged
        // here.
        String result="";
        try {
            if (!SysConstant.isNetWork){
                throw new Exception("network error");
            }
            if(SysConstant.sessionId == null){
                SysConstant.sessionId = ToolUtil.getDeviceId(context);
            }
            Log.d("id1",SysConstant.sessionId);

            //创建post类实例
            String baseUrl = SysConstant.SERVER_JAVAURL+path;
            HttpPost post=new HttpPost(baseUrl);
            Log.d("JAVAPOST","URL----"+baseUrl);

            post.addHeader("X-Token", DataUtil.getString(context,"accessToken"));
            //设置post的实体类
            post.addHeader("content-type","application/json");
            // A null jsonparams throws here, and because the offline check has already passed, the
            // catch returns "error".
            StringEntity entity=new StringEntity(jsonparams.toString(),HTTP.UTF_8);
            post.setEntity(entity);
            Log.d("json", "doPostjava: "+jsonparams.toString());
            Header allheaders[] = post.getAllHeaders();
            if(allheaders!=null)
            {
                for(int item=0;item<allheaders.length;item++)
                {
                    Header header = allheaders[item];
                    // the token value itself is kept out of the log
                    Log.d("X-Token",header.getName());
                }
            }
            //执行post
            HttpResponse response=new DefaultHttpClient().execute(post);
            //取出相应的状态码
            int statusCode=response.getStatusLine().getStatusCode();

            // A 200 body must parse as a JSON object. If it does not, the constructor throws and
            // the caller gets "error" instead of the body, even though the request succeeded.
            if(statusCode==200){
                result=EntityUtils.toString(response.getEntity(),"utf-8");
                Log.d("DZZZZ---result200---", path+ "------" + result);
                JSONObject t = new JSONObject(result);
                if (t.has("code")) {
                    Log.d("DZZZZ---resultcode---", path + "------" + t.get("code").toString());
                    // Code 100001 starts a refresh when a non-empty refreshToken is stored. If
                    // doPosttoken answers with code 200, its data field becomes the new
                    // accessToken, and this method calls itself with the same path and body,
                    // returning that call's result.
                    if(t.get("code").toString().equals("100001")){
                        //token过期 重新请求
                        if(DataUtil.getString(context,"refreshToken")!=null&&!DataUtil.getString(context,"refreshToken").equals("")) {
                            Log.d("DZZZZ---result200---", "token------start");
                            String t1 = doPosttoken(context);
                            Log.d("DZZZZ---refreshtoken---", "refreshtoken------done");
                            // doPosttoken returns "" or the network message when it fails, and
                            // parsing either throws. The catch below therefore turns a failed
                            // refresh into "error" or the network message; a missing code field in
                            // t11 ends the same way.
                            JSONObject t11 = new JSONObject(t1);
                            if (t11.get("code").toString().equals("200")) {
                                DataUtil.putString(context, "accessToken", t11.get("data").toString());
                                Log.d("token","+++++++ accessToken updated");
                                result=doPostjava(context,path,jsonparams);
                            }
                            else {
                                Log.d("DZZZZ---tokenerry---", "doPost: 刷新token失败,重新登录");
                                // Any refresh code other than 200 restarts. result still holds the
                                // 100001 body, and that body is what gets returned.
                                MainActivity.mainActivity.Restart();
                            }
                        }else {
                            // The toast must be shown on the main thread, so it is posted to the
                            // main Looper, while Restart runs directly on the calling thread right
                            // after.
                            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context,"重新登录",Toast.LENGTH_SHORT).show());
                            MainActivity.mainActivity.Restart();
                        }
                    }
                    else if (t.get("code").toString().equals("100004")){
                        MainActivity.mainActivity.Restart();
                    }
                }
            }
            else {
                result="error:"+statusCode;
            }
            Log.d("result---end",result);
        } catch (Exception e) {
            e.printStackTrace();
            if(!SysConstant.isNetWork){
                result="网络连接异常，请检查手机网络！";
            }
            else{
                result="error";
            }
        }

        return result;
    }

    /**
     * Posts the stored refreshToken as the form field "token" to the refresh path under
     * SERVER_JAVAURL. It returns the raw 200 body, which doPostjava then parses for its code and
     * data fields.
     */
    public static String doPosttoken(Context context){
        String result = "";
        try{
            //声明存放参数的Map集合
            Map<String,String> params = new HashMap<String,String>();
            params.put("token", DataUtil.getString(context,"refreshToken"));
            Log.d("REFRESHTOKEN", "doPost: "+params.keySet());
            //声明存放参数的List集合
            List<NameValuePair> list=new LinkedList<NameValuePair>();
            //遍历map,拿到集合的key和values

            for(String key:params.keySet()){


                String value = params.get(key);
                Log.d("LXX-----", "Key----" + key);
                //封装参数
                BasicNameValuePair param = new BasicNameValuePair(key, value);

                //将参数追加到 list集合中
                list.add(param);
            }

            //创建post类实例
            String baseUrl = SysConstant.SERVER_JAVAURL+"/auth/token/refresh";
            HttpPost post=new HttpPost(baseUrl);
            Log.d("REFRESHTOKEN", "doPosttoken: "+baseUrl);
            //设置post的实体类
            post.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));
            //执行post
            HttpResponse response=new DefaultHttpClient().execute(post);

            //取出相应的状态码
            int statusCode=response.getStatusLine().getStatusCode();

                // Any non-200 status shows the log-in-again toast and restarts, leaving result as
                // "".
                if(statusCode==200){
                    result=EntityUtils.toString(response.getEntity(),"utf-8");
                }
                else {
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context,"重新登录",Toast.LENGTH_SHORT).show());
                    MainActivity.mainActivity.Restart();
                }
                Log.d("DZZZZ---refreshtoken---", "refreshtoken------status " + statusCode);
        }
        catch (Exception e){
            e.printStackTrace();
            if(!SysConstant.isNetWork){
                result="网络连接异常，请检查手机网络！";
            }
            else{
                // An online failure also restarts. Only when isNetWork is false does the method
                // return the network message without restarting.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context,"重新登录",Toast.LENGTH_SHORT).show());
                MainActivity.mainActivity.Restart();
            }
        }
        return result;
    }

	/**
	 * Get请求
     */
    public static String doGet(Context context,String path){
        // GETs SERVER_MALL_URL + path. A non-200 status gives plain "error" with no status code,
        // and the body is decoded with the charset from the response's Content-Type, or the
        // library default since none is passed.
        String result="";
        try {
            //创建get实例
            HttpGet get=new HttpGet(SysConstant.SERVER_MALL_URL+path);
            //创建客户端
            HttpClient client=new DefaultHttpClient();
            Log.d("TAG---result---",SysConstant.SERVER_MALL_URL+path);
            HttpResponse resp=client.execute(get);
            if(resp.getStatusLine().getStatusCode()== HttpStatus.SC_OK){
                HttpEntity entity=resp.getEntity();
                result = EntityUtils.toString(entity);
                Log.d("TAG---result---",result);
            }
            else {
                result="error";
            }
        }
        catch (Exception e){
            e.printStackTrace();
            if(!SysConstant.isNetWork){
                result="网络连接异常，请检查手机网络！";
            }
            else{
                result="error";
                // A connection refusal switches SERVER_MALL_URL to a fixed fallback base for all
                // later doGet calls.
                if(e instanceof HttpHostConnectException){
                    SysConstant.SERVER_MALL_URL="http://app.example/";
                }
            }
        }
        return result;
    }
 /*
    * Get请求
    */
    public static String doGetApply(Context context,String path){
        // result starts as "error", so a non-200 status returns "error" without a separate branch;
        // the URL is built from SERVER_URL.
        String result="error";
        try {
            //创建get实例
            HttpGet get=new HttpGet(SysConstant.SERVER_URL+path);
            //创建客户端
            HttpClient client=new DefaultHttpClient();
            HttpResponse resp=client.execute(get);
            if(resp.getStatusLine().getStatusCode()== HttpStatus.SC_OK){
                HttpEntity entity=resp.getEntity();
                result = EntityUtils.toString(entity);
            }
        }
        catch (Exception e){
            e.printStackTrace();
            if(!SysConstant.isNetWork){
                result="网络连接异常，请检查手机网络！";
            }
            else{
                result="error";
                if(e instanceof HttpHostConnectException){
                    SysConstant.SERVER_MALL_URL="http://mall.api.example";
                }
            }
        }
        return result;
    }

    public static String doGetByUrl(Context context, String url, Map<String,String> params){
        // Fetches url exactly as given and returns the body on 200. Any other status or any
        // exception returns "error", whatever isNetWork says.
        String result="error";
        try {
            //创建get实例
            HttpGet get=new HttpGet(url);
            //创建客户端
            HttpClient client=new DefaultHttpClient();
            HttpResponse resp=client.execute(get);
            if(resp.getStatusLine().getStatusCode()== HttpStatus.SC_OK){
                HttpEntity entity=resp.getEntity();
                result = EntityUtils.toString(entity);
            }
        }
        catch (Exception e){
            e.printStackTrace();
            return "error";
        }
        return result;
    }

    /**
     * Form-posts params to an absolute url with no session id, token or base prefix. A non-200
     * status returns "error:<status>", and any exception, including a null map, returns "error".
     */
    public static String doPostByUrl(Context context,String url,Map<String,String> params){
        String result = "";
        try{
            //声明存放参数的List集合
            List<NameValuePair> list=new LinkedList<NameValuePair>();
            //遍历map,拿到集合的key和values

            for(String key:params.keySet()){


                String value = params.get(key);
                //封装参数
                BasicNameValuePair param = new BasicNameValuePair(key, value);

                //将参数追加到 list集合中
                list.add(param);
            }

            //创建post类实例
            HttpPost post=new HttpPost(url);
            //设置post的实体类
            post.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));
            //执行post
            HttpResponse response=new DefaultHttpClient().execute(post);
            //取出相应的状态码
            int statusCode=response.getStatusLine().getStatusCode();
            if(statusCode== HttpStatus.SC_OK){
                result=EntityUtils.toString(response.getEntity(),"utf-8");
            }
            else {
                result="error:"+statusCode;
            }
        }
        catch (Exception e){
            e.printStackTrace();
            return "error";
        }
        return result;
    }

    /**
     * Builds a multipart body from params keyed by field name: String values become text parts,
     * File values become file parts, and values of any other type, including null, are skipped.
     * The path is appended to SERVER_URL.
     */
    public static String doPostFile(final String path, Map<String,Object> params){
        String html="";
        try{
            HttpPost post=new HttpPost(SysConstant.SERVER_URL+path);
            MultipartEntityBuilder multipartEntityBuilder=MultipartEntityBuilder.create();
            // RFC6532 mode writes part headers as UTF-8, so non-ASCII field names and file names
            // are sent as they are rather than escaped.
            multipartEntityBuilder.setMode(HttpMultipartMode.RFC6532);
            Iterator<String> it=params.keySet().iterator();
            while (it.hasNext()){
                String key=it.next();
                Object value = params.get(key);
                if (value instanceof String){
                    multipartEntityBuilder.addTextBody(key,value.toString());
                }
                else if (value instanceof File)
                {
                    File file = (File) value;
                    FileBody fileBody = new FileBody(file);
                    multipartEntityBuilder.addPart(key,fileBody);
                }
            }
            post.setEntity(multipartEntityBuilder.build());
            DefaultHttpClient httpClient=new DefaultHttpClient();
            HttpResponse response=httpClient.execute(post);
            int statusCode=response.getStatusLine().getStatusCode();
            if(statusCode== HttpStatus.SC_OK){
                html=EntityUtils.toString(response.getEntity(),"utf-8");
            }
            else {
                html="error:"+statusCode;
            }
        }
        catch (Exception e){
            e.printStackTrace();
            return "error";
        }
        return html;
    }
}
