/*
 * Supplies the SDK's fixed values through static methods: JSON field names for requests and
 * responses, operator codes, error codes with their Chinese messages, cipher settings, and the
 * index and length numbers used to slice keys and decrypted text. The last block holds role-named
 * aliases, and each of them only returns one of the earlier values. Changing a base method
 * therefore changes every alias built on it, and JsonResponseBuilder, RequestBuilder, DeviceUtils
 * and ResponseHandler all read these same strings.
 */
package cn.ixmebex.moblielibrary.util;

public final class Constants2 {

	public static String keyPhone(){
		return "phone";
	}

	public static String keyOs(){
		return "os";
	}

	public static String keyImsi(){
		return "imsi";
	}

	public static String keyIccid(){
		return "iccid";
	}

	public static String keyDeviceId() {
		return "deviceId";
	}

	public static String keyTimestamp(){
		return "timestamp";
	}

	public static String keyPermissionState(){
		// The returned string is the literal key that buildBaseParams puts the permission state
		// under, and it differs from the method name, so search by the string when matching server
		// fields.
		return "perssionState";
	}

	public static String keyIsCu(){
		return "isCU";
	}

	public static String keyStatusCode(){
		return "statusCode";
	}

	public static String keyResultMessages(){
		return "resultMessages";
	}

	/**
	 * JsonResponseBuilder.parseResponseFields reads a reply's "code" first and writes it out under
	 * "result", and it falls back to the reply's own "result" only when "code" is absent.
	 */
	public static String keyCode() {
		return "code";
	}

	public static String keyResult(){
		return "result";
	}

	public static String keyMsg(){
		return "msg";
	}

	/**
	 * In the same way, "codemsg" wins over "msg" when a reply carries it.
	 */
	public static String keyCodeMsg() {
		return "codemsg";
	}
	public static String keyToken(){
		return "token";
	}

	/**
	 * The server data under "uri" is encrypted text that RequestBuilder.parseLocalInfo decrypts
	 * and splits at separator() into localId and localKey.
	 */
	public static String keyUri(){
		return "uri";
	}

	public static String keyYys() {
		return "yys";
	}

	public static String keyData(){
		return "data";	}

	public static String keyAppKey() {
		return "appkey";
	}

	public static String keyAccessCode(){
		return "accessCode";
	}

	public static String keyResultCode(){
		return "resultCode";
	}

	public static String keyResultDesc(){
		return "resultDesc";
	}

	public static String keyLocalId(){
		return "localId";
	}

	public static String keyLocalKey(){
		return "localKey";
	}

	public static String keyErrorDate(){
		return "errordate";
	}

	public static String algorithmAes(){
		return "AES";
	}

	public static String codeSdkError(){
		return "60013";
	}

	public static String keySdkVersion(){
		return "sdkversion";
	}

	public static String sdkVersion(){
		return "v1.5";
	}

	/**
	 * The four 9999xx codes are matched as literal strings in ResponseHandler's switch, so a value
	 * changed here alone would fall into its default branch and lose its own message.
	 */
	public static String codeSvcFail1(){
		return "999901";
	}

	public static String codeSvcFail2(){
		return "999902";
	}

	public static String codeSvcFail3(){
		return "999903";
	}

	public static String msgServerConnectFailed() {
		return "连接服务器失败。";
	}

	public static String msgRequestTimeout() {
		return "请求超时。";
	}

	public static String msgNetworkFailed() {
		return "网络连接失败。";
	}

	public static String codeSvcFail4(){
		return "999904";
	}

	public static String msgUrlNotFound() {
		return "找不到请求地址。";
	}

	public static String transformAesCbc(){
		return "AES/CBC/PKCS5Padding";
	}

	public static String charsetUtf8(){
		return "utf-8";
	}

	/**
	 * This value is prefixed to a token and the result is cut to keyLength() characters, which
	 * gives the key in DeviceUtils.encryptWithToken, RequestBuilder.parseLocalInfo and
	 * RequestBuilder.encryptAccessCode.
	 */
	public static String secretKey(){
		return "<secret>";
	}

	public static String separator(){
		return "#";
	}

	public static String operatorCm() {
		return "CM";
	}

	public static String operatorCu() {
		return "CU";
	}

	public static String operatorCt() {
		return "CT";
	}

	public static String flagZero() {
		return "0";
	}

	public static String flagOne() {
		return "1";
	}

	public static int indexStart() {
		return 0;
	}

	public static int valueOne() { return 1; }

	/**
	 * This is the substring end applied to the key material in each shown encrypt and decrypt
	 * call: a 20-character key keeps its first 16 characters, and a key shorter than 16 makes
	 * substring throw.
	 */
	public static int keyLength(){
		return 16;
	}

	/**
	 * Counts the characters skipped from where separator() is found when parseLocalInfo takes
	 * localKey. With "ab#cdeXYZ", "#" sits at index 2, so localKey starts at index 5 and is
	 * "eXYZ".
	 */
	public static int separatorLength(){
		return 3;
	}

	public static int codeUnknownInt(){
		return 100001;
	}

	public static String codeAuthFail(){
		return "103000";
	}

	public static String typeOne() { return "1"; }

	public static String typeZero() { return "0"; }

	/**
	 * Matches eleven digits with a leading 1: "13000000000" matches, but a twelve-digit string or
	 * one with a "+86" prefix does not.
	 */
	public static String regexPhoneNumber(){
		return "^1[0-9]{10}$";
	}

	public static String permissionReadPhoneState() {
		return "android.permission.READ_PHONE_STATE";
	}

	public static String keyIp(){
		return "ip";
	}

	public static String keyState(){
		return "state";
	}

	public static String keyAppSecret() {
		return "appSecret";
	}

	public static String keyAppPackage() {
		return "appPackage";
	}

	/**
	 * RequestBuilder.buildMobileCode places this prefix before the input's characters from index 6
	 * on.
	 */
	public static String prefixMobileCode() { return "010005"; }

	/** 中国移动国家码 */
	public static String mccChina() { return "460"; }

	public static int codeSuccess() { return 100; }

	public static int codeOk() {
		return 200;
	}


	public static String msgWriteSettingsDenied() { return "用户未授权WRITE_SETTINGS。"; }

	public static String codeFault19() { return "19"; }

	public static String codeFault21() { return "21"; }

	public static String codeFault6001() { return "6001"; }

	public static String codeFault6002() { return "6002"; }

	public static String codeFault6003() { return "6003"; }

	public static String codeFault6004() { return "6004"; }

	public static String codeFault6006() { return "6006"; }

	public static String codeFault6007() { return "6007"; }

	public static String codeFault6009() { return "6009"; }

	public static String codeFault6011() { return "6011"; }

	public static String codeFault6012() { return "6012"; }

	/**
	 * "9999" is the only status for which ResponseHandler.handleServiceResponse builds a response;
	 * every other status gets null there.
	 */
	public static String codeGeneric() { return "9999"; }

	public static String msgAppPackageMissing() { return "请填写app的包名。"; }

	public static String msgPhoneMissing() { return "请填写手机号。"; }

	public static String msgPhoneFormatError() { return "手机号码格式错误。"; }

	public static String msgAppKeyMissing() { return "请填写appkey。"; }

	public static String msgMobileDataOff() { return "移动数据未开启。"; }

	public static String msgPhoneStateDenied() { return "用户未授权READ_PHONE_STATE。"; }

	public static String msgNoSim() { return "手机未安装SIM卡。"; }

	public static String msgNonMainland() { return "暂不支持除大陆以外的号码。"; }

	public static String msgImsiFailed() { return "手机获取IMSI号失败。"; }

	public static String msgEmptyResult() { return "返回数据为空。"; }

	public static String msgSuccess() { return "获取成功。"; }


	// Names BaseAuthTask and PreGetMobileTask read: request/response keys and codes.
	public static String operateKey() { return "operate"; }
	public static String networkTokenKey() { return "networkToken"; }
	public static String keyEncryptAccessCode() { return "encryptAccessCode"; }
	/**
	 * The aliases shift roles here: appIdKey yields "appkey" and appKeyKey yields "appSecret", so
	 * choose by the returned string, not by the alias name.
	 */
	public static String appIdKey() { return keyAppKey(); }
	public static String appKeyKey() { return keyAppSecret(); }
	public static String codeKey() { return keyCode(); }
	public static String dataKey() { return keyData(); }
	public static String tokenKey() { return keyToken(); }
	/**
	 * accessTokenKey gives "uri" and extraKey gives "state", the same keys that
	 * JsonResponseBuilder fills.
	 */
	public static String accessTokenKey() { return keyUri(); }
	public static String extraKey() { return keyState(); }
	public static String operatorTypeKey() { return keyYys(); }
	public static String resultCodeKey() { return keyResultCode(); }
	public static String resultMessageKey() { return keyResultDesc(); }
	public static String statusKey() { return keyStatusCode(); }
	/**
	 * Turns the numeric 200 from codeOk into text, for comparing against string statusCode values.
	 */
	public static String successStatus() { return String.valueOf(codeOk()); }
	public static String errorDetailKey() { return keyResultMessages(); }
	public static String errorLogDetailKey() { return keyErrorDate(); }
	/**
	 * CU, CT and CM are the three operator codes, and each of these aliases returns one of them.
	 */
	public static String precheckOperatorType() { return operatorCu(); }
	public static String sessionOperatorType() { return operatorCt(); }
	public static String directOperatorType() { return operatorCm(); }
	/**
	 * Both flags return "1", which is also the value of flagOne and typeOne.
	 */
	public static String preGetOperatorFlag() { return flagOne(); }
	public static String validateOperatorFlag() { return flagOne(); }
	/** CarrierUtils network types: mobile data on with wifi on (3) or alone (1). */
	public static int primaryNetworkType() { return separatorLength(); }
	/**
	 * primaryNetworkType returns separatorLength() and this method returns valueOne(), so editing
	 * either base value changes the network type as well.
	 */
	public static int secondaryNetworkType() { return valueOne(); }
	public static String boundNetworkRequestType() { return typeOne(); }
	public static String defaultRequestType() { return typeZero(); }
	public static String errorCode() { return codeGeneric(); }
	public static String unknownHostCode() { return codeSvcFail1(); }
	public static String unknownHostMessage() { return msgServerConnectFailed(); }
	public static String timeoutCode() { return codeSvcFail2(); }
	public static String timeoutMessage() { return msgRequestTimeout(); }
	public static String noRouteCode() { return codeSvcFail3(); }
	public static String noRouteMessage() { return msgNetworkFailed(); }
	public static String noProtocolCode() { return codeSvcFail4(); }
	public static String noProtocolMessage() { return msgUrlNotFound(); }
	public static String writeSettingsErrorCode() { return codeFault19(); }
	public static String writeSettingsErrorMessage() { return msgWriteSettingsDenied(); }
	public static String networkTypeErrorCode() { return codeFault21(); }
	public static String networkTypeErrorMessage() { return msgMobileDataOff(); }
	public static String operatorErrorCode() { return codeFault6009(); }
	public static String operatorErrorMessage() { return msgNoSim(); }
}
