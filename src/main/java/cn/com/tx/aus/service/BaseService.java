/*
 * Base for the service singletons: it holds the server address and the relative paths of the
 * remote endpoints. Each call becomes an HTTP POST of string parameters, and the response is
 * parsed into an AusResultDo. Subclasses build a parameter map and call execute or executeWithFile
 * with one of the path constants. Both prepend SERVER_URL and delegate to the matching executeUri
 * method. Callers always get a non-null result: a blank response or a failed parse becomes an
 * error result.
 */
package cn.com.tx.aus.service;

import cn.com.tx.aus.util.HttpUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

import java.io.File;
import java.util.Map;

public abstract class BaseService {

	/**
	 * Read once at class load from the aus.server system property, with a built-in host used when
	 * the property is unset.
	 */
	private static final String SERVER_URL_HEAD = System.getProperty("aus.server", "http://server.example");

	/**
	 * execute appends a path to this base; for example, login resolves to SERVER_URL_HEAD +
	 * "/aus/user/login".
	 */
	private static final String SERVER_URL = SERVER_URL_HEAD + "/aus";

	protected static final String login = "/user/login";// 登录

	protected static final String autoLogin = "/user/at";

	protected static final String logout = "/user/logout";// 注销

	protected static final String checkUpdate = "/aus/common/checkUpdate";// 检查更新

	protected static final String register = "/user/register";// 注册

	protected static final String fastRegister = "/user/fastReg";// 快速注册

	protected static final String uploadPic = "/aus/common/uploadPic";// 上传图片

	protected static final String uploadBinary = "/aus/common/uploadBinary";// 上传二进制

	protected static final String delPhoto = "/user/delPhoto";// 删除照片

	protected static final String request = "/user/phone/req";// 申请绑定电话号码

	protected static final String bindphone = "/user/phone/bind";// 绑定号码

	protected static final String changePhone = "/user/changePhone";// 修改号码

	protected static final String getMyChangePhones = "/user/changePhone/me";// 获取申请列表

	protected static final String upidcard = "/user/idcard/post";// 上传身份证照片

	protected static final String retrieve = "/user/recover/phone";// 找回密码

	protected static final String changepwd = "/user/pwd/change/only";// 修改密码

	protected static final String amUser = "/user/amUser";// 获取自己的信息

	protected static final String saysns = "/sns/r/uid";// 上传自言自语通知

	protected static final String vipInfo = "/user/vip";// 获取会员列表

	protected static final String payByCredit = "/pay/credit";// 通知服务器充值情况

	protected static final String payByDebit = "/pay/debit";// 通知服务器充值情况

	protected static final String payByNonBank = "/pay/nonBank";// 非银行通知服务器充值情况

	protected static final String newOrder = "/pay/order/new";// 充值生成单号
	
	protected static final String search = "/sns/search";// 搜索

	protected static final String friendInfo = "/sns/uid";// 其他人的资料

	protected static final String simpleFriendInfo = "/sns/s/uid";// 其他人的资料

	protected static final String buyLink = "/chat/buyLink";// 买消息指令

	protected static final String hasLink = "/chat/link";// 是否拥有聊天权限

	protected static final String readFriendMessage = "/chat/read";// 读消息

	protected static final String askdraw = "/act/nyr";// 请求抽奖

	protected static final String askaward = "/act/nyr/me";// 请求领取奖池

	protected static final String report = "/report/suspect";// 报告嫌疑人

	protected static final String recommend = "/sns/recommend";// 推荐

	protected static final String lookme = "/sns/lookme";// 看我的人

	protected static final String addReport = "/report/add";// 添加举报

	protected static final String bomb = "/sns/bomb";// 群发消息

	protected static final String nearby = "/sns/search/range";// 搜附近

	protected static final String addLoveTree = "/sns/lovetree/add";
	
	protected static final String getLoveTree = "/sns/lovetree";

	/**
	 * Use with the path constants above, not with full URLs.
	 */
	protected AusResultDo execute(String url,
			Map<String, String> parameterValues) {
		return executeUri(SERVER_URL + url, parameterValues);
	}

	/**
	 * Takes a full URL for callers that bypass SERVER_URL. A blank body becomes an error result
	 * with a fixed message rather than a null return.
	 */
	protected AusResultDo executeUri(String url,
			Map<String, String> parameterValues) {
		String responseApi = HttpUtil.post(url, parameterValues);

		AusResultDo aprd;
		if (StringUtil.isBlank(responseApi)) {
			aprd = new AusResultDo();
			aprd.setError(true);
			aprd.setErrorMessage("服务端响应异常");
		} else {
			// A null from Json2T is handled the same way as a blank body.
			aprd = JsonUtil.Json2T(responseApi, AusResultDo.class);
			if (aprd == null) {
				aprd = new AusResultDo();
				aprd.setError(true);
				aprd.setErrorMessage("服务端响应异常");
			}
		}
		return aprd;
	}

	protected AusResultDo executeWithFile(String url,
			Map<String, String> parameterValues, File file) {
		return executeUriWithFile(SERVER_URL + url, parameterValues, file);
	}

	/**
	 * Same contract as executeUri, but the file is sent along with the parameters in the POST. The
	 * error handling is repeated here rather than shared.
	 */
	protected AusResultDo executeUriWithFile(String url,
			Map<String, String> parameterValues, File file) {
		String responseApi = HttpUtil.post(url, parameterValues, file);

		AusResultDo aprd;
		if (StringUtil.isBlank(responseApi)) {
			aprd = new AusResultDo();
			aprd.setError(true);
			aprd.setErrorMessage("服务端响应异常");
		} else {
			aprd = JsonUtil.Json2T(responseApi, AusResultDo.class);
			if (aprd == null) {
				aprd = new AusResultDo();
				aprd.setError(true);
				aprd.setErrorMessage("服务端响应异常");
			}
		}
		return aprd;
	}
}
