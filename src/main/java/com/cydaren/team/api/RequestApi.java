package com.cydaren.team.api;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.b.a.c.e;

/**
 * 请求API接口
 */
public interface RequestApi {

    /**
     * 上传文件
     */
    void uploadFiles(List<File> files, e callback);

    void loadHistory(String activityId, e callback);

    void loadVersion(String deviceType, e callback);

    void getEvaluations(String activityId, e callback);

    void checkFriend(String otherId, String userId, e callback);

    void getHomeData(String userId, e callback);

    void loadWallet(String userId, e callback);

    void loadHistory(String title, String userId, e callback);

    void loadTrades(String userId, e callback);

    void getUserInfo(String userId, String imId, e callback);

    void deleteActivity(String activityId, e callback);

    void getWeChatPrepay(String userId, String orderId, e callback);

    void uploadImage(String path, e callback);

    void loadSummary(String userId, String activityId, e callback);

    void loadAccounts(String userId, e callback);

    void loadAccounts(String userId, String token, e callback);

    void loadBills(String userId, e callback);

    void getActivityDetails(String userId, String activityId, e callback);

    void loadOpinions(String userId, e callback);

    void loadOpinions(String userId, String imId, e callback);

    void deleteUserImg(String url, e callback);

    void loadNotes(String userId, String noteId, e callback);

    void getActivityMembers(String activityId, e callback);

    void replyFriendRequest(String noticeId, String status, e callback);

    void getBankCardList(String userId, e callback);

    void submitFeedback(String userId, String opinion, e callback);

    void getNoticeNumber(String userId, e callback);

    void loadFollowers(String type, String className, e callback);

    void deleteBankCard(String bankNumber, e callback);

    void loadFollowing(String type, String className, e callback);

    void setNoticeRead(String noticeId, e callback);

    void loadSettings(String type, String className, e callback);

    void deleteNotice(String noticeId, e callback);

    void loadStatus(String userId, String currentId, e callback);

    void loadStatus(String userId, String currentId, String token, e callback);

    void checkVersion(e callback);

    void deleteEvaluation(String id, e callback);

    void loginBySmsCode(String mobile, String code, e callback);

    void changeLoginPassword(String userId, String oldPassword, String newPassword, e callback);

    void getTradingRecords(String userId, int page, int size, e callback);

    void getCountries(e callback);

    void reportLogin(String userId, e callback);

    void loginByPassword(String mobile, String password, e callback);

    void loadInfo(String type, String id, String currentId, e callback);

    void getUserActivities(String userId, int page, int size, e callback);

    void loadCount(String currentId, e callback);

    void loginByThirdParty(String openId, String type, e callback);

    void resetPassword(String mobile, String password, String code, e callback);

    void loadCount(String currentId, int pageNumber, int pageSize, e callback);

    void loadDetail(String id, e callback);

    void signUp(String activityId, String userId, e callback);

    void register(String mobile, String password, String code, e callback);

    void getNotices(String userId, int page, int size, e callback);

    void updateUserInfo(String userId, String avatar, String nickname, String birthday, String sex, e callback);

    void loadDetail(e callback);

    void getUsersByAccount(String imId, e callback);

    void setPassword(String id, String password, e callback);

    void collectActivity(String activityId, String userId, String type, e callback);

    void addBankCard(String userId, String bankNumber, String bankName, String branch, String holder, e callback);

    void submitStudentAuth(String userId, String country, String admissionDate, String imageUrl, String school,
            String type, e callback);

    void addUserEvaluation(String userId, String evaUserId, String evaName, String evaImg, String text,
            String status, ArrayList<String> images, e callback);

    void loadUserEvaluations(String userId, int page, int size, e callback);

    void sendSmsCode(String mobile, int type, e callback);

    void loadList(e callback);

    void submitData(int value1, int value2, e callback);

    void submitData(e callback);

    void getNearbyPeople(String userId, int page, int size, e callback);

    void getActivityList(String userId, int page, int size, String category, String title, String city,
            e callback);

    void handleRefund(String tradeNo, int status, e callback);

    void searchKeywords(String keyword, e callback);

    void withdraw(String userId, String money, int fast, String bankNumber, e callback);

    void submitData(String userId, String data, e callback);

    void applyRefund(String tradeNo, String money, String reason, e callback);

    void addComplaint(String complaintId, String accusedId, String text, String images, e callback);

    void submitData(String userId, String easeAccount, String nickname, String userImage, String imId,
            e callback);

    void getNearbyActivities(String country, String province, String city, String district, String latitude,
            String longitude, e callback);

    void uploadLocation(String userId, String country, String province, String city, String district,
            String latitude, String longitude, e callback);

    void addActivityEvaluation(String activityId, String evaUserId, String evaName, String evaImg, String text,
            String status, ArrayList<String> images, e callback);

    void saveUserInfo(String userId, String avatar, String nickname, String sex, String birthday, String signature,
            List<String> images, List<String> labels, e callback);

    void createActivity(String userId, String isPublic, String startTime, String endTime, ArrayList<String> images,
            String payment, String feeDetail, String category, String amount, String requirement, String place,
            String address, String title, String imId, String longitude, String latitude, String country,
            String province, String city, String district, int type, String deadline, String headcount,
            String remark, e callback, String activityTime, boolean isBudget);

    void submitData(ArrayList<String> ids, String activityId, e callback);

    /**
     * 获取红包列表
     */
    void getRedPackets(e callback);

    /** 同 getActivityList, 按标题搜索 */
    default void searchActivities(String userId, int page, int size, String category, String title, String city,
            e callback) {
        getActivityList(userId, page, size, category, title, city, callback);
    }

    /** 同 getActivityDetails */
    default void getActivityDetail(String userId, String activityId, e callback) {
        getActivityDetails(userId, activityId, callback);
    }

    /** 同 getActivityMembers */
    default void getActivityPeople(String activityId, e callback) {
        getActivityMembers(activityId, callback);
    }

    /** 同 getActivityMembers, 报名名单 */
    default void getApplyList(String activityId, e callback) {
        getActivityMembers(activityId, callback);
    }

    /** 同 checkFriend */
    default void getFriendStatus(String otherId, String userId, e callback) {
        checkFriend(otherId, userId, callback);
    }

    /** 同 handleRefund, 审核退款 */
    default void auditRefund(String tradeNo, int status, e callback) {
        handleRefund(tradeNo, status, callback);
    }

    /** 同 getNoticeNumber */
    default void fetchNoticeNumber(String userId, e callback) {
        getNoticeNumber(userId, callback);
    }
}
