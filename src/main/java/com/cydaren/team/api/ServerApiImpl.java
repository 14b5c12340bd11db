/*
 * Turns each RequestApi call into one asynchronous HTTP request through OkGo and returns nothing
 * itself. The server's reply goes unparsed, as a string, to the StringCallback the caller passed
 * in, so success, failure and decoding are all handled there. Arguments are serialized or attached
 * when the method runs, and many request keys differ from the parameter names, so the key written
 * in each method is what the server receives. The class holds no fields, and no method depends on
 * another having run first. Each request is tagged with this instance, so OkGo's tag-based cancel
 * can drop every pending request started through this object at once.
 */
package com.cydaren.team.api;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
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
 * ApiEndpoints.buildUrl, passes this to .tag, adds fields, then hands the callback to the final .execute.
 * All methods return void, so a result reaches the caller only through callback. Fields go either
 * as named .params(key, value) pairs or as one JSON string through .upJson. Keep each method on the form it
 * already uses.
 */
public class ServerApiImpl implements RequestApi {
    /**
     * A GET with no fields at all. The callback gets the raw response body and has to parse the
     * country data itself.
     */
    @Override
    public void getCountries(StringCallback callback) {
        OkGo.<String>get(ApiEndpoints.buildUrl("activity/countries"))
                .tag(this)
                .execute(callback);
    }

    @Override
    public void getUserEvaluations(String userId, StringCallback callback) {
        // The body here holds only userId. loadUserEvaluations posts to the same
        // evaluation/selectfindAll path and adds page and size to the same body.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        OkGo.<String>post(ApiEndpoints.buildUrl("evaluation/selectfindAll"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }

    @Override
    public void checkVersion(StringCallback callback) {
        OkGo.<String>get(ApiEndpoints.buildUrl("version/getversion"))
                .tag(this)
                .execute(callback);
    }

    @Override
    public void checkFriend(String id, String userId, StringCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("userId", userId);
        OkGo.<String>post(ApiEndpoints.buildUrl("friends/selectfriends"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);

    }

    @Override
    public void getTradingRecords(String userId, int page, int size, StringCallback callback) {
        // This is a GET, so OkGo appends userId and page to the URL's query string instead of
        // writing a request body.
        OkGo.<String>get(ApiEndpoints.buildUrl("zf/selecttrading"))
                .tag(this)
                .params("userId", userId)
                .params("page", page)
                .execute(callback);
    }

    @Override
    public void getGroupMembers(String groupId, StringCallback callback) {
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("groupId", groupId);
        OkGo.<String>post(ApiEndpoints.buildUrl("activity/groupusers"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);
    }

    @Override
    public void submitIdCard(String id, String sfz1, String sfz2, StringCallback callback) {
        // sfz1 and sfz2 go as plain strings inside the JSON body, not as file parts. Sending
        // actual image data goes through the multipart upload methods, which use a different path.
        Map<String, Object> map = new HashMap<>(3);
        map.put("id", id);
        map.put("sfz1", sfz1);
        map.put("sfz2", sfz2);
        OkGo.<String>post(ApiEndpoints.buildUrl("sts/sm"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }

    @Override
    public void changeLoginPassword(String id, String password, String password2, StringCallback callback) {
        // This posts to setpwd/setpassword, the same path as setPassword(id, password). The only
        // difference is the extra "password2" key, which carries the second value so the server
        // can compare the two entries.
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("id", id);
        params.put("password", password);
        params.put("password2", password2);
        OkGo.<String>post(ApiEndpoints.buildUrl("setpwd/setpassword"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);
    }

    @Override
    public void getHomeData(String userId, StringCallback callback) {
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("userId", userId);
        // Because this is a GET, userId travels in the query string as the named pair "userId".
        OkGo.<String>get(ApiEndpoints.buildUrl("home/selectlist"))
                .tag(this)
                .params("userId", userId)
                .execute(callback);
    }

    @Override
    public void getAllNearbyPeople(String id, StringCallback callback) {
        // The body carries only "id". getNearbyPeople(id, page, size) adds page and size and posts
        // to zbdr/selectzbdr, whereas this method goes to zbdr/selectalluser.
        Map<String, Object> params = new HashMap<>(1);
        params.put("id", id);
        OkGo.<String>post(ApiEndpoints.buildUrl("zbdr/selectalluser"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);
    }

    @Override
    public void getUserInfo(String id, String imid, StringCallback callback) {
        Map<String, Object> params = new HashMap<>(1);
        // Exactly one key is sent. When TextCheckUtil.isEmpty(id) holds, the body is {"imid":
        // imid}; otherwise it is {"id": id}, and imid is left out even if it was given. For
        // example, id "" and imid "abc" send {"imid":"abc"}, while id "42" and imid "abc" send
        // {"id":"42"}.
        if (TextCheckUtil.isEmpty(id)) {
            params.put("imid", imid);
        } else {
            params.put("id", id);
        }
        OkGo.<String>post(ApiEndpoints.buildUrl("login/getuser"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);
    }


    @Override
    public void getWeChatPrepay(String userId, String id, StringCallback callback) {
        // This sends the same two keys as loadSummary(userId, id). The two methods differ only in
        // the path: zf/setmoney here, zfb/setmoney there.
        Map<String, Object> map = new HashMap<>(2);
        map.put("userId", userId);
        map.put("id", id);
        OkGo.<String>post(ApiEndpoints.buildUrl("zf/setmoney"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }

    @Override
    public void loadSummary(String userId, String id, StringCallback callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("userId", userId);
        map.put("id", id);
        OkGo.<String>post(ApiEndpoints.buildUrl("zfb/setmoney"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }

    @Override
    public void uploadImage(String fileName, StringCallback callback) {
        // The name is resolved through CacheFileUtil against the application context from
        // MyApplication.getInstance(). The resulting File is posted as the multipart part "file",
        // so fileName has to name a file already written to that cache.
        File file = CacheFileUtil.getCacheFile(MyApplication.getInstance(), fileName);
         OkGo.<String>post(ApiEndpoints.buildUrl("wjsc/wjsc"))
                 .tag(this)
                 .isMultipart(true)
                 .params("file", file)
                 .execute(callback);
     }
     /**
      * This shares the wjsc/wjsc path, the .isMultipart(true) step and the "file" key with the single-file
      * variant above. The only difference is that the whole list is passed as one value.
      */
     @Override
     public void uploadFiles(List<File> files, StringCallback callback) {
         OkGo.<String>post(ApiEndpoints.buildUrl("wjsc/wjsc"))
                 .tag(this)
                 .isMultipart(true)
                 .addFileParams("file", files)
                 .execute(callback);
     }
    @Override
    public void getStsToken(StringCallback callback) {
        // A plain GET with no fields. Whatever token data the server returns reaches the callback
        // as an unparsed string.
        OkGo.<String>get(ApiEndpoints.buildUrl("sts/gettoken"))
                .tag(this)
                .execute(callback);
    }

    @Override
    public void updateActivityTitle(String id, String title, StringCallback callback) {
        // The initial capacity of 1 is only a sizing hint. The map grows to hold both entries, so
        // changing the number passed to new HashMap never limits what is sent. The same holds for
        // the other maps in this class.
        Map<String, Object> map = new HashMap<>(1);
        map.put("activity_id", id);
        map.put("title", title);
        OkGo.<String>post(ApiEndpoints.buildUrl("activity/updateactivitytitle"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }

    @Override
    public void deleteActivity(String id, StringCallback callback) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("activity_id", id);
        OkGo.<String>post(ApiEndpoints.buildUrl("activity/delac"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }

    @Override
    public void getBanner(StringCallback callback) {
        // The map is empty, yet it is still serialized and passed as the body. getBanner(int,
        // int, callback) sends the same empty map to the same "banner" path.
        Map<String, Object> map = new HashMap<>(1);
        OkGo.<String>post(ApiEndpoints.buildUrl("banner"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }

    @Override
    public void addActivityText(String id, String text, StringCallback callback) {
        // A new text entry is identified only by its activity. updateActivityText and
        // deleteActivityText add an "id" key to point at an existing entry.
        Map<String, Object> map = new HashMap<>(2);
        map.put("activity_id", id);
        map.put("text", text);
        OkGo.<String>post(ApiEndpoints.buildUrl("activity/addactivity"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }

    @Override
    public void updateActivityText(String id, String itemId, String text, StringCallback callback) {
        // id selects the activity and itemId selects the entry inside it. For example, id "7",
        // itemId "3" and text "hi" produce a body with "activity_id":"7", "id":"3" and
        // "text":"hi".
        Map<String, Object> map = new HashMap<>(3);
        map.put("activity_id", id);
        map.put("text", text);
        map.put("id", itemId);
        OkGo.<String>post(ApiEndpoints.buildUrl("activity/updateactivity"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }

    @Override
    public void loadHistory(String title, String userId, StringCallback callback) {
        // The parameter order is title then userId, but the order of put calls has no effect on
        // which value the server reads. Only the keys "userId" and "title" matter.
        Map<String, Object> map = new HashMap<>(2);
        map.put("userId", userId);
        map.put("title", title);
        OkGo.<String>post(ApiEndpoints.buildUrl("activity/activitzuuid"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }

    @Override
    public void deleteActivityText(String id, String aLong, StringCallback callback) {
        // aLong is a String and goes unchanged as "id", next to "activity_id". This mirrors the
        // key pair that updateActivityText uses for the same entry.
        Map<String, Object> map = new HashMap<>(2);
        map.put("activity_id", id);
        map.put("id", aLong);
        OkGo.<String>post(ApiEndpoints.buildUrl("activity/delactivity"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }

    @Override
    public void getBanner(int page, int size, StringCallback callback) {
        Map<String, Object> map = new HashMap<>(1);
        OkGo.<String>post(ApiEndpoints.buildUrl("banner"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }

    @Override
    public void getActivityDetails(String id, String userId, StringCallback callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("id", userId);
        map.put("userId", id);
        OkGo.<String>post(ApiEndpoints.buildUrl("activity/findactivity"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }


    @Override
    public void getBills(String userId, StringCallback callback) {
        // Posts {"userId": userId}. Any paging is left to the server, since no page or size fields
        // exist here.
        Map<String, Object> map = new HashMap<>(1);
        map.put("userId", userId);
        OkGo.<String>post(ApiEndpoints.buildUrl("bill/billAll"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }

    @Override
    public void getActivityList(String userId, int state, int position, String page, String title, String city,
                           StringCallback callback) {
        // The values are sent under server key names, not parameter names: state goes as "status",
        // position as "pages" and page as "category". Someone renaming a parameter must leave
        // these keys as they are.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("status", state);
        map.put("pages", position);
        map.put("category", page);
        map.put("title", title);
        // TextUtils.isEmpty is true for both null and "". In that case the "city" key is left out
        // entirely rather than sent empty. Every other field is put even when it is null.
        if (!TextUtils.isEmpty(city)) {
            map.put("city", city);
        }
        // Writes the body to logcat at error level on every call. The map is serialized again for
        // the request itself.
        android.util.Log.e("========", "======activityFindallactivity====" + JsonUtils.toJson(map));
        OkGo.<String>post(ApiEndpoints.buildUrl("activity/findAllactivity"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);

    }


    @Override
    public void searchKeywords(String title, StringCallback callback) {
        // title is attached as the named query pair "title" on this GET, and the callback receives
        // the matching keywords as a raw string.
        OkGo.<String>get(ApiEndpoints.buildUrl("activity/gettitle"))
                .tag(this)
                .params("title", title)
                .execute(callback);

    }

    /**
     * callback is not the last parameter: activityTime and isBudget follow it. Callers must pass
     * arguments in that exact order, because several neighbouring parameters are Strings and a
     * shift would not fail to compile.
     */
    @Override
    public void createActivity(String userId, String hdyqsm, String date1, String endTime1, ArrayList<String> text,
                           String jyfs, String fybh, String category, String amount, String hdyqqt, String activityWz,
                           String activityXxwz, String title, String imid, String longitude, String latitude,
                           String countries, String province, String city, String county, int type, String bmOffTime,
                           String num, String remark, StringCallback callback, String activityTime,
                           boolean isBudget) {
        Map<String, Object> map = new HashMap<>();
        // With type 1, only "activity_time" is sent, and date1, endTime1 and bmOffTime are
        // ignored. With any other type, the reverse holds: "date1", "endtime1" and "bm_off_time"
        // are sent and activityTime is dropped. For example, type 2 yields the three date keys and
        // no "activity_time".
        if (1 == type) {
            map.put("activity_time", activityTime);
        } else {
            map.put("date1", date1);
            map.put("endtime1", endTime1);
            map.put("bm_off_time", bmOffTime);
        }
        // amount is written under exactly one key: "price" when isBudget is false and "budget"
        // when it is true. The server therefore never receives both.
        if (!isBudget) {
            map.put("price", amount);
        } else {
            map.put("budget", amount);
        }
        android.util.Log.e("===========", "========budget===" + isBudget);
        android.util.Log.e("===========", "========price===" + amount);
        map.put("userId", userId);
        map.put("hdyqsm", hdyqsm);
        // The list is stored as the value of "text", and JsonUtils writes it with the rest of the
        // map. Changes to the list after this method returns do not reach the request, because the
        // JSON string is built before execute.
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
        // type is sent as a number in every case, in addition to steering which date keys were put
        // above.
        map.put("type", type);
        map.put("num", num);
        map.put("remark", remark);
        OkGo.<String>post(ApiEndpoints.buildUrl("activity/fabuactivity"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);

    }

    @Override
    public void getUserActivities(String id, int page, int size, StringCallback callback) {
        // activity/activitylist is also called by getUserActivities(String, String, callback). That
        // method sends userId in a JSON body instead of as named pairs and omits page and size.
        OkGo.<String>get(ApiEndpoints.buildUrl("activity/activitylist"))
                .tag(this)
                .params("userId", id)
                .params("page", page)
                .params("size", size)
                .execute(callback);

    }

    @Override
    public void getActivityMembers(String id, StringCallback callback) {
        // These two log calls use the Log class imported at the top of the file from the WeChat
        // open SDK, not android.util.Log, which the other methods name in full.
        Map<String, Object> map = new HashMap<>(1);
        map.put("id", id);
        Log.e("==========", "======id===" + id);
        Log.e("==========", "=========" + ApiEndpoints.buildUrl("activity/dzfindbm"));
        OkGo.<String>post(ApiEndpoints.buildUrl("activity/dzfindbm"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }

    @Override
    public void signUp(String id, String userId, StringCallback callback) {
        // Posts the two ids as "id" and "userId" to activity/bm. The server's answer, including
        // any refusal, comes back only through the callback.
        Map<String, Object> map = new HashMap<>(2);
        map.put("id", id);
        map.put("userId", userId);
        OkGo.<String>post(ApiEndpoints.buildUrl("activity/bm"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }

    @Override
    public void collectActivity(String userId, String id, String type, StringCallback callback) {
        // status comes from the string type: "1" maps to 1, and any other value maps to 2. Calling
        // equals on the literal means a null type also gives 2 instead of throwing. For example,
        // "1" gives 1 and "0" gives 2.
        Map<String, Object> map = new HashMap<>(3);
        map.put("id", userId);
        map.put("userId", id);
        map.put("status", "1".equals(type) ? 1 : 2);
        OkGo.<String>post(ApiEndpoints.buildUrl("activity/viewnum"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }


    @Override
    public void deleteUserImg(String id, StringCallback callback) {
        // Unlike the other calls, this chain starts from .delete rather than .get or .post, and it sends the
        // id under "objectName".
        OkGo.<String>delete(ApiEndpoints.buildUrl("wjsc/deloss"))
                .tag(this)
                .isMultipart(true)
                .params("objectName", id)
                .execute(callback);
    }

    @Override
    public void getNearbyPeople(String id, int page, int size, StringCallback callback) {
        // page and size go inside the JSON body here. getUserActivities(id, page, size) instead
        // attaches its paging values as query pairs on a GET.
        Map<String, Object> params = new HashMap<>(1);
        params.put("id", id);
        params.put("page", page);
        params.put("size", size);
        OkGo.<String>post(ApiEndpoints.buildUrl("zbdr/selectzbdr"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);
    }

    @Override
    public void getHomeVersion(StringCallback callback) {
        // The path is home/getversion, which is separate from checkVersion's version/getversion.
        // Both are parameterless GETs, and the caller chooses which one it needs.
        OkGo.<String>get(ApiEndpoints.buildUrl("home/getversion"))
                .tag(this)
                .execute(callback);

    }

    @Override
    public void loadCount(String id, StringCallback callback) {
        // This one-argument loadCount is a GET to shart/android with "id" as a query pair. It
        // shares only its name with loadCount(id, size, tacit), which posts to activity/tcjd.
        OkGo.<String>get(ApiEndpoints.buildUrl("shart/android"))
                .tag(this)
                .params("id", id)
                .execute(callback);

    }

    @Override
    public void deleteNotice(String id, StringCallback callback) {
        // Posts {"id": id} to friends/delimfriend. setNoticeRead posts the same one-key body to
        // friends/upisread.
        Map<String, Object> map = new HashMap<>(1);
        map.put("id", id);
        OkGo.<String>post(ApiEndpoints.buildUrl("friends/delimfriend"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }


    @Override
    public void getUsersByAccount(String imid, StringCallback callback) {
        Map<String, Object> params = new HashMap<>(1);
        // The lookup key is the single value "imid", unlike searchFriends, which sends "id" and
        // "name".
        params.put("imid", imid);
        OkGo.<String>post(ApiEndpoints.buildUrl("friends/selectimfriends"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);
    }

    @Override
    public void getNearbyActivities(String countries, String province, String city, String county,
                           String latitude, String longitude, StringCallback callback) {
        // All six location values are sent as strings, including latitude and longitude, so their
        // number format is whatever the caller passes. uploadLocation posts the same six keys plus
        // "id".
        Map<String, Object> params = new HashMap<>(6);
        params.put("countries", countries);
        params.put("province", province);
        params.put("city", city);
        params.put("county", county);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        OkGo.<String>post(ApiEndpoints.buildUrl("zbdr/selectweizhi"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);

    }

    @Override
    public void scanTicket(String code, String colleiteId, StringCallback callback) {
        // colleiteId is sent as "activity_id", and code is sent as "code" unchanged.
        Map<String, Object> params = new HashMap<>(2);
        params.put("code", code);
        params.put("activity_id", colleiteId);
        OkGo.<String>post(ApiEndpoints.buildUrl("activity/saoma"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);

    }

    /**
     * This uses the same path as deleteActivity(String, callback), but activity_id is passed as a
     * named .params pair rather than inside a JSON body.
     */
    @Override
    public void loadHistory(String id, StringCallback callback) {
        OkGo.<String>get(ApiEndpoints.buildUrl("activity/delac"))
                .tag(this)
                .params("activity_id", id)
                .execute(callback);
    }

    @Override
    public void uploadLocation(String id, String countries, String province, String city, String county,
                           String latitude, String longitude, StringCallback callback) {
        // The capacity of 7 matches the seven entries put below. As elsewhere, it is a hint and
        // not a limit.
        Map<String, Object> params = new HashMap<>(7);
        params.put("id", id);
        params.put("countries", countries);
        params.put("province", province);
        params.put("city", city);
        params.put("county", county);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        OkGo.<String>post(ApiEndpoints.buildUrl("login/upwz"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);
    }

    @Override
    public void getActivityByGroup(String groupId, StringCallback callback) {
        OkGo.<String>get(ApiEndpoints.buildUrl("activity/findactivitybygroup"))
                .tag(this)
                .params("groupId", groupId)
                .execute(callback);

    }

    @Override
    public void saveUserInfo(String id, String img, String name, String sex, String birthday, String remark,
                           List<String> images, List<String> labels, StringCallback callback) {

        // Both lists go inside the JSON body, images under "img_g" and labels under "label_".
        // updateUserInfo sends only the five scalar fields to a different path, login/wsgrxx.
        Map<String, Object> params = new HashMap<>(8);
        params.put("id", id);
        params.put("img", img);
        params.put("name", name);
        params.put("sex", sex);
        params.put("birthday", birthday);
        params.put("remark", remark);
        params.put("img_g", images);
        params.put("label_", labels);
        OkGo.<String>post(ApiEndpoints.buildUrl("login/edit"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);
    }

    @Override
    public void updateUserInfo(String id, String img, String name, String birthday, String sex,
                           StringCallback callback) {
        // This is the smaller profile update. It has no "remark", "img_g" or "label_" keys, so
        // those server fields are not part of this request.
        Map<String, Object> map = new HashMap<>(5);
        map.put("id", id);
        map.put("img", img);
        map.put("name", name);
        map.put("birthday", birthday);
        map.put("sex", sex);
        OkGo.<String>post(ApiEndpoints.buildUrl("login/wsgrxx"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }

    @Override
    public void loginByThirdParty(String id, String type, StringCallback callback) {
        // type is sent as a string as given, with no mapping to a number. Compare collectActivity,
        // which converts its type to 1 or 2.
        Map<String, Object> map = new HashMap<>(2);
        map.put("id", id);
        map.put("type", type);
        OkGo.<String>post(ApiEndpoints.buildUrl("login/otherlogin"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }

    /**
     * This uses the same wjsc/wjsc path as the two file methods above. Here, though, the list goes
     * inside a JSON body under "file" together with "format", and .isMultipart(true) is not called.
     */
    @Override
    public void submitData(ArrayList<String> text, String dateFormat, StringCallback callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("file", text);
        map.put("format", dateFormat);
        OkGo.<String>post(ApiEndpoints.buildUrl("wjsc/wjsc"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);

    }

    @Override
    public void register(String id, String password, String time, StringCallback callback) {
        // The first argument goes as "mobile" and the third as "yzm". resetPassword fills the same
        // three keys in the same way and differs only in the path, login/czpassword.
        Map<String, Object> map = new HashMap<>(3);
        map.put("mobile", id);
        map.put("password", password);
        map.put("yzm", time);
        OkGo.<String>post(ApiEndpoints.buildUrl("registered/zc"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }

    @Override
    public void resetPassword(String id, String mobile, String time, StringCallback callback) {
        Map<String, Object> map = new HashMap<>(3);
        map.put("mobile", id);
        map.put("password", mobile);
        map.put("yzm", time);
        OkGo.<String>post(ApiEndpoints.buildUrl("login/czpassword"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }

    @Override
    public void sendSmsCode(String number, int type, StringCallback callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("mobile", number);
        // type is sent as the int "status" as given. Unlike collectActivity(userId, id, type), there is
        // no mapping from a string.
        map.put("status", type);
        OkGo.<String>post(ApiEndpoints.buildUrl("registered/getyzm"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);

    }

    @Override
    public void getFollowing(String id, StringCallback callback) {
        // getFollowing and getFollowers both send {"userId": id}. They differ only in path:
        // wdgz/wodeguanzhu here and gzwd/gzwd there.
        Map<String, Object> map = new HashMap<>(1);
        map.put("userId", id);
        OkGo.<String>post(ApiEndpoints.buildUrl("wdgz/wodeguanzhu"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);

    }

    @Override
    public void loginBySmsCode(String id, String number, StringCallback callback) {
        // Sends "mobile" and the code as "yzm". This pairs with sendSmsCode, which requests a code
        // for the same "mobile" key.
        Map<String, Object> map = new HashMap<>(2);
        map.put("mobile", id);
        map.put("yzm", number);
        OkGo.<String>post(ApiEndpoints.buildUrl("login/sjloginyes"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }

    @Override
    public void follow(String id, String focusId, StringCallback callback) {
        // The pair of keys "userId" and "focus_id" is the same one unfollow sends. Only the path
        // differs, wdgz/addguanzhu here versus wdgz/delguanzhu.
        Map<String, Object> map = new HashMap<>(2);
        map.put("userId", id);
        map.put("focus_id", focusId);
        OkGo.<String>post(ApiEndpoints.buildUrl("wdgz/addguanzhu"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);

    }

    @Override
    public void deleteBankCard(String id, StringCallback callback) {
        // The card is identified by the value under "banknum", the same key that addBankCard and
        // withdraw use for a card.
        Map<String, Object> map = new HashMap<>(1);
        map.put("banknum", id);
        OkGo.<String>post(ApiEndpoints.buildUrl("bank/delbank"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }

    @Override
    public void getFollowers(String id, StringCallback callback) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("userId", id);
        OkGo.<String>post(ApiEndpoints.buildUrl("gzwd/gzwd"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);

    }

    @Override
    public void unfollow(String id, String name, StringCallback callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("userId", id);
        // name is sent as "focus_id", the same key that follow(id, focusId) fills from
        // focusId.
        map.put("focus_id", name);
        OkGo.<String>post(ApiEndpoints.buildUrl("wdgz/delguanzhu"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }

    @Override
    public void loginByPassword(String number, String type, StringCallback callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("mobile", number);
        // type is sent as "password". Together with "mobile", it forms the login/zmlogin body.
        map.put("password", type);
        OkGo.<String>post(ApiEndpoints.buildUrl("login/zmlogin"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }


    @Override
    public void addFriend(String userId, String imid, String name, String img, String friendsImid,
                           StringCallback callback) {
        // Five string keys are posted. The other party is identified by "friends_imid", and this
        // user is identified by "userId" and "imid".
        Map<String, Object> map = new HashMap<>(5);
        map.put("userId", userId);
        map.put("imid", imid);
        map.put("name", name);
        map.put("img", img);
        map.put("friends_imid", friendsImid);
        OkGo.<String>post(ApiEndpoints.buildUrl("friends/addfriend"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);

    }

    @Override
    public void handleRefund(String nmberId, int password, StringCallback callback) {
        // nmberId goes as "out_trade_no" and the int password goes as the number "status".
        // applyRefund uses the same "out_trade_no" key for the order it refers to.
        Map<String, Object> params = new HashMap<>(2);
        params.put("out_trade_no", nmberId);
        params.put("status", password);
        OkGo.<String>post(ApiEndpoints.buildUrl("zf/wxtk"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);

    }

    @Override
    public void applyRefund(String id, String numbertype, String timr, StringCallback callback) {
        // Posts "out_trade_no", "refund_fee" and "why" to friends/addactivitytk. refund_fee is a
        // string passed through as given, so formatting the amount is up to the caller.
        Map<String, Object> params = new HashMap<>(3);
        params.put("out_trade_no", id);
        params.put("refund_fee", numbertype);
        params.put("why", timr);
        OkGo.<String>post(ApiEndpoints.buildUrl("friends/addactivitytk"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);
    }

    @Override
    public void getUserActivities(String id, String type, StringCallback callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("userId", id);
        OkGo.<String>post(ApiEndpoints.buildUrl("activity/activitylist"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);
    }

    @Override
    public void loadCount(String id, int size, int tacit, StringCallback callback) {

        // The values move keys: size goes as "page" and tacit goes as "size". The body is then
        // logged at error level and serialized a second time for the request.
        Map<String, Object> params = new HashMap<>(3);
        params.put("userId", id);
        params.put("page", size);
        params.put("size", tacit);
        android.util.Log.e("========", "=====GsonUtil.toJson(params)====" + JsonUtils.toJson(params));
        OkGo.<String>post(ApiEndpoints.buildUrl("activity/tcjd"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);
    }

    @Override
    public void setNoticeRead(String id, StringCallback callback) {
        // Marks a single notice through {"id": id}. getNoticeNumber reads the unread count from
        // friends/getnotreadnum.
        Map<String, Object> map = new HashMap<>(1);
        map.put("id", id);
        OkGo.<String>post(ApiEndpoints.buildUrl("friends/upisread"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }

    /**
     * 发起提现
     */

    @Override
    public void withdraw(String id, String fadds, int number, String type, StringCallback callback) {
        // fadds goes as the string "money", the int number as "fast" and type as "banknum". The
        // withdrawal target is therefore the card whose number is passed in type.
        Map<String, Object> params = new HashMap<>(4);
        params.put("id", id);
        params.put("money", fadds);
        params.put("fast", number);
        params.put("banknum", type);
        OkGo.<String>post(ApiEndpoints.buildUrl("zf/withdrawal"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);
    }

    @Override
    public void getNoticeNumber(String id, StringCallback callback) {
        // A GET that sends "userId" as a query pair and returns the unread count as a raw string
        // in the callback.
        OkGo.<String>get(ApiEndpoints.buildUrl("friends/getnotreadnum"))
                .tag(this)
                .params("userId", id)
                .execute(callback);
    }

    @Override
    public void addBankCard(String id, String number, String cause, String type, String text,
                              StringCallback callback) {
        // The values map as follows: number to "banknum", cause to "bankname", type to "branch"
        // and text to "name". This user's id goes as "userId".
        Map<String, Object> params = new HashMap<>(5);
        params.put("userId", id);
        params.put("banknum", number);
        params.put("bankname", cause);
        params.put("branch", type);
        params.put("name", text);
        OkGo.<String>post(ApiEndpoints.buildUrl("bank/addbank"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);
    }

    @Override
    public void getNotices(String id, int page, int size, StringCallback callback) {
        OkGo.<String>get(ApiEndpoints.buildUrl("friends/getnotice"))
                .tag(this)
                .params("id", id)
                .execute(callback);
    }

    @Override
    public void getBankCardList(String id, StringCallback callback) {
        // A GET with "userId" as a query pair. The listed cards come back as a raw string, and a
        // card's number is what deleteBankCard later needs.
        OkGo.<String>get(ApiEndpoints.buildUrl("bank/getbank"))
                .tag(this)
                .params("userId", id)
                .execute(callback);
    }

    @Override
    public void submitFeedback(String id, String number, StringCallback callback) {
        // The text passed as number is sent under "opinion" together with "userId".
        Map<String, Object> map = new HashMap<>(2);
        map.put("userId", id);
        map.put("opinion", number);
        OkGo.<String>post(ApiEndpoints.buildUrl("opinion/opinion"))
                .tag(this)
                .upJson(JsonUtils.toJson(map))
                .execute(callback);
    }

    @Override
    public void searchFriends(String id, String text, StringCallback callback) {
        // The search text goes as "name" and the searcher's id as "id".
        Map<String, Object> params = new HashMap<>(2);
        params.put("id", id);
        params.put("name", text);
        OkGo.<String>post(ApiEndpoints.buildUrl("friends/selectAllfriends"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);
    }

    @Override
    public void addComplaint(String complaintId, String accusedId, String text, String images,
                             StringCallback callback) {
        // images is a single String here, stored under "img_g". saveUserInfo stores a List under
        // the same key.
        Map<String, Object> params = new HashMap<>(4);
        params.put("complaintId", complaintId);
        params.put("AcomplaintId", accusedId);
        params.put("text", text);
        params.put("img_g", images);
        OkGo.<String>post(ApiEndpoints.buildUrl("complaint/addcomplaint"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);
    }

    @Override
    public void addUserEvaluation(String userId, String evaUserId, String evaName, String evaImg, String text,
                                  String status, ArrayList<String> images, StringCallback callback) {
        // This sends the same seven keys as addActivityEvaluation, except that the subject is
        // "userId" instead of "activity_id". status is sent as a string.
        Map<String, Object> params = new HashMap<>(7);
        params.put("userId", userId);
        params.put("eva_userId", evaUserId);
        params.put("eva_name", evaName);
        params.put("eva_img", evaImg);
        params.put("text", text);
        params.put("status", status);
        params.put("img", images);
        OkGo.<String>post(ApiEndpoints.buildUrl("evaluation/addeva"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);
    }

    @Override
    public void loadUserEvaluations(String userId, int page, int size, StringCallback callback) {
        // userId, page and size all go in the JSON body. getUserEvaluations posts to the same path
        // without the paging keys.
        Map<String, Object> params = new HashMap<>(3);
        params.put("userId", userId);
        params.put("page", page);
        params.put("size", size);
        OkGo.<String>post(ApiEndpoints.buildUrl("evaluation/selectfindAll"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);
    }

    @Override
    public void addActivityEvaluation(String activityId, String evaUserId, String evaName, String evaImg,
                                      String text, String status, ArrayList<String> images,
                                      StringCallback callback) {
        Map<String, Object> params = new HashMap<>(7);
        params.put("activity_id", activityId);
        params.put("eva_userId", evaUserId);
        params.put("eva_name", evaName);
        params.put("eva_img", evaImg);
        params.put("text", text);
        params.put("status", status);
        params.put("img", images);
        OkGo.<String>post(ApiEndpoints.buildUrl("evaluation/addevaactivity"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);
    }

    @Override
    public void getEvaluations(String activityId, StringCallback callback) {
        // Only one entry is put, despite the capacity of 3. The body is {"activity_id":
        // activityId}.
        Map<String, Object> params = new HashMap<>(3);
        params.put("activity_id", activityId);
        OkGo.<String>post(ApiEndpoints.buildUrl("evaluation/selectfindAllactivity"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);
    }

    @Override
    public void deleteEvaluation(String id, StringCallback callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("id", id);
        // Posts {"id": id}. The id is the evaluation's own id, not the user's or the activity's.
        OkGo.<String>post(ApiEndpoints.buildUrl("evaluation/delete"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);
    }

    @Override
    public void replyFriendRequest(String id, String status, StringCallback callback) {
        // status is sent as a string unchanged. The server interprets its value to accept or
        // decline the request identified by "id".
        Map<String, Object> params = new HashMap<>(2);
        params.put("id", id);
        params.put("status", status);
        OkGo.<String>post(ApiEndpoints.buildUrl("friends/addimfriend"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);
    }

    @Override
    public void setPassword(String id, String password, StringCallback callback) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("id", id);
        params.put("password", password);
        OkGo.<String>post(ApiEndpoints.buildUrl("setpwd/setpassword"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);
    }

    @Override
    public void submitStudentAuth(String id, String countries, String time, String img, String school,
                                  String type, StringCallback callback) {
        // Every authentication field is prefixed "student_" in the body, while the user is
        // identified by the plain "id".
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("student_countries", countries);
        params.put("student_time", time);
        params.put("student_img", img);
        params.put("student_school", school);
        params.put("student_type", type);
        OkGo.<String>post(ApiEndpoints.buildUrl("login/upstudent"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);
    }

    @Override
    public void reportLogin(String id, StringCallback callback) {
        // Posts {"id": id} to version/setversion. checkVersion reads from the sibling path
        // version/getversion.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        OkGo.<String>post(ApiEndpoints.buildUrl("version/setversion"))
                .tag(this)
                .upJson(JsonUtils.toJson(params))
                .execute(callback);
    }

    /**
     * 获取红包列表
     */
    @Override
    public void getRedPackets(StringCallback callback) {
        // A parameterless GET. The list is returned only as a raw string through the callback.
        OkGo.<String>get(ApiEndpoints.buildUrl("zf/selecthb"))
                .tag(this)
                .execute(callback);
    }
}
