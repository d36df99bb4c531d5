/*
 * Collects the app's shared literals in one holder: drawable ids for a service grid, small int
 * codes, plain string keys, and the HTTP endpoint addresses. Every field from WHAT_ONE down is
 * static final, and each final String built only from literals and other such constants (for
 * example ips plus a path prefix plus a suffix) is a compile-time constant that javac inlines into
 * every class reading it, so changing a value means recompiling those classes. Endpoints come in
 * two forms: composed from ips and one of the path-prefix constants, or written out in full with
 * the host repeated. No method runs here; the class only holds values.
 */
package com.jalnovel.constants;

import com.branevan.carapp.R;

/**
 * Declares only static fields and no constructor, so Java supplies a public no-argument one; an
 * instance would carry no state, and all reads go through the class name.
 */
public class Constant {
    /**
     * Declared without final, so unlike the fields from WHAT_ONE on it is not a compile-time
     * constant: readers fetch its current value at run time instead of having the text inlined.
     */
    public static String AUTO_SHARE = "AUTO_SHARE";
    /**
     * Nine drawable resource ids in a fixed order, so valid indices are 0 to 8 and any other index
     * throws ArrayIndexOutOfBoundsException. Index 5 holds the same id as index 0, and index 6 the
     * same as index 1, so searching the array for an id finds the earlier position.
     */
    public static int[] DEFAULT_ALL_RES = {R.drawable.ic_allservice_common_taxi,
            R.drawable.ic_allservices_appointment_taxi,
            R.drawable.ic_allservice_interval_carpool,
            R.drawable.ic_allservice_delivery,
            R.drawable.ic_allservice_driver_agent,
            R.drawable.ic_allservice_common_taxi,
            R.drawable.ic_allservices_appointment_taxi,
            R.drawable.ic_allservice_day_rent,
            R.drawable.ic_allservice_half_day_rent, };

    /**
     * Small int codes named by their hex digits, not their decimal value: WHAT_SEVEN is 0x07,
     * which is 7, but WHAT_EIGHTEEN is 0x18, which is 24.
     */
    public static final int WHAT_ONE = 0x01;
    public static final int WHAT_TWO = 0x02;
    public static final int WHAT_THREE = 0x03;
    public static final int WHAT_FOUR = 0x04;
    public static final int WHAT_FIVE = 0x05;
    public static final int WHAT_SIX = 0x06;
    public static final int WHAT_SEVEN = 0x07;
    /**
     * The series jumps here from 7 to 24, and WHAT_TWENTY is 0x20, which is 32. Across all
     * fourteen codes the values are 1 to 7, 24, 25 and 32 to 36, all distinct, so a switch on the
     * int can tell any two apart.
     */
    public static final int WHAT_EIGHTEEN = 0x18;
    public static final int WHAT_NINETEEN = 0x19;
    public static final int WHAT_TWENTY = 0x20;
    public static final int WHAT_TWENTY_ONE = 0x21;
    public static final int WHAT_TWENTY_TWO = 0x22;
    public static final int WHAT_TWENTY_THREE = 0x23;
    public static final int WHAT_TWENTY_FOUR = 0x24;
    /**
     * Ends with a slash, so a relative file path appended directly becomes the last part of the
     * path.
     */
    public static final String IMAGE_PATH_IMG_URL = "https://ride-service.example/xxxs/Public/";
    /**
     * Ends inside a query parameter, so a relative path appended to it becomes the value of src
     * rather than a new path segment.
     */
    public static final String DOMAIN_PIC_PUBLIC = "https://ride-service.example/xxxs/timthumb/timthumb.php?src=/xxxs/Public/";
    /**
     * Base host with no trailing slash; every path prefix below starts with a slash, so ips +
     * prefix joins without a doubled or missing separator. Java forbids a static initializer from
     * naming a field by simple name before that field's declaration, so ips must stay above every
     * field built from it.
     */
    public static final String ips = "https://ride-service.example";
    /**
     * javac folds the + of two constants into one literal, so no string building happens at run
     * time.
     */
    public static final String LAUNCH_IMG_URL = ips + "/xxxs/launch.php";
    /**
     * Starts and ends with a slash, so ips + this + a suffix such as "user/address" needs no
     * separator of its own. It must stay declared above ADDR_URL and the other fields that use it.
     */
    public static final String MIDDLE_PASSENGER_URL = "/xxxs/index.php/passenger_v_1_2/";
    /**
     * Scheme and folder prefix for files packaged in the app's assets; appending a relative asset
     * name gives the full location.
     */
    public static final String ASSETS_INFO = "file:///android_asset/";
    // address相关的
    public static final String ADDR_URL = ips + MIDDLE_PASSENGER_URL + "user/address";
    /**
     * Written out in full rather than built from ips, so the host text is repeated here and in
     * each similar line. An edit made only to ips leaves all these literal addresses unchanged.
     */
    public static final String GETUSER_INFO = "https://ride-service.example/xxxs/index.php/Sectionpa_v_1/user/getUserInfo";
    public static final String GET_SOFT_URL = "https://ride-service.example/xxxs/index.php/Passenger_v_1_3/Common/getSoft";
    public static final String GET_VERSION_URL = "https://ride-service.example/xxxs/index.php/Passenger_v_1_3/Common/getVersion";
    public static final String GET_LOCATIONL = ips + MIDDLE_PASSENGER_URL + "user/location";
    public static final String UPLODA_USERINFO = "https://ride-service.example/xxxs/index.php/Sectionpa_v_1//User/addNickname";
    public static final String FEEDBACK_URL = ips + MIDDLE_PASSENGER_URL + "index/feedback"; // 意见反馈
    /**
     * Holds exactly the same constant text as FEEDBACK_URL. Constant strings are interned, so the
     * two fields even compare equal with ==.
     */
    public static final String FEEDBACK_PAGE_URL = ips + MIDDLE_PASSENGER_URL + "index/feedback"; // 意见反馈
    public static final String GOOD_URL = ips + MIDDLE_PASSENGER_URL + "index/good";   // 给个好评
    public static final String CIRCUIT_URL = "https://ride-service.example/xxxs/index.php/Sectionpa_v_1/push/circuit";  // 跨城预约的目的地
    public static final String S_CIRCUIT_URL = "https://ride-service.example/xxxs/index.php/Sectionpa_v_1/user/circuit";  // 跨城预约的目的地
    public static final String CIRCUIT_CITY_URL = "https://ride-service.example/xxxs/index.php/Sectionpa_v_1/push/citycircuit";  // 城际目的地
    public static final String S_CIRCUIT_CITY_URL = "https://ride-service.example/xxxs/index.php/Sectionpa_v_1/user/citycircuit";  // 城际目的地
    public static final String IMAGE_PAHT_URL = "https://ride-service.example/xxxs/Public/upload/";
    public static final String AC_CAPP2_URL = "https://ride-service.example/xxxs/index.php/kims_volume/Customer/ac_capp2";
    public static final String INTEGRAL_MALL = "https://ride-service.example/xxxs/index.php/Shop/Shop/shop_list";
    public static final String HAVE_NEWS = "https://ride-service.example/xxxs/index.php/Kims_volume/notice/notification_center_read";
    /**
     * Captcha, image code, code check and login all hang off the same passenger path prefix, so
     * they share its host and version segment.
     */
    public static final String VERIFICATION_CODE = ips + MIDDLE_PASSENGER_URL + "user/sendCaptcha";
    public static final String Image_Yzm = ips + MIDDLE_PASSENGER_URL + "user/getYzmCode";
    public static final String Check_Yzm = ips + MIDDLE_PASSENGER_URL + "user/checkYzm";
    public static final String LOGIN = ips + MIDDLE_PASSENGER_URL + "user/login";
    public static final String BUDGET = ips + MIDDLE_PASSENGER_URL + "order/budget";
    public static final String RELEASE_V3_URL = ips + MIDDLE_PASSENGER_URL + "order/callCar_v3";
    /**
     * The _V3 in the name does not follow the path: this literal points at passenger_v_1_3, while
     * RELEASE_V3_URL above resolves under passenger_v_1_2 through MIDDLE_PASSENGER_URL.
     */
    public static final String RELEASE_PASS_V3 = "https://ride-service.example/xxxs/index.php/passenger_v_1_3/order/callCar";
    public static final String COMFIRM_COUPONS = ips + MIDDLE_PASSENGER_URL + "order/comfirmCoupons";
    public static final String COMFIRM_COUPONS_V3 = ips + MIDDLE_PASSENGER_URL + "order/comfirmCoupons_v3";
    /**
     * The _V4 in the field name and the _v3 at the end of the path are separate; the path matches
     * COMFIRM_COUPONS_V3 except for its passenger_v_1_3 version segment.
     */
    public static final String COMFIRM_COUPONS_V4 = "https://ride-service.example/xxxs/index.php/passenger_v_1_3/order/comfirmCoupons_v3";
    /**
     * A short key string, not an address; like the other non-URL strings in this class it matches
     * only by exact, case-sensitive text.
     */
    public static final String ORDER_RECORD = "orRecord";
    // 租车
    public static final String CAR_RENTAL_URL = "https://ride-service.example/xxxs/index.php/dailyrent/index/data";
    public static final String TUI_JIAN_URL = "https://ride-service.example/xxxs/index.php/dailyrent/recommended/tuijian";
    public static final String URL_DRIVER_RECUIT = "https://ride-service.example/xxxs/index.php/dailyrent/recommended/driver_zm";
    public static final String SUBMIT_URL = "https://ride-service.example/xxxs/index.php/passenger_v_1_3/order/evaluate";
    public static final String PAY_CONFIRM_STATUS_URL = ips + MIDDLE_PASSENGER_URL + "order/confirm";
    public static final String PAY_CONFIRM_STATUS_URL_V4 = "https://ride-service.example/xxxs/index.php/passenger_v_1_3/order/confirm";
    public static final String TIP = "https://ride-service.example/xxxs/index.php/passenger_v_1_3/order/tip";
    public static final String TO_PAY_FEE_V4 = "https://ride-service.example/xxxs/index.php/passenger_v_1_3/order/orderpayinit";
    public static final String PAY_BALANCE_V4 = "https://ride-service.example/xxxs/index.php/passenger_v_1_3/balance/balancepay_v3";
    // 充值
    public static final String CHARGE_URL = "https://ride-service.example/xxxs/index.php/shop_v_1/shop/charge";
    public static final String RECHARGE_URL = "https://ride-service.example/xxxs/index.php/Shop/Shop/charge";

    public static final String ORDER_URL = "https://ride-service.example/xxxs/index.php/Shop/trip/triplists";
    /**
     * Ends with a slash, so a value appended directly becomes the final path segment of the trip
     * detail address.
     */
    public static final String ORDER_COMM_URL = "https://ride-service.example/xxxs/index.php/Shop/trip/tripdetails/";
    public static final String DRIVERS = ips + MIDDLE_PASSENGER_URL + "index/getdrivers";
    public static final String CANCELCAR = ips + MIDDLE_PASSENGER_URL + "order/cancelCar";
    public static final String CITYSERVICE = "cityservice";
    public static final String CHECK_ORDER_STATUS = ips + MIDDLE_PASSENGER_URL + "order/checkorderstat";
    public static final String DRIVER_ADDRESS_URL = ips + MIDDLE_PASSENGER_URL + "order/getDriverPosition";   //获取司机的小地址
    public static final String S_DRIVERS_URL = "https://ride-service.example/xxxs/index.php/Sectionpa_v_1/index/getDrivers";
    /**
     * Same text as URL_GET_DRIVER_POSITION_URL further down, while DRIVER_ADDRESS_URL reaches a
     * getDriverPosition endpoint under the passenger prefix instead.
     */
    public static final String S_GET_DRIVER_POSITION_URL = "https://ride-service.example/xxxs/index.php/sectionpa/order/getDriverPosition";
    public static final String CHCKE_ENTER_ORDER_URL = "https://ride-service.example/xxxs/index.php/Sectionpa/order/checkorderstat";//检查是否截单
    /**
     * Ends in the same listeryyorder segment as CHCKE_YY_ORDER_URL, but under the passenger_v_1_3
     * path instead of Sectionpa.
     */
    public static final String CHECK_ADVANCE_ORDER_STATUS_V4 = "https://ride-service.example/xxxs/index.php/passenger_v_1_3/order/listeryyorder";//检查是否截单

    /***************************** new 快车 *****************************/
    public static final String LISTER_ORDER_STATUS_V4 = "https://ride-service.example/xxxs/index.php/passenger_v_1_3/order/listerorder";//快车分配订单
    public static final String CANCELCAR_V3_URL = ips + MIDDLE_PASSENGER_URL + "order/cancelCar_v3";//快车取消订单
    public static final String CHANGE_PSG_STATUS_V3 = ips + MIDDLE_PASSENGER_URL + "order/updatePsgStatus_v3";
    public static final String CHANGE_PSG_STATUS_V4 = "https://ride-service.example/xxxs/index.php/passenger_v_1_3/order/updatePsgStatus_v3";
    public static final String PAY_CASH_URL_V3 = ips + MIDDLE_PASSENGER_URL + "order/payCash_v3";
    /**
     * Same final evermoney segment as URL_GET_EVERMONEY, but under passenger_v_1_3 rather than
     * Sectionpa.
     */
    public static final String SPECIAL_CAR_PRIC_INFO_V3 = "https://ride-service.example/xxxs/index.php/passenger_v_1_3/order/evermoney";
    public static final String CK_OPEN_URL_V4 = "https://ride-service.example/xxxs/index.php/passenger_v_1_3/order/ckopen";
    public static final String GET_AUTH_TIME_URL = "https://ride-service.example/xxxs/index.php/Sectionpa_v_1//Customized/getAuth";
    public static final String AUTH_TIME_URL = "https://ride-service.example/xxxs/index.php/Sectionpa_v_1//Customized/auth";
    public static final String AUTONYM_URL = "https://ride-service.example/xxxs/index.php/Kims_volume/Exchange/autonym";
    /**
     * From here to CITY_INFO the fields are plain key strings, not addresses. Two keys with the
     * same text could not be told apart wherever they are compared, so new keys need distinct
     * text.
     */
    public static final String BALANCE_NUM = "balance";             // 余额
    public static final String KIMS_SECURITIES_URL = "https://ride-service.example/xxxs/index.php/kims_volume/Kims/coupon";
    public static final String KIMS_SECURITIES = "kimsSecurities";
    public static final String COUPONS_NUM = "couponsNum";
    public static final String TIP_DATA = "tipD";
    public static final String AMOUNT_MONEY = "amountMoney";
    public static final String GIVE_MONEY = "giveMoney";
    public static final String SPECIAL_CAR_OTIME_BILL = "speOtimeBill";
    public static final String SPECIAL_CAR_DISTANCE_BILL = "speDistanceBill";
    public static final String SPECIAL_CAR_MONEY_BILL = "speMoneyBill";
    public static final String SPECIAL_CAR_END_THE_BILL = "endThePrici";
    public static final String SPECIAL_CAR_OTIME_BILL_MONEY = "speOtimeBillMoney";
    public static final String SPECIAL_CAR_DISTANCE_BILL_MONEY = "speDistanceBillMoney";
    /**
     * Different text from AUTO_SHARE, so the two do not match each other.
     */
    public static final String CONFIG = "CONFIG_AUTO_SHARE";
    public static final String CITY = "crruCity";
    public static final String CITY_INFO = "cityInfo";
    /**
     * Dotted names in the style of Android intent strings; a match needs the exact same text on
     * both sides.
     */
    public static final String MESSAGE_AMOUNT = "android.intent.category.MessageAmount";
    public static final String MESSAGE_HINT = "android.intent.category.MessageHint";
    public static final String GETALLCITY = "https://ride-service.example/xxxs/index.php/Carpooling/Circuit/getAllCity";
    public static final String URL_GET_CITY_SERVICES = "https://ride-service.example/xxxs/index.php/sectionpa/index/allowCar";
    public static final String GETUSER_INFO_ADDRESS = "getuserInfoAddr";
    /**
     * Full base address ending in index.php/ with a trailing slash, so a module path appended
     * directly needs no leading slash.
     */
    public static final String WEB_DOMAIN_URL = "https://ride-service.example/xxxs/index.php/"; // 地址
    public static final String MIDDLE_PAGE_URL = "/xxxs/index.php/admin/";
    /**
     * Must stay declared above S_TRAFFIC_CIRCUIT_URL and the other fields that concatenate it.
     * Unlike MIDDLE_PASSENGER_URL its text starts the module with a capital S, and the strings
     * compare case-sensitively.
     */
    public static final String MIDDLE_PASSENGER_SECTIONPA_V_1_URL = "/xxxs/index.php/Sectionpa_v_1/";                // 新的中间服务器地址
    /**
     * The full-literal passenger_v_1_3 fields in this class repeat this path text instead of
     * referencing it, so editing this field does not change them.
     */
    public static final String MIDDLE_PASSENGER_URL_V4 = "/xxxs/index.php/passenger_v_1_3/";                // 新的中间服务器地址
    /**
     * Ends with an open old_phone query parameter, so text appended directly becomes that
     * parameter's value.
     */
    public static final String RECOMMENDED_PRIZE_URL = "https://ride-service.example/xxxs/index.php/Home/recommend/redbox/?old_phone="; // 推荐有奖
    public static final String TIP_CHANGE_URL = "https://ride-service.example/xxxs/index.php/Sectionpa/order/tip";
    public static final String SECURITIES_CASH_URL = "https://ride-service.example/xxxs/index.php/sectionpa/money/money";    //代金券兑现
    public static final String EXCHANGE_URL = "https://ride-service.example/xxxs/index.php/kims_volume/Kims/exchange";
    public static final String ADVERTISING_URL = "https://ride-service.example/xxxs/index.php/Sectionpa_v_1/index/advertise";
    public static final String ORDER_TIME_URL = "https://ride-service.example/xxxs/index.php/Sectionpa_v_1/shell/ordertime";
    public static final String SERVICE_LOGIN = "https://ride-service.example/xxxs/about/xfzc_static/serviceagreement/service.html";
    /**
     * Same text as S_LISTER_ORDER_URL.
     */
    public static final String URL_NEW_LISTER_ORDER_URL = "https://ride-service.example/xxxs/index.php/sectionpa/order/listerorder";
    public static final String URL_NEW_GO_TO_PAY_URL = "https://ride-service.example/xxxs/index.php/Sectionpa_v_1/order/updatePsgStatus_v3";
    public static final String URL_NEW__URL = "https://ride-service.example/xxxs/index.php/sectionpa/index/driverCominfo";    // 司机信息
    // 交通车
    public static final String TRAFFIC_CAR_CANCEL = "https://ride-service.example/xxxs/index.php/Sectionpa_v_1/order/cancleOrder";
    /**
     * Composed from ips and the Sectionpa_v_1 prefix, so it resolves to the host followed by
     * /xxxs/index.php/Sectionpa_v_1/user/transportCircuit.
     */
    public static final String S_TRAFFIC_CIRCUIT_URL = ips + MIDDLE_PASSENGER_SECTIONPA_V_1_URL + "user/transportCircuit";
    public static final String S_PEOPLE_HELP_URL = "https://ride-service.example/xxxs/index.php/Sectionpa/order/peopleHelp";

    public static final String S_GO_BALANCE_URL = "https://ride-service.example/xxxs/index.php/Sectionpa_v_1/Balance/balancepay";
    public static final String S_GO_EVALUATE_URL = "https://ride-service.example/xxxs/index.php/sectionpa/order/evaluate";
    public static final String S_GO_TO_PAY_URL = "https://ride-service.example/xxxs/index.php/sectionpa/order/updatePsgStatus_v3";
    public static final String URL_GET_DRIVER_POSITION_URL = "https://ride-service.example/xxxs/index.php/sectionpa/order/getDriverPosition";
    public static final String S_LISTER_ORDER_URL = "https://ride-service.example/xxxs/index.php/sectionpa/order/listerorder";
    public static final String URL_GET_SHARE_ADDR = "https://ride-service.example/xxxs/index.php/General/index/shares";
    public static final String HELP_URL = "https://ride-service.example/xxxs/index.php/sectionpa/Index/helps";
    /**
     * Ends with page/, so a page value appended directly becomes the last path segment;
     * TRIP_RECORDER follows the same pattern.
     */
    public static final String TRAFFIC_TRIP_RECORDER = "https://ride-service.example/xxxs/index.php/Sectionpa/index/trandsTriplists/page/";
    /*检查码*/
    public static final String UP_G_DECODE = "https://ride-service.example/xxxs/index.php/Passenger_v_1_2/user/gupdcode";
    public static final String UP_DECODE = "https://ride-service.example/xxxs/index.php/Passenger_v_1_2/user/updcode";
    public static final String ON_CAR_CALL = "onCarCall";
    public static final String XF_HELP_URL = "https://ride-service.example/xxxs/about/help.html";
    public static final String FREE_CAR_CANCEL = "https://ride-service.example/xxxs/index.php/sectionpa_v_1/order/passenger_cancel_order";
    public static final String FREE_CAR_PASSENGER_STATE_INFO = "https://ride-service.example/xxxs/index.php/sectionpa_v_1/order/getPassengerOrder";
    public static final String URL_ROUTE_INFO = "https://ride-service.example/xxxs/index.php/Sectionpa/index/triplists";
    public static final String URL_ROUTE_INFO_EVALUATE = "https://ride-service.example/xxxs/index.php/Sectionpa/index/evaluate";
    public static final String MESSAGE_RECEIVE = "android.intent.category.MessageReceiver";
    public static final String ME_MESSAGE_RECEIVE = "android.intent.message.me";
    public static final String URL_ROUTE_INFO_DETAILS = "https://ride-service.example/xxxs/index.php/Sectionpa/index/triplistsMsg";
    public static final String COUPONS_VERSION = "couponsVersion";
    public static final String STAR_LEVEL = "starLevel";
    public static final String COUPONS_STANDARD = "couponsStandard";
    public static final String COUPONS_DES = "couponsDes";
    public static final String FA_PIAO_URL = "https://ride-service.example/xxxs/index.php/kims_volume/Customer/fapiao";
    public static final String BUDGET_PRICE = "budgetPrice";
    public static final String COUPONS_SIMPLE = "couponsSimple";
    public static final String INVOICE_MSG_URL = "https://ride-service.example/xxxs/index.php/kims_volume/Customer/pay";
    public static final String IS_EXIT = "is_exit";
    public static final String WAY_TYPE = "way";
    public static final String TAXI_TYPE_IMG_DATA = "taxiTypeImgData";
    public static final String CUSTOM_SERVICE_URL = "https://ride-service.example/xxxs/index.php/service/index/custom_service";
    public static final String PRICE_WAY = "price";
    /**
     * Ends with id/, so an identifier appended directly completes the path.
     */
    public static final String NOTIFICATION_CENTER = "https://ride-service.example/xxxs/index.php/service/Index/custom_service/id/";
    public static final String ABOUT_CONTACT_URL = "https://ride-service.example/xxxs/about/about_contact.html";
    public static final String ABOUT_HELP_URL = "https://ride-service.example/xxxs/about/about_help.html";
    public static final String CONTACTLIST = "contactlist";
    /**
     * These pooling endpoints share the Sectionpa_v_1 prefix, so they move with ips and that
     * prefix together.
     */
    public static final String SPECIAL_POOLING_CAR_CANCEL = ips + MIDDLE_PASSENGER_SECTIONPA_V_1_URL + "Poolin/pDcancle";
    public static final String SPECIAL_POOLING_CAR_SEND_ISSUE_URL = ips + MIDDLE_PASSENGER_SECTIONPA_V_1_URL + "Poolin/poolinPush";
    public static final String URL_SPECIAL_POOL_BUDGET = ips + MIDDLE_PASSENGER_SECTIONPA_V_1_URL + "Poolin/poolinBudget";
    public static final String URL_FREE_CAR_ORDERS_ISSUED_RENTAL = "https://ride-service.example/xxxs/index.php/sectionpa_v_1/order/carpoolpush";   // 自由拼车下单
    public static final String FREE_CAR_SEARCH_DRIVER_LINE = "https://ride-service.example/xxxs/index.php/sectionpa_v_1/order/get_rim_order";
    public static final String URL_ORDERS_ISSUED_RENTAL = ips + MIDDLE_PASSENGER_SECTIONPA_V_1_URL + "push/push"; // 顺路车下单
    public static final String TRIP_RECORDER = "https://ride-service.example/xxxs/index.php/Sectionpa/index/triplists/page/";
    public static final String URL_RULE_METER = "https://ride-service.example/xxxs/index.php/Sectionpa/order/fee_rulee";
    public static final String TAXI_TYPE_IMG = "taxiTypeImg";
    public static final String PHONE = "0000-00000";
    public static final String TAXI_FEE_PUSH = "taxiFeePush";
    public static final String IS_GPS = "isGPS";
    public static final String FACE_SWITCH = "https://ride-service.example/xxxs/index.php/Sectionpa_v_1/Poolinopenpa/isopen";
    public static final String SETTING = "setting";
    public static final String URL_GET_EVERMONEY = "https://ride-service.example/xxxs/index.php/Sectionpa/order/evermoney";
    /**
     * Despite the ASSETS_ prefix, these four are full https addresses on the service host, not
     * paths under ASSETS_INFO.
     */
    public static final String ASSETS_CANCLE_RULE_TAXI = "https://ride-service.example/xxxs/about/delete_chuzuche.html";
    public static final String ASSETS_CANCLE_RULE_DESIGNATED = "https://ride-service.example/xxxs/about/delete_daijia.html";
    public static final String ASSETS_DESIGNATED_COURSE = "https://ride-service.example/xxxs/about/daijia.html";
    public static final String ASSETS_EMEGENCY_COURCE = "https://ride-service.example/xxxs/about/warning.html";
    // 特惠拼车 添加紧急联系人
    public static final String ADD_EMERGENCY_CONTACT = "https://ride-service.example/xxxs/index.php/Sectionpa_v_1//User/addNickname";
    /**
     * Named in lowerCamelCase, yet still a static final compile-time constant that is inlined the
     * same way as the upper-case fields.
     */
    public static final String getFreeCarCircuitOrder = ips + MIDDLE_PASSENGER_SECTIONPA_V_1_URL + "User/getCarpoolOrder";
    public static final String ASSETS_LAW_ITEM = "https://ride-service.example/xxxs/about/xieyi.html";
    public static final String URL_FREE_CAR_BUDGET = "https://ride-service.example/xxxs/index.php/sectionpa_v_1/order/passenger_budget";
    public static final String URL_FREE_CAR_DRIVER_SEND_INFO = "https://ride-service.example/xxxs/index.php/sectionpa_v_1/order/invite_rob_order";
    public static final String URL_FREE_CAR__PASSENGER_START_CAR = "https://ride-service.example/xxxs/index.php/sectionpa_v_1/order/setPassengerCar";
    public static final String URL_FREE_CAR__PASSENGER_ALREADY_CAR = "https://ride-service.example/xxxs/index.php/sectionpa_v_1/order/setPaDestination";
    // 特价车订单轮询
    public static final String getCircuitCityOrder = ips + MIDDLE_PASSENGER_SECTIONPA_V_1_URL + "User/getCircuitcityOrder";
    public static final String XF_XIEYI_URL = "https://ride-service.example/xxxs/about/xfzc_static/law/xieyi.html";
    public static final String getSpecialPoolingCarCircuitOrder = ips + MIDDLE_PASSENGER_SECTIONPA_V_1_URL + "Poolin/orderList";
    public static final String Evalution_List_URL = "https://ride-service.example/xxxs/index.php/sectionpa_v_1/index/evaluateList";
    public static final String ORDER_IS_GET_ON = "orderIsGetOn";
    public static final String NOTIFICATION_CENTER_URL = "https://ride-service.example/xxxs/index.php/Kims_volume/Notice/notification_center";
    /**
     * Not the same field as FEEDBACK_URL: this one is built on the Sectionpa_v_1 prefix, the other
     * on the passenger_v_1_2 prefix.
     */
    public static final String FEED_BACK_URL = ips + MIDDLE_PASSENGER_SECTIONPA_V_1_URL + "/common/feedback";
    public static final String PEAK_AWARD_URL = "https://ride-service.example/xxxs/index.php/Sectionpa/push/highPrice";
    public static final String CHANGE_PSG_STATUS = ips + MIDDLE_PASSENGER_URL + "order/updatePsgStatus";
    public static final String PAY_CASH_URL = ips + MIDDLE_PASSENGER_URL + "order/payCash";
    public static final String URL_GET_BUDGET = "https://ride-service.example/xxxs/index.php/Sectionpa/order/budget";
    public static final String URL_GET_COMFIRM_COUPONS = "https://ride-service.example/xxxs/index.php/Sectionpa/order/comfirmCoupons_v3";
    /**
     * Key string whose text differs from the field name, so look it up by its value, user_id, not
     * by UID.
     */
    public static final String UID = "user_id";
    public static final String ORDER_NUMBER = "orderNumber";
    public static final String ORDER_RECORD_PAR = "orRecordPar";
    public static final String ORDER_RECEIVE_RECODE_PAR = "orderReRecord";
    public static final String PLAY_LAUNCH_SOUND = "playLaunchSound";
    public static final String GET_ORDER_URL = ips + MIDDLE_PASSENGER_SECTIONPA_V_1_URL + "/order/get_order_status";

    public static final String GET_PICTURE_URL = "https://ride-service.example/xxxs/index.php/Sectionpa/index/getPicture";
    public static final String ADD_NICK_NAME = ips + MIDDLE_PASSENGER_URL + "user/addNickname";
    public static final String CHCKE_YY_ORDER_URL = "https://ride-service.example/xxxs/index.php/Sectionpa/order/listeryyorder";
    public static final String CITY_BJ = "\u5317\u4eac\u5e02";
    public static final String CITY_GZ = "\u5e7f\u5dde\u5e02";
    public static final String CITY_HZ = "\u676d\u5dde\u5e02";
    public static final String CITY_SH = "\u4e0a\u6d77\u5e02";
    public static final String CITY_SZ = "\u6df1\u5733\u5e02";
    public static final String CITY_TJ = "\u5929\u6d25\u5e02";
    /**
     * Code-prefixed fields are built on the Sectionpa_v_1 prefix and follow the same ips-first
     * declaration rule as the other composed endpoints.
     */
    public static final String CodeCreateOrder = ips + MIDDLE_PASSENGER_SECTIONPA_V_1_URL + "Poolinopenpa/orderCreate";
    public static final String CodeDriverLineUrl = ips + MIDDLE_PASSENGER_SECTIONPA_V_1_URL + "user/getDriverCircuit";
    public static final String CodeDriverTimeList = ips + MIDDLE_PASSENGER_SECTIONPA_V_1_URL + "Poolinopenpa/driverTimeList";
    public static final String ComplaintPhone_URL = ips + MIDDLE_PASSENGER_SECTIONPA_V_1_URL + "Broadcast/ComplaintPhone";
    public static final String ServicePhone_URL = ips + MIDDLE_PASSENGER_SECTIONPA_V_1_URL + "Broadcast/getPhone";
    /**
     * The same getHot endpoint name appears under two module paths; this one is under
     * Passenger_v_1_3 and the next under lower-case sectionpa.
     */
    public static final String HOT_ADDRESS_URL = "https://ride-service.example/xxxs/index.php/Passenger_v_1_3/Common/getHot";
    public static final String HOT_SECTIONPA_ADDRESS_URL = "https://ride-service.example/xxxs/index.php/sectionpa/common/getHot";
    public static final String S_SEND_ISSUE_URL = ips + MIDDLE_PASSENGER_SECTIONPA_V_1_URL + "push/push";
    public static final String URL_AUTO_SHARE = "https://ride-service.example/xxxs/index.php/Sectionpa/index/addshare";
    public static final String USETIME = "usetime";
    /**
     * Built on the same prefix as getCircuitCityOrder and getTrafficCarCircuitOrder; the three
     * differ only in the final User/ segment.
     */
    public static final String getCircuitOrder = ips + MIDDLE_PASSENGER_SECTIONPA_V_1_URL + "User/getCircuitOrder";
    public static final String getSpecialPoolingCarGetDriverTel = ips + MIDDLE_PASSENGER_SECTIONPA_V_1_URL + "Poolin/paGetDrTel";
    public static final String getTrafficCarCircuitOrder = ips + MIDDLE_PASSENGER_SECTIONPA_V_1_URL + "User/getTransportOrder";
}
