/*
 * App-wide constants plus mutable static state shared by all screens. It holds the server base
 * URL, preference and header keys, paging sizes and identity-type codes. It also holds the
 * currently selected school, class, student and card. The non-final fields act as global variables
 * that any class can read or overwrite, with no locking.
 */
package com.callevel.eduhadoop.constant;

import com.callevel.eduhadoop.entity.UnReadBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Constant {
    public static final String BASE_URL = "https://edu-api.example";
    /**
     * Same value as PAGESIZE; both give a page size of 10.
     */
    public static final int DEF_PS = 10;
    public static final String ISLOGIN = "isLogin";
    public static String PWDERROR = "请输入6~32位英文和数字密码";
    public static final String TOKEN_KEY = "API-User-Token";
    public static final String AliasKey = "AliasKey";
    public static int VIPFLAG;
    /**
     * Twenty-six letters, A to Z; index 0 is "A" and index 25 is "Z".
     */
    public static final String[] ABC = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    public static String PAYFLAG = "payFlag";
    public static String CUSTOM_PATH = "/eduhadoop/imgs/";
    public static UnReadBean unReadBean;
    public static final int ID_TYPE_JZ = 1;
    public static final int ID_TYPE_JS = 2;
    public static final int ID_TYPE_JYJ = 3;
    /**
     * ID_TYPE_JYJ and ID_TYPE_MW share the value 3, so a comparison against 3 matches both.
     */
    public static final int ID_TYPE_MW = 3;
    public static final int ID_TYPE_PT = 4;
    /**
     * Values 1 and 2 match ID_TYPE_JZ and ID_TYPE_JS.
     */
    public static int MOW_STUDENT_TYPE;//记录当前学生的类型   1家长   2老师
    public static String NOW_CLASS_NAME = "";
    public static String NOW_STUDENT_NAME = "";
    public static String NOW_APPELLATIO;//称谓
    public static String NOW_PATRIARCHNAME;//监护人名称
    public static String NOW_STUDENT_ID="";
    public static String NOW_CLASS_ID="";
    public static int MAXPIC =9;
    public static int PAGESIZE = 10;
    /**
     * One shared instance. SimpleDateFormat keeps internal state while formatting, so concurrent
     * use needs outside locking.
     */
    public static SimpleDateFormat defFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public static String DATABASE_NAME = "dongkou.db";
    public static int DATABASE_VERSION = 2;
    public static String MOW_SCHOOL_ID ="";
    public static String MOW_SCHOOL_NAME ="";
    public static String NOW_CAEDID="";
    public static String needReset="needReset";
    public static boolean exitLogin=false;

    /*签到问卷*/
    public static final String signUpUrl = "https://signup-forms.example/f/SIGNUP_FORM_ID";
}
