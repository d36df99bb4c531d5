/*
 * Gathers the library's shared constants: SharedPreferences file and key names, integer request
 * codes, order status values kept as strings, a date pattern and user-facing message text. Fields
 * in an interface are implicitly public static final, so any class can read them as Constant.NAME
 * without implementing the interface.
 */
package com.branevan.trafficlibrary.app;

public interface Constant {
  String BaseUrl = "";
  /**
   * 200 is the HTTP OK status code.
   */
  int REQUEST_SUCCESS_CODE = 200;
  String NO_NET_EXCEPTION = "";
  String HTTP_EXCEPTION = "";
  String SERVER_EXCEPTION = "";
  String UN_KNOW_EXCEPTION = "";
  /**
   * AbstractSimpleActivity passes UID as the name of a SharedPreferences file, not as a key inside
   * one.
   */
  String UID = "user_id";
  String id_key = "id_key";
  /**
   * Each SP_ string is the key of a stored preference. Changing a value here leaves data already
   * saved under the old key unreachable.
   */
  String SP_LOGIN_STATUS = "sp_login_status";//登录状态
  String SP_LOGIN_ACCOUNT = "sp_login_account";//用户名
  String SP_LOGIN_PASSWORD = "sp_login_password";//密码
  String SP_NIGHT_M0DE = "sp_night_mode";
  String SP_NO_IMAGE_MODE = "sp_no_image_mode";
  String SP_AUTO_CACHE = "sp_auto_cache";
  String SP_CURRENT_TAB = "sp_current_tab";
  String SP_COOKIES = "sp_cookies";
  String SP_PROJECT_CURRENT_PAGE = "sp_project_current_page";
  String NET_FAIL = "";
  String SERVICE_HOT_LINE_STRING = "";
  /**
   * This is a SimpleDateFormat-style pattern with a 24-hour clock and minute precision, so two
   * times within the same minute format identically.
   */
  String PATTERN_STRING = "yyyy-MM-dd HH:mm";
  String TODAY_STRING = "";
  String TOMORROW_STRING = "";
  String AFTER_TOMORROW_STRING = "";
  String AFTER_TOMORROW_STRING_S = "";
  String CHOOSE_SEAT = "";
  String PASSENGER_GUIDE = "";
  String PASSENGER_RECEIPT_FAIL = "";
  String RIDING_NOTICE__FAIL = "";

  String PASSENGER_NOTICE = "https://service.example/xxxs/about/chengchexieyi.html";// 乘车协议


  String CONTACT_LIST_ADAPTER_ITEM_INFO = "";
  String GET_PASSENGER_CONTACT_FAIL = "";
  String GET_PASSENGER_TOTAL_PRICE_FAIL = "";
  String SEAT_SOLD_OUT = "\u8be5\u5ea7\u4f4d\u5df2\u552e\u8bf7\u9009\u62e9\u5176\u4ed6\u5ea7\u4f4d";

  String PREDICT_JOURNEY_URL = "https://service.example/xxxs/index.php/Sectionpa_v_1/order/carlongxc/scheduling_id/";//预测行程拼接  需要follow id
  String PREDICT_JOURNEY = "";

  String CHOOSE_PASSENGER = "\u8bf7\u9009\u62e9\u4e58\u8f66\u4eba";
  String ADD_PASSENGER_REQUEST_FAIL = "\u6dfb\u52a0\u4e58\u8f66\u4eba\u5931\u8d25";
  String DELETE_PASSENGER_FAIL = "\u5220\u9664\u8054\u7cfb\u4eba\u5931\u8d25";
  /**
   * The integer request codes in this interface (1105, 1106, 1107, 1108, 1115) are all distinct,
   * so code switching on them can tell the calls apart. A new code must avoid these values.
   */
  int ADD_PASSENGER_REQUEST_CODE = 1105;
  int DELETE_PASSENGER_REQUEST_CODE = 1115;

  String BUY_NEXT_TRAVEL = "\u79bb\u51fa\u53d1\u65f6\u95f4\u5c0f\u4e8e60\u5206\u949f\uff0c\u8bf7\u8d2d\u4e70\u4e0b\u4e00\u884c\u7a0b\u65f6\u95f4\u5ea7\u4f4d";
  String PULL_OUT_CAR = "\u6b64\u884c\u7a0b\u65f6\u95f4\u8f66\u8f86\u5df2\u53d1\u51fa";

  /**
   * Status values are strings, so compare them with equals rather than ==. RETURN_TICKET_STATUS is
   * the text "-1", not a negative int.
   */
  String FINISH_STATUS = "6";
  String PAY_STATUS = "4";
  String WAIT_PAY_STATUS = "3";
  String RETURN_TICKET_STATUS = "-1";//申请退票状态的value

  String TRAFFIC_TYPE = "31";// 交通工具类型
  String TRAFFIC_LIST_REQUEST_FAIL = "";
  String TRAFFIC_LIST_REQUEST_NULL = "";

  int REQUEST_QUERY_ORDER_ABOARD = 1106;// 查询当前订单是否已上车接口code
  int REQUEST_QUERY_ORDER_DE_BUS = 1107;//查询当前订单是否已下车
  int REQUEST_CANCEL_ORDER_CODE = 1108;//取消订单

  long DOUBLE_CLICK_TIME = 2000L;
  String DOUBLE_CLICK_INFO = "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7231\u7684\u51fa\u884c";

  //查询提示消息
  String QUERY_INFO = "\u53ea\u80fd\u67e5\u8be2\u6700\u8fd1";
  String QUERY_INFO_ = "\u5929\u7684\u884c\u7a0b\u65f6\u95f4";
}
