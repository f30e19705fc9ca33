/*
 * Builds the path-only request URLs and the JSON bodies, parameter maps and HTTP headers that the
 * client sends to its server. The URL constants are joined from prefix strings when the class
 * loads, while the server address lives in SERVER_SURL, which MBSConfig writes. Most builders read
 * device facts through DeviceUtils and UiUtil and account settings from the MBSConfig singleton,
 * so that singleton should hold its values before they are called. getAuthHeader is the shared
 * base: both upload header builders start from its map and then add encrypted or file-specific
 * entries.
 */
package com.welnetra.net.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.welnetra.net.sdk.bean.MBSAppInfo;
import com.welnetra.net.sdk.utils.Base64Utils;
import com.welnetra.net.sdk.utils.DeviceUtils;
import com.welnetra.net.sdk.utils.MD5Util;
import com.welnetra.net.sdk.utils.JsonUtil;
import com.welnetra.net.sdk.utils.StringUtils;
import com.welnetra.net.sdk.utils.UiUtil;
import com.gardatia.net.http.upload.UploadInfo;
import com.gardatia.utils.common.GardaTiaMbsUtil;
import com.ixvitro.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Apis {

	static {
		Covode.recordClassIndex(63973);
	}
	
	/**
	 * Sent as the sixth pipe-separated field of the Authorization-Client string built in
	 * getAuthHeader; it is fixed here and does not follow the host app's version.
	 */
	private static final String VERSION_NAME = "4.0.0";

	/**
	 * 基础请求 base
	 */
	public static String UUSAF_EBASE = "/acme/mos/client/rest/base/";
	/**
	 * 登录
	 */
	public static final String URL_LOGIN = UUSAF_EBASE + "v1/login";
	/**
	 * 注销
	 */
	public static final String URL_LOGOUT = UUSAF_EBASE + "v1/logout";


	/**
	 * 转存平台前缀  transfer
	 */
	public static String UUSAF_TRANSFER_EBASE = "/acme/mos/transfer/rest/";
	/**
	 * 上传文件
	 */
	public static final String URL_UPLOADFILE = UUSAF_TRANSFER_EBASE + "v1/uploadMultipartFormFile";
	/**
	 * 分片上传文件
	 */
	public static final String URL_UPLOADBLOCKFILE = UUSAF_TRANSFER_EBASE + "v2/uploadBlockFile";//分块传文件
	/**
	 * 分片文件上传完成
	 */
	public static final String APP_UPLOADBLOCKFILEOK = UUSAF_TRANSFER_EBASE + "v2/uploadBlockFileComplete";



	/**
	 * APP前缀 app
	 */
	public static String UUSAF_APP_EBASE = "/acme/mos/client/rest/app/";
	/**
	 * 获取应用列表
	 */
	public static final String URL_APPLIST = UUSAF_APP_EBASE + "v1/list";
	/**
	 * APP最新版本
	 */
	public static final String URL_APP_APPCHANGES = UUSAF_APP_EBASE+"v1/versionCheck";
	/**
	 * 白黑名单策略
	 */
	public static final String URL_APP_GETAPPPOLICY = UUSAF_APP_EBASE + "v1/getAppConfig";

	/**
	 * 安全策略
	 */
	public static String UUSAF_SECURITY_EBASE = "/acme/mos/client/rest/security/";
	/**
	 * 信号反馈
	 */
	public static final String URL_SECURITY_SIGNAL_CALLBACK = UUSAF_SECURITY_EBASE + "v1/signalCallBack";
	/**
	 * 上传截图
	 */
	public static final String URL_SECURITY_UPLOAD_SCREENSHOT = UUSAF_SECURITY_EBASE + "v1/uploadScreenShot";

	/**
	 * Built once when the class loads, like the other URL constants, so assigning a new value to
	 * UUSAF_EBASE later changes neither this path nor URL_LOGIN and URL_LOGOUT.
	 */
	public static final String BASE_VSACLIENTUPGRADE = Apis.UUSAF_EBASE + "v1/vsaClientUpgrade"; //vsa客户端升级策略。
	   
    /**
     * Server address, written by both MBSConfig.init overloads and by MBSConfig.setServerUrl and
     * read back by getServerUrl; it is null until one of those runs.
     */
    public static String SERVER_SURL;

	private static class AppInfo {
		public String pkgName;
		public String versionCode;
		public String mVersionName;

		static {
			Covode.recordClassIndex(63974);
		}
	}

	/**
	 * 获取策略接口请求参数
	 */
	public static String getPolicyParams(Context context, long appId, long appType) throws Exception {
		JSONObject jsonObj = JsonUtil.string2JsonObject("");
		// The appId argument is stored under the "timestamp" key, and appType goes under
		// "policyId" only when it is positive, so an appType of 0 writes no policyId key.
		JsonUtil.putLong(jsonObj, "timestamp", appId);
		if (appType > 0) {
			JsonUtil.putLong(jsonObj, "policyId", appType);
		}
		return jsonObj.toString();
	}

	/**
	 * 获取应用列表请求参数
	 */
	public static String getApplistRequestParam(Context context, List<MBSAppInfo> appInfos, int type) throws Exception {
		JSONObject jsonObj = JsonUtil.string2JsonObject("");
		JSONArray appArray = JsonUtil.string2JsonArray("");
		if (appInfos != null && appInfos.size() > 0) {
			for (MBSAppInfo info : appInfos) {
				// Each app is serialized with Gson and re-parsed into a JSONObject so it nests as
				// an object rather than as an escaped string; a null or empty list adds no
				// entries, yet installedAppInfo is still written.
				appArray.put(new JSONObject(new Gson().toJson(info, MBSAppInfo.class)));
			}
		}
		JsonUtil.putObject(jsonObj, "installedAppInfo", appArray);
		// The paging values are fixed at index 0 and size -1 and are sent together with the
		// caller's type.
		jsonObj.put("index", 0);
		jsonObj.put("size", -1);
		jsonObj.put("type",type);
		return jsonObj.toString();
	}


	public static String getLoginRequestParam(Context context, String userName, String password, String code) {
		String sandboxVersion = MBSConfig.getInstance().getSandboxVersion();
		String orgCode = MBSConfig.getInstance().getOrgCode();
		String deviceId = MBSConfig.getInstance().getDeviceUniqueId();
		int loginType = MBSConfig.getInstance().getLoginType();
		// The password field depends on the configured login type: type 5 replaces it with appkey,
		// userName and secretkey joined by "||", so user u1 gives "<appkey>||u1||<secretkey>";
		// type 8 uses the code argument, and any other type keeps the password given. Whichever
		// value is chosen then goes through encodeMbsData.
		if (loginType == 5) {
			password = MBSConfig.getInstance().getAppkey() + "||" + userName + "||" + MBSConfig.getInstance().getSecretkey();
		}else if (loginType == 8){
			password = code;
		}
		password = GardaTiaMbsUtil.encodeMbsData(password);

		// The terminal type is 2 when UiUtil.isPad reports true and 1 otherwise, the same rule
		// getAuthHeader uses.
		int deviceType = UiUtil.isPad(context) ? 2 : 1;
		String deviceIp = DeviceUtils.getIPAddress(context);

		String pkgName = context.getPackageName();
		// A non-empty package name in MBSConfig overrides the context's own package name.
		if (!TextUtils.isEmpty(MBSConfig.getInstance().getPkgName())) {
			pkgName = MBSConfig.getInstance().getPkgName();
		}

		String clientVersion = DeviceUtils.getVersion(context);
		String brand = Build.BRAND;
		// securityId carries the same value as the configured device unique id.
		String securityId = deviceId;
		String deviceTypeAndroid = DeviceUtils.getDeviceModel();
		int isRoot = DeviceUtils.isDeviceRooted() ? 1 : 0;
		String osVersion = DeviceUtils.getDeviceSDKVersion();
		String mac = DeviceUtils.getDeviceMac(context);

		Map<String, Object> loginRequestParams = new HashMap<String, Object>();
		loginRequestParams.put("orgCode", orgCode);
		loginRequestParams.put("loginName", userName);
		loginRequestParams.put("password", password);
		// loginType is read again from MBSConfig rather than taken from the local variable, so it
		// matches the branch above unless the config changes in between.
		loginRequestParams.put("loginType", MBSConfig.getInstance().getLoginType());
		loginRequestParams.put("terminalType", deviceType);
		loginRequestParams.put("ip", deviceIp);
		loginRequestParams.put("pkgName", pkgName);
		loginRequestParams.put("clientVersion", clientVersion);
		loginRequestParams.put("sandboxVersion", sandboxVersion);
		loginRequestParams.put("mdmType", MBSConfig.getInstance().getMdmType());
		// Device facts go into a nested map, which the JSONObject constructor turns into a nested
		// deviceinfo object; platform is always 1.
		Map<String, Object> deviceinfoParams = new HashMap<String, Object>();
		deviceinfoParams.put("brand", brand);
		deviceinfoParams.put("platform", 1);
		deviceinfoParams.put("securityId", securityId);
		deviceinfoParams.put("deviceType", deviceTypeAndroid);
		deviceinfoParams.put("isRoot", isRoot);
		deviceinfoParams.put("osVersion", osVersion);
		deviceinfoParams.put("mac", mac);
		loginRequestParams.put("deviceinfo", deviceinfoParams);
		return (new JSONObject(loginRequestParams)).toString();
	}

	/**
	 * 上传日志时上报的参数
	 *
	 * @param reportType ：上报日志类型
	 * @param logFileId  ：日志对应fileId
	 * @param policyId   :日志对应policyId
	 */
	public static Map<String, Object> getUploadLogParams(long reportType, long logFileId, long policyId) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uploadType", reportType);
		params.put("logFileId", logFileId);
		params.put("policyId", policyId);
		return params;
	}

	public static Map<String, Object> getUploadAppShareLogParams(long appName) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		// The long argument is stored unchanged under useAppName.
		params.put("useAppName", appName);
		return params;
	}
	/**
	 * 上传应用文件接口参数
	 */
	public static Map<String, Object> getUploadAppLogParams(long jscontentType,Map<String, Object> params) throws Exception {
		// Writes into the caller's map and returns that same map, so the caller's map gains
		// shareContent as a decimal string, for example 3 becomes "3"; a null map throws.
		params.put("shareContent",String.valueOf(jscontentType));
		return params;
	}


	/**
	 * 获取已安装信息列表参数
	 */
	public static String getAppChangesParam(Context context, List<MBSAppInfo> appInfos) throws Exception {
		JSONObject jsonObj = JsonUtil.string2JsonObject("");
		JSONArray appArray = JsonUtil.string2JsonArray("");
		if (appInfos != null && appInfos.size() > 0) {
			for (MBSAppInfo info : appInfos) {
				// This is the same Gson-and-reparse step as in getApplistRequestParam, but without
				// the paging or type fields.
				appArray.put(new JSONObject(new Gson().toJson(info, MBSAppInfo.class)));
			}
		}
		JsonUtil.putObject(jsonObj, "installedAppInfo", appArray);
		return jsonObj.toString();
	}

	public static String getAppPolicyParam(Context context, List<MBSAppInfo> info) throws Exception {
		JSONObject jsonObj = JsonUtil.string2JsonObject("");
		// The client's own package name is sent as pkgClient, next to the listed apps under
		// appVersionInfos.
		jsonObj.put("pkgClient",context.getPackageName());
		JSONArray appArray = JsonUtil.string2JsonArray("");
		if (info != null && info.size() > 0) {
			for (MBSAppInfo info1 : info) {
				appArray.put(new JSONObject(new Gson().toJson(info1, MBSAppInfo.class)));
			}
		}
		JsonUtil.putObject(jsonObj, "appVersionInfos", appArray);
		return jsonObj.toString();
	}



	/**
	 * The erase report of the signal callback: callback code 2, with the device model and
	 * address.
	 */
	public static String getReportEraseParam(Context context) throws Exception {
		JSONObject json = new JSONObject();
		json.put("callbackCode", 2);
		json.put("deviceName", DeviceUtils.getDeviceModel());
		json.put("clientIP", DeviceUtils.getIPAddress(context));
		return json.toString();
	}

	/**
	 * 获取登出接口请求参数
	 */
	public static String getLogoutParam(Context context) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		// An empty map serializes to "{}", so logout sends an empty JSON object.
		return (new JSONObject(params)).toString();
	}


	/**
	 * 上传截屏时上报的参数
	 *
	 * @param fileId      ：fileId
	 * @param operateType ：操作类型
	 * @param operateTime ：操作时间
	 * @param appName     ：应用名称
	 */
	public static Map<String, Object> getUploadScreenshotParams(Context context, long fileId, String appName, long operateTime, String operateType) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		// A fileId of 0 or less is replaced by an empty string, so the key is always present:
		// fileId 0 yields "fileId":"" while 17 yields "fileId":17. operateResult is always 0.
		if (fileId > 0) {
			params.put("fileId", fileId);
		} else {
			params.put("fileId", "");
		}
		params.put("deviceName", DeviceUtils.getDeviceModel());
		params.put("operateType", operateType);
		params.put("operateTime", operateTime);
		params.put("appName", appName);
		params.put("operateResult", 0);
		return params;
	}

	/**
	 * 获取上传文件默认参数
	 */
	public static Map<String, String> getFileUploadParam(Context context,File uploadedFile,long userId, String deviceSession) throws Exception {
		// Starts from the auth header map and reads Authorization-Client back as the plain
		// pipe-joined string; the Authorization entry is used only when that string is empty.
		Map<String, String> httpHeader = getAuthHeader(context,userId,deviceSession);
		String encode = httpHeader.get("Authorization-Client");
		if(StringUtils.isEmpty(encode)){
			encode = httpHeader.get("Authorization");
		}

		// The plain string feeds two new values: encodeMbsData produces the Authorization header,
		// and smEncrypt with smpublic_key, or with getUUAPData when that key is empty, produces
		// the Authorization-Client header that replaces the plain text.
		String md5 = GardaTiaMbsUtil.encodeMbsData(encode);
		String smpublic_key = MBSConfig.getInstance().smpublic_key;
		if (StringUtils.isEmpty(smpublic_key)) {
			smpublic_key = GardaTiaMbsUtil.getUUAPData();
		}
		String rsa = GardaTiaMbsUtil.smEncrypt(encode.getBytes(), smpublic_key);
		httpHeader.put("Authorization-Client", rsa);
		httpHeader.put("Authorization", md5);
		// This check looks at smpublic_key itself, so the Customization-Client header is not added
		// when only the getUUAPData fallback was used.
		if(StringUtils.areNotEmpty(MBSConfig.getInstance().smpublic_key)){//自定义客户端headers的key
			httpHeader.put("Customization-Client", "Zeus");
		}
		JSONObject uploadParam = new JSONObject();
		// The getFileMD5 result, the file name and the length in bytes are packed into JSON,
		// Base64-encoded and sent as the TransferParam header.
		uploadParam.put("fileMd5", MD5Util.getFileMD5(uploadedFile));
		uploadParam.put("fileName",uploadedFile.getName());
		uploadParam.put("fileSize", uploadedFile.length());

		httpHeader.put("TransferParam", Base64Utils.encode(uploadParam.toString().getBytes()));
		return httpHeader;
	}

	/**
	 * 分块文件上传完成
	 */
	public static Map<String, Object> getUploadComplete(Context context, UploadInfo uploadInfo, long userId, String session) throws Exception {
		Map<String, Object> uploadParam = new HashMap<String, Object>();

		// Only uploadInfo fields go into the body: blockSize carries the count from blockNum, and
		// isAbort is always 1.
		uploadParam.put("fileMd5", uploadInfo.fileMd5);
		uploadParam.put("fileName",uploadInfo.fileName);
		uploadParam.put("fileSize", uploadInfo.fileSize);

		uploadParam.put("fileCode", uploadInfo.fileCode);
		uploadParam.put("blockSize",uploadInfo.blockNum);
		uploadParam.put("isAbort",1);

		return uploadParam;
	}

	/**
	 * 分块上传时设置header
	 */
	public static Map<String, String> getBlockFileUploadParam(Context context, long userId, String session) throws Exception {
		Map<String, String> httpHeader = getAuthHeader(context,userId,session);
		// Unlike getFileUploadParam, the block-upload headers keep Authorization-Client as the
		// plain pipe-joined string and add no Authorization entry.
		String encode = httpHeader.get("Authorization-Client");
		httpHeader.put("Authorization-Client", encode);
		if(StringUtils.areNotEmpty(MBSConfig.getInstance().smpublic_key)){//自定义客户端headers的key
			httpHeader.put("Customization-Client", "Zeus");
		}
		return httpHeader;
	}

	public static String getVsaClientUpgrade(String shellVersionName,String libVersionName,String pluginsVersionName) throws Exception {
		JSONObject jsonObj = JsonUtil.string2JsonObject("");
		// The three version names are sent as given, under keys of the same names.
		jsonObj.put("shellVersionName",shellVersionName);
		jsonObj.put("libVersionName",libVersionName);
		jsonObj.put("pluginsVersionName",pluginsVersionName);
		return jsonObj.toString();
	}

	/**
	 * 获取http请求默认头信息Head
	 */
	public static Map<String, String> getAuthHeader(Context context,long userId,String deviceSession) throws Exception {
		// A null session becomes an empty field, which keeps the string at nine fields.
		String userToken = (deviceSession == null) ? "" : deviceSession;
		String deviceId = MBSConfig.getInstance().getDeviceUniqueId();
		int appTerminalType = UiUtil.isPad(context) ? 2 : 1;
		int languageType = MBSConfig.getInstance().getLanguage();
		// The fields are userId, the literal Android, device id, session token, current time in
		// milliseconds, VERSION_NAME, org code, terminal type and language, joined by "|". For
		// userId 42, device d1, no session, org o1, a phone and language 0, the result is
		// "42|Android|d1||<millis>|4.0.0|o1|1|0". Because the time field changes, each call yields
		// a new string.
		String authStr = userId + "|" + "Android" + "|" + deviceId + "|" + userToken + "|" + System.currentTimeMillis() + "|" + VERSION_NAME + "|" + MBSConfig.getInstance().getOrgCode() + "|" + appTerminalType + "|" + languageType;
		Map<String, String> authMaps = new HashMap<>();
		authMaps.put("Authorization-Client", authStr);
		// The Customization-Client header appears only when MBSConfig's smpublic_key is non-empty.
		if(StringUtils.areNotEmpty(MBSConfig.getInstance().smpublic_key)){//自定义客户端headers的key
			authMaps.put("Customization-Client", "Zeus");
		}
		return authMaps;
	}


	

}
