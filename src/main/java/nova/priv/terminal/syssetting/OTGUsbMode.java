/*
 * Reports and switches the USB OTG port between host (1) and slave (2) in a different way for each
 * platform. On rk3368 the mode is read and written as text in a sysfs force_usb_mode node through
 * two private file helpers. On rk312x LED-display units it is inferred from, and driven through,
 * UsbTetheringMode: open ADB counts as slave, and USB tethering goes with host. Both public
 * methods are synchronized on the instance, so a get cannot interleave with a set on the same
 * object; -1 marks an unsupported platform or an unrecognized state.
 */
package nova.priv.terminal.syssetting;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import nova.platform.terminal.module.ModuleManager;
import nova.publ.util.LogTest;
import nova.publ.util.PlatformUtils;
import nova.priv.terminal.syssetting.util.UsbTetheringMode;

public class OTGUsbMode {  
    private final static String TAG=OTGUsbMode.class.getSimpleName();  
    private static  final String HOST_MODE=new String("1");   //HOST  
    private static  final String SLAVE_MODE=new String("2");  //SLAVE 
  
    /** 
     * read  from file 
     */  
    private String readFromFile(final File file) {  
        // Returns only the first line, without its terminator. Returns "" when the file is null or
        // missing, or when the read throws IOException.
        if (file != null && file.exists()) {  
            FileInputStream fin = null;  
            InputStreamReader isr = null;       
            BufferedReader reader = null;  
            try {  
                fin = new FileInputStream(file);  
                isr = new InputStreamReader(fin);
                reader = new BufferedReader(isr);
                // readLine strips the newline that write2File's println adds, so a written "1"
                // reads back as "1".
                final String line = reader.readLine();  
                
                return line;  
            } catch (IOException e) {             
                e.printStackTrace();  
            } finally { 
                if (fin != null) {  
                    try {  
                        fin.close();  
                    } catch (IOException e) {  
                        e.printStackTrace();  
                    }  
                }  
                if (isr != null) {  
                     try {  
                         isr.close();  
                    } catch (IOException e) {  
                         e.printStackTrace();  
                    }  
                }  
                if (reader != null) {  
                     try {  
                         reader.close();  
                    } catch (IOException e) {  
                         e.printStackTrace();  
                    }  
                }  
            }  
        }
        return "";  
    }  
  
    /** 
     * write and flush to  file 
     */  
    private int write2File(File file, String mode) {  
        Log.d(TAG,"Write2File,write mode = " + mode);  
        // Stays -1 unless the write and flush complete. The file must already exist (a sysfs
        // node); it is never created here.
        int ret = -1;  
  
        if ((file != null) && (file.exists()) && (mode != null)) {  
            PrintWriter pWriter = null;  
            FileOutputStream fout = null;  
            try {  
                fout = new FileOutputStream(file);                   
                pWriter = new PrintWriter(fout);  
                // println adds a line terminator after the mode digit.
                pWriter.println(mode);  
                pWriter.flush();  
                ret = 0;  
            } catch (IOException e) {  
                Log.d(TAG,"write error:"+e);  
            } finally {            
                if (pWriter != null) {  
                    pWriter.close();                  
                }                
                if (fout != null) {  
                    try {  
                        fout.close();  
                    } catch (IOException e) {  
                        e.printStackTrace();  
                    }  
                }     
            }  
        }  
  
        return ret;  
    }  
    /** 
     * get working mode 
     */  
    public synchronized int getMode() {
        // On rk312x LED-display units, open ADB reports 2 and closed ADB reports 1; other rk312x
        // units always report 2.
        if(PlatformUtils.platform().equals("rk312x")) {
        	if(ModuleManager.isLEDDisplay()){
	        	if(UsbTetheringMode.getInstance().isAdbOpen()){
	        		Log.i("usb", "adb open");
	        		LogTest.writeLog("isRndisExist="+UsbTetheringMode.getInstance().isRndisExist());
	        		return 2;
	        	}
	        	else
	        		return 1;
        	}
        	return 2;
        }
        else if(PlatformUtils.platform().equals("rk3368")) {
	        String path = "/sys/bus/platform/drivers/usb20_otg/force_usb_mode";  
	        String mode="";  
	        int ret=-1;  
	        // Only an exact "1" or "2" maps to 1 or 2. Anything else, including "" from a failed
	        // read, gives -1.
	        mode = readFromFile(new File(path));
	        if(mode.equals(HOST_MODE))  
	            ret=1;  
	        else if(mode.equals(SLAVE_MODE))  
	            ret=2;  
	        return ret;
        }
        // Any platform other than rk312x or rk3368.
        return -1;
    }  
  
      
    /** 
     * set  working mode 
     */  	
    public synchronized int setMode(Context context, int mode){
    	// Stays -1 when the platform or the current state does not allow a change; 0 means the
    	// switch was started.
    	int re = -1;
    	// Only 1 selects host; any other value is treated as slave.
    	if(mode==1){
    		//host
    		if(PlatformUtils.platform().equals("rk312x")) {
            	if(ModuleManager.isLEDDisplay()){
    	        	boolean usbExist=UsbTetheringMode.getInstance().isUsbExist();
    	        	boolean rndisExist=UsbTetheringMode.getInstance().isRndisExist();
    	        	LogTest.writeLog("mode=1,isUsbExist="+usbExist+",isRndisExist="+rndisExist);
    	        	// Switches to host only when USB is present and RNDIS is not yet, closing ADB
    	        	// before enabling tethering. For example, usbExist true and rndisExist false
    	        	// give 0; every other combination leaves -1.
    	        	if(usbExist&&!rndisExist){	        		
    	        		UsbTetheringMode.getInstance().setAdbOpen(false);
    	        		LogTest.writeLog("setAdbOpen:"+false);
    	        		UsbTetheringMode.getInstance().enableUsbTethering(context);
    	        		re = 0;
    	        	}    	        	
            	}
            }
            else if(PlatformUtils.platform().equals("rk3368")) {
            	// Passes on write2File's result: 0 on success, -1 otherwise.
            	re = write2File(new File("/sys/bus/platform/drivers/usb20_otg/force_usb_mode"),HOST_MODE);
            }   		
    	}else{
    		//slave
    		if(PlatformUtils.platform().equals("rk312x")) {
				if(ModuleManager.isLEDDisplay()){
	    	        boolean usbExist=UsbTetheringMode.getInstance().isUsbExist();
	    	        boolean rndisExist=UsbTetheringMode.getInstance().isRndisExist();
	    	        LogTest.writeLog("mode=2,isUsbExist="+usbExist+",isRndisExist="+rndisExist);
	    	        // Mirrors the host case: acts only when both USB and RNDIS exist, reopening
	    	        // ADB and then disabling tethering.
	    	        if(usbExist&&rndisExist){
	    	        	re = 0;
	    	        	UsbTetheringMode.getInstance().setAdbOpen(true);
	    	        	LogTest.writeLog("setAdbOpen:"+true);
	    	        	UsbTetheringMode.getInstance().disableUsbTethering(context);
	    	        }
				}
			}
		    else if(PlatformUtils.platform().equals("rk3368")) {
		    	re = write2File(new File("/sys/bus/platform/drivers/usb20_otg/force_usb_mode"),SLAVE_MODE);
		    }			
    	}
    	return re;
    }
}
