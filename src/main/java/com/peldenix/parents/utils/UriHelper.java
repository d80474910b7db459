/*
 * Holds the app's network addresses as string constants: two http hosts for image and video
 * resources, two https server hosts, a server path prefix, and one relative endpoint path per
 * server action such as login, verification code, school lookup, notices, profile changes,
 * password reset and the contact lists. The class has no methods or state, so other code reads
 * these fields and joins them itself.
 */
package com.peldenix.parents.utils;

/**
 * Only static final fields are declared, so every value is fixed at compile time and can be
 * inlined into callers.
 */
public class UriHelper {

    // 资源服务地址
    public static final String IMG_QINIU_HOST = "http://source.school-app.example/";
    /**
     * Both resource hosts end with a slash, so a key appended to either needs no leading slash of
     * its own.
     */
    public static final String VIDEO_QINIU_HOST = "http://video.school-app.example/";


    // 服务器地址
    public static final String CRASH_HOST = "https://api.school-app.example";
    public static final String CRASH_HOST_SHARE = "https://ms.school-app.example";
    /**
     * Server hosts end without a slash, and this prefix and every endpoint below begin with one,
     * so plain concatenation of host, prefix and endpoint yields single slashes.
     */
    public static final String CRASH_PATH="/bfmxjy-server";

    // 密码登录
    public static final String PWDLOGIN = "/user/pwdLogin";

    // 验证码登录
    public static final String MOBILELOGIN = "/user/mobileLogin";

    // 获取验证码
    public static final String GETCODE = "/user/gcode";

    // 获取app登录用户信息
    public static final String GETAPPUSERINFO = "/user/getAppuserInfoById";

    // 获取学校搜索
    public static final String GETSEARCHSCHOOLLIST = "/school/getSearchSchoolList";

    // 拼音学校列表
    public static final String GETPYSCHOOLLIST = "/school/getPySchoolList";

    // 我的通知—提醒详情
    public static final String FINDNOTICEREMIND = "/noticeRemind/findNoticeRemind";

    // 我的通知—未读数
    public static final String FINDNOTICEREMINDSUM = "/noticeRemind/findNoticeRemindSum";

    // 获取广告位图片
    public static final String GETADVERTISEMENT = "/advertisement/getadvertisement";

    // 学校介绍
    public static final String GETSCHOOLINTRODUCE = "/school/getSchoolInfo";

    // 设置个人信息--修改用户名
    public static final String USERNAME = "/userinfo/changeUserName";

    // 设置个人信息--修改用户昵称
    public static final String USERNICKNAME = "/userinfo/changeUserEmail";

    // 修改用户密码
    public static final String CHANGEPASSWORD = "/userinfo/changePassWord";

    // 设置个人信息--修改用户性别
    public static final String USERSEX = "/userinfo/changeUserSex";

    // 默认学校
    public static final String DEFAULTSCHOOL = "/school/setDefaultSchool";

    // 设置默认学校
    public static final String SETDEFAULTSCHOOL = "/userinfo/setDeflautSchool";

    // 设置个人信息--设置用户绑定手机
    public static final String CHANGEUSERTEL = "/userinfo/changeUserTel";

    // 设置推送token
    public static final String SETPUSHTOKEN = "/userSysSet/setPushToken";

    // 修改密码
    public static final String UPDATEPASSWORD = "/userinfo/updatePassWord";

    // 忘记密码→重置密码
    public static final String RESETPASSWORD = "/myidentity/resetCMSPassWord";

    // 用户所有学校组织
    public static final String FINDUSERSCHOOL = "/mailList/findUserSchool";

    // 学校家长通讯录
    public static final String FINDPPARENTSTUDENT = "/mailList/findPParentStudent";

    // 班级任课老师
    public static final String FINDPCLASSTEACHER = "/mailList/findPClassTeacher";

    // 学生班级列表
    public static final String FINDPSTUDENTCLASS = "/mailList/findPStudentClass";

    // 查询学校老师办公室列表
    public static final String FINDTSCHOOLGROUPALLTEACHER = "/mailList/findTSchoolGroupAllTeacher";
}
