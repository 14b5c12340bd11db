/*
 * Declares the server operations the app requests. Each takes its arguments plus an OkGo
 * StringCallback that receives the response body as a string, so the methods return nothing and
 * results arrive asynchronously through the callback. ApiFactory hands out ServerApiImpl as the
 * implementation. Several names are overloaded, such as loadHistory, getUserActivities, loadCount
 * and getBanner, so the parameter list picks the endpoint. The trailing default methods are
 * aliases that forward to abstract ones, so an implementation only has to supply the abstract set.
 */
package com.cydaren.team.api;

import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求API接口
 */
public interface RequestApi {

    /**
     * 上传文件
     */
    void uploadFiles(List<File> files, StringCallback callback);

    /**
     * This single-id overload shares its name with the title-plus-user overload below. A call with
     * two String arguments before the callback resolves to that second one.
     */
    void loadHistory(String activityId, StringCallback callback);

    void getGroupMembers(String groupId, StringCallback callback);

    void getEvaluations(String activityId, StringCallback callback);

    /**
     * otherId comes before userId. Both are Strings, so a swapped call still compiles.
     */
    void checkFriend(String otherId, String userId, StringCallback callback);

    void getHomeData(String userId, StringCallback callback);

    void getUserEvaluations(String userId, StringCallback callback);

    void loadHistory(String title, String userId, StringCallback callback);

    void getAllNearbyPeople(String userId, StringCallback callback);

    void getUserInfo(String userId, String imId, StringCallback callback);

    void deleteActivity(String activityId, StringCallback callback);

    void getWeChatPrepay(String userId, String orderId, StringCallback callback);

    /**
     * Takes a file path as a String, whereas uploadFiles takes File objects.
     */
    void uploadImage(String path, StringCallback callback);

    void loadSummary(String userId, String activityId, StringCallback callback);

    void getBills(String userId, StringCallback callback);

    void updateActivityTitle(String activityId, String title, StringCallback callback);

    void getFollowers(String userId, StringCallback callback);

    void getActivityDetails(String userId, String activityId, StringCallback callback);

    void getFollowing(String userId, StringCallback callback);

    void deleteActivityText(String activityId, String textId, StringCallback callback);

    void deleteUserImg(String url, StringCallback callback);

    void addActivityText(String activityId, String text, StringCallback callback);

    void getActivityMembers(String activityId, StringCallback callback);

    void replyFriendRequest(String noticeId, String status, StringCallback callback);

    void getBankCardList(String userId, StringCallback callback);

    void submitFeedback(String userId, String opinion, StringCallback callback);

    void getNoticeNumber(String userId, StringCallback callback);

    /**
     * Overloaded by the paged version further down. A String type argument selects this one, and
     * two ints select the paged one.
     */
    void getUserActivities(String userId, String type, StringCallback callback);

    void deleteBankCard(String bankNumber, StringCallback callback);

    void searchFriends(String userId, String name, StringCallback callback);

    void setNoticeRead(String noticeId, StringCallback callback);

    void unfollow(String userId, String focusId, StringCallback callback);

    void deleteNotice(String noticeId, StringCallback callback);

    void follow(String userId, String focusId, StringCallback callback);

    void submitIdCard(String userId, String idCardFront, String idCardBack, StringCallback callback);

    void checkVersion(StringCallback callback);

    void deleteEvaluation(String id, StringCallback callback);

    void loginBySmsCode(String mobile, String code, StringCallback callback);

    void changeLoginPassword(String userId, String oldPassword, String newPassword, StringCallback callback);

    /**
     * Follows the same userId, page, size order as getNotices, getNearbyPeople,
     * loadUserEvaluations and the paged getUserActivities.
     */
    void getTradingRecords(String userId, int page, int size, StringCallback callback);

    void getCountries(StringCallback callback);

    void reportLogin(String userId, StringCallback callback);

    void loginByPassword(String mobile, String password, StringCallback callback);

    void updateActivityText(String activityId, String textId, String text, StringCallback callback);

    void getUserActivities(String userId, int page, int size, StringCallback callback);

    void loadCount(String currentId, StringCallback callback);

    void loginByThirdParty(String openId, String type, StringCallback callback);

    void resetPassword(String mobile, String password, String code, StringCallback callback);

    void loadCount(String currentId, int pageNumber, int pageSize, StringCallback callback);

    void getActivityByGroup(String groupId, StringCallback callback);

    void signUp(String activityId, String userId, StringCallback callback);

    void register(String mobile, String password, String code, StringCallback callback);

    void getNotices(String userId, int page, int size, StringCallback callback);

    /**
     * Takes birthday before sex, while saveUserInfo takes sex before birthday. All of them are
     * Strings, so mixing up the two orders compiles without any warning.
     */
    void updateUserInfo(String userId, String avatar, String nickname, String birthday, String sex, StringCallback callback);

    void getBanner(StringCallback callback);

    void getUsersByAccount(String imId, StringCallback callback);

    void setPassword(String id, String password, StringCallback callback);

    void collectActivity(String activityId, String userId, String type, StringCallback callback);

    void addBankCard(String userId, String bankNumber, String bankName, String branch, String holder, StringCallback callback);

    void submitStudentAuth(String userId, String country, String admissionDate, String imageUrl, String school,
            String type, StringCallback callback);

    void addUserEvaluation(String userId, String evaUserId, String evaName, String evaImg, String text,
            String status, ArrayList<String> images, StringCallback callback);

    void loadUserEvaluations(String userId, int page, int size, StringCallback callback);

    void sendSmsCode(String mobile, int type, StringCallback callback);

    void getStsToken(StringCallback callback);

    /**
     * Paged overload of getBanner; the form above takes only the callback.
     */
    void getBanner(int page, int size, StringCallback callback);

    void getHomeVersion(StringCallback callback);

    void getNearbyPeople(String userId, int page, int size, StringCallback callback);

    void getActivityList(String userId, int page, int size, String category, String title, String city,
            StringCallback callback);

    void handleRefund(String tradeNo, int status, StringCallback callback);

    void searchKeywords(String keyword, StringCallback callback);

    /**
     * money is passed as a String, while fast is an int.
     */
    void withdraw(String userId, String money, int fast, String bankNumber, StringCallback callback);

    void scanTicket(String code, String activityId, StringCallback callback);

    void applyRefund(String tradeNo, String money, String reason, StringCallback callback);

    /**
     * images is a single String here, unlike the ArrayList the evaluation methods take, so several
     * images have to travel in one String value.
     */
    void addComplaint(String complaintId, String accusedId, String text, String images, StringCallback callback);

    void addFriend(String userId, String easeAccount, String nickname, String userImage, String imId,
            StringCallback callback);

    void getNearbyActivities(String country, String province, String city, String district, String latitude,
            String longitude, StringCallback callback);

    void uploadLocation(String userId, String country, String province, String city, String district,
            String latitude, String longitude, StringCallback callback);

    void addActivityEvaluation(String activityId, String evaUserId, String evaName, String evaImg, String text,
            String status, ArrayList<String> images, StringCallback callback);

    /**
     * Takes sex before birthday, the reverse of updateUserInfo, and accepts plain Lists where the
     * evaluation methods require an ArrayList.
     */
    void saveUserInfo(String userId, String avatar, String nickname, String sex, String birthday, String signature,
            List<String> images, List<String> labels, StringCallback callback);

    /**
     * Unlike every other method in this interface, the callback is not last. activityTime and
     * isBudget follow it, so positional calls must place the callback before those two.
     */
    void createActivity(String userId, String isPublic, String startTime, String endTime, ArrayList<String> images,
            String payment, String feeDetail, String category, String amount, String requirement, String place,
            String address, String title, String imId, String longitude, String latitude, String country,
            String province, String city, String district, int type, String deadline, String headcount,
            String remark, StringCallback callback, String activityTime, boolean isBudget);

    void submitData(ArrayList<String> ids, String activityId, StringCallback callback);

    /**
     * 获取红包列表
     */
    void getRedPackets(StringCallback callback);

    /** 同 getActivityList, 按标题搜索 */
    default void searchActivities(String userId, int page, int size, String category, String title, String city,
            StringCallback callback) {
        // Forwards its arguments in the same order, so overriding getActivityList changes this
        // alias too.
        getActivityList(userId, page, size, category, title, city, callback);
    }

    /** 同 getActivityDetails */
    default void getActivityDetail(String userId, String activityId, StringCallback callback) {
        getActivityDetails(userId, activityId, callback);
    }

    /** 同 getActivityMembers */
    default void getActivityPeople(String activityId, StringCallback callback) {
        getActivityMembers(activityId, callback);
    }

    /** 同 getActivityMembers, 报名名单 */
    default void getApplyList(String activityId, StringCallback callback) {
        // Forwards the same argument as getActivityPeople, so both reach getActivityMembers with
        // identical input.
        getActivityMembers(activityId, callback);
    }

    /** 同 checkFriend */
    default void getFriendStatus(String otherId, String userId, StringCallback callback) {
        // Keeps checkFriend's parameter order, with the other party's id first.
        checkFriend(otherId, userId, callback);
    }

    /** 同 handleRefund, 审核退款 */
    default void auditRefund(String tradeNo, int status, StringCallback callback) {
        // status is forwarded unchanged; any meaning given to its values lives in the handleRefund
        // implementation.
        handleRefund(tradeNo, status, callback);
    }

    /** 同 getNoticeNumber */
    default void fetchNoticeNumber(String userId, StringCallback callback) {
        // Forwards to getNoticeNumber, so overriding that method changes the behavior of both.
        getNoticeNumber(userId, callback);
    }
}
