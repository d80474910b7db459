/*
 * Keeps the signed-in account's profile, token and school choices as key/value pairs in the
 * application-wide spUtils store reached through MyApplication.getInstance(). Each getter reads
 * one key and casts the result, falling back to an empty string, or to -1 for the searched school.
 * Each setter writes one key. No method uses its Context argument. isAuthenticated reads the token
 * slot, and signOut nulls that slot before clearing the store.
 */
package com.peldenix.parents.account;

import android.content.Context;
import android.text.TextUtils;

import com.peldenix.parents.MyApplication;

/**
 * All members are static and the class holds no state of its own, so the persisted store is the
 * single source for these values.
 */
public class AccountUtils {


    /**
     * Keys for the default school and the last searched school; the searched school is stored as
     * an int, while the default school is a string.
     */
    private static final String DEFAULT_SCHOOL = "defaultSchool";
    private static final String SEARCH_SCHOOL = "searchSchool";
    private static final String PREF_AUTH_TOKEN = "auth_token";

    /**
     * The flag keys here (show-tel, and isExam further down) hold strings rather than booleans, so
     * readers get text back and must interpret it themselves.
     */
    private static final String PREF_ISSHOWTEL = "isShowTelF";

    private static final String PREF_HEAD_IMAGE_URL = "head_image_url";
    private static final String PREF_PHONE_NUMBER = "phone_number";
    private static final String PREF_GENDER= "gender";
    private static final String PREF_BIRTHDAY = "birthday";
    private static final String PREF_ADDRESS = "address";
    private static final String PREF_EMAIL = "email";
    private static final String PREF_NAME = "name";
    private static final String PREF_ID = "id";
    private static final String PREF_DEFAULTIDENTITYID = "defaultIdentityId";
    private static final String PREF_DEFAULTSCHOOLID = "defaultSchoolId";
    private static final String PREF_NICK_NAME = "nick_name";
    private static final String PREF_CLIENTID = "clientId";
    private static final String PREF_DEFAULTORGANIZATION = "defaultOrganization";
    private static final String PREF_ISEXAM = "isExam";



    /**
     * The (int) cast unboxes the stored Object, so a value saved under this key as another type
     * throws ClassCastException; -1 is the default handed to the store for an unset key.
     */
    public static int getSearchSchool(Context context) {
        return (int) MyApplication.getInstance().spUtils.getValue(SEARCH_SCHOOL, -1);
    }

    public static void setSearchSchool(Context context, int val) {
        MyApplication.getInstance().spUtils.setValue(SEARCH_SCHOOL, val);

    }

    public static String getDefaultSchool(Context context) {
        return (String) MyApplication.getInstance().spUtils.getValue(DEFAULT_SCHOOL, "");
    }

    public static void setDefaultSchool(Context context, String val) {
        MyApplication.getInstance().spUtils.setValue(DEFAULT_SCHOOL, val);

    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so the result is false whether the store
     * hands back null after invalidateAuthToken or the "" default for a key never set.
     */
    public static boolean isAuthenticated(Context context) {
        return !TextUtils.isEmpty(getAuthToken(context));
    }



    public static String getAccountNickName(Context context) {
        return (String) MyApplication.getInstance().spUtils.getValue(PREF_NICK_NAME,
                "");
    }



    /**
     * Every string getter has this shape: the cast assumes the value was saved as a String, and
     * the "" default is what the store is given for an unset key.
     */
    public static String getAuthToken(Context context) {
        return (String) MyApplication.getInstance().spUtils.getValue(PREF_AUTH_TOKEN,
                "");
    }

    public static String getIsShowTel(Context context) {
        return (String) MyApplication.getInstance().spUtils.getValue(PREF_ISSHOWTEL,
                "");
    }

    public static String getHeadImageUrl(Context context) {
        return (String) MyApplication.getInstance().spUtils.getValue(PREF_HEAD_IMAGE_URL,
                "");
    }

    public static String getPhoneNumber(Context context) {
        return (String) MyApplication.getInstance().spUtils.getValue(PREF_PHONE_NUMBER,
                "");
    }


    public static String getGender(Context context) {
        return (String) MyApplication.getInstance().spUtils.getValue(PREF_GENDER,
                "");
    }

    public static String getBirthday(Context context) {
        return (String) MyApplication.getInstance().spUtils.getValue(PREF_BIRTHDAY,
                "");
    }

    public static String getAddress(Context context) {
        return (String) MyApplication.getInstance().spUtils.getValue(PREF_ADDRESS,
                "");
    }

    public static String getEmail(Context context) {
        return (String) MyApplication.getInstance().spUtils.getValue(PREF_EMAIL,
                "");
    }

    public static String getName(Context context) {
        return (String) MyApplication.getInstance().spUtils.getValue(PREF_NAME,
                "");
    }

    /**
     * The account id is kept as a string, as are the default identity, school and organization ids
     * below.
     */
    public static String getId(Context context) {
        return (String) MyApplication.getInstance().spUtils.getValue(PREF_ID,
                "");
    }

    public static String getDefaultIdentityId(Context context) {
        return (String) MyApplication.getInstance().spUtils.getValue(PREF_DEFAULTIDENTITYID,
                "");
    }




    public static String getDefaultSchoolId(Context context) {
        return (String) MyApplication.getInstance().spUtils.getValue(PREF_DEFAULTSCHOOLID,
                "");
    }

    public static String getClientId(Context context) {
        return (String) MyApplication.getInstance().spUtils.getValue(PREF_CLIENTID,
                "");
    }




    public static String getDefaultOrganization(Context context) {
        return (String) MyApplication.getInstance().spUtils.getValue(PREF_DEFAULTORGANIZATION,
                "");
    }




    public static String getIsExam(Context context) {
        return (String) MyApplication.getInstance().spUtils.getValue(PREF_ISEXAM,
                "");
    }

    /**
     * Each setter writes straight through spUtils.setValue with no validation, so an empty or null
     * value is stored as given.
     */
    public static void setAuthToken(Context context, String val) {
        MyApplication.getInstance().spUtils.setValue(PREF_AUTH_TOKEN, val);

    }




    public static void setAccountNickName(Context context, String val) {
        MyApplication.getInstance().spUtils.setValue(PREF_NICK_NAME, val);

    }

    public static void setHeadImageUrl(Context context, String val) {
        MyApplication.getInstance().spUtils.setValue(PREF_HEAD_IMAGE_URL, val);

    }

    public static void setPhoneNumber(Context context, String val) {
        MyApplication.getInstance().spUtils.setValue(PREF_PHONE_NUMBER, val);

    }



    public static void setGender(Context context, String val) {
        MyApplication.getInstance().spUtils.setValue(PREF_GENDER, val);

    }


    public static void setBirthday(Context context, String val) {
        MyApplication.getInstance().spUtils.setValue(PREF_BIRTHDAY, val);

    }



    public static void setAddress(Context context, String val) {
        MyApplication.getInstance().spUtils.setValue(PREF_ADDRESS, val);

    }


    public static void setEmail(Context context, String val) {
        MyApplication.getInstance().spUtils.setValue(PREF_EMAIL, val);

    }

    public static void setName(Context context, String val) {
        MyApplication.getInstance().spUtils.setValue(PREF_NAME, val);

    }








    public static void setId(Context context, String val) {
        MyApplication.getInstance().spUtils.setValue(PREF_ID, val);

    }



    public static void setDefaultIdentityId(Context context, String val) {
        MyApplication.getInstance().spUtils.setValue(PREF_DEFAULTIDENTITYID, val);

    }

    public static void setDefaultSchoolId(Context context, String val) {
        MyApplication.getInstance().spUtils.setValue(PREF_DEFAULTSCHOOLID, val);

    }



    public static void setIsShowTel(Context context, String val) {
        MyApplication.getInstance().spUtils.setValue(PREF_ISSHOWTEL, val);

    }

    public static void setClientId(Context context, String val) {
        MyApplication.getInstance().spUtils.setValue(PREF_CLIENTID, val);

    }

    public static void setDefaultOrganization(Context context, String val) {
        MyApplication.getInstance().spUtils.setValue(PREF_DEFAULTORGANIZATION, val);

    }

    public static void setIsExam(Context context, String val) {
        MyApplication.getInstance().spUtils.setValue(PREF_ISEXAM, val);

    }


    /**
     * Stores null rather than an empty string in the token slot; isAuthenticated still reports
     * false because TextUtils.isEmpty counts null as empty.
     */
    public static void invalidateAuthToken(Context context) {
        setAuthToken(context, null);
    }

    /**
     * Nulls the token first and then calls clear() on the same spUtils store, which also backs the
     * do-not-disturb switches in AppSettingUtils.
     */
    public static void signOut(Context context) {
        invalidateAuthToken(context);
        MyApplication.getInstance().spUtils.clear();

    }



}
