/*
 * Holds app-wide constants and shared mutable state as static fields: date-format patterns,
 * broadcast action strings, activity result codes, cache keys, status and agent-level codes, and
 * server base URLs. The final fields are fixed strings and ints. The non-final statics, such as
 * sessionId, isLogin, the red-dot flags and the location values, can be read and reassigned from
 * any class. The server URLs are computed from flag once, when the class is initialized.
 */
package com.alrirex.util;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SysConstant {
	
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String DIR_ROOT = "alrirex";

	/**
	 * These are SimpleDateFormat pattern letters. TIME_FORMAT_M_D_H_M uses single letters, so a
	 * month, day, hour or minute below 10 prints without a leading zero, e.g. 3 rather than 03.
	 */
	public static final String TIME_FORMAT_Y = "yyyy";
	public static final String TIME_FORMAT_Y_M_D = "yyyy-MM-dd";
	public static final String TIME_FORMAT_Y_M_D_T_H_M = "yyyy-MM-dd HH:mm";
	public static final String TIME_FORMAT_M_D_H_M = "M月d日 H时m分";
	public static final String TIME_FORMAT_Y_M_D_T_H_M_S = "yyyy-MM-dd HH:mm:ss";
	public static final String TIME_FORMAT_Y_M_D_POINT = "yyyy.MM.dd";



	public final static String    ACTION_FINISH_INTENT = "action.finish.intent";
	public final static String    ACTION_REFRESH_FRIEND_LIST = "action.refresh.friend.list";
	public final static String    REFRESH_ACCOUNT_SUCCESS = "refresh_account_success";

	/**
	 * The result codes span 201 to 208, with 205 unused, and are not in numeric order. Each value
	 * is distinct, so a new code needs an unused number to stay distinguishable.
	 */
	public static final int RESULT_CODE_EXIT_USER = 201;
	public static final int RESULT_CODE_TO_LOGIN = 202;
	public static final int RESULT_CODE_FRIENDS_SUCCESS           = 203; // 查看通讯录返回
	public static final int RESULT_CODE_APPLY_SUCCESS             = 204; // 申请入驻返回
	public static final int RESULT_INFO_SUCCESS             = 208; // 短信验证登录
	public static final int RESULT_CODE_CARD_BIND_SUCCESS             = 207; //绑定银行卡
	public static final int RESULT_CODE_FRIEND_SELECTED_SUCCESS = 206; // 选择通讯录好友返回

	public static final String    LOGIN_INFO_KEY = "loginInfoKey"; // 缓存登录相关信息
	public static boolean HAND_SUCESS = false;
	public static final String    USER_INFO_KEY    = "userInfoKey"; // 缓存用户详细信息
	/**
	 * This stays null until some code assigns it.
	 */
	public static       String    sessionId        = null;          // 用户sessionId
	public static String isUpdatePwd = null;
	public static boolean  isLogin = false;
	public static boolean isNetWork = true;//网络状态
	public static boolean guanqianRed = true;
	public static boolean kabaoRed = true;
	public static boolean xinyongRed = true;
	public static final String  PARTNER_ID              = "YOUR_PARTNER_ID";//商户号

	public static SHARE_MEDIA PLATFORM;

	static int flag =1;//0:测试环境 1:生产环境
	public static String SERVER_URL = (flag == 0) ? "http://app.test.shop.example/" : "http://app.shop.example/";
	public static String SERVER_JAVAURL = (flag == 0) ? "http://api.smm.group.example" : "https://api.smm.cloud.example";
	/**
	 * This URL is not tied to flag, so it names the same host in both environments.
	 */
	public static String SERVER_MALL_URL =  "http://mall.api.shop.example/";// 线上mall地址

	public final static String SERVER_IMAGE_URL = "http://mall.shop.example/";
	public final static String SERVER_IMAGE_URL_Admin = "http://admin.shop.example/";

	public static boolean QQLoginStatus = false;
	public static String lat = "";
	public static String lng = "";
	/**
	 * These start at 0.0 until a location is written.
	 */
	public static double currentLat = 0.0;//当前纬度
	public static double currentLng = 0.0;//当前经度



	public final static String ACTION_REFRESH_HEAD_VIEW = "action_refresh_head_view";
	public final static String ACTION_APPLY_PROJECT_LIST = "action_apply_project_list";//项目申报列表
	public final static String PAY_SUCCESS_ORDER = "pay_success_order";
	public final static String ACTION_REFRESH_PURCHASE_LIST = "action_refresh_purchase_list";
	public final static String PAY_SUCCESS_ORDER_INFO = "pay_success_order_info";


	public static final int Bill_FUNLIST = 0;//资金清单
	public static final int Bill_GIFTLIST = 1;//礼金清单
	public static final int Bill_HAOLIST = 2;//豪金清单
	public static final int Bill_QUELIST = 3;//券清单

	// 申请状态：N准备申报；R驳回；A申报成功老会员；S申报成功新会员；E运营中；P企业认证审核中
	public static final String APPLY_STATUS_NEW = "N";
	public static final String APPLY_STATUS_RE_NEW = "R";
	public static final String APPLY_STATUS_OK_FOR_PAY = "A";
	public static final String APPLY_STATUS_QIANYUE = "S";
	public static final String APPLY_STATUS_YUNYING = "E";
	public static final String APPLY_STATUS_PAY = "P";
	/**
	 * Open and closed use 1 and 0, apart from the letter codes above, so the two sets cannot
	 * collide.
	 */
	public static final String APPLY_STATUS_OPEN = "1";//开通
	public static final String APPLY_STATUS_CLOSE = "0";//关闭

	public final static String ACTION_REFRESH_MINE = "action_refresh_mine";

	public final static String DATA_OPEN_ID = "data.open.id";
	public final static String DATA_OPEN_NAME = "data.open.name";

	public final static String ACCESSTOKEN = "accessToken";
	public final static String REFRESHTOKEN = "refreshToken";
	public static final String PAGE_SIZE = "10";
	/**
	 * The level names are one higher than their codes: AGENT_LEVEL_1 holds Ag0 and AGENT_LEVEL_5
	 * holds Ag4.
	 */
	public final static String AGENT_LEVEL_1 = "Ag0";//0级代理商
	public final static String AGENT_LEVEL_2 = "Ag1";//1级代理商
	public final static String AGENT_LEVEL_3 = "Ag2";//2级代理商
	public final static String AGENT_LEVEL_4 = "Ag3";//3级代理商
	public final static String AGENT_LEVEL_5 = "Ag4";//4级代理商
	public final static String SYS_CFG_IS_SOUND = "sys_cfg_is_sound";//是否打开音效

}
