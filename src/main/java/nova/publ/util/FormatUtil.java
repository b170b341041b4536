package nova.publ.util;

import java.math.BigDecimal;

/**
 * 格式化工具
 * 
 * 
 */
public class FormatUtil {

	/**
	 * 四舍五入，并格式成float型
	 * 
	 * @param num
	 *            保留几位小数
	 * @param value
	 * @return round(value,num)
	 */
	public static float formatFloat(int num, float value) {

		// new BigDecimal(float) keeps the exact binary value, so 2.675f rounds to 2.67 at two
		// places.
		BigDecimal b = new BigDecimal(value);

		value = b.setScale(num, BigDecimal.ROUND_HALF_UP).floatValue();

		return value;
	}

}
