/*
 * Holds relative endpoint paths as string constants and turns them into full request URLs. The
 * paths carry no leading slash because the base URLs end in one, so buildUrl can join them by
 * plain concatenation. The base is chosen on every call from the environment name held by
 * EnvConfig, and nothing is cached here, so a change of environment affects the next URL built.
 * getBaseUrl applies the same environment mapping without a path. Several constants share one
 * string, so either name reaches the same endpoint.
 */
package com.cydaren.team.api;

import com.cydaren.hyphenate.easeui.utils.lib.Logger;

/**
 * API 接口常量
 */
public class ApiEndpoints {

    // ===================== 基础路径 =====================

    /** 测试环境域名 */
    private static final String testBaseUrl = "http://test.service.example/";

    /** 测试环境域名 */
    private static final String testBaseUrlAlt = "http://test.service.example/";

    /** 生产环境域名 */
    private static final String productionBaseUrl = "https://api.service.example/";

    // ===================== 认证相关 =====================

    /** 密码重置 */
    public static final String resetPasswordPath = "login/czpassword";

    /** 手机号登录 */
    public static final String mobileLoginPath = "login/sjloginyes";

    /**
     * A relative path with no leading slash. Pass it through buildUrl rather than using it as a
     * URL on its own.
     */
    public static final String otherLoginPath = "login/otherlogin";

    public static final String zmLoginPath = "login/zmlogin";

    public static final String getPersonalInfoPath = "login/wsgrxx";

    // ===================== 用户相关 =====================

    /** 获取用户信息 */
    public static final String getUserPath = "login/getuser";

    /** 编辑用户 */
    public static final String editUserPath = "login/edit";

    public static final String updateStudentPath = "login/upstudent";

    /** 更新位置 */
    public static final String updateLocationPath = "login/upwz";

    /** 设置密码 */
    public static final String setPasswordPath = "setpwd/setpassword";
    /**
     * Same string as setPasswordPath, so both constants build the identical URL, but editing one
     * does not change the other.
     */
    public static final String setPasswordAltPath = "setpwd/setpassword";

    // ===================== 注册验证码 =====================

    /** 获取验证码 */
    public static final String getVerifyCodePath = "registered/getyzm";

    /** 注册 */
    public static final String registerPath = "registered/zc";

    // ===================== 活动相关 =====================

    /** 活动列表 */
    public static final String activityListPath = "activity/activitylist";
    /**
     * Same string as activityListPath; either constant yields the same URL.
     */
    public static final String activityListAltPath = "activity/activitylist";

    public static final String tcjdPath = "activity/tcjd";

    /** 发布活动 */
    public static final String publishActivityPath = "activity/fabuactivity";

    public static final String activityUuidPath = "activity/activitzuuid";

    /** 添加活动 */
    public static final String addActivityPath = "activity/addactivity";

    /** 更新活动 */
    public static final String updateActivityPath = "activity/updateactivity";

    /** 删除活动 */
    public static final String deleteAcPath = "activity/delac";
    /**
     * Same string as deleteAcPath. removeActivityPath below holds a different path,
     * activity/delactivity, so the two delete constants are not interchangeable.
     */
    public static final String deleteAcAltPath = "activity/delac";

    /** 删除活动 */
    public static final String removeActivityPath = "activity/delactivity";

    public static final String findActivityPath = "activity/findactivity";

    /** 查找全部活动 */
    public static final String findAllActivityPath = "activity/findAllactivity";

    /** 修改活动标题 */
    public static final String updateActivityTitlePath = "activity/updateactivitytitle";

    /** 扫码 */
    public static final String scanCodePath = "activity/saoma";

    public static final String viewNumPath = "activity/viewnum";

    public static final String findActivityByGroupPath = "activity/findactivitybygroup";

    // ===================== 报名相关 =====================

    public static final String enrollPath = "activity/bm";

    public static final String findEnrollPath = "activity/dzfindbm";

    /** 获取群组用户 */
    public static final String groupUsersPath = "activity/groupusers";

    // ===================== 删除相关 =====================

    public static final String deleteLossPath = "wjsc/deloss";

    // ===================== 标题相关 =====================

    /** 获取标题 */
    public static final String getTitlePath = "activity/gettitle";

    public static final String wjscPath = "wjsc/wjsc";
    /**
     * Same string as wjscPath; either constant yields the same URL.
     */
    public static final String wjscAlternatePath = "wjsc/wjsc";

    // ===================== 亲友相关 =====================

    /** 查询亲友 */
    public static final String selectFriendsPath = "friends/selectfriends";

    /** 查询全部亲友 */
    public static final String selectAllFriendsPath = "friends/selectAllfriends";

    /** 查询环信亲友 */
    public static final String selectImFriendsPath = "friends/selectimfriends";

    /**
     * Under the friends prefix, yet distinct from both addFriendPath and addImFriendPath.
     */
    public static final String addActivityFriendPath = "friends/addactivitytk";

    /** 添加亲友 */
    public static final String addFriendPath = "friends/addfriend";

    /** 添加环信亲友 */
    public static final String addImFriendPath = "friends/addimfriend";

    /** 删除环信亲友 */
    public static final String deleteImFriendPath = "friends/delimfriend";

    /** 获取通知 */
    public static final String getNoticePath = "friends/getnotice";

    /** 更新通知状态 */
    public static final String markReadPath = "friends/upisread";

    /** 未读消息数量 */
    public static final String unreadCountPath = "friends/getnotreadnum";

    // ===================== 账单相关 =====================

    /** 获取账单 */
    public static final String billAllPath = "bill/billAll";

    // ===================== 轮播图 =====================

    /** 轮播图 */
    public static final String bannerPath = "banner";

    // ===================== 银行相关 =====================

    /** 获取银行 */
    public static final String getBankPath = "bank/getbank";

    /** 添加银行 */
    public static final String addBankPath = "bank/addbank";

    /** 删除银行 */
    public static final String deleteBankPath = "bank/delbank";

    // ===================== 交易相关 =====================

    /** 查询交易 */
    public static final String selectTradingPath = "zf/selecttrading";

    /** 提现 */
    public static final String withdrawalPath = "zf/withdrawal";

    public static final String wxWithdrawalPath = "zf/wxtk";

    /**
     * Uses the zfb prefix while setMoneyPath below uses zf. Both end in setmoney but build
     * different URLs.
     */
    public static final String setAlipayMoneyPath = "zfb/setmoney";

    public static final String setMoneyPath = "zf/setmoney";

    // ===================== 评价相关 =====================

    /** 评价 */
    public static final String addEvaluationPath = "evaluation/addeva";

    /** 删除评价 */
    public static final String deleteEvaluationPath = "evaluation/delete";

    /** 添加活动评价 */
    public static final String addActivityEvaluationPath = "evaluation/addevaactivity";

    /**
     * Same string as selectAllEvaluationPath; either constant yields the same URL.
     */
    public static final String selectEvaluationListPath = "evaluation/selectfindAll";

    /** 查看全部评价 */
    public static final String selectAllEvaluationPath = "evaluation/selectfindAll";

    /** 查看活动全部评价 */
    public static final String selectAllActivityEvaluationPath = "evaluation/selectfindAllactivity";

    // ===================== 投诉相关 =====================

    /** 发布投诉 */
    public static final String addComplaintPath = "complaint/addcomplaint";

    /**
     * Shares the home prefix with getHomeVersionPath.
     */
    public static final String selectHomeListPath = "home/selectlist";

    public static final String smPath = "sts/sm";

    public static final String getTokenPath = "sts/gettoken";

    public static final String selectZbdrPath = "zbdr/selectzbdr";

    public static final String selectAllUserPath = "zbdr/selectalluser";

    public static final String selectLocationPath = "zbdr/selectweizhi";

    // ===================== 意见相关 =====================

    /** 意见返馈 */
    public static final String opinionPath = "opinion/opinion";

    // ===================== 版本相关 =====================

    public static final String androidSharePath = "shart/android";

    /** 设置版本 */
    public static final String setVersionPath = "version/setversion";

    /** 获取版本 */
    public static final String getVersionPath = "version/getversion";

    /**
     * Differs from getVersionPath only by its home prefix, so the two version lookups build
     * separate URLs.
     */
    public static final String getHomeVersionPath = "home/getversion";

    /** 国家 */
    public static final String countriesPath = "activity/countries";

    // ===================== 关注相关 =====================

    /** 添加关注 */
    public static final String addFollowPath = "wdgz/addguanzhu";

    /** 我的关注 */
    public static final String myFollowingPath = "wdgz/wodeguanzhu";

    /** 关注我的 */
    public static final String followMePath = "gzwd/gzwd";

    /** 移除关注 */
    public static final String removeFollowPath = "wdgz/delguanzhu";

    /**
     * 构建完整URL
     */
    public static String buildUrl(String path) {
        // The environment name is read on every call. A null name makes the String switch throw
        // NullPointerException, and matching is exact and case-sensitive.
        String env = com.cydaren.utils.config.EnvConfig.getInstance().getEnvironment();
        String baseUrl;
        switch (env) {
            case "development":
                baseUrl = "http://test.service.example/";
                break;
            case "production":
                baseUrl = "https://api.service.example/";
                break;
            // Any other name, such as a misspelling or a different letter case, falls back to the
            // same base as development.
            default:
                baseUrl = "http://test.service.example/";
                break;
        }
        // For example, with environment production and path banner, the result is the production
        // base followed directly by banner. The base's trailing slash is the only separator, so a
        // path starting with a slash would produce a double slash.
        String url = baseUrl + path;

        // Each built URL is passed to Logger together with this class's name.
        Logger.log(new Object[]{ApiEndpoints.class.getName(), url});

        return url;
    }

    /**
     * 获取当前环境的基础URL
     */
    public static String getBaseUrl() {
        // Repeats the mapping in buildUrl. Both switches have to map environment names
        // identically, or the base read here will differ from the prefix buildUrl uses.
        String env = com.cydaren.utils.config.EnvConfig.getInstance().getEnvironment();
        String baseUrl;
        switch (env) {
            case "development":
                baseUrl = "http://test.service.example/";
                break;
            case "production":
                baseUrl = "https://api.service.example/";
                break;
            default:
                baseUrl = "http://test.service.example/";
                break;
        }
        // Logs the chosen base on every call, just as buildUrl logs full URLs.
        Logger.log(new Object[]{ApiEndpoints.class.getName(), baseUrl});
        return baseUrl;
    }
}
