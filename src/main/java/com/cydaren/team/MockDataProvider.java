/*
 * Builds lists of randomly filled ActivityModel objects to use as test data. createActivities
 * fills each model with a cover image, a grid of 1 to 6 images from createImageList, a name and a
 * title. Each value is chosen by a randomIndex draw from the lists that getImages, getNames and
 * getTitles build fresh on every call. No mutable state is shared, since every list and Random
 * instance is created per call.
 */
package com.cydaren.team;

import com.cydaren.team.model.ActivityModel;

import java.util.ArrayList;
import java.util.Random;

/**
 * 调试期的测试数据。
 */
public class MockDataProvider {
    /** 是否启用测试数据 */
    public static final boolean ENABLED = true;

    // 活动照片链接地址

    /** 示例图片URL */
    public static final String SAMPLE_IMAGE_URL_1 = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1545227259838&di=a194cae313ee3e8e7004caaf1b87e880&imgtype=0&src=http%3A%2F%2Fimg3.duitang.com%2Fuploads%2Fitem%2F201511%2F12%2F20151112181930_jTnNX.jpeg";
    public static final String SAMPLE_IMAGE_URL_2 = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1545822016&di=73173d13be37444c3010e8ff210cdfd8&imgtype=jpg&er=1&src=http%3A%2F%2Fimg4.duitang.com%2Fuploads%2Fitem%2F201405%2F28%2F20140528185644_N3Xfe.thumb.700_0.jpeg";
    public static final String SAMPLE_IMAGE_URL_3 = "https://timgsa.baidu.com/timg?image&quality=80&size=b10000_10000&sec=1545217231&di=1857b075f33d7d77159352ff8cb33348&src=http://pic.qiantucdn.com/58pic/13/19/30/68H58PICgNJ_1024.jpg";


    // 活动数据
    public static final String SAMPLE_TEXT_1 = "测试数据1";
    public static final String SAMPLE_TEXT_2 = "测试数据2";
    public static final String SAMPLE_TEXT_3 = "测试数据3";

    /**
     * Each title constant repeats its text six times, and getTitles joins them in pairs, so the
     * combined titles run twelve repetitions long.
     */
    public static final String SAMPLE_TAG_1 = "测试标题1测试标题1测试标题1测试标题1测试标题1测试标题1";
    public static final String SAMPLE_TAG_2 = "测试标题2测试标题2测试标题2测试标题2测试标题2测试标题2";
    public static final String SAMPLE_TAG_3 = "测试标题3测试标题3测试标题3测试标题3测试标题3测试标题3";


    /** 示例首页链接 */
    public static final String HOME_URL = "https://www.baidu.com";


    /**
     * 创建示例活动数据
     */
    public static ArrayList<ActivityModel> createActivities(int count) {
        // A count of zero or less skips the loop, so an empty list comes back.
        ArrayList<ActivityModel> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ActivityModel model = new ActivityModel();

            // randomIndex(9) yields 1 to 9, so the cover comes from positions 1 to 9 of the twelve
            // image URLs, and position 0 and positions 10 and 11 are never picked here.
            model.setImg(MockDataProvider.getImages().get(randomIndex(9 /*length*/)));
            // randomIndex(6) yields 1 to 6, so every model gets at least one grid image and at
            // most six.
            model.setImgList(createImageList(randomIndex(6)));

            // Same 1 to 9 range over twelve entries; for example index 4 gives SAMPLE_TEXT_1 +
            // SAMPLE_TEXT_2 as the name.
            model.setName(MockDataProvider.getNames().get(randomIndex(9 /*length*/)));
            model.setTitle(MockDataProvider.getTitles().get(randomIndex(9 /*length*/)));

            list.add(model);
        }
        return list;
    }

    /**
     * 创建九宫格图片URL列表
     */
    public static ArrayList<String> createImageList(int count) {
        // The capacity of 10 is only an initial size, and the list grows if count exceeds it.
        ArrayList<String> imageList = new ArrayList<>(10);
        for (int i = 0; i < count; i++) {
            // randomIndex(10) yields 1 to 10, which stays inside the twelve URLs. getImages is
            // rebuilt on every pass, and the same URL can be drawn more than once.
            imageList.add(MockDataProvider.getImages().get(randomIndex(10 /*length*/)));
        }
        return imageList;
    }

    public static ArrayList<String> getTitles() {
        // Twelve entries: the three single tags at indices 0 to 2, then all nine ordered pairs,
        // grouped by the first tag, at indices 3 to 11.
        ArrayList<String> stringList = new ArrayList<>(10);
        stringList.add(MockDataProvider.SAMPLE_TAG_1);
        stringList.add(MockDataProvider.SAMPLE_TAG_2);
        stringList.add(MockDataProvider.SAMPLE_TAG_3);

        stringList.add(MockDataProvider.SAMPLE_TAG_1 + MockDataProvider.SAMPLE_TAG_1);
        stringList.add(MockDataProvider.SAMPLE_TAG_1 + MockDataProvider.SAMPLE_TAG_2);
        stringList.add(MockDataProvider.SAMPLE_TAG_1 + MockDataProvider.SAMPLE_TAG_3);

        stringList.add(MockDataProvider.SAMPLE_TAG_2 + MockDataProvider.SAMPLE_TAG_1);
        stringList.add(MockDataProvider.SAMPLE_TAG_2 + MockDataProvider.SAMPLE_TAG_2);
        stringList.add(MockDataProvider.SAMPLE_TAG_2 + MockDataProvider.SAMPLE_TAG_3);

        stringList.add(MockDataProvider.SAMPLE_TAG_3 + MockDataProvider.SAMPLE_TAG_1);
        stringList.add(MockDataProvider.SAMPLE_TAG_3 + MockDataProvider.SAMPLE_TAG_2);
        stringList.add(MockDataProvider.SAMPLE_TAG_3 + MockDataProvider.SAMPLE_TAG_3);
        return stringList;
    }

    public static ArrayList<String> getNames() {
        // Same layout as getTitles, so index 3 is SAMPLE_TEXT_1 twice and index 11 is
        // SAMPLE_TEXT_3 twice.
        ArrayList<String> stringList = new ArrayList<>(10);
        stringList.add(MockDataProvider.SAMPLE_TEXT_1);
        stringList.add(MockDataProvider.SAMPLE_TEXT_2);
        stringList.add(MockDataProvider.SAMPLE_TEXT_3);

        stringList.add(MockDataProvider.SAMPLE_TEXT_1 + MockDataProvider.SAMPLE_TEXT_1);
        stringList.add(MockDataProvider.SAMPLE_TEXT_1 + MockDataProvider.SAMPLE_TEXT_2);
        stringList.add(MockDataProvider.SAMPLE_TEXT_1 + MockDataProvider.SAMPLE_TEXT_3);

        stringList.add(MockDataProvider.SAMPLE_TEXT_2 + MockDataProvider.SAMPLE_TEXT_1);
        stringList.add(MockDataProvider.SAMPLE_TEXT_2 + MockDataProvider.SAMPLE_TEXT_2);
        stringList.add(MockDataProvider.SAMPLE_TEXT_2 + MockDataProvider.SAMPLE_TEXT_3);

        stringList.add(MockDataProvider.SAMPLE_TEXT_3 + MockDataProvider.SAMPLE_TEXT_1);
        stringList.add(MockDataProvider.SAMPLE_TEXT_3 + MockDataProvider.SAMPLE_TEXT_2);
        stringList.add(MockDataProvider.SAMPLE_TEXT_3 + MockDataProvider.SAMPLE_TEXT_3);
        return stringList;
    }


    public static ArrayList<String> getImages() {
        // Twelve URLs at indices 0 to 11; callers index into this list with randomIndex results of
        // at most 10.
        ArrayList<String> images = new ArrayList<>(10);
        images.add("https://ss1.baidu.com/-4o3dSag_xI4khGko9WTAnF6hhy/image/h%3D300/sign=8000a165df1b0ef473e89e5eedc551a1/b151f8198618367afe76969623738bd4b21ce5fa.jpg");

        images.add("http://img1.imgtn.bdimg.com/it/u=2405001359,3878091228&fm=26&gp=0.jpg");
        images.add("http://img2.imgtn.bdimg.com/it/u=816583615,1237771513&fm=26&gp=0.jpg");
        images.add("http://img1.imgtn.bdimg.com/it/u=2681582244,3580749815&fm=26&gp=0.jpg");
        images.add("http://img1.imgtn.bdimg.com/it/u=109411207,1464866106&fm=11&gp=0.jpg");
        images.add("http://img5.imgtn.bdimg.com/it/u=2611786270,3341994701&fm=26&gp=0.jpg");
        images.add("http://img5.imgtn.bdimg.com/it/u=1583101309,1901421376&fm=26&gp=0.jpg");
        images.add("http://img4.imgtn.bdimg.com/it/u=2699786120,1435817636&fm=26&gp=0.jpg");
        images.add("http://img5.imgtn.bdimg.com/it/u=1084654661,4099426336&fm=26&gp=0.jpg");
        images.add("http://img4.imgtn.bdimg.com/it/u=3757068811,3691509739&fm=26&gp=0.jpg");
        images.add("http://img4.imgtn.bdimg.com/it/u=2738643603,1338849169&fm=26&gp=0.jpg");
        images.add("http://img0.imgtn.bdimg.com/it/u=2928355813,152982353&fm=26&gp=0.jpg");
        return images;
    }

    /** 返回 1 到 length 之间的随机数 */
    public static int randomIndex(int length) {
        // nextInt(length) returns 0 to length-1, and the +1 shifts that to 1 to length, so length
        // 9 gives 1 to 9 and index 0 is never returned. A length of zero or less makes nextInt
        // throw IllegalArgumentException.
        int index = new Random().nextInt(length) + 1;
        return index;
    }


}
