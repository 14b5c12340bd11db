package com.cydaren.team.model;

import com.google.gson.JsonElement;

/**
 * 服务器的通用应答 {code, message, data}。
 * data 保留为 JSON 节点，toString() 即其 JSON 文本，供再次解析。
 */
public class BaseResponse extends DataResponse<JsonElement> {
    private String message;

    public boolean isSuccess() {
        return getCode() == 1;
    }

    public String getMessage() {
        return message;
    }
}
