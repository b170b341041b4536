/*
 * Prepares a JSON message for sending as bytes. The fields content, content.body, body.data and
 * data.current_status_info may hold JSON text inside a string. When they do, each is parsed and
 * stored back as a real object or array, so the output nests them instead of quoting them. The
 * resulting string is UTF-8 encoded behind a fixed two-byte prefix.
 */
package novj.publ.net.websocket;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import nova.android.toolscomponent.BitConverter;
import nova.android.toolscomponent.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CloudWebSocketUtils {

	private static Logger mLogger = LoggerFactory.getLogger("CloudWebSocketUtils");

	/**
	 * Returns null for null or empty input or for any exception, such as a parse error. It returns
	 * an empty array if the encoding gives no bytes, and otherwise 2 plus the UTF-8 length.
	 */
	public static byte[] encodeCloudData(String cloudPackage) {
		byte[] mSendPacket = null;

		try {
			if (!StringUtil.isEmpty(cloudPackage)) {
				JSONObject object = JSON.parseObject(cloudPackage);
				if (object != null && object.containsKey("content") && !StringUtil.isEmpty(object.getString("content"))
						) {
					Object contentObj = JSON.parse(object.getString("content"));
					if (contentObj != null && contentObj instanceof JSONObject) {
						JSONObject content = (JSONObject)contentObj;
						// object is changed here, but cloudPackage is reassigned only on the
						// success paths below; if a deeper check fails, the input string is
						// encoded unchanged.
						object.put("content", content);
						if (content != null && content.containsKey("body") && !StringUtil.isEmpty(content.getString("body"))) {
							Object bodyOBJ = JSON.parse(content.getString("body"));
							if (bodyOBJ != null && bodyOBJ instanceof JSONObject) {
								JSONObject body = (JSONObject)bodyOBJ;
								// All three keys must be present, though only data is rewritten.
								if (body.containsKey("status") && body.containsKey("data") && body.containsKey("terminal_identifier") && !StringUtil.isEmpty(body.getString("data"))) {
									String dataStr = body.getString("data");
									Object dataOBJ = JSON.parse(dataStr);
									if (dataOBJ != null) {
										if (dataOBJ instanceof JSONObject) {
											JSONObject dataObj = (JSONObject)dataOBJ;
											if (dataObj.containsKey("current_status_info")) {
												String info = dataObj.getString("current_status_info");
												if (!StringUtil.isEmpty(dataObj.getString("current_status_info"))) {
													Object infoObj = JSON.parse(info);
													// && binds tighter than ||, so this passes for a
													// parsed JSONObject or a JSONArray. A plain string
													// or number leaves the input string unchanged.
													if (infoObj != null && infoObj instanceof JSONObject || infoObj instanceof JSONArray) {
														dataObj.put("current_status_info", infoObj);
														body.put("data", dataObj);
														content.put("body", body);
														cloudPackage = object.toJSONString();
													}
												}
											} else {
												// Without current_status_info, the parsed data
												// object is still embedded as is.
												body.put("data", dataObj);
												content.put("body", body);
												cloudPackage = object.toJSONString();
											}
										} else if (dataOBJ instanceof JSONArray) {
											// In this branch, the data array is stored back through body and content.
											JSONArray dataArray = (JSONArray)dataOBJ;
											body.put("data", dataArray);
											content.put("body", body);
											cloudPackage = object.toJSONString();
										}
									}
								}
							}
						}
					}
				}
				byte[] body = BitConverter.stringToBytesUtf8(cloudPackage);
				if (body != null && body.length > 0) {
					mSendPacket = new byte[2 + body.length];
					// A fixed two-byte prefix goes ahead of the UTF-8 JSON text.
					mSendPacket[0] = 0x57;
					mSendPacket[1] = 0x53;
					System.arraycopy(body, 0, mSendPacket, 2, body.length);
				} else {
					mSendPacket = new byte[0];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mLogger.info(e.getMessage());
		}
		return mSendPacket;
	}
}
