/*
 * Reads and writes single typed values in the app's private SharedPreferences file named "data",
 * opening it on every call. Each put writes one key and commits synchronously, ignoring the
 * boolean commit result; each get returns the stored value or a default.
 */
package com.alrirex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description  数据存储、获取工具类
 *  保存在xml文件中
 */
public class DataUtil {


    //保存数据
    //String 类型的数据
    public static void putString(Context context, String key, String value){
        SharedPreferences config = context.getSharedPreferences("data", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = config.edit();
        // Writing a key that already holds another type replaces it; reading it later with the old
        // type's getter throws ClassCastException.
        editor.putString(key,value);
        editor.commit();
    }
    //读取数据
    //String 类型的数据
    public static String getString(Context context, String key){
        SharedPreferences config = context.getSharedPreferences("data",Context.MODE_PRIVATE);
        String  result=null;
        // A missing key gives null here, so the check below leaves result unchanged and the caller
        // receives null.
        String name = config.getString(key, null);

        if(name!=null){
            result = name;
        }
        return result;
    }

    //保存数据
    //Boolean 类型的数据
    public static void putBoolean(Context context,String key,Boolean value){
        SharedPreferences config = context.getSharedPreferences("data", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = config.edit();
        // The value is unboxed, so passing a null Boolean throws NullPointerException; putFloat,
        // putLong and putInteger behave the same way.
        editor.putBoolean(key,value);
        editor.commit();
    }
    //读取数据
    //Boolean 类型的数据
    public static Boolean getBoolean(Context context, String key ,boolean defaultValue){
        SharedPreferences config = context.getSharedPreferences("data",Context.MODE_PRIVATE);
        Boolean  result=null;
        // The primitive result is boxed and is never null, so the caller's defaultValue comes back
        // for a missing key.
        Boolean name = config.getBoolean(key,defaultValue );

        if(name!=null){
            result = name;
        }
        return result;
    }

    //保存数据
    //Float 类型的数据
    public static void putFloat(Context context, String key, Float value){
        SharedPreferences config = context.getSharedPreferences("data", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = config.edit();
        editor.putFloat(key,value);
        editor.commit();
    }
    //读取数据
    //Float 类型的数据
    public static Float getFloat(Context context, String key){
        SharedPreferences config = context.getSharedPreferences("data",Context.MODE_PRIVATE);
        Float  result=null;
        // A missing key returns 0, which cannot be told apart from a stored 0; getLong and
        // getInteger behave the same way and never return null.
        Float name = config.getFloat(key, 0);

        if(name!=null){
            result = name;
        }
        return result;
    }
    //保存数据
    //Long 类型的数据
    public static void putLong(Context context, String key, Long value){
        SharedPreferences config = context.getSharedPreferences("data", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = config.edit();
        editor.putLong(key,value);
        editor.commit();
    }
    //读取数据
    //Long 类型的数据
    public static Long getLong(Context context, String key){
        SharedPreferences config = context.getSharedPreferences("data",Context.MODE_PRIVATE);
        Long  result=null;
        Long name = config.getLong(key, 0);

        if(name!=null){
            result = name;
        }
        return result;
    }

    //保存数据
    //Integer 类型的数据
    public static void putInteger(Context context, String key, Integer value){
        SharedPreferences config = context.getSharedPreferences("data", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = config.edit();
        editor.putInt(key,value);
        editor.commit();
    }
    //读取数据
    //Integer 类型的数据
    public static Integer getInteger(Context context, String key){
        SharedPreferences config = context.getSharedPreferences("data",Context.MODE_PRIVATE);
        Integer  result=null;
        Integer name = config.getInt(key, 0);

        if(name!=null){
            result = name;
        }
        return result;
    }
}
