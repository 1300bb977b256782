/*
 * Holds integer codes and string keys as compile-time constants, with no methods or mutable state.
 * The int codes are grouped by the screen, adapter or helper their names refer to, mostly one
 * block per hundred (home 100s, product list 200s, product 300s and so on), with later blocks in
 * the thousands and a few values outside their block's range. The four String constants at the end
 * are key names, not codes. Because each value is a static final primitive or String literal, Java
 * inlines it into any class that reads it at compile time, so changing a value here needs a
 * rebuild of every class that uses it.
 */
package com.ef.talvidex.utilities;

/**
 * Declares no constructor, so Java supplies a public no-argument one; the class has only static
 * constants and no instance state, so an instance adds nothing over reading them through the class
 * name.
 */
public class AcraConstants {
    /**
     * Home screen block, 100 through 133. Values follow declaration order here except 132 and 133,
     * so the next free code in this block is 134.
     */
    public static final int HOME_ACTIVITY_ONCREATE = 100;
    /**
     * The home getters and setups mostly pair on neighbouring numbers (101/102, 104/105, 107/108,
     * 109/110, 111/112). New arrivals are the exception: the get is 103 and the setup 106, with
     * the banner pair between them.
     */
    public static final int HOME_ACTIVITY_GET_FEATURE_PRODUCTS = 101;
    public static final int HOME_ACTIVITY_SETUP_FEATURE_PRODUCTS = 102;
    public static final int HOME_ACTIVITY_GET_NEW_ARRIVAL = 103;
    public static final int HOME_ACTIVITY_GET_BANNERS = 104;
    public static final int HOME_ACTIVITY_SETUP_BANNERS = 105;
    public static final int HOME_ACTIVITY_SET_UP_NEW_ARIVALS = 106;
    public static final int HOME_ACTIVITY_GET_HOME_DEALS = 107;
    public static final int HOME_ACTIVITY_SETUP_HOME_DEALS = 108;
    public static final int HOME_ACTIVITY_GET_BEST_SELL = 109;
    public static final int HOME_ACTIVITY_SETUP_BEST_SELLS = 110;
    public static final int HOME_ACTIVITY_GET_MENU_CATAGORIES = 111;
    public static final int HOME_ACTIVITY_SETUP_MENU_CATAGORIES = 112;
    public static final int HOME_ACTIVITY_ADD_FIX_CATAGORIES_LOGIN = 113;
    public static final int HOME_ACTIVITY_ADD_FIX_CATAGORIES = 114;
    public static final int HOME_ACTIVITY_LIST = 115;
    public static final int HOME_ACTIVITY_HASH_MAP = 116;
    public static final int HOME_ACTIVITY_ON_OPTION_ITEM_SELECTED = 117;
    public static final int HOME_ACTIVITY_SET_UP_ALL_HOME_ITEMS = 118;
    public static final int HOME_ACTIVITY_SET_UP_SEARCH_VIEW = 119;
    /**
     * The four listener codes 120 to 123 follow the section order feature products, new arrivals,
     * best sales, deals.
     */
    public static final int HOME_ACTIVITY_SET_LISTINERS_FEATURE_PRODUCTS = 120;
    public static final int HOME_ACTIVITY_SET_LISTINERS_NEW_ARRIVALS = 121;
    public static final int HOME_ACTIVITY_SET_LISTINERS_BEST_SALES = 122;
    public static final int HOME_ACTIVITY_SET_LISTINERS_DEALS = 123;
    public static final int HOME_ACTIVITY_VIEW_PAGER_VISIBLE = 124;
    public static final int HOME_ACTIVITY_NULL_CHECK = 125;
    /**
     * Declared between 125 and 126 yet valued 132, so the neighbouring lines suggest a free 126
     * that the next line already uses; find the free slot from the highest value, 133, not from
     * position.
     */
    public static final int HOME_ACTIVITY_SHOW_MESSAGE_DIALOUG = 132;
    public static final int HOME_ACTIVITY_ON_MENU_ITEM_SELECTED = 126;
    public static final int HOME_ACTIVITY_ON_CREATE_OPTION_MENU = 127;
    public static final int HOME_ACTIVITY_ON_RESUME = 128;
    public static final int HOME_ACTIVITY_RELOAD_METHOD = 129;
    /**
     * The home timeout is 130, inside the running sequence, rather than the x99 slot used by the
     * splash and several later blocks, so 199 is unused in this block.
     */
    public static final int HOME_ACTIVITY_TIME_OUT = 130;
    public static final int HOME_ACTIVITY_DRAWER_ITEM_CLICK_LISTENER = 133;
    public static final int HOME_ACTIVITY_SEARCH_ITEM_CLICK = 131;

    /**
     * Splash codes sit below 100, outside the per-screen hundreds. 99 is the splash timeout, the
     * same x99 timeout slot that several later blocks use (399, 499, 899, 1199, 1299).
     */
    public static final int SPLASH_ACTIVITY_TIME_OUT = 99;
    /**
     * 0 is also the default value of an uninitialised int field or array element, so an int that
     * was never set reads the same as this code.
     */
    public static final int SPLASH_ACTIVITY_ONCREATE = 0;
    public static final int SPLASH_ACTIVITY_ONCREATE_RUN = 1;

    /**
     * Carries no screen prefix and equals SPLASH_ACTIVITY_ONCREATE_RUN, so a comparison against 1
     * matches both names. PRODUCT_ACTIVITY_GET_ATTRIBUTE_LIST, 306, is the block-numbered constant
     * with a similar name.
     */
    public static final int GET_ATTRIBUTE_LIST = 1;


    /**
     * Product list block, 200 through 224 in declaration order, so the next free code here is 225.
     * Its timeout is not in this range: PRODUCT_LIST_ACTIVITY_TIMEOUT is 330, declared with the
     * product block below.
     */
    public static final int PRODUCT_LIST_ACTIVITY_ONCREATE = 200;
    public static final int PRODUCT_LIST_ACTIVITY_GET_PRODUCTS_BY_ID = 201;
    public static final int PRODUCT_LIST_ACTIVITY_SETTING_UI = 202;
    public static final int PRODUCT_LIST_ACTIVITY_SET_CART_ITEM_COUNT = 203;
    /**
     * Codes 204 to 207 name the same four product sections as the home getters 107, 103, 101 and
     * 109, each with its own number here, so the value alone separates the two screens' entries.
     */
    public static final int PRODUCT_LIST_GET_HOME_DEALS = 204;
    public static final int PRODUCT_LIST_GET_NEW_ARRIVALS = 205;
    public static final int PRODUCT_LIST_GET_FEATURE_PRODUCTS = 206;
    public static final int PRODUCT_LIST_GET_BEST_SELL = 207;
    public static final int PRODUCT_LIST_SETUP_UI = 208;
    public static final int PRODUCT_LIST_ON_OPTION_ITEM_SELECTED = 209;
    public static final int PRODUCT_LIST_ACTIVITY_SET_UP_MENU_CATEGORY = 210;
    public static final int PRODUCT_LIST_ACTIVITY_GET_SEARCHED_PRODUCTS = 211;
    public static final int PRODUCT_LIST_ACTIVITY_SET_SEARCH_VIEW_ON_CLICK = 212;
    public static final int PRODUCT_LIST_ACTIVITY_SET_SEARCH_VIEW = 213;
    public static final int PRODUCT_LIST_ACTIVITY_ON_PAUSE = 214;
    public static final int PRODUCT_LIST_ACTIVITY_SHOW_DIALOUG_MESSAGE = 215;
    public static final int PRODUCT_LIST_ACTIVITY_PROGRESS_BAR_VISIBILITY_GONE = 216;
    public static final int PRODUCT_LIST_ACTIVITY_ON_MENU_ITEM_SELECTED = 217;
    public static final int PRODUCT_LIST_ACTIVITY_ON_CREATE_OPTIONS_MENU = 218;
    public static final int PRODUCT_LIST_ACTIVITY_CUSOMIZE_ACTION_BAR = 219;
    public static final int PRODUCT_LIST_ACTIVITY_ADD_LISTENER_ON_SPINNER_ITEM_SELECTION = 220;
    public static final int PRODUCT_LIST_ACTIVITY_ADD_LISTENER_ON_SCROLL_STATE_CHANGE = 221;
    public static final int PRODUCT_LIST_ACTIVITY_ADD_PULL_MORE_DATA = 222;
    public static final int PRODUCT_LIST_ACTIVITY_RELOAD_METHOD = 223;
    public static final int PRODUCT_LIST_SEARCH_ITEM_CLICK = 224;


    /**
     * Product block, 300 through 322 plus 399. The first five are declared in the order 304, 303,
     * 302, 300, 301, after which values rise with declaration order; the next free code below the
     * timeout is 323, while 330 is already taken by the product list entry at the end of this
     * group.
     */
    public static final int PRODUCT_ACTIVITY_GET_PRODUCT_DETAILS = 304;
    public static final int PRODUCT_ACTIVITY_SET_PRODUCT_CATEGORY = 303;
    public static final int PRODUCT_ACTIVITY_SET_PRODUCT_IMAGES = 302;
    public static final int PRODUCT_ACTIVITY_ONCREATE = 300;
    public static final int PRODUCT_ACTIVITY_GET_PRODUCT_IMAGES = 301;
    public static final int PRODUCT_ACTIVITY_SET_PRODUCT_DETAILS = 305;
    public static final int PRODUCT_ACTIVITY_GET_ATTRIBUTE_LIST = 306;
    public static final int PRODUCT_ACTIVITY_SET_UP_ATTRIBUTE_LIST = 307;
    public static final int PRODUCT_ACTIVITY_BTN_ADD_TO_CART = 308;
    public static final int PRODUCT_ACTIVITY_LIST = 309;
    public static final int PRODUCT_ACTIVITY_HASHMAP = 310;
    public static final int PRODUCT_ACTIVITY_SET_CART_ITEM_COUNT = 311;
    public static final int PRODUCT_ACTIVITY_SET_PRODUCT_SKU_ATTRIBUTES = 312;
    public static final int PRODUCT_ACTIVITY_ONRESUME = 313;
    public static final int PRODUCT_ACTIVITY_CHANGE_TABS = 314;
    public static final int PRODUCT_ACTIVITY_SHOW_MESSAGE_DIALOUG = 315;
    public static final int PRODUCT_ACTIVITY_GET_PRODUCT_DETAILS_ONSUCCESS = 316;
    /**
     * Its name extends that of 312, yet it is numbered after 316, so entries with related names
     * are not adjacent in value in this block.
     */
    public static final int PRODUCT_ACTIVITY_SET_PRODUCT_SKU_ATTRIBUTES_UPDATE_SKU = 317;
    public static final int PRODUCT_ACTIVITY_ON_OPTION_ITEM_SELECTED = 318;
    public static final int PRODUCT_ACTIVITY_STRING_TO_DECIMAL = 319;
    public static final int PRODUCT_ACTIVITY_SCROLL_VIEW_VISIBILITY = 320;
    public static final int PRODUCT_ACTIVITY_SETUP_SEARCH_VIEW = 321;
    public static final int PRODUCT_ACTIVITY_RELOAD_METHOD = 322;
    public static final int PRODUCT_ACTIVITY_TIMEOUT = 399;
    /**
     * Named for the product list screen yet valued in the 300 range, between 322 and 399; a search
     * of the 200 block for the product list timeout will not find it.
     */
    public static final int PRODUCT_LIST_ACTIVITY_TIMEOUT = 330;


    /**
     * Shopping cart block, 400 through 417 plus 499 for the timeout. 413 and 414 are not used in
     * this block; two more cart button codes with the same name stem sit at 4013 and 4014 near the
     * end of the class.
     */
    public static final int SHOPING_CART_ACTIVITY_ONCREATE = 400;
    public static final int SHOPING_CART_ACTIVITY_ADD_CART_PRODUCT = 401;
    public static final int SHOPING_CART_ACTIVITY_REMOVE_CART_PRODUCT = 402;
    public static final int SHOPING_CART_ACTIVITY_UPDATE_CART_PRODUCT = 403;
    public static final int SHOPING_CART_ACTIVITY_BTN_SHOPING_ORDER = 404;
    public static final int SHOPING_CART_ACTIVITY_CREATE_SALES_ORDER = 405;
    public static final int SHOPING_CART_ACTIVITY_PRICE_CHECK = 406;
    public static final int SHOPING_CART_ACTIVITY_ON_EVENT_REMOVE_CART = 407;
    public static final int SHOPING_CART_ACTIVITY_ON_EVENT_UPDATE_CART = 408;
    public static final int SHOPING_CART_ACTIVITY_ONCREATE_LOADER = 409;
    public static final int SHOPING_CART_ACTIVITY_SET_SUB_TOTAL = 410;
    public static final int SHOPING_CART_ACTIVITY_ON_LOAD_FINISH = 411;
    public static final int SHOPING_CART_ACTIVITY_CALCULATE_DISCOUNT = 412;
    /**
     * The order confirmation pair resumes at 415 after the gap, so the next free code after the
     * reload entry is 418.
     */
    public static final int SHOPING_CART_ACTIVITY_BTN_CONFROM_ORDER_ALERT_BUILDER = 415;
    public static final int SHOPING_CART_ACTIVITY_BTN_CONFROM_ORDER = 416;
    public static final int SHOPING_CART_ACTIVITY_RELOAD_METHOD = 417;
    public static final int SHOPING_CART_ACTIVITY_TIMEOUT = 499;

    /**
     * Shipping details block, 500 through 507.
     */
    public static final int SHOPING_DETAILS_ACTIVITY_ONCREATE = 500;
    public static final int SHOPING_DETAILS_ACTIVITY_BTN_NEXT = 501;
    public static final int SHOPING_DETAILS_ACTIVITY_VALIDATE_ENTRIES = 502;
    public static final int SHOPING_DETAILS_ACTIVITY_ADD_SHIPPING_DETAILS = 503;
    public static final int SHOPING_DETAILS_ACTIVITY_GET_CUSTOMER_DETAILS_FROM_DB = 504;
    public static final int SHOPING_DETAILS_ACTIVITY_ON_ITEM_SELECTED = 505;
    /**
     * 507 is declared before 506, and this block has no timeout or reload entry, so the next free
     * value is 508.
     */
    public static final int SHOPING_DETAILS_ACTIVITY_ONCREATE_MAIN_TRY_CATCH = 507;
    public static final int SHOPING_DETAILS_ACTIVITY_BTN_NEXT_VALID_STATTUS = 506;


    /**
     * Order received block, 700 through 710 in declaration order; its timeout is 704, inside the
     * sequence, rather than 799.
     */
    public static final int ORDER_RECEIVED_ACTIVITY_ONCREATE = 700;
    public static final int ORDER_RECEIVED_ACTIVITY_WAIT_FOR_CONFORMATION = 701;
    public static final int ORDER_RECEIVED_ACTIVITY_SETTING_UI_AFTER__CONFORMED = 702;
    public static final int ORDER_RECEIVED_ACTIVITY_SET_PROPERTIES = 703;
    public static final int ORDER_RECEIVED_ACTIVITY_TIMEOUT = 704;
    public static final int ORDER_RECEIVED_ACTIVITY_MOVE_TO_CONFORM_ORDER = 705;
    public static final int ORDER_RECEIVED_ACTIVITY_SHOW_MESSAGE_DIALOUG = 706;
    public static final int ORDER_RECEIVED_ACTIVITY_INVALID_CODE_MESSAGE = 707;
    public static final int ORDER_RECEIVED_ACTIVITY_SETUP_UI_FAILURE = 708;
    public static final int ORDER_RECEIVED_ACTIVITY_BTN_CONTINUE_SHOPING = 709;
    public static final int ORDER_RECEIVED_ACTIVITY_RELOAD_METHOD = 710;

    /**
     * Order details block, 800 through 807, plus 899 for the timeout. Get and set entries are
     * interleaved and declared out of numeric order, so read the whole block before choosing a
     * value.
     */
    public static final int ORDER_DETAILS_ACTIVITY_ONCREATE = 800;
    public static final int ORDER_DETAILS_ACTIVITY_SET_SALES_ITEM_INFO = 802;
    public static final int ORDER_DETAILS_ACTIVITY_GET_SALES_ITEM_INFO = 801;
    public static final int ORDER_DETAILS_ACTIVITY_TIMEOUT = 899;

    public static final int ORDER_DETAILS_ACTIVITY_SET_SALES_ORDER_INFO = 804;
    public static final int ORDER_DETAILS_ACTIVITY_GET_SALES_ORDER_INFO = 803;
    public static final int ORDER_DETAILS_ACTIVITY_SHOW_MESSAGE_DIALOUG = 806;
    public static final int ORDER_DETAILS_ACTIVITY_ONCREATE_METHODE_CALL = 807;
    /**
     * Declared last though 805 lies between the get/set pairs and the dialog entry; with 806 and
     * 807 already taken, the next free code in this block is 808.
     */
    public static final int ORDER_DETAILS_ACTIVITY_RELOAD_METHOD = 805;


    /**
     * My orders block, 600 through 607 in declaration order, declared after the 700 and 800
     * blocks; its timeout is 603, not 699.
     */
    public static final int MY_ORDER_ACTIVITY_ONCREATE = 600;
    public static final int MY_ORDER_ACTIVITY_GET_SALES_ORDER_LIST = 601;
    public static final int MY_ORDER_ACTIVITY_SET_SALES_ORDER_LIST = 602;
    public static final int MY_ORDER_ACTIVITY_TIMEOUT = 603;
    public static final int MY_ORDER_ACTIVITY_SHOW_DIALOUG_MESSAGE = 604;
    public static final int MY_ORDER_ACTIVITY_SET_SALES_ORDER_LIST_MAIN_TRY_CATCH = 605;
    public static final int MY_ORDER_ACTIVITY_SET_SALES_ORDER_LIST_ITEM_CLICK_ADAPTER = 606;
    public static final int MY_ORDER_ACTIVITY_RELOAD_METHOD = 607;

    /**
     * Order complete block, 2601 through 2606, declared here among the low blocks though its value
     * falls between the 2500 and 2700 blocks.
     */
    public static final int ORDER_COMPLETE_ACTIVITY_ONCREATE = 2601;
    public static final int ORDER_COMPLETE_ACTIVITY_SETUP_MENU_CATEGORIES = 2602;
    public static final int ORDER_COMPLETE_ACTIVITY_ON_OPTIONS_ITEM_SELECTED = 2603;
    public static final int ORDER_COMPLETE_ACTIVITY_ONCREATE_GET_BUNDLE = 2604;
    public static final int ORDER_COMPLETE_ACTIVITY_ONCREATE_ONCLICK = 2605;
    public static final int ORDER_COMPLETE_ACTIVITY_ON_CONFIGRATION_CHANGE = 2606;

    /**
     * Payment method block, 900 through 903 in declaration order, with no timeout or reload entry.
     */
    public static final int PAYMENT_METHOD_ACTIVITY_ONCREATE = 900;
    public static final int PAYMENT_METHOD_ACTIVITY_UPAISA_PARSONAL = 901;
    public static final int PAYMENT_METHOD_ACTIVITY_UPAISA_SHOP = 902;
    public static final int PAYMENT_METHOD_ACTIVITY_CASH_ON_DELIVERY = 903;

    /**
     * Login block, 1000 through 1013. 1008 is not assigned and the timeout is 1004 within the
     * sequence, so the free codes are 1008 and anything from 1014 up.
     */
    public static final int LOGIN_ACTIVITY_ONCREATE = 1000;
    public static final int LOGIN_ACTIVITY_BTN_SAVE = 1001;
    public static final int LOGIN_ACTIVITY_BACKGROUND_LOGING= 1002;
    public static final int LOGIN_ACTIVITY_UPDATE_LOGIN_UI= 1003;
    public static final int LOGIN_ACTIVITY_TimeOut= 1004;
    public static final int LOGIN_ACTIVITY_FORGET_PASSWORD_CLICK= 1005;
    public static final int LOGIN_ACTIVITY_REGISTER_CLICK= 1006;
    public static final int LOGIN_ACTIVITY_HIDE_KEY_BOARD= 1007;
    public static final int LOGIN_ACTIVITY_SHOW_MESSAGE_DIALOUG= 1009;
    public static final int LOGIN_ACTIVITY_DISABLE_ANIMATION= 1010;
    public static final int LOGIN_ACTIVITY_ENABLE_LOGIN_BUTTON= 1011;
    public static final int LOGIN_ACTIVITY_INVALID_TOAST_SHOW= 1012;
    public static final int LOGIN_ACTIVITY_RELOAD_METHOD= 1013;


    /**
     * User register block, 1100 through 1112 plus the 1199 timeout; the next free value is 1113.
     */
    public static final int USER_REGISTER_ACTIVITY_ONCREATE = 1100;
    public static final int USER_REGISTER_BTN_REGISTER1 = 1101;
    public static final int USER_REGISTER_REGISTER_USER = 1102;
    public static final int USER_REGISTER_SEND_REG_CODE = 1103;
    public static final int USER_REGISTER_INSERT_USERS = 1104;
    public static final int USER_REGISTER_BTN_REGISTER1_INPUT_METHOD = 1105;
    public static final int USER_REGISTER_BTN_REGISTER1_UNABLE_REGISTER_BUTTON = 1106;
    public static final int USER_REGISTER_BTN_REGISTER1_SET_ANTIMATION = 1107;
    public static final int USER_REGISTER_REGISTER_USER_ELSE = 1108;
    public static final int USER_REGISTER_IS_VALID_EMAIL= 1109;
    public static final int USER_REGISTER_SHOW_MESSAGE_DIALOUG= 1110;
    public static final int USER_REGISTER_UPDATE_REGISTER_UI= 1111;
    public static final int USER_REGISTER_RELOAD_METHOD= 1112;
    public static final int USER_REGISTER_ACTIVITY_TIMEOUT = 1199;


    /**
     * Register code block, 1200 through 1225 plus 1299, values rising with declaration order.
     * Several names here begin with USER_REGISTER_ alone (1205, and 1222 to 1225), the same prefix
     * as the 1100 block, so the numeric value rather than the prefix tells which block an entry
     * belongs to.
     */
    public static final int USER_REGISTER_CODE_ACTIVITY_ONCREATE = 1200;
    public static final int USER_REGISTER_CODE_BTN_RESEND = 1201;
    public static final int USER_REGISTER_CODE_VERIFY_CODE = 1202;
    public static final int USER_REGISTER_CODE_SEND_REG_CODE = 1203;
    public static final int USER_REGISTER_CODE_USER_LOGIN = 1204;
    public static final int USER_REGISTER_UPDATE_LOGIN_UI = 1205;
    public static final int USER_REGISTER_CODE_ACTIVITY_ONCREATE_THREAD = 1206;
    public static final int USER_REGISTER_CODE_ACTIVITY_ONCREATE_ON_CLICK = 1207;
    public static final int USER_REGISTER_CODE_ACTIVITY_MOVE_TO_NEXT = 1208;
    public static final int USER_REGISTER_CODE_ACTIVITY_RESEND_BUTTON_ANIMATION = 1209;
    public static final int USER_REGISTER_CODE_ACTIVITY_RESEND_BUTTON_ANIMATION_NOT_VERIFIED = 1210;
    public static final int USER_REGISTER_CODE_ACTIVITY_CHANGE_BACKGROUND = 1211;
    public static final int USER_REGISTER_CODE_ACTIVITY_METER_VISIBILTY = 1212;
    public static final int USER_REGISTER_CODE_BTN_RESEND_THREAD = 1213;
    public static final int USER_REGISTER_CODE_COUNTER_CLASS_ON_TICK = 1214;
    public static final int USER_REGISTER_CODE_ENABLE_VERIFY_BUTTON = 1215;
    public static final int USER_REGISTER_CODE_VERIFY_CODE_ON_SUCCESS = 1216;
    public static final int USER_REGISTER_CODE_SET_STATUS= 1217;
    public static final int USER_REGISTER_CODE_SEND_CODE= 1218;
    public static final int USER_REGISTER_CODE_REGISTER_USER= 1219;
    public static final int USER_REGISTER_CODE_REGISTER_USER_ON_SUCCESS= 1220;
    public static final int USER_REGISTER_CODE_SEND_REG_CODE_ON_SUCCESS= 1221;
    public static final int USER_REGISTER_SHOW_MESSEGE_DIALOUG= 1222;
    public static final int USER_REGISTER_UPDATE_DATABASE_ADDITION= 1223;
    public static final int USER_REGISTER_UPDATE_RELOAD_METHOD_THREAD= 1224;
    public static final int USER_REGISTER_UPDATE_RELOAD_METHOD= 1225;
    public static final int USER_REGISTER_CODE_ACTIVITY_TIMEOUT = 1299;

    /**
     * Local database helper block, 1301 through 1322.
     */
    public static final int DB_HELPER_DELETE_ALL_SET_VALUES = 1301;
    public static final int DB_HELPER_DELETE_ALL_USERS= 1302;
    public static final int DB_HELPER_DELETE_CART= 1303;
    public static final int DB_HELPER_INSERT_PRODUCT= 1304;
    public static final int DB_HELPER_UPDATE_PRODUCT= 1305;
    /**
     * Declared next to the update entry it shares a stem with, but valued after the last entry in
     * the block. There is no 1300, and the next free code is 1323.
     */
    public static final int DB_HELPER_UPDATE_PRODUCT_CONTENT_VALUES= 1322;
    public static final int DB_HELPER_REMOVE_PRODUCT= 1306;
    public static final int DB_HELPER_INSERT_ARRIBUTE_OPTION= 1307;
    public static final int DB_HELPER_INSERT_SET_ARRIBUTE= 1308;
    public static final int DB_HELPER_LIST_CART_PRODUCT= 1309;
    public static final int DB_HELPER_LIST_CUSTOMER_DETAILS= 1310;
    public static final int DB_HELPER_GET_CART_PRODUCT= 1311;
    public static final int DB_HELPER_GET_CART_PRODUCT_COUNT= 1312;
    public static final int DB_HELPER_GET_CART_PRODUCT_QUANTITY= 1313;
    public static final int DB_HELPER_GET_SET_DISTINCT_CODES= 1314;
    public static final int DB_HELPER_GET_ATTIRIBUTE_VALUE_LABEL= 1315;
    public static final int DB_HELPER_INSERT_CUSTOMER_DETAILS= 1316;
    public static final int DB_HELPER_UPDATE_CUSTOMER_DETAILS= 1317;
    public static final int DB_HELPER_UPDATE_USERT= 1318;
    public static final int DB_HELPER_DELETE_ALL_DATA= 1319;
    public static final int DB_HELPER_LOGIN= 1320;
    public static final int DB_HELPER_IS_LOGIN= 1321;

    /**
     * Block for the class these names refer to, 1400 through 1459. It has more entries than most
     * blocks, so it is the one closest to running past 99 entries into the next hundred.
     */
    public static final int MEGENTO_MANAGER_ON_CREATE = 1400;
    public static final int MEGENTO_MANAGER_GET_PRODUCT_CATEGORY = 1401;
    public static final int MEGENTO_MANAGER_ADD_PRODUCT = 1402;
    public static final int MEGENTO_MANAGER_GET_PRODUCT_LIST = 1403;
    public static final int MEGENTO_MANAGER_REMOVE_PRODUCT = 1404;
    public static final int MEGENTO_MANAGER_UPDATE_PRODUCT = 1405;
    public static final int MEGENTO_MANAGER_CART_ORDER = 1406;
    /**
     * 1458 sits here beside the cart entries though its value is near the end of the block, and
     * 1459 further down does the same, so 1459 is the highest value and 1460 the next free one.
     */
    public static final int MEGENTO_MANAGER_CREATE_CART = 1458;
    public static final int MEGENTO_MANAGER_CREATE_SALES_ORDER = 1407;
    public static final int MEGENTO_MANAGER_SALES_ORDER_LIST = 1408;
    public static final int MEGENTO_MANAGER_SALES_ORDER_INFO = 1409;
    public static final int MEGENTO_MANAGER_SALES_ITEM_INFO = 1410;
    public static final int MEGENTO_MANAGER_CART_SET_CUSTOMER_DETAILS = 1411;
    public static final int MEGENTO_MANAGER_GET_NEW_ARRIVAL = 1412;
    public static final int MEGENTO_MANAGER_SET_CART_CUSTOMER_ADDRESS = 1459;
    public static final int MEGENTO_MANAGER_IS_CUSTOMER_LOGGED_IN = 1413;
    public static final int MEGENTO_MANAGER_CART_ADD_PRODUCT = 1414;
    public static final int MEGENTO_MANAGER_CART_REMOVE_PRODUCT = 1415;
    public static final int MEGENTO_MANAGER_CART_UPDATE_PRODUCT = 1416;
    public static final int MEGENTO_MANAGER_CART_PAYMENT_METHOD = 1417;
    public static final int MEGENTO_MANAGER_CART_INFO = 1418;
    public static final int MEGENTO_MANAGER_CART_LIST_PRODUCT = 1419;
    public static final int MEGENTO_MANAGER_CART_SHIPPING_METHODS = 1420;
    public static final int MEGENTO_MANAGER_GET_HOME_BANNER_PRODUCTS = 1421;
    public static final int MEGENTO_MANAGER_GET_HOME_DEALS_PRODUCTS= 1422;
    public static final int MEGENTO_MANAGER_GET_FEATURED_PRODUCT_LIST= 1423;
    public static final int MEGENTO_MANAGER_GET_NEW_PRODUCTS= 1424;
    public static final int MEGENTO_MANAGER_GET_BEST_SELL_PRODUCT= 1425;
    public static final int MEGENTO_MANAGER_GET_PRODUCT_SHORT_DETAILS= 1426;
    public static final int MEGENTO_MANAGER_GET_PRODUCT_LIST_BY_CATEGORY_ID= 1427;
    public static final int MEGENTO_MANAGER_GET_DEALS_PRODUCTS= 1428;
    public static final int MEGENTO_MANAGER_GET_PRODUCT_DETAILS= 1429;
    public static final int MEGENTO_MANAGER_GET_PRODUCT_IMAGES= 1430;
    public static final int MEGENTO_MANAGER_GET_PRODUCT_ATTRIBUTE_LIST= 1431;
    public static final int MEGENTO_MANAGER_MODIFIED_GET_PRODUCT_DETAILS= 1432;
    public static final int MEGENTO_MANAGER_GET_ALL_CATEGORIES= 1433;
    public static final int MEGENTO_MANAGER_GET_CATEGORIES= 1434;
    public static final int MEGENTO_MANAGER_GET_CURRENT_CART= 1435;
    public static final int MEGENTO_MANAGER_GET_MY_ORDERS= 1436;
    public static final int MEGENTO_MANAGER_GET_NEW_PRODUC= 1437;
    public static final int MEGENTO_MANAGER_GET_PRODUCT_IMAGE= 1438;
    public static final int MEGENTO_MANAGER_GET_MEGENTO_MANAGER_ATTRIBUTES_VALUES= 1439;
    public static final int MEGENTO_MANAGER_DELETE_CART= 1440;
    public static final int MEGENTO_MANAGER_CREATE_CUSTOMER= 1441;
    public static final int MEGENTO_MANAGER_VERIFY_REGISTRATION_CODE= 1442;
    public static final int MEGENTO_MANAGER_SEND_REGISTRATION_CODE= 1443;
    public static final int MEGENTO_MANAGER_SET_CUSTOMER_ADDRESS= 1444;

    /**
     * Values continue from 1445 to 1457 in declaration order after the blank line.
     */
    public static final int MEGENTO_MANAGER_RUN= 1445;
    public static final int MEGENTO_MANAGER_UPDATE_CUSTOMER_DETAILS= 1446;
    public static final int MEGENTO_MANAGER_GENERATE_VALIDATE_CODE= 1447;
    public static final int MEGENTO_MANAGER_VERIFY_FORGET_CODE= 1448;
    public static final int MEGENTO_MANAGER_UPDATE_USER_PASSWORD=1449 ;
    public static final int MEGENTO_MANAGER_CART_COUPON_ADD= 1450;
    public static final int MEGENTO_MANAGER_PREPARE_SALES_ORDER= 1451;
    public static final int MEGENTO_MANAGER_CONFORM_ORDER= 1452;
    public static final int MEGENTO_MANAGER_CREATE_ORDER= 1453;
    public static final int MEGENTO_MANAGER_CART_SHIPPING_LIST= 1454;
    /**
     * This block has no x99 timeout; 1455 is the only entry whose name mentions a timeout.
     */
    public static final int MEGENTO_MANAGER_TIME_OUT_TEST= 1455;
    public static final int MEGENTO_MANAGER_CUSTOMER_LOGIN= 1456;
    public static final int MEGENTO_MANAGER_GET_ALL_HOME_ITEMS= 1457;



    /**
     * The only entry in the 1500 range, and it starts at 1501.
     */
    public static final int MY_APPLICATION_PROPERTIES_GET_PROPERTIES = 1501;


    /**
     * The three adapter blocks that follow are declared in the order 1800, 1600, 1700 by value,
     * and each starts at its hundred plus one.
     */
    public static final int PRODUCT_LIST_ADAPTER_GET_VIEW = 1801;
    public static final int PRODUCT_LIST_ADAPTER_CALCULATE_DISCOUNTS= 1802;
    public static final int PRODUCT_LIST_ADAPTER_STRING_TO_DECIMAL= 1803;

    /**
     * 1602 is declared before 1601; values then rise to 1606, so the next free one is 1607.
     */
    public static final int CART_ADAPTER_NEW_VIEW = 1602;
    public static final int CART_ADAPTER_BIND_VIEW = 1601;
    public static final int CART_ADAPTER_BIND_VIEW_PLUS_QUANTITY= 1603;
    public static final int CART_ADAPTER_BIND_VIEW_MINUS_QUANTITY= 1604;
    public static final int CART_ADAPTER_BIND_VIEW_DART_ITEM= 1605;
    public static final int CART_ADAPTER_BIND_IMPLODE_ARRAY= 1606;

    public static final int CATEGORY_PRODUCT_LIST_ADAPTOR_GET_VIEW= 1701;
    public static final int CATEGORY_PRODUCT_LIST_ADAPTOR_CALCULATE_DISCOUNT= 1702;
    /**
     * 1703 is not assigned; the block jumps from 1702 to 1704.
     */
    public static final int CATEGORY_PRODUCT_LIST_ADAPTOR_DOUBLE_TO_STRING_NO_DECIMAL= 1704;

    /**
     * Starts at the round hundred, 3200, unlike the 2100 to 2600 screen blocks, which begin at
     * x01.
     */
    public static final int AFTER_REGESTER_GUIDE_ONCREATE= 3200;
    public static final int AFTER_REGESTER_GUIDE_ONCREATE_CLICK_LISTINER= 3201;

    /**
     * Confirm order block, 2301 through 2314 in declaration order; the blank line after 2307 does
     * not start a new block, so the next free code is 2315.
     */
    public static final int CONFORM_ORDER_ONCREATE= 2301;
    public static final int CONFORM_ORDER_ONCREATE_LOADER= 2302;
    public static final int CONFORM_ORDER_ON_LOAD_FINISHED= 2303;
    public static final int CONFORM_ORDER_SET_SUB_TOTAL= 2304;
    public static final int CONFORM_ORDER_SET_ALL_TOTAL= 2305;
    public static final int CONFORM_ORDER_POSITIVE_BUTTON_ON_CONFORM_CLICK= 2306;
    public static final int CONFORM_ORDER_NEGATIVE_BUTTON_ON_CONFORM_CLICK= 2307;

    public static final int CONFORM_ORDER_BACK_GROUND_CONFORM_ORDER= 2308;
    public static final int CONFORM_ORDER_UPDATE_UI= 2309;
    public static final int CONFORM_ORDER_POSITIVE_BUTTON_ON_BACK_PRESSED= 2310;
    public static final int CONFORM_ORDER_NEGATIVE_BUTTON_ON_BACK_PRESSED= 2311;
    public static final int CONFORM_ORDER_ONCREATE_CART_ADAPTER= 2312;
    public static final int CONFORM_ORDER_RELOAD_METHOD= 2313;
    public static final int CONFORM_ORDER_START_HOME_ACTIVITY= 2314;

    /**
     * Forget password block, 2401 through 2405 in declaration order; the set password entries
     * continue in the 2500 range below.
     */
    public static final int FORGET_PASSWORD_ACTIVITY_ONCREATE= 2401;
    public static final int FORGET_PASSWORD_ACTIVITY_BUTTON_ON_CLICK= 2402;
    public static final int FORGET_PASSWORD_ACTIVITY_SEND_CODE= 2403;
    public static final int FORGET_PASSWORD_ACTIVITY_FAILURE_TOAST= 2404;
    public static final int FORGET_PASSWORD_ACTIVITY_MOVE_NEXT= 2405;

    /**
     * 2501 through 2508, with 2505 unassigned between the dialog entry at 2504 and the failure
     * toast at 2506.
     */
    public static final int FORGET_PASSWORD_SET_PASSWORD_ACTIVITY_ONCREATE= 2501;
    public static final int FORGET_PASSWORD_SET_PASSWORD_ACTIVITY_UPDATE_USER_PASSWORD = 2502;
    public static final int FORGET_PASSWORD_SET_PASSWORD_ACTIVITY_ONCREATE_CLICK= 2503;
    public static final int FORGET_PASSWORD_SET_PASSWORD_ACTIVITY_SHOW_MESSAGE_DIALOUG= 2504;
    public static final int FORGET_PASSWORD_SET_PASSWORD_ACTIVITY_SHOW_FAILURE_TOAST = 2506;
    public static final int FORGET_PASSWORD_SET_PASSWORD_ACTIVITY_UPDATE_USER_PASSWORD_UI_THREAD = 2507;
    public static final int FORGET_PASSWORD_SET_PASSWORD_ACTIVITY_RELOAD_METHOD = 2508;

    /**
     * Terms block, 2700 through 2708 in declaration order, starting at the round hundred.
     */
    public static final int TERMS_AND_CONDITIONS_ONCREATE= 2700;
    public static final int TERMS_AND_CONDITIONS_SEND_REG_CODE= 2701;
    public static final int TERMS_AND_CONDITIONS_INSERT_USER= 2702;
    public static final int TERMS_AND_CONDITIONS_ONCREATE_BTN_ACCEPT= 2703;
    public static final int TERMS_AND_CONDITIONS_ONCREATE_BTN_REJECT= 2704;
    public static final int TERMS_AND_CONDITIONS_SHOW_MESSAGE_DIALOUG = 2705;
    public static final int TERMS_AND_CONDITIONS_PROGRESS_BAR_HIDE = 2706;
    public static final int TERMS_AND_CONDITIONS_UPDATE_UI_REGISTER= 2707;
    public static final int TERMS_AND_CONDITIONS_RELOAD_METHOD= 2708;

    /**
     * Account settings block, 2201 through 2216 in declaration order, declared after the 2700
     * block though lower in value.
     */
    public static final int ACCOUNT_SETTING_ONCREATE= 2201;
    public static final int ACCOUNT_SETTING_BTN_REGISTER_INPUT_METHODE= 2202;
    public static final int ACCOUNT_SETTING_REGISTER_USER = 2203;
    public static final int ACCOUNT_SETTING_GET_CUSTOMER_DETAILS_FROM_DB= 2204;
    public static final int ACCOUNT_SETTING_SEND_ACCOUNT_SETTINGS= 2205;
    public static final int ACCOUNT_SETTING_UPDATE_DATABASE= 2206;
    public static final int ACCOUNT_SETTING_BTN_REGISTER= 2207;
    public static final int ACCOUNT_SETTING_BTN_REGISTER_USER = 2208;
    public static final int ACCOUNT_SETTING_REGISTER_USER_SEND_ACCOUTN_SETTINGS= 2209;
    public static final int ACCOUNT_SETTING_REGISTER_USER_SEND_ACCOUTN_SETTINGS_2 = 2210;
    public static final int ACCOUNT_SETTING_IS_VALID_EMAIL = 2211;
    public static final int ACCOUNT_SETTING_SHOW_MESSAGE_DIALOUG = 2212;
    public static final int ACCOUNT_SETTING_UPDATE_INFORMATION_UI= 2213;
    public static final int ACCOUNT_SETTING_GET_CUSTOMER_ID= 2214;
    public static final int ACCOUNT_SETTING_SUCCESS_TOAST= 2215;
    public static final int ACCOUNT_SETTING_FAILURE_TOAST= 2216;

    /**
     * Navigation drawer block, 2101 through 2106. Its first name uses the prefix NAVE_ while the
     * rest use NAV_, so a search on one prefix misses part of the block.
     */
    public static final int NAVE_DRAWER_INIT_NAV_DRAWER= 2101;
    public static final int NAV_DRAWER_ON_GROUP_EXPAND= 2102;
    public static final int NAV_DRAWER_ON_CHILD_CLICK= 2103;
    public static final int NAV_DRAWER_ON_GROUP_COLLAPSE= 2104;
    public static final int NAV_DRAWER_ON_GROUP_CLICK_LISTENER= 2105;
    public static final int NAV_DRAWER_DB_STATUS= 2106;


    /**
     * This 2801 and NAV_DRAWER_LIST_ADAPTER at 4201 differ in name by one letter and in value by
     * 1400; they are separate constants, not aliases.
     */
    public static final int NAVE_DRAWER_LIST_ADAPTER =2801 ;

    /**
     * 1901 and 2001 are single-entry blocks for two differently named color adapters, each at its
     * hundred plus one.
     */
    public static final int COLOR_IMAGE_VIEW_ADAPTER_GET_VIEW= 1901;

    public static final int COLOR_ADAPTER_GET_VIEW =2001 ;

    /**
     * Two entries, 3001 and 3002, the only ones in the 3000 range.
     */
    public static final int ACTIVITY_MANAGER_START_LOCAL_ACTIVITY_ONE= 3001;
    public static final int ACTIVITY_MANAGER_START_LOCAL_ACTIVITY_TWO= 3002;

    /**
     * 4300 stands alone at the round hundred, as do 3400, 3500, 3600, 3700 and 4400 below, while
     * 3801, 3901, 4001, 4101 and 4201 start at x01.
     */
    public static final int SHOPING_CART_ADAPTER= 4300;


    public static final int HOME_BANNER_ADATER_INSTANTIATE_ITEM= 3801;

    public static final int SEARCH_LISTINER_ON_QUERY_TEXT_SUBMIT= 3400;
    /**
     * The confirm cart adapter pair, 3600 and 3601, is declared before the action bar adapter
     * pair, 3500 and 3501, though it is higher in value.
     */
    public static final int CONFORM_CART_ADAPTER_NEW_VIEW= 3600;
    public static final int CONFORM_CART_ADAPTER_IMPLODE_ARRAY= 3601;
    public static final int ACTION_BAR_ADATER_GET_DROP_DOWN_VIEW= 3500;
    public static final int ACTION_BAR_ADATER_GET_VIEW= 3501;

    /**
     * 4001 shares the 4000 range with the cart button codes 4013 and 4014 further down, which by
     * name belong to the shopping cart screen, not to this adapter.
     */
    public static final int PRODUCT_IMAGE_ADAPTER_INITATIE_ITEM= 4001;
    /**
     * 3700 through 3702 in declaration order, starting at the round hundred.
     */
    public static final int EXPENDABLE_LIST_ADAPTER_GET_CHILD_VIEW= 3700;
    public static final int EXPENDABLE_LIST_ADAPTER_GET_CHILDREN_COUNT= 3701;
    public static final int EXPENDABLE_LIST_ADAPTER_GET_GROUP_VIEW= 3702;

    /**
     * Two entries, 3901 and 3902; no other constant falls in the 3900 range.
     */
    public static final int MY_ORDER_ADAPTER_GET_VIEW_MAIN= 3901;
    public static final int MY_ORDER_ADAPTER_GET_VIEW_INSIDE= 3902;

    public static final int NAV_DRAWER_LIST_ADAPTER= 4201;
    public static final int PRODUCT_ATTRIBUTE_ADAPTER_GET_VIEW= 4101;

    public static final int VIEW_PAGER_ADAPTER_GET_VIEW = 4400;

    /**
     * Named with the SHOPING_CART_ACTIVITY_ stem of the 400 block but valued 4013 and 4014, so
     * they sit apart from the other cart screen codes and in the same hundred as 4001.
     */
    public static final int SHOPING_CART_ACTIVITY_BTN_SHOPING_ORDER_INPUT_MANAGER = 4013;
    public static final int SHOPING_CART_ACTIVITY_BTN_SHOPING_ORDER_ELSE = 4014;




    /**
     * Key names rather than codes. Their texts differ from the constant names in places
     * (APPLICATION_VERSION holds App_Version, DEVICE_RELEASE holds Device_Version) and in letter
     * case (Device_Id against User_id); String equality in Java is case-sensitive, so code
     * matching these keys must use the exact text.
     */
    public static final String DEVICE_ID = "Device_Id";
    public static final String USER_ID = "User_id";
    public static final String APPLICATION_VERSION="App_Version";
    public static final String DEVICE_RELEASE="Device_Version";


}
