/*
 * App-wide static values: a base URL, a station id, endpoint strings built from that URL, and a
 * set of mutable static fields that any class can read and overwrite as shared state.
 */
package com.calvobex.jmsht.pangold.comm;

public class Constant {
	/**
	 * Result code an activity can pass back to its caller.
	 */
	public static final int ADDRESS_RESULT_OK = 20;
	public static String url = "http://app.media.example/";
    public static String StationID = "86";
    public static int returns;
	public static String Dayjifen;
	public static String DayLimit;
    public static String image_url = "";

	public static String city = "中国站";
	public static String type = "中国站";
    public static String evcode;
    public static String local;

    public static String lista;
    public static String listb;
    public static String listc;

    public static int CurrentItem;
    /**
     * The endpoint strings are concatenated once, at class initialisation, so assigning url later
     * does not change them.
     */
    public static String ShowEv = url + "member/ShowEv" ;
    public static String DayJifen = url + "App_Home/getOtherAccount" ;
    public static String GetAllOpen = url + "Station/GetAllOpen" ;
    public static String login = url + "member/login" ;
    public static String GetHotAdv = url + "HotAdv/GetHotAdv" ;
    public static String GetQa = url + "Qa/GetQa" ;
    public static String SubmitQa = url + "Qa/SubmitQa" ;
    public static String IsOpen = url + "Station/IsOpen" ;
    /**
     * Twelve code strings; hyl below holds the same value as the first entry.
     */
    public static String[] hylx = {"119", "120", "121", "122", "123", "124", "125", "144", "145", "146", "147", "148"};
    public static String hy = "103";
    public static String hyl = "119";

}
