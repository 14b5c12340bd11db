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

    void loadConfig(String version, e callback);

    void loadVersion(String deviceType, e callback);

    void loadMessages(String value, e callback);

    void loadUsers(String imId, String token, e callback);

    void loadUsers(String userId, e callback);

    void loadWallet(String userId, e callback);

    void loadWallet(String userId, String value, e callback);

    void loadTrades(String userId, e callback);

    void loadTrades(String userId, String value, e callback);

    void loadRecords(String userId, e callback);

    void loadRecords(String userId, String status, e callback);

    void loadSummary(String userId, e callback);

    void loadSummary(String userId, String activityId, e callback);

    void loadAccounts(String userId, e callback);

    void loadAccounts(String userId, String token, e callback);

    void loadBills(String userId, e callback);

    void loadBills(String userId, String activityId, e callback);

    void loadOpinions(String userId, e callback);

    void loadOpinions(String userId, String imId, e callback);

    void loadNotes(String userId, e callback);

    void loadNotes(String userId, String noteId, e callback);

    void loadComments(String activityId, e callback);

    void loadComments(String activityId, String userId, e callback);

    void loadNotices(String type, e callback);

    void loadNotices(String type, String className, e callback);

    void loadFollowers(String type, e callback);

    void loadFollowers(String type, String className, e callback);

    void loadFollowing(String type, e callback);

    void loadFollowing(String type, String className, e callback);

    void loadSettings(String type, e callback);

    void loadSettings(String type, String className, e callback);

    void loadStatus(String userId, e callback);

    void loadStatus(String userId, String currentId, e callback);

    void loadStatus(String userId, String currentId, String token, e callback);

    void loadPage(e callback);

    void loadPage(String type, e callback);

    void loadPage(String id, String type, e callback);

    void loadPage(String id, String type, String currentId, e callback);

    void loadPage(String id, int pageNumber, int pageSize, e callback);

    void loadInfo(e callback);

    void loadInfo(String type, e callback);

    void loadInfo(String type, String id, e callback);

    void loadInfo(String type, String id, String currentId, e callback);

    void loadInfo(String type, int pageNumber, int pageSize, e callback);

    void loadCount(String currentId, e callback);

    void loadCount(String currentId, String id, e callback);

    void loadCount(String currentId, String id, String type, e callback);

    void loadCount(String currentId, int pageNumber, int pageSize, e callback);

    void loadDetail(String id, e callback);

    void loadDetail(String id, String currentId, e callback);

    void loadDetail(String id, String currentId, String type, e callback);

    void loadDetail(String id, int pageNumber, int pageSize, e callback);

    void loadDetail(String value1, String value2, String value3, String value4, String value5, e callback);

    void loadDetail(e callback);

    void loadList(String type, e callback);

    void loadList(String type, String className, e callback);

    void loadList(String currentId, String classifyId, String subclassifyId, e callback);

    void loadList(String value1, String value2, String value3, String value4, String value5, e callback);

    void loadList(String value1, String value2, String value3, String value4, String value5, String value6,
            e callback);

    void loadList(String value1, String value2, String value3, String value4, String value5, String value6,
            ArrayList<String> images, e callback);

    void loadList(String id, int pageNumber, int pageSize, e callback);

    void loadList(String id, int amount, e callback);

    void loadList(e callback);

    void submitData(int value1, int value2, e callback);

    void submitData(e callback);

    void submitData(String id, int pageNumber, int pageSize, e callback);

    void submitData(String id, int pageNumber, int pageSize, String value1, String value2, String value3,
            e callback);

    void submitData(String id, int amount, e callback);

    void submitData(String value, e callback);

    void submitData(String value1, String value2, int amount, String value3, e callback);

    void submitData(String userId, String data, e callback);

    void submitData(String value1, String value2, String value3, e callback);

    void submitData(String value1, String value2, String value3, String value4, e callback);

    void submitData(String userId, String easeAccount, String nickname, String userImage, String imId,
            e callback);

    void submitData(String value1, String value2, String value3, String value4, String value5, String value6,
            e callback);

    void submitData(String value1, String value2, String value3, String value4, String value5, String value6,
            String value7, e callback);

    void submitData(String value1, String value2, String value3, String value4, String value5, String value6,
            ArrayList<String> images, e callback);

    void submitData(String value1, String value2, String value3, String value4, String value5, String value6,
            List<String> firstList, List<String> secondList, e callback);

    void submitData(String value1, String value2, String value3, String value4, ArrayList<String> images,
            String value5, String value6, String value7, String value8, String value9, String value10,
            String value11, String value12, String value13, String value14, String value15, String value16,
            String value17, String value18, String value19, int amount, String value20, String value21,
            String value22, e callback, String value23, boolean flag);

    void submitData(ArrayList<String> ids, String activityId, e callback);
}
