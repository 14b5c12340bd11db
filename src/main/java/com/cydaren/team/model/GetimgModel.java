package com.cydaren.team.model;

/**
 * 上传图片等请求的应答，data 为上传后的图片地址。
 */
public class GetimgModel extends DataResponse<String> {
}
