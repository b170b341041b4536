package novj.publ.util;

import nova.android.toolscomponent.BitConverter;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unused")
public class FileUtils {
    private static final String	TAG = FileUtils.class.getSimpleName();
    private static final Logger mLogger = LoggerFactory.getLogger("FileUtils");
    
    public interface TransferListener {
        void onTransferred(long size);
    }
	
    /**
     * copies a file. (binary file and text file).
     * @param srcPath source file path
     * @param desPath target file path
     * @return copy success return true,otherwise return false.
     */
    public static boolean copyFile(String srcPath, String desPath) {
    	return copyFile(srcPath, desPath, null);
    }
    
	/** 
	 * copies a file. (binary file and text file).
	 * @param srcPath source file path
	 * @param desPath target file path
	 * @param listener  listen copy completed process
	 * @return copy success return true,otherwise return false.
	 */
	public static boolean copyFile(String srcPath, String desPath, TransferListener listener) {
		boolean bRet = false;
		// A 2 MiB buffer, allocated on each call and shared by every file in a directory copy.
		byte[]	buffer = new byte[2 * 1024 * 1024];
		try{
			int byteread = 0;
			InputStream inStream = null;
			FileOutputStream fs = null;
			File desFile = new File(desPath);
			File oldFile = new File(srcPath);
			File desDir = null;
			String Parent = desFile.getParent(); // gets this abstract pathname's parent
			if (Parent!=null){
				desDir = new File(Parent);
				if (!desDir.exists()) // is exist of dest path.
					desDir.mkdirs();  // create dirs
			}
			
			// copies a file.
			String[] fileNamelist = oldFile.list(); // obtain all files of specify directory
			if (fileNamelist==null){
				try{
					// A missing source leaves bRet false without throwing.
					if (oldFile.exists()){ // source file exists.
						inStream = new FileInputStream(oldFile);
						fs = new FileOutputStream(desFile);
						while ((byteread = inStream.read(buffer)) != -1) {
							fs.write(buffer,0, byteread);
							if(listener != null){
								// Called once per chunk with that chunk's byte count, never with a
								// running total.
								listener.onTransferred(byteread);
							}
						}	
						inStream.close();
						fs.flush();
						fs.close();
						bRet = true;
					}
				} catch (Exception e) {
					System.out.println("copyFile:"+e.getMessage());
					e.printStackTrace();
				}
				finally{
					// Streams are closed again here after the normal close in the try block.
					if (inStream != null) {
						inStream.close();
					}
					if(fs!=null){
						fs.flush();
						fs.close();
					}
				}	
			} else{ // directory
				desFile.mkdirs();
				 //if is directory then recursively call the function.
				if (fileNamelist != null) {
					boolean allCopied = true;
					for(int i = 0;i<fileNamelist.length;i++){
						File srcFile = new File(srcPath + File.separator + fileNamelist[i]);
						if (srcFile.isFile()){
							FileInputStream input = null;
				            FileOutputStream output = null;
				            try {
				                input = new FileInputStream(srcFile);
				                // Each existing target file is overwritten, not appended.
				                output = new FileOutputStream(desPath + File.separator	+ srcFile.getName());
				                int len;
				                while ((len = input.read(buffer)) != -1) {
				                    output.write(buffer, 0, len);
				                }
				                output.flush();

				            } catch (FileNotFoundException e) {
				            	mLogger.error("copyFolder:",e);
				            	allCopied = false;
				            } finally {
				                if (input != null) input.close();
				                if (output != null) {
				                    output.flush();
				                    // Forces the data to disk before closing each file in a
				                    // directory copy.
				                    output.getFD().sync();
				                    output.close();
			                    }
				            }
						}
						if(srcFile.isDirectory()){
							// Subdirectories are copied without the listener, so progress is
							// reported only for top-level files.
							if (!copyFile(srcPath+File.separator+fileNamelist[i], desPath+File.separator+fileNamelist[i])) allCopied = false;
						}
					}
					// Set once the loop finishes; false if any file or subdirectory failed to copy.
					bRet = allCopied;
				}	
			}
		}
		catch (Exception e) {
			System.out.println("copy all file error.");
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}
	
	/**
	 * delete file directory.
	 * @param dir
	 * @return
	 */
    public static boolean deleteDir(File dir){
    	if (dir.isDirectory()){
    		String[] children = dir.list();
    		if(children != null){
    			for(int i = 0; i < children.length; i++){
    				// Depth-first: children go first because a directory can only be deleted once
    				// empty; stops at the first failure.
    				boolean success = deleteDir(new File(dir, children[i]));
    				if (!success){
    					return false;
    				}
    				else{
    					if (children[i] != null){
    						mLogger.debug("deleteDir(),children path = {}", dir.getAbsolutePath() + File.separator + children[i]);
    					}
    				}
    			}
    		}
    	}
		mLogger.debug("deleteDir(),dir path = {}", dir.getAbsolutePath());
    	return dir.delete();
    }
    
    /**
     * delete file directory.
     * @param dir directory path
     * @return
     */
    public static boolean deleteDir(String dir){
    	boolean bRet = true;
    	File Dir = new File(dir);
    	// A path that does not exist counts as success.
    	if(Dir.exists()){
    		bRet = deleteDir(Dir); // recursive del dir and files
    	}
    	return  bRet;
    }
    
    /**
     * delete file
     * @param path
     * @return true - delete file success,otherwise return false.
     */
	public static boolean deleteFile(String path) {
		boolean bRet = true;
		File destFile = new File(path);
		// Missing paths and directories both return true without deleting anything.
		if (destFile.exists() && destFile.isFile()) {
			bRet = destFile.delete();
			mLogger.debug("deleteFile,path:{}", path);
		}
		return  bRet;
	}

    /**
     * obtain file length.
     *
     * @param f file
     * @return file length
     */
    public static long getFileSize(File f) {
        // -1 marks a missing file, apart from an existing empty file's 0.
        long s = -1;
        if (f.exists())
            s = f.length();
        return s;
    }
	 
    /**
     * get total fold size.
     * @param dir
     * @return
     */
    public static long getFolderSize(String dir){
        long size = 0;

        File fileDir = new File(dir);
        if(fileDir.exists()){
            size = getTotalSizeOfFilesInDir(fileDir);
        }

        return size;
    }
     
    /**
     * get total file size in folder recursively.
     * @param file file
     * @return total file size
     */
    private static long getTotalSizeOfFilesInDir(final File file) {
        if (file.isFile())
            return file.length();
        File[] children = file.listFiles();
        long total = 0;
        // An unreadable directory makes listFiles return null and counts as 0.
        if (children != null)
            for (File child : children)
                total += getTotalSizeOfFilesInDir(child);
        return total;
    }
     
    /**
     * write content to file.
     * @param content    file content.
     * @param filePath   file path.
     * @param isAppend   true - append,otherwise not append.
     * @return           true - write success,false - write failure.
     */
	public synchronized static boolean writeText(String content,String filePath,boolean isAppend){
		boolean bRet = false;
    	FileOutputStream fos = null;
		File file = new File(filePath);
		// The parent directories are created so that opening the stream does not fail.
		file = file.getParentFile(); 
		if(file != null && !file.exists()){
			file.mkdirs();
		}
		try {
			fos = new FileOutputStream(filePath,isAppend);
			// Uses the platform default charset.
			fos.write(content.getBytes());
			fos.flush();	
			bRet = true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(fos!=null){
		        try {
		        	fos.flush();
		        	fos.close();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
			}

		}
		return bRet;
	}

    public static String getMD5(final File file) {
        // Returns "" for a null or missing file or an unavailable algorithm, and null on a read
        // error.
        String value = "";
        if (file != null && file.exists()) {
            MessageDigest MD5 = null;
            try {
                MD5 = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException ne) {
                ne.printStackTrace();
            }
            if (MD5 == null) {
                return "";
            }
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                byte buffer[] = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    MD5.update(buffer, 0, len);
                }

                byte[] bytes = MD5.digest();

                value = BitConverter.toHexString(bytes);
            } catch (Exception e2) {
                e2.printStackTrace();
                value = null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return value;
        
    }

    /**
     * read string from file, at the production of commands, command lines with
     * "\n".
     * 
     * @param path
     *            file path.
     * @return append file contents as String type.
     */
    public static String readStringFromFile(String path) {
		String temp = "";
		int len = 0;
		StringBuilder sb = new StringBuilder();
		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader in = null;
		File file = new File(path);
		// Returns null for a missing file or a directory, but a read error returns whatever was
		// read so far.
		if (!file.exists() || file.isDirectory()) {
			return null;
		}
		try {
			fis = new FileInputStream(file);
			// Decodes with the platform default charset.
			isr = new InputStreamReader(fis);
			in = new BufferedReader(isr);
			while ((temp = in.readLine()) != null) {
				// The separator is placed between lines only, so no separator follows the last
				// line.
				if (len != 0) {
					sb.append(System.getProperty("line.separator")).append(temp);
				} else {
					sb.append(temp);
				}
				++len;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (isr != null) {
					isr.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

}
