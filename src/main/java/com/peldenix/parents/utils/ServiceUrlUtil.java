/*
 * Builds the full URLs the app calls on its backend, and lets the JVM system property server.url
 * redirect that traffic to another server. When the property is set, rewrite swaps the scheme and
 * host of a URL for it and keeps the path. getHttpStack plugs rewrite into a Volley HurlStack so
 * each request goes through it, and getUploadConfig points Qiniu uploads at the same host. With
 * the property unset, URLs pass through unchanged and uploads use the SDK default. Most getters
 * just join the constant strHostUrl with one relative path constant, and no mutable state is kept.
 */
package com.peldenix.parents.utils;

import com.android.volley.toolbox.HurlStack;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

public class ServiceUrlUtil {

    /**
     * 本机替代服务器的地址（系统属性 server.url，如 http://127.0.0.1:8090）。
     * 设置后所有请求的协议和主机都换成它；未设置时一切照旧。
     */
    private static String getServerUrl() {
        // Read fresh on every call rather than cached, so setting or clearing the property while
        // the app runs changes the next rewrite or upload configuration; null means no override
        // and is the case each caller tests first.
        return System.getProperty("server.url");
    }

    /** 把地址的协议和主机换成 server.url；未设置时原样返回 */
    public static String rewrite(String url) {
        String server = getServerUrl();
        // A null url maps to -1, so the method returns null instead of throwing; a string with no
        // "://", such as a bare path, is likewise returned untouched.
        int start = url == null ? -1 : url.indexOf("://");
        // Both conditions lead to the same pass-through, so with the property unset every URL
        // keeps its original scheme and host.
        if (server == null || start < 0) {
            return url;
        }
        int path = url.indexOf('/', start + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    /** 请求队列所用的 HTTP 栈：每个请求的地址都经 rewrite */
    public static HurlStack getHttpStack() {
        // Volley calls the UrlRewriter for each request before it opens the connection, so every
        // queue built on this stack is redirected without callers changing the URLs they pass in.
        return new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                // Delegating to rewrite keeps one rule for queued requests and for direct callers;
                // rewrite hands back the original string whenever server.url is unset.
                return rewrite(originalUrl);
            }
        });
    }

    /** 七牛上传配置：设置了 server.url 时上传到它 */
    public static Configuration getUploadConfig() {
        String server = getServerUrl();
        if (server == null) {
            // With no override the default Configuration is built, leaving zone and scheme choice
            // to the SDK.
            return new Configuration.Builder().build();
        }
        return new Configuration.Builder().useHttps(false)
                .zone(new FixedZone(new String[]{server.substring(server.indexOf("://") + 3)})).build();
    }

    //服务器地址
    private static final String strHostUrl = "https://api.schoolapp.example/school-server/";

    //签到
    private static final String strSingin = "user/sign";

    //获取鲜花列表
    private static final String strFlowerList = "payvirtualcommodity/list";

    //获取学校分类
    private static final String strCategory = "catalog/getSchoolCatalog";

    //发表消息
    private static final String strMeassge = "article/sendArticle";

    /**
     * Path for posting a video; like the other relative paths it has no leading slash and is
     * appended to strHostUrl, here by getsendVideo.
     */
    private static final String strVideo = "article/sendVideo";

    //得到新闻列表
    private static final String strNewsList = "article/list";

    //得到图片新闻
    private static final String strPhotoNews = "article/infot";


    //查看
    private static final String strExamSchool = "examSchool/findExamSchool";

    //查看
    private static final String strFindExamCommentList = "article/findExamCommentList";

    //得到轮播列表
    private static final String strBannerList = "article/listnav";

    //得到新闻详细内容
    private static final String strNewsContent = "article/info";

    //修改保存用户头像
    private static final String strUploadIcon = "user/changeUserHeadUrl";

    //获取腾讯云令牌
    private static final String strtoken = "article/gettoken";

    //获取腾讯云令牌
    private static final String strtoken2 = "article/gettoken2";

    //点赞
    private static final String strCommentAgree = "comment/addOrDeleteMyProudList";

    //获取评论列表
    private static final String strFirstCommentList = "comment/allCommentList";

    //获取评论列表
    private static final String strNewestPageCommentList = "comment/newestPageCommentList";

    //发表评论
    private static final String strPostComment  = "comment/addCommentList";

    //删除评论
    private static final String strDeleteComment  = "comment/deleteCommentList";

    //按类型排行
    private static final String strRanklist_bytype  = "articlevote/list_bytype";

    //收藏文章
    private static final String strCollectNews = "articlecol/addSchoolArticlecol";

    //取消收藏
    private static final String strDeleteCollect = "articlecol/delMyArticlecol";

    //我收藏的文章
    private static final String strMyCollect = "articlecol/myArticlecol";

    //我关注的学校
    private static final String strMyAttention = "attention/myAttention";

    //取消我关注的
    private static final String strDelAttention = "attention/delMyAttention";

    //我评论的文章
    private static final String strMyComment = "comment/myComentList";

    //我绑定的学校
    private static final String strMySchool = "school/mySchool";

    //设置默认学校
    private static final String strDefaultSchool = "school/setDefaultSchool";

    //用户所属学校
    private static final String strFindSchool = "mailList/findUserSchool";

    //家长老师分组
    private static final String strFindTeacherGroup = "mailList/findTSchoolGroup";

    //家长的班级老师
    private static final String strFindPClassTeacher = "mailList/findPClassTeacher";

    //学生的老师
    private static final String strFindSStudentTeacher = "mailList/findSStudentTeacher";

    /**
     * 获取学校简介
     */
    private static final String strGetSchool = "school/getSchoolInfo";

    //获取家长身份
    private static final String strGetIdentify = "myidentity/getParentIdentity";

    //获取老师身份
    private static final String strTeacherIdentity = "myidentity/getTeacherIdentity";

    //获取学生身份
    private static final String strStudentIdentity = "myidentity/getStudentIdentity";

    //班级列表二级数据
    private static final String strFindClassGroup = "mailList/findTTeacherClass";

    //老师列表二级数据
    private static final String strFindTeacherContacts = "mailList/findTSchoolGroupTeacher";

    //通讯录三级家长列表
    private static final String strFinaClassParent = "mailList/findTClassParent";

    //得到班级通讯录学生
    private static final String strFindClassStudent = "mailList/findTClassStudent";

    //上传通知
    private static final String strUploadNoticePic = "notice/teacherSendNotice";

    //学生班级列表
    private static final String strFindStudentClass = "mailList/findPStudentClass";

    //我发起的请假
    private static final String strMySendLeave = "leave/mySendLeaveMessages";

    //处理我的请假
    private static final String strMyHandleLeave = "leave/myHandleLeaveMessages";

    //假条详情
    private static final String strLeaveDatail = "leave/myLeaveContentMessages";

    //撤销请假
    private static final String strRevokeLeave = "leave/revokeLeaveMessages";

    //我的通知
    private static final String strFindMyNotice = "notice/findMyNotice";

    //我发送的通知
    private static final String strFindMySendNotice = "notice/findMySendNotice";

    //发布请假
    private static final String strSendLeave = "leave/sendLeaveMessages";

    //审批请假接口
    private static final String strApproveLeave = "leave/approveLeaveMessages";

    //通知详情
    private static final String strNoticeDatail = "notice/findMyOneNotice";

    //发布的通知详情
    private static final String strSendNoticeDatail = "notice/findMySendOneNotice";

    //确认收到消息
    private static final String strConfirmNotice = "notice/confirmMyNotice";

    //是否显示电话号码
    private static final String strPublicPhone = "userSysSet/setIsShowTel";

    //新建意见反馈
    private static final String strAddFeedback = "userSysSet/addFeedback";

    //删除身份
    private static final String strDeleteIdentify = "myidentity/deleteIdentity";

    //添加学生
    private static final String strGetStuIdentity = "myidentity/getMyAddIdentityInfo";

    //添加学生
    private static final String strAddStuIdentity = "myidentity/addIdentity";

    //撤销通知
    private static final String strRevokeNotice = "notice/revokeMySendOneNotice";

    //详情确认接收通知人员列表
    private static final String strConfirmNoticeList = "notice/findConfirmNotice";

    ////添加身份
    private static final String strAddIdentify = "myidentity/addIdentity";

    ////删除身份
    private static final String strDeleteIdentity = "myidentity/deleteIdentity";

    ////查看身份
    private static final String strGetIdentifyCode = "myidentity/getMyAddIdentityInfo";

    ////修改姓名
    private static final String strUpdateParentName = "myidentity/updateParentName";

    ////u学校关注信息
    private static final String strAddSchoolAttention = "attention/addSchoolAttention";

    ////根据学校id获取学校信息
    private static final String strGetSchoolInfoBySchoolId = "school/getSchoolInfoBySchoolId";

    //分享地址
    private static final String strShareUrl = "https://share.schoolapp.example/school-share/";


    //查看是否有未读取的答复
    private static final String strFindNoticeRemindSum =  "noticeRemind/findNoticeRemindSum";

    //查看单条答复提醒
    private static final String strFindOneNoticeRemind =  "noticeRemind/findOneNoticeRemind";

    //判断软件是否升级
    private static final String strCheckUpdate =  "userSysSet/isGrade";

    //搜索过去的热门学校
    private static final String strHotSchool =  "school/getHotSearch";

    //搜索学校
    private static final String strSearchSchool =  "school/getAreaAndTypeSearch";

    //点赞
    private static final String strArticlePraise =  "article/articlePraise";

    //分享统计次数
    private static final String strArticleShare =  "article/articleShare";

    //我发表的消息
    private static final String strMysendArticle =  "article/mysendArticle";

    //删除我的发表消息
    private static final String strDelSendArticle =  "article/delSendArticle";

    //角色查看
    private static final String strSysUserIsExam =  "user/getSysUserIsExam";

    //查看
    private static final String strFindExamArticleList =  "article/findExamArticleList";

    //查看
    private static final String strExamComment =  "article/examComment";

    //查看
    private static final String strExamArticle =  "article/examArticle";

    // 学霸宣言列表
    private static final String strBfSpeakList =  "dream/getBfSpeakList";

    //查看
    private static final String strSeachWork =  "hditems/search";

    //查看
    private static final String strVoteArticleDetail =  "articlevote/getVoteArticleDetail";

    //查看
    private static final String strVoteArticle =  "articlevote/voteArticle";

    //老师任务
    private static final String strTeacherTasks =  "taskjob/tlist";

    //授课组成员
    private static final String strTaskClassMember =  "taskgroup/listTaskGroupUser";

    //授课组删除成员
    private static final String strTaskClassDeleteUser =  "taskjob/sendTaskjob";

    //任务确认人员列表
    private static final String strTaskConfirmList =  "taskjob/peoples";

    //家长任务
    private static final String strOtherTasks =  "taskjob/plist";

    //老师任务详情
    private static final String strTeacherTaskDetails = "taskjob/tinfo";

    //家长任务详情
    private static final String strOtherTaskDetails = "taskjob/pinfo";

    //删除任务
    private static final String strDelTaskGroup = "taskgroup/delTaskGroup";

    //上传任务作品
    private static final String strsendTaskopust = "taskjob/sendTaskopus";

    //上传反馈任务
    private static final String strSendfeedback = "taskjob/sendTasksubmit";

    //任务列表
    private static final String strTaskClassList = "taskgroup/listTaskGroup";

    //赠送鲜花
    private static final String strSendFlower = "payvirtualaccount/givegifts";

    //发表选课上课评价
    private static final String strTaskPingjia = "taskjob/sendTaskevaluate";

    //退出授课组
    private static final String strExitTaskGroup = "taskgroup/exitTaskGroup";

    //推荐列表
    private static final String strRecommendTaskopus = "taskjob/recommendTaskopus";

    //任务交流列表
    private static final String strTaskComment = "taskgroupcomment/getTaskComment";

    //添加交流列表
    private static final String strAddTaskComment = "taskgroupcomment/addTaskComment";

    //回复交流列表
    private static final String strReplyTaskComment = "taskgroupcomment/replyTaskComment";

    //删除交流列表
    private static final String strDeleteTaskComment = "taskgroupcomment/deleteTaskComment";

    //举报交流列表
    private static final String strReportTaskComment = "taskgroupcomment/addreportTaskComment";

    //点赞交流列表
    private static final String strAgreeTaskComment = "taskgroupcomment/addordelTaskCommentProud";

    //打开反馈开关
    private static final String strOpenFeedback = "taskjob/fkpublic";

    //选被需要的
    private static final String strChooseSend = "taskgroup/listSendTaskGroup";

    //修改班级群名称
    private static final String strUpdateTaskGroupName = "taskgroup/updateTaskGroupName";

    //修改成员的备注名
    private static final String strUpdateTaskGroupUserName = "taskgroup/updateTaskGroupUserName";


    /**
     * Returns the bare base, ending in a slash, for callers that append their own path. None of
     * the URLs built in this class pass through rewrite themselves; redirection to server.url
     * happens only when a request goes through the stack from getHttpStack.
     */
    public static final String getflowerRuleBase(){
        return strHostUrl;
    }


    public static String getstrChooseSend(){
        return strHostUrl + strChooseSend;
    }

    public static String getUpdateTaskGroupName(){
        return strHostUrl + strUpdateTaskGroupName;
    }

    public static String getUpdateTaskGroupUserName(){
        return strHostUrl + strUpdateTaskGroupUserName;
    }

    public static String getTaskopust(){
        // The path is "taskjob/sendTaskopus", held in the constant spelled strsendTaskopust.
        return strHostUrl + strsendTaskopust;
    }

    public static String getTaskfeedback(){
        return strHostUrl + strSendfeedback;
    }

    public static String getstrRanklist(){
        return strHostUrl + strRanklist_bytype;
    }
    public static final String getExitTaskGroup(){
        // final on a static method only stops a subclass from hiding it, since static methods are
        // never overridden; it has no effect on the returned URL.
        return strHostUrl + strExitTaskGroup;
    }

    public static final String getRecommendTaskopus(){
        return strHostUrl + strRecommendTaskopus;
    }


    public static final String getTaskConfirmList(){
        return strHostUrl + strTaskConfirmList;
    }

    public static String getOtherTaskDetails(){
        // Reaches "taskjob/pinfo"; getTeacherTaskDetails reaches the sibling path "taskjob/tinfo".
        return strHostUrl + strOtherTaskDetails;
    }

    public static String getFlowerList(){
        return strHostUrl + strFlowerList;
    }

    public static String getToken2(){
        // Distinct from getToken: this reads "article/gettoken2", while getToken reads
        // "article/gettoken".
        return strHostUrl + strtoken2;
    }

    public static String getTaskJob(){
        // Builds the same URL as getTaskClassDeleteUser, since both read strTaskClassDeleteUser,
        // whose path is "taskjob/sendTaskjob".
        return strHostUrl + strTaskClassDeleteUser;
    }

    public static String getPingjia(){
        return strHostUrl + strTaskPingjia;
    }

    public static String getTaskClassList(){
        return strHostUrl + strTaskClassList;
    }



    public static String getToken(){
        return strHostUrl + strtoken;
    }

    public static String getSendMessage(){
        return strHostUrl + strMeassge;
    }

    public static String getsendVideo(){
        return strHostUrl + strVideo;
    }

    public static String getSchoolCategory(){
        return strHostUrl + strCategory;
    }

    public static String getNewsList(){
        return strHostUrl + strNewsList;
    }

    public static String getBannerList(){
        return strHostUrl + strBannerList;
    }

    public static String getPhotoNews(){
        return strHostUrl + strPhotoNews;
    }



    public static String getFirstCommentList(){
        // Reaches "comment/allCommentList"; getNewestPageCommentList reaches the sibling
        // "comment/newestPageCommentList".
        return strHostUrl + strFirstCommentList;
    }

    public static String getNewsContent(){
        return strHostUrl + strNewsContent;
    }

    public static String getUploadIcon(){
        return strHostUrl + strUploadIcon;
    }


    public static String getCommentAgree(){
        return strHostUrl + strCommentAgree;
    }

    public static String getPostComment(){
        return strHostUrl + strPostComment;
    }


    public static String getDeleteComment(){
        return strHostUrl + strDeleteComment;
    }

    public static String getCollectNews(){
        return strHostUrl + strCollectNews;
    }


    public static String getDeleteCollect(){
        return strHostUrl + strDeleteCollect;
    }

    public static String getMyCollect(){
        return strHostUrl + strMyCollect;
    }

    public static String getMyAttention(){
        return strHostUrl + strMyAttention;
    }

    public static String getDelAttention(){
        return strHostUrl + strDelAttention;
    }

    public static String getMyComment(){
        return strHostUrl + strMyComment;
    }

    public static String getMySchool(){
        return strHostUrl + strMySchool;
    }

    public static String getDefaultSchool(){
        return strHostUrl + strDefaultSchool;
    }

    public static String getFindSchool(){
        return strHostUrl + strFindSchool;
    }

    public static String getFindTeacherGroup(){
        return strHostUrl + strFindTeacherGroup;
    }

    public static String getSchoolIntroduce(){
        // The constant read here is strGetSchool, path "school/getSchoolInfo";
        // getGetSchoolInfoBySchoolId uses the different path "school/getSchoolInfoBySchoolId".
        return strHostUrl + strGetSchool;
    }

    public static String getTeacherIdentity(){
        return strHostUrl + strTeacherIdentity;
    }

    public static String getStudentIdentity(){
        return strHostUrl + strStudentIdentity;
    }

    public static String getDeleStuIdentity(){
        // Reads strDeleteIdentity; getDeleteList and deleteIdentify produce this same
        // "myidentity/deleteIdentity" URL, getDeleteList through the separate constant
        // strDeleteIdentify holding equal text.
        return strHostUrl + strDeleteIdentity;
    }

    public static String getFindClassGroup(){
        return strHostUrl + strFindClassGroup;
    }

    public static String getFindTeacherContacts(){
        return strHostUrl + strFindTeacherContacts;
    }

    public static String getFinaClassParent(){
        return strHostUrl + strFinaClassParent;
    }

    public static String getFindClassStudent(){
        return strHostUrl + strFindClassStudent;
    }


    public static String getUploadNoticePic(){
        // The path sent to is "notice/teacherSendNotice".
        return strHostUrl + strUploadNoticePic;
    }

    public static String getFindStudentClass(){
        return strHostUrl + strFindStudentClass;
    }

    public static String getMySendLeave(){
        // Reaches "leave/mySendLeaveMessages"; its pair getMyHandleLeave reaches
        // "leave/myHandleLeaveMessages".
        return strHostUrl + strMySendLeave;
    }

    public static String getMyHandleLeave(){
        return strHostUrl + strMyHandleLeave;
    }

    public static String getLeaveDatail(){
        return strHostUrl + strLeaveDatail;
    }

    public static String getRevokeLeave(){
        return strHostUrl + strRevokeLeave;
    }

    public static String getFindMyNotice(){
        return strHostUrl + strFindMyNotice;
    }

    public static String getFindMySendNotice(){
        return strHostUrl + strFindMySendNotice;
    }

    public static String getSendLeave(){
        return strHostUrl + strSendLeave;
    }

    public static String getApproveLeave(){
        return strHostUrl + strApproveLeave;
    }

    public static String getNoticeDatail(){
        // Reaches "notice/findMyOneNotice"; getSendNoticeDatail reads the separate path
        // "notice/findMySendOneNotice".
        return strHostUrl + strNoticeDatail;
    }

    public static String getSendNoticeDatail(){
        return strHostUrl + strSendNoticeDatail;
    }

    public static String getConfirmNotice(){
        return strHostUrl + strConfirmNotice;
    }

    public static String getPublicPhone(){
        return strHostUrl + strPublicPhone;
    }

    public static String getAddFeedback(){
        return strHostUrl + strAddFeedback;
    }

    public static String getFindPClassTeacher(){
        return strHostUrl + strFindPClassTeacher;
    }

    public static String getFindSStudentTeacher(){
        return strHostUrl + strFindSStudentTeacher;
    }

    public static String getDeleteList(){
        return strHostUrl + strDeleteIdentify;
    }

    public static String getStuIdentify(){
        // Same URL as getIdentifyCode: strGetStuIdentity and strGetIdentifyCode both hold
        // "myidentity/getMyAddIdentityInfo".
        return strHostUrl + strGetStuIdentity;
    }

    public static String AddStuIdentify(){
        // Same URL as addIdentify, as strAddStuIdentity and strAddIdentify both hold
        // "myidentity/addIdentity".
        return strHostUrl + strAddStuIdentity;
    }

    public static String getRevokeNotice(){
        return strHostUrl + strRevokeNotice;
    }

    public static String getConfirmNoticeList(){
        return strHostUrl + strConfirmNoticeList;
    }

    public static String addIdentify(){
        return strHostUrl + strAddIdentify;
    }

    public static String deleteIdentify(){
        return strHostUrl + strDeleteIdentity;
    }

    public static String getIdentify(){
        // Reads strGetIdentify, path "myidentity/getParentIdentity", not the getMyAddIdentityInfo
        // path that getIdentifyCode uses.
        return strHostUrl + strGetIdentify;
    }

    public static String getIdentifyCode(){
        return strHostUrl + strGetIdentifyCode;
    }

    public static String updateParentName(){
        return strHostUrl + strUpdateParentName;
    }

    public static String getAddSchoolAttention(){
        return strHostUrl + strAddSchoolAttention;
    }

    public static String getGetSchoolInfoBySchoolId(){
        return strHostUrl + strGetSchoolInfoBySchoolId;
    }


    public static String getShareUrl(){
        // Apart from getflowerRuleBase, the only getter that adds no path, and the only one on the
        // share host; if a request to it goes through the getHttpStack stack, rewrite swaps this
        // host too, because rewrite does not check which host a URL names.
        return strShareUrl;
    }

    public static String getNewestPageCommentList(){
        return strHostUrl + strNewestPageCommentList;
    }

    public static String getFindNoticeRemindSum(){
        return strHostUrl + strFindNoticeRemindSum;
    }

    public static String strFindOneNoticeRemind(){
        // The method shares its name with the field it reads; Java keeps fields and methods in
        // separate namespaces, so in the body strFindOneNoticeRemind is the String constant.
        return strHostUrl + strFindOneNoticeRemind;
    }

    public static String getCheckUpdate(){
        return strHostUrl + strCheckUpdate;
    }

    public static String getHotSchool(){
        return strHostUrl + strHotSchool;
    }

    public static String getSearchSchool(){
        return strHostUrl + strSearchSchool;
    }

    public static String getArticlePraise(){
        return strHostUrl + strArticlePraise;
    }

    public static String getArticleShare(){
        return strHostUrl + strArticleShare;
    }

    public static String getFindExamArticleList(){
        return strHostUrl + strFindExamArticleList;
    }

    public static String getFindExamCommentList(){
        return strHostUrl + strFindExamCommentList;
    }

    public static String getExamComment(){
        return strHostUrl + strExamComment;
    }

    public static String getExamArticle(){
        return strHostUrl + strExamArticle;
    }



    public static String getMysendArticle(){
        return strHostUrl + strMysendArticle;
    }

    public static String getDelSendArticle(){
        return strHostUrl + strDelSendArticle;
    }

    public static String getSysUserIsExam(){
        // Reaches "user/getSysUserIsExam".
        return strHostUrl + strSysUserIsExam;
    }

    public static String getExamSchool(){
        return strHostUrl + strExamSchool;
    }


    public static String getSeachWork(){
        // The path is "hditems/search", under a different prefix from the article and task paths.
        return strHostUrl + strSeachWork;
    }


    public static String getVoteArticleDetail(){
        return strHostUrl + strVoteArticleDetail;
    }

    public static String getVoteArticle(){
        return strHostUrl + strVoteArticle;
    }

    public static String getBfSpeakList(){
        return strHostUrl + strBfSpeakList;
    }

    public static String getTeacherTasks(){
        // Reaches "taskjob/tlist"; getOtherTasks reaches "taskjob/plist".
        return strHostUrl + strTeacherTasks;
    }

    public static String getOtherTasks(){
        return strHostUrl + strOtherTasks;
    }

    public static String getTeacherTaskDetails(){
        return strHostUrl + strTeacherTaskDetails;
    }

    public static String getTaskClassMember(){
        return strHostUrl + strTaskClassMember;
    }

    public static String getTaskClassDeleteUser(){
        // Same URL as getTaskJob, both built from strTaskClassDeleteUser.
        return strHostUrl + strTaskClassDeleteUser;
    }

    public static String getDelTaskGroup(){
        // Reaches "taskgroup/delTaskGroup", under the taskgroup prefix, unlike
        // getTaskClassDeleteUser, which uses a taskjob path.
        return strHostUrl + strDelTaskGroup;
    }

    public static String getTaskComment(){
        return strHostUrl + strTaskComment;
    }


    public static String getAddTaskComment(){
        return strHostUrl + strAddTaskComment;
    }

    public static String getReplyTaskComment(){
        return strHostUrl + strReplyTaskComment;
    }

    public static String getDeleteTaskComment(){
        return strHostUrl + strDeleteTaskComment;
    }

    public static String getReportTaskComment(){
        return strHostUrl + strReportTaskComment;
    }

    public static String getAgreeTaskComment(){
        return strHostUrl + strAgreeTaskComment;
    }

    public static String getOpenFeedback(){
        // Reaches "taskjob/fkpublic".
        return strHostUrl + strOpenFeedback;
    }

    public static String getSendFlower(){
        // Reaches "payvirtualaccount/givegifts", while getFlowerList reads
        // "payvirtualcommodity/list" under a different prefix.
        return strHostUrl + strSendFlower;
    }

    public static String getSingin(){
        // The sign-in path is "user/sign"; the constant holding it is spelled strSingin.
        return strHostUrl + strSingin;
    }
}
