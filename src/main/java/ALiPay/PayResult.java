/*
 * Parses a raw payment result by splitting it on semicolons and reading each part as key={value},
 * keeping only the resultStatus and result values; a null or empty input leaves both fields null.
 */
package ALiPay;

import android.text.TextUtils;

/**
 * 支付宝支付结果：解析 "resultStatus={9000};memo={...};result={...}" 形式的结果串。
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {

		if (TextUtils.isEmpty(rawResult))
			return;

		for (String resultParam : rawResult.split(";")) {
			int start = resultParam.indexOf("={");
			int end = resultParam.lastIndexOf("}");
			if (start < 0 || end < start) {
				continue;
			}
			// key={value}
			String key = resultParam.substring(0, start).trim();
			// The value runs from just after "={" to the last "}", e.g. "resultStatus={9000}"
			// gives start 12 and value "9000".
			String value = resultParam.substring(start + 2, end);
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("result")) {
				result = value;
			}
		}
	}

	/**
	 * @return 支付状态码：9000 成功，8000 确认中，其他为失败
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
