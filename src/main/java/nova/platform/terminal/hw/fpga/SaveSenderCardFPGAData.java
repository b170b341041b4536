/*
 * Mirrors sender-card register data into a fixed-size file laid out as ten blocks. Each block is
 * preceded by an 8-byte header holding a register base and the block length. initFileStream must
 * run first: it creates and sizes the file, writes every header and records where each block's
 * data starts. saveDataToFile then maps a register address to a file offset through those starts
 * and writes the buffer there via writeRegisterData. The save path and the on/off flag are static,
 * so all instances share them.
 */
package nova.platform.terminal.hw.fpga;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 *	生成发送卡寄存器数据保存文件类  
 */
public class SaveSenderCardFPGAData {
	
	/**
	 * When false, saveDataToFile writes nothing and still reports success.
	 */
	public static boolean IsAutoSavaFile = true;
	
	// 文件完整路径
	public static String FileSavePathString = "";
	
	// 随机读写文件流
	private RandomAccessFile mFileStream = null;
	
	// 特定寄存器数据注册地址
	private int mSpecialityRegisterDataStartAddr = 0;
	
	/**
	 * Port 0 data starts at 8 + 0x100 + 8 = 272, right after the first block and its own header.
	 */
	private int mPort0LocationDataStartAddr = 0;  // 0x00004000 - 0x00004fff
	
	private int mPort1LocationDataStartAddr = 0;  // 0x00005000 - 0x00005fff
	
	private int mPort2LocationDataStartAddr = 0;  // 0x00006000 - 0x00006fff
	
	private int mPort3LocationDataStartAddr = 0;  // 0x00007000 - 0x00007fff
	
	private int mPortWHDataStartAddr = 0;

	private int mDVIEncryptSpaceDataStartAddr = 0;
	
	private int mTWBitGammaSpace0DataStartAddr = 0;
	
	private int mTWBitGammaSpace1DataStartAddr = 0;
	
	private int mTWBitGammaSpace2DataStartAddr = 0;
	
	/** 
	* @tag 初始化内部文件流 参数 (Type:void)
	*/
	public void initFileStream(){
		File resultPath = new File(FileSavePathString);
		File fileParentPath=null;
		fileParentPath=resultPath.getParentFile();
		if (fileParentPath != null && !fileParentPath.exists()) {
			fileParentPath.mkdirs();
		}

		if (!resultPath.exists()) {
			try {
				resultPath.createNewFile();
			} catch (IOException e) {
				// If the file cannot be created or opened, mFileStream stays null and every later
				// write returns false.
				return;
			}
		}
		
		try {
			mFileStream = new RandomAccessFile(FileSavePathString,"rw");
			try {
				// 30160 is 10 headers of 8 bytes plus 30080 data bytes (0x100 + 7 × 0x1000 + 0x400
				// + 0x80), which holds every block laid out below.
				mFileStream.setLength(30160);
			
			}catch(IOException e) { 
				e.printStackTrace();
	        }
		} catch ( FileNotFoundException e) {
			return;
		}
		
		// 每个数据块前有8字节头：4字节寄存器地址 + 4字节长度
		mSpecialityRegisterDataStartAddr = 8;
		// Each header sits 8 bytes before its block's data, and each next start is previous start
		// + previous length + 8; the order of these steps fixes the file layout.
		writeAddressData(mSpecialityRegisterDataStartAddr-8,0x0000,0x0100);
		mPort0LocationDataStartAddr = mSpecialityRegisterDataStartAddr+0x0100+4+4;
		writeAddressData(mPort0LocationDataStartAddr-8,0x4000,0x1000);
		mPort1LocationDataStartAddr = mPort0LocationDataStartAddr+0x1000+4+4;
		writeAddressData(mPort1LocationDataStartAddr-8,0x5000,0x1000);
		mPort2LocationDataStartAddr = mPort1LocationDataStartAddr+0x1000+4+4;
	    writeAddressData(mPort2LocationDataStartAddr-8,0x6000,0x1000);
	    mPort3LocationDataStartAddr = mPort2LocationDataStartAddr+0x1000+4+4;
	    writeAddressData(mPort3LocationDataStartAddr-8,0x7000,0x1000);	
	    mPortWHDataStartAddr = mPort3LocationDataStartAddr+0x1000+4+4;
	    writeAddressData(mPortWHDataStartAddr-8,0x0C00,0x0400);
	    mDVIEncryptSpaceDataStartAddr =  mPortWHDataStartAddr+0x0400+4+4;
	    writeAddressData(mDVIEncryptSpaceDataStartAddr-8,0x0200,0x80);	
	    mTWBitGammaSpace0DataStartAddr = mDVIEncryptSpaceDataStartAddr+0x0080+4+4;
	    writeAddressData(mTWBitGammaSpace0DataStartAddr-8,0x1000,0x1000);
		mTWBitGammaSpace1DataStartAddr = mTWBitGammaSpace0DataStartAddr+0x1000+4+4;
		writeAddressData(mTWBitGammaSpace1DataStartAddr-8,0x2000,0x1000);
		mTWBitGammaSpace2DataStartAddr = mTWBitGammaSpace1DataStartAddr+0x1000+4+4;
	    writeAddressData(mTWBitGammaSpace2DataStartAddr-8,0x3000,0x1000);
	}
	
	/** 
	* @tag 将数据存储到文件中
	* @param address 数据的地址，buffer 数据内容
	*/
	public boolean saveDataToFile(int address,byte[] buffer) {
		 
		 if (!IsAutoSavaFile) {
			 return true;
		 }
		 
		 int offset = 0;
		 // The top byte selects the register space; inside spaces 0x03 and 0x0E, further bits
		 // select the sub-block.
		 int temp = 0xff000000 & address;
	     switch(temp)
	     {
	     case 0x02000000:
	    	 // Only the low 8 bits are kept, matching the 0x100-byte block.
	    	 offset = mSpecialityRegisterDataStartAddr + (address&0x000000ff);
	    	 break;
	     case 0x03000000:
	    	 // For example, address 0x03001234 masks to 0x03001000 and maps to
	    	 // mPort1LocationDataStartAddr + 0x234.
	    	 temp = 0xfffff000 & address;
	    	 switch(temp){
	    	 case 0x03000000:
	    		 offset = mPort0LocationDataStartAddr + (address&0x00000fff);
	    		 break;
	    	 case 0x03001000:
	    		 offset = mPort1LocationDataStartAddr + (address&0x00000fff);
	    		 break;
	    	 case 0x03002000:
	    		 offset = mPort2LocationDataStartAddr + (address&0x00000fff);
	    		 break;
	    	 case 0x03003000:
	    		 offset = mPort3LocationDataStartAddr + (address&0x00000fff);
	    		 break;
	    	 case 0x03100000:
	    		 offset = mPortWHDataStartAddr + (address&0x00000fff);
	    		 break;
	    	 default:
	    		 break;
	    	 }
	    	 break;
	     case 0x0C000000:
	    	 offset = mDVIEncryptSpaceDataStartAddr + (address&0x000000ff);
	    	 break;
	     case 0x0E000000:
	    	 // Bits 12 to 15 pick one of three gamma blocks; for example, 0x0E001010 goes to gamma
	    	 // space 1 at offset 0x010.
	    	 temp = 0x0000f000 &address;
	    	 switch(temp){
	    	 case 0x00000000:
	    		 offset = mTWBitGammaSpace0DataStartAddr + (address&0x00000fff);
	    		 break;
	    	 case 0x00001000:
	    		 offset = mTWBitGammaSpace1DataStartAddr + (address&0x00000fff);
	    		 break;
	    	 case 0x00002000:
	    		 offset = mTWBitGammaSpace2DataStartAddr + (address&0x00000fff);
	    		 break;
	    	 default:
	    		 break;
	    	 }
	    	 break;
	     // Addresses in no known space keep offset 0 and are written at the very start of the
	     // file.
	     default:
	    	 break;
	     }

		return writeRegisterData(offset,buffer);
	}
	
	/** 
	* @tag 将指定地址的内容写入文件 
	* @param addr 地址，buffer 内容
	*/
	private boolean writeRegisterData(int addr,byte[] buffer){
		boolean ret = false;
		// Returns false when initFileStream has not opened the file.
		if (mFileStream != null) {
			try {
				// RandomAccessFile extends the file if a write runs past its current length.
				mFileStream.seek(addr);
				mFileStream.write(buffer,0,buffer.length);
				ret = true;
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}
		
		return ret;
	}
	
	/** 
	* @tag 将数据读取地址和数据长度写入文件指定位置 参数 (Type:boolean)
	* @param  addr 所要写入的地址，offset 寄存器的读取地址，len 寄存器读取长度
	*/
	private boolean writeAddressData(int addr,int offset,int len) {
		boolean ret = false;
		if (mFileStream != null) {
			byte[] temp = new byte[8];
			// Both values are stored most significant byte first; for example, len 0x1000 becomes
			// 00 00 10 00.
			temp[0] = (byte) (offset >> 24);
			temp[1] = (byte) (offset >> 16);
			temp[2] = (byte) (offset >> 8);
			temp[3] = (byte) (offset);
			
			temp[4] = (byte) (len >> 24);
			temp[5] = (byte) (len >> 16);
			temp[6] = (byte) (len >> 8);
			temp[7] = (byte) (len);
			
			try {
				mFileStream.seek(addr);
				mFileStream.write(temp,0,temp.length);
				ret = true;
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}
		
		return ret;
	}
}
