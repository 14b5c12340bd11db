package com.cydaren.team.api;

import android.text.TextUtils;

import com.tencent.mm.opensdk.utils.Log;
import com.cydaren.hyphenate.easeui.utils.JsonUtils;
import com.cydaren.hyphenate.easeui.utils.lib.TextCheckUtil;
import com.cydaren.team.application.MyApplication;
import com.cydaren.team.utils.CacheFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method has the same shape. It builds the URL from a relative path with
 * ApiEndpoints.buildUrl, passes this to .a, adds fields, then hands the callback to the final .b.
 * All methods return void, so a result reaches the caller only through callback. Fields go either
 * as named .a(key, value) pairs or as one JSON string through .b. Keep each method on the form it
 * already uses.
 */
public class ServerApiImpl implements RequestApi {
    @Override
    public void getCountries(com.b.a.c.e callback) {
        com.b.a.b_2.<String>a(ApiEndpoints.buildUrl("activity/countries"))
                .a(this)
                .b(callback);
    }

    @Override
    public void loadWallet(String userId, com.b.a.c.e callback) {
        // Map keys are the wire field names and must match the server's spelling exactly. The same
        // kind of value goes out as "userId" in some calls and as "id" or "activity_id" in others.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        // This uses the same evaluation/selectfindAll path as loadUserEvaluations, which adds page
        // and size. This one sends only userId.
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("evaluation/selectfindAll"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }

    @Override
    public void checkVersion(com.b.a.c.e callback) {
        com.b.a.b_2.<String>a(ApiEndpoints.buildUrl("version/getversion"))
                .a(this)
                .b(callback);
    }

    @Override
    public void checkFriend(String id, String userId, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("userId", userId);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("friends/selectfriends"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);

    }

    @Override
    public void getTradingRecords(String userId, int page, int size, com.b.a.c.e callback) {
        com.b.a.b_2.<String>a(ApiEndpoints.buildUrl("zf/selecttrading"))
                .a(this)
                .a("userId", userId)
                .a("page", page)
                .b(callback);
    }

    @Override
    public void loadVersion(String groupId, com.b.a.c.e callback) {
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("groupId", groupId);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("activity/groupusers"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);
    }

    @Override
    public void loadStatus(String id, String sfz1, String sfz2, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(3);
        map.put("id", id);
        map.put("sfz1", sfz1);
        map.put("sfz2", sfz2);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("sts/sm"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }

    @Override
    public void changeLoginPassword(String id, String password, String password2, com.b.a.c.e callback) {
        // This uses the same setpwd/setpassword path as setPassword. This variant also sends
        // password2, while setPassword sends only id and password.
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("id", id);
        params.put("password", password);
        params.put("password2", password2);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("setpwd/setpassword"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);
    }

    @Override
    public void getHomeData(String userId, com.b.a.c.e callback) {
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("userId", userId);
        com.b.a.b_2.<String>a(ApiEndpoints.buildUrl("home/selectlist"))
                .a(this)
                .a("userId", userId)
                .b(callback);
    }

    @Override
    public void loadTrades(String id, com.b.a.c.e callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("id", id);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("zbdr/selectalluser"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);
    }

    @Override
    public void getUserInfo(String id, String imid, com.b.a.c.e callback) {
        Map<String, Object> params = new HashMap<>(1);
        // id takes precedence over imid. When TextCheckUtil.isEmpty(id) is false, only "id" is
        // sent and imid is dropped. imid is sent only when that check is true, so the body never
        // carries both keys.
        if (TextCheckUtil.isEmpty(id)) {
            params.put("imid", imid);
        } else {
            params.put("id", id);
        }
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("login/getuser"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);
    }


    @Override
    public void getWeChatPrepay(String userId, String id, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("userId", userId);
        map.put("id", id);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("zf/setmoney"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }

    @Override
    public void loadSummary(String userId, String id, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("userId", userId);
        map.put("id", id);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("zfb/setmoney"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }

    @Override
    public void uploadImage(String fileName, com.b.a.c.e callback) {
        // The File is resolved through CacheFileUtil against MyApplication.getInstance(), so that
        // instance must be available when this runs. fileName is handed to CacheFileUtil as given.
        File file = CacheFileUtil.getCacheFile(MyApplication.getInstance(), fileName);
         com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("wjsc/wjsc"))
                 .a(this)
                 .a(true)
                 .a("file", file)
                 .b(callback);
     }
     /**
      * This shares the wjsc/wjsc path, the .a(true) step and the "file" key with the single-file
      * variant above. The only difference is that the whole list is passed as one value.
      */
     @Override
     public void uploadFiles(List<File> files, com.b.a.c.e callback) {
         com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("wjsc/wjsc"))
                 .a(this)
                 .a(true)
                 .a("file", files)
                 .b(callback);
     }
    @Override
    public void loadList(com.b.a.c.e callback) {
        com.b.a.b_2.<String>a(ApiEndpoints.buildUrl("sts/gettoken"))
                .a(this)
                .b(callback);
    }

    @Override
    public void loadAccounts(String id, String title, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(1);
        // The id argument is sent as "activity_id". The capacity of 1 is only a sizing hint; the
        // map grows to hold both entries.
        map.put("activity_id", id);
        map.put("title", title);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("activity/updateactivitytitle"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }

    @Override
    public void deleteActivity(String id, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("activity_id", id);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("activity/delac"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }

    @Override
    public void loadDetail(com.b.a.c.e callback) {
        // The map is empty, yet it is still serialized and passed as the body. submitData(int,
        // int, callback) sends the same empty map to the same "banner" path.
        Map<String, Object> map = new HashMap<>(1);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("banner"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }

    @Override
    public void loadNotes(String id, String text, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("activity_id", id);
        map.put("text", text);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("activity/addactivity"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }

    @Override
    public void loadInfo(String id, String itemId, String text, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(3);
        map.put("activity_id", id);
        map.put("text", text);
        // itemId goes under "id" while id goes under "activity_id".
        map.put("id", itemId);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("activity/updateactivity"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }

    @Override
    public void loadHistory(String title, String userId, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("userId", userId);
        map.put("title", title);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("activity/activitzuuid"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }

    @Override
    public void loadOpinions(String id, String aLong, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("activity_id", id);
        // aLong is sent as "id" alongside the activity's "activity_id".
        map.put("id", aLong);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("activity/delactivity"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }

    @Override
    public void submitData(int page, int size, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(1);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("banner"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }

    @Override
    public void getActivityDetails(String id, String userId, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("id", userId);
        map.put("userId", id);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("activity/findactivity"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }


    @Override
    public void loadAccounts(String userId, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("userId", userId);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("bill/billAll"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }

    @Override
    public void getActivityList(String userId, int state, int position, String page, String title, String city,
                           com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("status", state);
        map.put("pages", position);
        map.put("category", page);
        map.put("title", title);
        // TextUtils.isEmpty is true for both null and "", so in those cases city is left out of
        // the map entirely. Every other field is put even when its value is null.
        if (!TextUtils.isEmpty(city)) {
            map.put("city", city);
        }
        // This logs the full request body at error level on every call, including userId and
        // title.
        android.util.Log.e("========", "======activityFindallactivity====" + JsonUtils.toJson(map));
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("activity/findAllactivity"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);

    }


    @Override
    public void searchKeywords(String title, com.b.a.c.e callback) {
        com.b.a.b_2.<String>a(ApiEndpoints.buildUrl("activity/gettitle"))
                .a(this)
                .a("title", title)
                .b(callback);

    }

    @Override
    public void createActivity(String userId, String hdyqsm, String date1, String endTime1, ArrayList<String> text,
                           String jyfs, String fybh, String category, String amount, String hdyqqt, String activityWz,
                           String activityXxwz, String title, String imid, String longitude, String latitude,
                           String countries, String province, String city, String county, int type, String bmOffTime,
                           String num, String remark, com.b.a.c.e callback, String activityTime,
                           boolean isBudget) {
        Map<String, Object> map = new HashMap<>();
        // A type of 1 sends only activity_time. Every other type sends date1, endtime1 and
        // bm_off_time instead, so the two time sets never appear in the same request.
        if (1 == type) {
            map.put("activity_time", activityTime);
        } else {
            map.put("date1", date1);
            map.put("endtime1", endTime1);
            map.put("bm_off_time", bmOffTime);
        }
        // amount goes under exactly one key: "price" when isBudget is false, "budget" when it is
        // true. The other key is absent from the body.
        if (!isBudget) {
            map.put("price", amount);
        } else {
            map.put("budget", amount);
        }
        // Both lines log at error level on every submit, including the amount.
        android.util.Log.e("===========", "========budget===" + isBudget);
        android.util.Log.e("===========", "========price===" + amount);
        map.put("userId", userId);
        map.put("hdyqsm", hdyqsm);
        map.put("text", text);
        map.put("jyfs", jyfs);
        map.put("fybh", fybh);
        map.put("category", category);
        map.put("hdyqqt", hdyqqt);
        map.put("activity_wz", activityWz);
        map.put("activity_xxwz", activityXxwz);
        map.put("title", title);
        map.put("imid", imid);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("countries", countries);
        map.put("province", province);
        map.put("city", city);
        map.put("county", county);
        map.put("type", type);
        map.put("num", num);
        map.put("remark", remark);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("activity/fabuactivity"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);

    }

    @Override
    public void getUserActivities(String id, int page, int size, com.b.a.c.e callback) {
        // activity/activitylist is also called by loadFollowers(String, String, callback). That
        // method sends userId in a JSON body instead of as named pairs and omits page and size.
        com.b.a.b_2.<String>a(ApiEndpoints.buildUrl("activity/activitylist"))
                .a(this)
                .a("userId", id)
                .a("page", page)
                .a("size", size)
                .b(callback);

    }

    @Override
    public void getActivityMembers(String id, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("id", id);
        // Log here is the imported opensdk Log, not the android.util.Log used elsewhere in this
        // class.
        Log.e("==========", "======id===" + id);
        Log.e("==========", "=========" + ApiEndpoints.buildUrl("activity/dzfindbm"));
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("activity/dzfindbm"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }

    @Override
    public void signUp(String id, String userId, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("id", id);
        map.put("userId", userId);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("activity/bm"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }

    @Override
    public void collectActivity(String userId, String id, String type, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(3);
        map.put("id", userId);
        map.put("userId", id);
        // Only the exact string "1" maps to status 1. Any other value, including null, becomes 2.
        // Calling equals on the literal keeps a null type from throwing.
        map.put("status", "1".equals(type) ? 1 : 2);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("activity/viewnum"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }


    @Override
    public void deleteUserImg(String id, com.b.a.c.e callback) {
        // Unlike the other calls, this chain starts from .e rather than .a or .b, and it sends the
        // id under "objectName".
        com.b.a.b_2.<String>e(ApiEndpoints.buildUrl("wjsc/deloss"))
                .a(this)
                .a(true)
                .a("objectName", id)
                .b(callback);
    }

    @Override
    public void getNearbyPeople(String id, int page, int size, com.b.a.c.e callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("id", id);
        params.put("page", page);
        params.put("size", size);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("zbdr/selectzbdr"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);
    }

    @Override
    public void submitData(com.b.a.c.e callback) {
        com.b.a.b_2.<String>a(ApiEndpoints.buildUrl("home/getversion"))
                .a(this)
                .b(callback);

    }

    @Override
    public void loadCount(String id, com.b.a.c.e callback) {
        com.b.a.b_2.<String>a(ApiEndpoints.buildUrl("shart/android"))
                .a(this)
                .a("id", id)
                .b(callback);

    }

    @Override
    public void deleteNotice(String id, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("id", id);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("friends/delimfriend"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }


    @Override
    public void getUsersByAccount(String imid, com.b.a.c.e callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("imid", imid);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("friends/selectimfriends"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);
    }

    @Override
    public void getNearbyActivities(String countries, String province, String city, String county,
                           String latitude, String longitude, com.b.a.c.e callback) {
        Map<String, Object> params = new HashMap<>(6);
        params.put("countries", countries);
        params.put("province", province);
        params.put("city", city);
        params.put("county", county);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("zbdr/selectweizhi"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);

    }

    @Override
    public void submitData(String code, String colleiteId, com.b.a.c.e callback) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("code", code);
        // colleiteId is sent as "activity_id", next to "code".
        params.put("activity_id", colleiteId);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("activity/saoma"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);

    }

    /**
     * This uses the same path as deleteActivity(String, callback), but activity_id is passed as a
     * named .a pair rather than inside a JSON body.
     */
    @Override
    public void loadHistory(String id, com.b.a.c.e callback) {
        com.b.a.b_2.<String>a(ApiEndpoints.buildUrl("activity/delac"))
                .a(this)
                .a("activity_id", id)
                .b(callback);
    }

    @Override
    public void uploadLocation(String id, String countries, String province, String city, String county,
                           String latitude, String longitude, com.b.a.c.e callback) {
        Map<String, Object> params = new HashMap<>(7);
        params.put("id", id);
        params.put("countries", countries);
        params.put("province", province);
        params.put("city", city);
        params.put("county", county);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("login/upwz"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);
    }

    @Override
    public void loadDetail(String groupId, com.b.a.c.e callback) {
        com.b.a.b_2.<String>a(ApiEndpoints.buildUrl("activity/findactivitybygroup"))
                .a(this)
                .a("groupId", groupId)
                .b(callback);

    }

    @Override
    public void saveUserInfo(String id, String img, String name, String sex, String birthday, String remark,
                           List<String> images, List<String> labels, com.b.a.c.e callback) {

        Map<String, Object> params = new HashMap<>(8);
        params.put("id", id);
        params.put("img", img);
        params.put("name", name);
        params.put("sex", sex);
        params.put("birthday", birthday);
        params.put("remark", remark);
        params.put("img_g", images);
        // The two lists travel under "img_g" and "label_". The trailing underscore is part of the
        // key.
        params.put("label_", labels);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("login/edit"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);
    }

    @Override
    public void updateUserInfo(String id, String img, String name, String birthday, String sex,
                           com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(5);
        map.put("id", id);
        map.put("img", img);
        map.put("name", name);
        map.put("birthday", birthday);
        map.put("sex", sex);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("login/wsgrxx"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }

    @Override
    public void loginByThirdParty(String id, String type, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("id", id);
        map.put("type", type);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("login/otherlogin"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }

    /**
     * This uses the same wjsc/wjsc path as the two file methods above. Here, though, the list goes
     * inside a JSON body under "file" together with "format", and .a(true) is not called.
     */
    @Override
    public void submitData(ArrayList<String> text, String dateFormat, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("file", text);
        map.put("format", dateFormat);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("wjsc/wjsc"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);

    }

    @Override
    public void register(String id, String password, String time, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(3);
        // The id argument carries the mobile number and time carries "yzm", so callers pass
        // mobile, password, code in that order.
        map.put("mobile", id);
        map.put("password", password);
        map.put("yzm", time);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("registered/zc"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }

    @Override
    public void resetPassword(String id, String mobile, String time, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(3);
        // Here id is the mobile number, the second argument (named mobile) is sent as "password",
        // and time is sent as "yzm". This is the same order as the registration call above.
        map.put("mobile", id);
        map.put("password", mobile);
        map.put("yzm", time);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("login/czpassword"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }

    @Override
    public void sendSmsCode(String number, int type, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("mobile", number);
        // type is sent as the int "status" as given. Unlike collectActivity(userId, id, type), there is
        // no mapping from a string.
        map.put("status", type);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("registered/getyzm"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);

    }

    @Override
    public void loadOpinions(String id, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("userId", id);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("wdgz/wodeguanzhu"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);

    }

    @Override
    public void loginBySmsCode(String id, String number, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("mobile", id);
        map.put("yzm", number);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("login/sjloginyes"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }

    @Override
    public void loadStatus(String id, String focusId, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("userId", id);
        map.put("focus_id", focusId);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("wdgz/addguanzhu"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);

    }

    @Override
    public void deleteBankCard(String id, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(1);
        // The id argument is the bank number, sent as "banknum".
        map.put("banknum", id);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("bank/delbank"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }

    @Override
    public void loadBills(String id, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("userId", id);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("gzwd/gzwd"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);

    }

    @Override
    public void loadSettings(String id, String name, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("userId", id);
        // name is sent as "focus_id", the same key that loadStatus(id, focusId) fills from
        // focusId.
        map.put("focus_id", name);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("wdgz/delguanzhu"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }

    @Override
    public void loginByPassword(String number, String type, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("mobile", number);
        // The type argument is sent as "password".
        map.put("password", type);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("login/zmlogin"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }


    @Override
    public void submitData(String userId, String imid, String name, String img, String friendsImid,
                           com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(5);
        map.put("userId", userId);
        map.put("imid", imid);
        map.put("name", name);
        map.put("img", img);
        map.put("friends_imid", friendsImid);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("friends/addfriend"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);

    }

    @Override
    public void handleRefund(String nmberId, int password, com.b.a.c.e callback) {
        Map<String, Object> params = new HashMap<>(2);
        // nmberId is sent as "out_trade_no" and the int password as "status". The parameter names
        // do not describe the fields.
        params.put("out_trade_no", nmberId);
        params.put("status", password);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("zf/wxtk"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);

    }

    @Override
    public void applyRefund(String id, String numbertype, String timr, com.b.a.c.e callback) {
        Map<String, Object> params = new HashMap<>(3);
        // id becomes "out_trade_no", numbertype becomes "refund_fee" and timr becomes "why".
        params.put("out_trade_no", id);
        params.put("refund_fee", numbertype);
        params.put("why", timr);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("friends/addactivitytk"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);
    }

    @Override
    public void loadFollowers(String id, String type, com.b.a.c.e callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("userId", id);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("activity/activitylist"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);
    }

    @Override
    public void loadCount(String id, int size, int tacit, com.b.a.c.e callback) {

        Map<String, Object> params = new HashMap<>(3);
        params.put("userId", id);
        params.put("page", size);
        params.put("size", tacit);
        // This logs the serialized params at error level before the request is sent. The body is
        // serialized a second time for the request itself.
        android.util.Log.e("========", "=====GsonUtil.toJson(params)====" + JsonUtils.toJson(params));
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("activity/tcjd"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);
    }

    @Override
    public void setNoticeRead(String id, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("id", id);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("friends/upisread"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }

    /**
     * 发起提现
     */

    @Override
    public void withdraw(String id, String fadds, int number, String type, com.b.a.c.e callback) {
        // money is the fadds string exactly as the caller passes it, with no parsing here. fast is
        // the int number, and banknum comes from type.
        Map<String, Object> params = new HashMap<>(4);
        params.put("id", id);
        params.put("money", fadds);
        params.put("fast", number);
        params.put("banknum", type);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("zf/withdrawal"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);
    }

    @Override
    public void getNoticeNumber(String id, com.b.a.c.e callback) {
        com.b.a.b_2.<String>a(ApiEndpoints.buildUrl("friends/getnotreadnum"))
                .a(this)
                .a("userId", id)
                .b(callback);
    }

    @Override
    public void addBankCard(String id, String number, String cause, String type, String text,
                              com.b.a.c.e callback) {
        Map<String, Object> params = new HashMap<>(5);
        params.put("userId", id);
        // number is sent as "banknum", cause as "bankname", type as "branch" and text as "name".
        params.put("banknum", number);
        params.put("bankname", cause);
        params.put("branch", type);
        params.put("name", text);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("bank/addbank"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);
    }

    @Override
    public void getNotices(String id, int page, int size, com.b.a.c.e callback) {
        com.b.a.b_2.<String>a(ApiEndpoints.buildUrl("friends/getnotice"))
                .a(this)
                .a("id", id)
                .b(callback);
    }

    @Override
    public void getBankCardList(String id, com.b.a.c.e callback) {
        com.b.a.b_2.<String>a(ApiEndpoints.buildUrl("bank/getbank"))
                .a(this)
                .a("userId", id)
                .b(callback);
    }

    @Override
    public void submitFeedback(String id, String number, com.b.a.c.e callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("userId", id);
        map.put("opinion", number);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("opinion/opinion"))
                .a(this)
                .b(JsonUtils.toJson(map))
                .b(callback);
    }

    @Override
    public void loadFollowing(String id, String text, com.b.a.c.e callback) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("id", id);
        params.put("name", text);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("friends/selectAllfriends"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);
    }

    @Override
    public void addComplaint(String complaintId, String accusedId, String text, String images,
                             com.b.a.c.e callback) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("complaintId", complaintId);
        // The accused id is sent under "AcomplaintId" with a capital A. JSON keys are
        // case-sensitive, so keep the key as spelled.
        params.put("AcomplaintId", accusedId);
        params.put("text", text);
        params.put("img_g", images);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("complaint/addcomplaint"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);
    }

    @Override
    public void addUserEvaluation(String userId, String evaUserId, String evaName, String evaImg, String text,
                                  String status, ArrayList<String> images, com.b.a.c.e callback) {
        Map<String, Object> params = new HashMap<>(7);
        params.put("userId", userId);
        params.put("eva_userId", evaUserId);
        params.put("eva_name", evaName);
        params.put("eva_img", evaImg);
        params.put("text", text);
        params.put("status", status);
        params.put("img", images);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("evaluation/addeva"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);
    }

    @Override
    public void loadUserEvaluations(String userId, int page, int size, com.b.a.c.e callback) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("userId", userId);
        params.put("page", page);
        params.put("size", size);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("evaluation/selectfindAll"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);
    }

    @Override
    public void addActivityEvaluation(String activityId, String evaUserId, String evaName, String evaImg,
                                      String text, String status, ArrayList<String> images,
                                      com.b.a.c.e callback) {
        Map<String, Object> params = new HashMap<>(7);
        params.put("activity_id", activityId);
        params.put("eva_userId", evaUserId);
        params.put("eva_name", evaName);
        params.put("eva_img", evaImg);
        params.put("text", text);
        params.put("status", status);
        params.put("img", images);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("evaluation/addevaactivity"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);
    }

    @Override
    public void getEvaluations(String activityId, com.b.a.c.e callback) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("activity_id", activityId);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("evaluation/selectfindAllactivity"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);
    }

    @Override
    public void deleteEvaluation(String id, com.b.a.c.e callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("id", id);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("evaluation/delete"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);
    }

    @Override
    public void replyFriendRequest(String id, String status, com.b.a.c.e callback) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("id", id);
        params.put("status", status);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("friends/addimfriend"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);
    }

    @Override
    public void setPassword(String id, String password, com.b.a.c.e callback) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("id", id);
        params.put("password", password);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("setpwd/setpassword"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);
    }

    @Override
    public void submitStudentAuth(String id, String countries, String time, String img, String school,
                                  String type, com.b.a.c.e callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("student_countries", countries);
        params.put("student_time", time);
        params.put("student_img", img);
        params.put("student_school", school);
        params.put("student_type", type);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("login/upstudent"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);
    }

    @Override
    public void reportLogin(String id, com.b.a.c.e callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        com.b.a.b_2.<String>b(ApiEndpoints.buildUrl("version/setversion"))
                .a(this)
                .b(JsonUtils.toJson(params))
                .b(callback);
    }

    /**
     * 获取红包列表
     */
    @Override
    public void getRedPackets(com.b.a.c.e callback) {
        com.b.a.b_2.<String>a(ApiEndpoints.buildUrl("zf/selecthb"))
                .a(this)
                .b(callback);
    }
}
