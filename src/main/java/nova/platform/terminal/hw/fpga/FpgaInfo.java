/*
 * Holds an FPGA file's metadata, either parsed from the file's binary header or rebuilt from a
 * Parcel. The byte-array constructor checks a 16-bit sum over the first 22 bytes against the short
 * stored at offset 22. It then takes a JSON length from offset 16 and decodes that many bytes,
 * starting at offset 24, as UTF-8 JSON. The parsed values are copied into this object. The Parcel
 * path writes and reads the fields in one fixed order through the plain constructor.
 */
package nova.platform.terminal.hw.fpga;

import android.os.Parcel;
import android.os.Parcelable;

import nova.android.toolscomponent.BitConverter;
import nova.android.toolscomponent.JsonUtil;

public class FpgaInfo implements Parcelable {

	// 文件创建时间
	public String created;
	// FPGA文件版本
	public String versionName;
	// FPGA版本号
	public int versionCode;
	// FPGA是否加密
	public int encryption;
	// 加密 0方式为文件校验；1方式为文件加密

	// FPGA供应商
	public String vender;
	// FPGA生产商
	public String manufacturer;
	// 适用机种
	public String[] supportedProducts;
	// FPGA发布说明，描述版本差别，bug 修复等
	public String tags;

	public FpgaInfo(byte[] datas) throws Exception {
		// Arrays shorter than 1024 bytes are rejected before any header offset is read.
		if (datas.length < 1024) {
			throw new Exception("length is less.");
		}

		// check sum
		short sum = checkSum(datas, 0, 22);
		// On a checksum mismatch nothing is thrown; the object keeps default values, with null
		// strings and zero ints.
		if (sum == BitConverter.bytesToShort(datas, 22)) {

			int jsonLen = BitConverter.bytesToInt(datas, 16);
			// The JSON bytes must fit between offset 24 and the end of the array, so the copy
			// below cannot run past datas.
			if (jsonLen < 0 || jsonLen > datas.length - 24) {
				throw new Exception("json length is invalid.");
			}
			byte[] temp = new byte[jsonLen];
			System.arraycopy(datas, 24, temp, 0, jsonLen);

			// json convert to obj
			String json = new String(temp, "UTF-8");

			// A constructor cannot replace itself, so JSON is parsed into a temporary instance
			// whose fields are copied over one by one.
			FpgaInfo data = JsonUtil.fromJson(json, FpgaInfo.class);

			created = data.created;
			versionName = data.versionName;
			versionCode = data.versionCode;
			encryption = data.encryption;
			vender = data.vender;
			manufacturer = data.manufacturer;
			supportedProducts = data.supportedProducts;
			tags = data.tags;
		}
	}

	/**
	 * Adds each byte as an unsigned value 0..255 into a short, so the sum wraps modulo 65536; for
	 * example, bytes 0xFF and 0x02 give 0x0101.
	 */
	private short checkSum(byte[] data, int off, int len) {
		short temp = 0;
		for (int i = 0; i < len; i++) {
			temp += data[off + i] & 0xff;
		}
		return temp;
	}

	/**
	 * manufacturer comes before vender here, matching the Parcel order rather than the field
	 * declaration order.
	 */
	public FpgaInfo(String created, String versionName, int versionCode, int encryption, String manufacturer,
			String vender, String[] supportedProducts, String tags) {
		this.created = created;
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.encryption = encryption;
		this.vender = vender;
		this.manufacturer = manufacturer;
		this.supportedProducts = supportedProducts;
		this.tags = tags;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(created);
		dest.writeString(versionName);
		dest.writeInt(versionCode);
		dest.writeInt(encryption);
		dest.writeString(manufacturer);
		dest.writeString(vender);
		dest.writeStringArray(supportedProducts);
		dest.writeString(tags);
	}

	public static final Parcelable.Creator<FpgaInfo> CREATOR = new Parcelable.Creator<FpgaInfo>() {
		// Reads in the order writeToParcel writes: created, versionName, versionCode, encryption,
		// manufacturer, vender, supportedProducts, tags.
		public FpgaInfo createFromParcel(Parcel in) {
			String created = in.readString();
			String versionName = in.readString();
			int versionCode = in.readInt();
			int encryption = in.readInt();

			String manufacturer = in.readString();
			String vender = in.readString();
			String[] supportedProducts = in.createStringArray();
			String tags = in.readString();

			return new FpgaInfo(created, versionName, versionCode, encryption, manufacturer, vender, supportedProducts,
					tags);
		}

		public FpgaInfo[] newArray(int size) {
			return new FpgaInfo[size];
		}
	};
}
