/*
 * Maps an HTTP status code to a Chinese message for users.
 */
package com.cydaren.utils.constants;

/**
 * 把 HTTP 状态码转成给用户看的提示
 */
public class HttpErrorUtils {

	/**
	 * @param httpCode 响应状态码，请求没有到达服务器时小于等于 0
	 */
	public static String getErrorMessage(int httpCode) {
		if (httpCode <= 0) {
			return "网络连接失败，请检查网络";
		}
		switch (httpCode) {
			case 400:
				return "请求参数错误";
			case 401:
				return "登录已过期，请重新登录";
			case 403:
				return "没有访问权限";
			case 404:
				return "请求的地址不存在";
			case 408:
				return "请求超时，请稍后再试";
			case 500:
				return "服务器出错了，请稍后再试";
			case 502:
			case 503:
			case 504:
				return "服务器暂时无法访问，请稍后再试";
			// Unlisted codes such as 418 or 501 return the generic text with the code appended.
			default:
				return "请求失败（" + httpCode + "）";
		}
	}

	/**
	 * Alias of getErrorMessage.
	 */
	public static String getMessage(int httpCode) {
		return getErrorMessage(httpCode);
	}

}
