/*
 * Turns a server error status and code into a response envelope string through
 * JsonResponseBuilder. Only statusCode "9999" produces output and any other status returns null.
 * The four 9999xx codes keep the caller's message, while other codes get a fixed server-error
 * message. Because the remaining fields are passed as null, each inner object holds only result
 * and msg.
 */
package cn.ixmebex.moblielibrary.util;

/**
 * 服务器错误处理
 */
public class ResponseHandler {

	/**
	 * 统一处理服务器错误响应（statusCode为9999）
	 */
	public static String handleServiceResponse(
			String statusCode, String code, String msg) {
		String retString = null;
		// Both statusCode and code must be non-null: equals is called on the first, and a switch
		// on a null String throws NullPointerException.
		if(statusCode.equals(Constants2.codeGeneric())){
			switch(code){
			case "999901":
				retString = JsonResponseBuilder.getInstance().buildResponse(statusCode, JsonResponseBuilder.getInstance().buildRequestBody(code, msg, null, null, null, null, null));
				break;
			case "999902":
				retString = JsonResponseBuilder.getInstance().buildResponse(statusCode, JsonResponseBuilder.getInstance().buildRequestBody(code, msg, null, null, null, null, null));
				break;
			case "999903":
				retString = JsonResponseBuilder.getInstance().buildResponse(statusCode, JsonResponseBuilder.getInstance().buildRequestBody(code, msg, null, null, null, null, null));
				break;
			case "999904":
				retString = JsonResponseBuilder.getInstance().buildResponse(statusCode, JsonResponseBuilder.getInstance().buildRequestBody(code, msg, null, null, null, null, null));
				break;
			default:
				// Unknown codes keep their code, but the caller's message is replaced.
				retString = JsonResponseBuilder.getInstance().buildResponse(statusCode, JsonResponseBuilder.getInstance().buildRequestBody(code, "服务器异常", null, null, null, null, null));
				break;
			}
		}
		return retString;
	}

}
