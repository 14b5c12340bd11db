// Stand-in for OkGo 3.0.4 HttpParams (not served): the text and file parameters of a request.
package com.lzy.okgo.model;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数
 */
public class HttpParams {
    /** 文本参数 */
    public final Map<String, String> urlParams = new LinkedHashMap<>();
    /** 文件参数 */
    public final Map<String, List<File>> fileParams = new LinkedHashMap<>();
}
