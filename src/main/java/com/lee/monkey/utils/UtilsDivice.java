/*
 * Static probes that gather device identity, CPU, memory, storage, display and telephony facts,
 * each from a system service, a Build field, a sysfs or procfs file, or a spawned cat process. No
 * state is shared between methods; each call reads its source afresh. Many probes catch their own
 * exceptions and return a marker such as "ERROR", "N/A" or a negative number, but getIMEI,
 * getMobileNum, getPhoneNum, showSDCardSize, getMobileSDK and isNetAvailable let failures
 * propagate. getMac falls back to getWifiMacAddress, and getMemInfo joins getMemTotal and
 * getMemFree into one line.
 */
package com.lee.monkey.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class UtilsDivice {
	
	
	/**
	 * 获取mac地址
	 * @param context
	 * @return
	 */
	public static String getMac(Context context) {
		// Starts empty so that any exception below yields "" rather than null.
		String macAddress="";
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			macAddress = info.getMacAddress();
			// When the Wi-Fi service reports null, empty or one of the fixed addresses listed
			// here, the wlan0 network interface is read directly instead.
			if ((macAddress == null) || ("02:00:00:00:00:00".equals(macAddress))||""
					.equals(macAddress)||"00:00:00:00:00:00".equals(macAddress)) {
				macAddress = getWifiMacAddress();
			}
			// Colons are stripped, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF"; an empty
			// fallback result stays "".
			macAddress = macAddress.replaceAll(":", "");
		} catch (Exception e) {
			// A null service or connection info lands here, and the result is the empty string.
			macAddress="";
		}
		return macAddress;
	}
	
	/**
	 * 获取IMEI
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A null device id is turned into "" so this method never returns null.
		String imeiString = tm.getDeviceId();
		if (imeiString==null) {
			imeiString = "";
		}
		return imeiString;
	}
	
	/**
	 * 获取手机号
	 * @param context
	 * @return
	 */
	public static String getMobileNum(Context context){
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The platform value is returned as is and may be null; unlike getIMEI, no empty-string
		// replacement is applied.
		String curMobileNum = tm.getLine1Number();
		return curMobileNum;
	}
	
	
	/**
	 * 获取手机制造商
	 * @return
	 */
	public static String getMobileManufacturer(){
		return android.os.Build.MANUFACTURER;
	}
	
	
	
	
	
	// 获取Mac地址
	 private static String getWifiMacAddress() {
        try {
            // Only the interface whose name equals "wlan0", ignoring case, is used; all others are
            // skipped.
            String interfaceName = "wlan0";
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase(interfaceName)){
                	continue;
                }
                byte[] mac = intf.getHardwareAddress();
                // An interface without a hardware address ends the search with "" rather than
                // looking further.
                if (mac==null){
                	return "";
                }
                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) {
                    // Each byte becomes two uppercase hex digits plus a colon; %X prints a
                    // negative byte as its unsigned value, so -1 gives "FF:".
                    buf.append(String.format("%02X:",aMac));
                }
                if (buf.length()>0) {
                	// Drops the trailing colon, so six bytes give a 17-character string such as
                	// "AA:BB:CC:DD:EE:FF".
                	buf.deleteCharAt(buf.length()-1);
                }
                return buf.toString();
            }
        } catch (Exception ex) {
        } // for now eat exceptions
        // Reached when no interface is named wlan0 or when enumeration threw.
        return "";
    }
	
	
	/**
	 * 获取手机号
	 * @param context
	 * @return
	 */
	public static String getPhoneNum(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Same lookup as getMobileNum, so the result may also be null.
		String curMobileNum = tm.getLine1Number();
		return curMobileNum;
	}
	
	/**
	 * 获得设备制造商
	 * @return
	 */
	public static String getManufacturer() {
		return android.os.Build.MANUFACTURER;
	}
	
	/**
	 * 获取SD卡总存储
	 * @return
	 */
	public static  String showSDCardSize() {
		File path = Environment.getExternalStorageDirectory();
		// StatFs reports sizes in blocks, so byte totals come from multiplying a block count by
		// the block size.
		StatFs stat = new StatFs(path.getPath());
		
		long blockSize = stat.getBlockSize();
		long avaliableBlocks = stat.getAvailableBlocks();
		long totalBlocks = stat.getBlockCount();
		String sizeInfos="";
		// Dividing twice by 1024 gives whole mebibytes rounded down; for example 1,000,000 blocks
		// of 4096 bytes gives 4,096,000,000 bytes and "3906M".
		sizeInfos+="totalBlocks："+(totalBlocks * blockSize / 1024 / 1024)+"M";
		sizeInfos+=" and avaliableBlocks："+(avaliableBlocks * blockSize / 1024 / 1024)+"M";
		return sizeInfos;
	}

	/**
	 * 获取CPU核数
	 * 
	 * @return CPU核数
	 */
	public  static int getNumCores() {
		try {
			// Get directory containing CPU info
			File dir = new File("/sys/devices/system/cpu/");
			// Filter to only list the devices we care about
			class CpuFilter implements FileFilter {
				@Override
				public boolean accept(File pathname) {
					// Check if filename is "cpu", followed by a single digit
					// number
					return Pattern.matches("cpu[0-9]", pathname.getName());
				}
			}
			// Return the number of cores (virtual CPU devices)
			File[] files = dir.listFiles(new CpuFilter());
			// listFiles returns null if the directory cannot be listed; the resulting exception
			// reaches the catch, and 1 is returned.
			return files.length;
		} catch (Exception e) {
			e.printStackTrace();
			// Default to return 1 core
			return 1;
		}
	}
	
	/**
	 * 获取CPU最大频率（KHz）
	 * 
	 * @return CPU最大频率（KHz）
	 */
	public static String getMaxCpuFreq() {
		String result = "";
		ProcessBuilder cmd;
		try {
			String[] args = { "/system/bin/cat",
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
			cmd = new ProcessBuilder(args);
			Process process = cmd.start();
			InputStream in = process.getInputStream();
			// Output is read in 24-byte chunks, each decoded with the default charset; unused
			// buffer bytes are zero, and trim() removes them together with the newline because
			// they sort below a space.
			byte[] re = new byte[24];
			while (in.read(re) != -1) {
				result = result + new String(re);
			}
			in.close();
			process.destroy();
		} catch (IOException ex) {
			ex.printStackTrace();
			result = "N/A";
		} catch (Exception ex) {
			ex.printStackTrace();
			result = "N/A";
		}
		// On failure the result is "N/AKHZ"; otherwise output such as "1804800\n" plus padding
		// becomes "1804800KHZ".
		return result.trim() + "KHZ";
	}

	/**
	 * 获取CPU最小频率（KHz）
	 * 
	 * @return CPU最小频率（KHz）
	 */
	public static String getMinCpuFreq() {
		String result = "";
		ProcessBuilder cmd;
		try {
			String[] args = { "/system/bin/cat",
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq" };
			cmd = new ProcessBuilder(args);
			Process process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] re = new byte[24];
			while (in.read(re) != -1) {
				result = result + new String(re);
			}
			in.close();
			process.destroy();
		} catch (IOException ex) {
			ex.printStackTrace();
			result = "N/A";
		} catch (Exception e) {
			e.printStackTrace();
			result = "N/A";
		}
		return result.trim() + "KHZ";
	}

	/**
	 * 实时获取CPU当前频率（KHz）
	 * 
	 * @return CPU当前频率（KHz）
	 */
	public static String getCurCpuFreq() {
		// Stays "N/A" if the file is missing or unreadable, or if it is empty, since readLine then
		// returns null and trim throws; the result is then "N/AKHZ".
		String result = "N/A";
		try {
			FileReader fr = new FileReader(
					"/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
			BufferedReader br = new BufferedReader(fr);
			String text = br.readLine();
			br.close();
			result = text.trim();
		} catch (FileNotFoundException e) {
            e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result + "KHZ";
	}
	
	
	/**
	 * 获得CPU型号, 失败返回"ERROR"
	 * @return
	 */
	public static String getCpuInfo() {
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		try {
			fileReader = new FileReader("/proc/cpuinfo");
			bufferedReader = new BufferedReader(fileReader);
			String line = bufferedReader.readLine();
			// Splits the first line of /proc/cpuinfo at the first colon followed by whitespace, so
			// "Processor\t: ARMv7 rev 1" gives "ARMv7 rev 1"; a line without that separator throws
			// when index 1 is read, and "ERROR" results.
			String cpuTyep = line.split(":\\s+", 2)[1];
			if (cpuTyep==null||cpuTyep.equals("")) {
				cpuTyep = "ERROR";
			}
			return cpuTyep;
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				fileReader.close();
				bufferedReader.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Reached only after an exception has been caught, so each failure path returns "ERROR".
		return "ERROR";
	}
	
	/**
	 * 获得手机屏幕尺寸
	 * @param dm
	 * @return
	 */
	public static double getMobileScreenSize(DisplayMetrics dm) {
		double mass = 0.0;
		try {
			// Pixels divided by dots per inch give each side in inches, and the diagonal is the
			// square root of their squared sum; 1080/480 = 2.25 and 1920/480 = 4 give about 4.59.
			double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
			double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
			mass = Math.sqrt(x + y);
		} catch (Exception e) {
			mass=0;
		}
		return mass;
	}
	
	/**
	 * 获得手机型号
	 * @return
	 */
	public static String getMoblieModle() {
		return android.os.Build.MODEL;
	}
	
	/**
	 * 获得手机基于的SDK版本
	 */
	public static int getMobileSDK(){
		// Build.VERSION.SDK holds the API level as a string; parseInt turns it into an int, and a
		// parse failure propagates to the caller.
		int mobileSDK=Integer.parseInt(android.os.Build.VERSION.SDK);
		return mobileSDK;
	}
	
	public static String getInternalVersion() {
		return Build.DISPLAY;
	}
	
	public static String getBuilderTags() {
		return android.os.Build.TAGS;
	}
	
	public static String getBaseBand() {
		// Returned unchanged when the reflective lookup or call throws.
		String baseBand = "unknown:error";
		try {
			Class<?> cl = Class.forName("android.os.SystemProperties");
			Method m = cl.getMethod("get", new Class[] { String.class,
					String.class });
			// Invokes the static SystemProperties.get(key, default) through reflection with a null
			// receiver; "no message" comes back when the property is unset.
			Object result = m.invoke(null, new Object[] { "gsm.version.baseband",
					"no message" });
			baseBand = (String) result;
		} catch (Exception e) {
		}
		return baseBand;
	}
	
	public static String getKernelVersion() {
		String kernelVersion = "unknown:error2";
		try {
			Process process = null;
			try {
				// The cat output of /proc/version is read line by line and concatenated with no
				// separators.
				process = Runtime.getRuntime().exec("cat /proc/version");
			} catch (IOException e) {
			}
			InputStream outs = process.getInputStream();
			InputStreamReader isrout = new InputStreamReader(outs);
			BufferedReader brout = new BufferedReader(isrout, 8 * 1024);
			String result = "";
			String line;
			try {
				while ((line = brout.readLine()) != null) {
					result += line;
				}
				brout.close();
			} catch (IOException e) {
			}
			process.destroy();
			if ("" != result) {
				String keyword = "version ";
				// Takes everything after the first "version ", so "Linux version 3.4.0
				// (build@host) ..." yields "3.4.0 (build@host) ...".
				int index = result.indexOf(keyword);
				line = result.substring(index + keyword.length());
				kernelVersion = line;
			} else {
				kernelVersion = "unknown:error1";
			}
		} catch (Exception e) {
		}
		// "unknown:error1" marks a run that produced no output, and "unknown:error2" marks a
		// failure before or during parsing.
		return kernelVersion;
	}
	
	public static String getMobileOS(){
		return android.os.Build.VERSION.RELEASE;
	}
	
	
	/**
	 * 手机内存状况
	 * @param act
	 * @return
	 */
	public static String getMemInfo(Context act){
		StringBuffer memInfo=new StringBuffer();
		// Builds a single line: a label, TotalMem with a formatted size, then FreeMem as available
		// memory, low-memory threshold and low-memory flag, separated by commas.
		memInfo.append("内存    ");
		memInfo.append("TotalMem:"+
				getMemTotal(act));
		// getMemFree fills all three slots, putting "Error" in any it could not set, so none of
		// them is null here.
		String []memInfoArr=getMemFree(act);
		memInfo.append("    FreeMem:"+memInfoArr[0]+","+memInfoArr[1]+","+memInfoArr[2]);
		return memInfo.toString();
	}
	
	
	/**
	 * 手机总内存
	 * @param units es. Byte=0、KB=1、MB=2、GB=3.
	 * @return
	 */
	public static long getMemTotal(Context act,int units){
		// /proc/meminfo gives MemTotal in kB; this overload returns a number in the requested
		// unit, while the other overload returns formatted text.
		String filePath="/proc/meminfo";
		String currentContent=null;
		// Stays 0 if no MemTotal line exists; -1 means that line had no value, -2 a missing file,
		// -3 a read error and -4 an unparsable number.
		long totalMem=0;
		try{
			FileReader fileReader = new FileReader(filePath);
			BufferedReader  bufferedReader = new BufferedReader(fileReader);
			currentContent=bufferedReader.readLine();
			while(currentContent!=null){
				// Splitting on whitespace turns "MemTotal:     1916044 kB" into ["MemTotal:",
				// "1916044", "kB"], so index 1 holds the number.
				String [] currentContentArr=currentContent.split("\\s+");
				if(currentContent.startsWith("MemTotal")){
					if(currentContentArr.length>1){
						long data=Long.parseLong(currentContentArr[1]);
						// Unit 0 multiplies kB by 1024 to get bytes; 2 and 3 divide by 1024 once
						// or twice with truncation; 1 and any other value return kB. For example,
						// 1916044 kB with unit 2 gives 1871.
						switch(units){
						case(0):
							totalMem=data*1024;
							break;
						case(1):
							totalMem=data;
							break;
						case(2):
							totalMem=data/1024;
							break;
						case(3):
							totalMem=data/1024/1024;
							break;
						default:
							totalMem=data;
							break;
						}
					}else{
						totalMem=-1;
					}
					break;
				}
				currentContent=bufferedReader.readLine();
			}
			bufferedReader.close();
		}catch(FileNotFoundException e){
			totalMem=-2;
		}catch(IOException e){
			totalMem=-3;
		}catch(NumberFormatException e){
			totalMem=-4;
		}
		return totalMem;
	}
	
	/**
	 * 手机总内存（带单位）
	 * @param act
	 * @return
	 */
	public static String getMemTotal(Context act){
		String filePath="/proc/meminfo";
		String currentContent=null;
		String totalMem=null;
		try{
			FileReader fileReader = new FileReader(filePath);
			BufferedReader  bufferedReader = new BufferedReader(fileReader);
			currentContent=bufferedReader.readLine();
			while(currentContent!=null){
				String [] currentContentArr=currentContent.split("\\s+");
				if(currentContent.startsWith("MemTotal")){
					if(currentContentArr.length>1){
						// kB is converted to bytes because formatFileSize takes bytes and returns
						// a localized, human-readable size.
						long data=Long.parseLong(currentContentArr[1])*1024;
						totalMem=Formatter.formatFileSize(act,data);
					}else{
						totalMem="Error:"+currentContent;
					}
					break;
				}
				currentContent=bufferedReader.readLine();
			}
			bufferedReader.close();
		}catch(FileNotFoundException e){
			// Error strings append the last line read, which is null if nothing was read yet.
			totalMem="FileNotFoundException:"+currentContent;
		}catch(IOException e){
			totalMem="IOException:"+currentContent;
		}catch(NumberFormatException e){
			totalMem="NumberFormatException:"+currentContent;
		}
		// Still null only when the file was read to the end without finding a MemTotal line.
		if(totalMem==null){
			totalMem="Can Not Get TotalMem!";
		}
		return totalMem;
	}
	
	/**
	 * 手机可用的内存
	 * @param act
	 * @return {0:内存;1:阀值;2:是否低内存}
	 */
	public static String[] getMemFree(Context act){
		String[] miArr=new String[3];
		try {
			ActivityManager am = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE); 
		    ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
	        am.getMemoryInfo( mInfo );
	        // Available memory and the low-memory threshold are formatted as sizes; lowMemory is
	        // stored as "true" or "false".
	        miArr[0]=Formatter.formatFileSize(act,mInfo.availMem);
	        miArr[1]=Formatter.formatFileSize(act,mInfo.threshold);
	        miArr[2]=mInfo.lowMemory+"";
		} catch (Exception e) {
			// Slots filled before the failure keep their values; only the unset ones get "Error".
			if (miArr[0]==null) {
	        	miArr[0]="Error";
			}
			if (miArr[1]==null) {
				miArr[1]="Error";
			}
			if (miArr[2]==null) {
				miArr[2]="Error";
			}
		}
		return miArr;
	}
	
	
	
	/**
	 * 判断当前网络状态（WIFI、GPRS\CDMA）
	 * @param context
	 * @return WIFI\CDMA\GPRS
	 */
	public static String getNetStyle(Context context) {
		String netStyte="error";
		try {
			ConnectivityManager connectManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no active network the result is the literal "null"; "error" remains only when
			// the lookup throws, and otherwise the type name, such as "WIFI", is returned.
			NetworkInfo activeNetInfo = connectManager.getActiveNetworkInfo();
			if(activeNetInfo!=null){
				netStyte=activeNetInfo.getTypeName();
			}else{
				netStyte="null";
			}
		} catch (Exception e) {
		}
		return netStyte;
	}
	
	/**
	 * 判断Sim卡及当前连活跃的网络状态（2G\3G）
	 * @param context
	 * @return CDMA\EVDO_0\EVDO_A\GPRS\EDGE
	 */
	public static String getSimInfo(Context context) {
		StringBuffer simInfo = new StringBuffer();
		
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			
			// The result is the operator name, a slash, then the network type, as in
			// "<operator>/EDGE"; unlisted types appear as "NetType:" followed by their integer
			// code.
			simInfo.append(telephonyManager.getSimOperatorName() + "/");
			int simNet = telephonyManager.getNetworkType();
			switch (simNet) {
			case TelephonyManager.NETWORK_TYPE_CDMA:
				simInfo.append("CDMA");
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				simInfo.append("EDGE");
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				simInfo.append("EVDO_0");
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				simInfo.append("EVDO_A");
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				simInfo.append("1xRTT");
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				simInfo.append("GPRS");
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				simInfo.append("HSDPA");
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				simInfo.append("HSPA");
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				simInfo.append("HSUPA");
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				simInfo.append("UMTS");
				break;
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				simInfo.append("UNKNOWN");
				break;
			default:
				simInfo.append("NetType:" + simNet + "");
				break;
			}

		} catch (Exception e) {
			// "ERROR" is appended after anything already written, so a partial result such as
			// "<operator>/ERROR" is possible.
			simInfo.append("ERROR");
			e.printStackTrace();
		}
		return simInfo.toString();
	}
	
	/**
	 * 网络是否可用
	 * @param context
	 * @return
	 */
	public static boolean isNetAvailable(Context context) {
		ConnectivityManager cNetManager = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cNetManager.getActiveNetworkInfo();
		// True only for an active network that is both connected and available; a null network
		// info gives false.
		if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
				return true;
		}
		return false;
	}
	
	/**
	 * 获取Sim卡状态
	 * @param context
	 * @return Int
	 */
	private static String getSimState(Context context) {
		String simState;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The integer state is returned as its decimal digits rather than as a constant name.
			simState = tm.getSimState() +"";
			if (simState==null||"".equals(simState)) {
				simState = "ERROR";
			}
		} catch (Exception e) {
			simState = "ERROR";
			e.printStackTrace();
		}
		return simState;
	}
	
	
	/**
	 * 返回手机SIM卡的序列号
	 * @param context
	 * @return String
	 */
	private static String getSimSerialNumber(Context context) {
		String simSN;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A null or empty serial is reported as "ERROR", the same marker used when an
			// exception is thrown.
			simSN = tm.getSimSerialNumber();
			if (simSN==null||"".equals(simSN)) {
				simSN = "ERROR";
			}
		} catch (Exception e) {
			simSN = "ERROR";
			e.printStackTrace();
		}
		return simSN;
	}
	
	
 
	/**
	 * 返回当前使用的Sim卡运营商
	 * @param context
	 * @return String
	 */
	private static String getSimOperator(Context context) {
		String simOperator;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getSimOperator gives the SIM's numeric MCC plus MNC code; an empty or null value
			// becomes "ERROR".
			simOperator = tm.getSimOperator();
			if (simOperator==null||"".equals(simOperator)) {
				simOperator = "ERROR";
			}
		} catch (Exception e) {
			simOperator = "ERROR";
			e.printStackTrace();
		}
		return simOperator;
	}
	
	/**
	 * 返回当前使用的Sim卡运营商名称
	 * @param context
	 * @return String
	 */
	private static String getSimOperatorName(Context context) {
		String simOperatorName;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			simOperatorName = tm.getSimOperatorName();
			if (simOperatorName==null||"".equals(simOperatorName)) {
				simOperatorName = "ERROR";
			}
		} catch (Exception e) {
			simOperatorName = "ERROR";
			e.printStackTrace();
		}
		return simOperatorName;
	}
	
	/**
	 * 返回手机SIM卡的国家码
	 * @param context
	 * @return String
	 */
	private static String getSimCountryIso(Context context) {
		String simCountryIso;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The country code comes from the SIM, in contrast to getNetworkCountryIso, which
			// reads the registered network.
			simCountryIso = tm.getSimCountryIso();
			if (simCountryIso==null||"".equals(simCountryIso)) {
				simCountryIso = "ERROR";
			}
		} catch (Exception e) {
			simCountryIso = "ERROR";
			e.printStackTrace();
		}
		return simCountryIso;
	}
	
	/**
	 * 返回当前使用网络运营商
	 * @param context
	 * @return String
	 */
	private static String getNetworkOperator(Context context) {
		String networkOperator;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Unlike getSimOperator, this reports the MCC plus MNC of the network the device is
			// currently registered on, which can differ while roaming.
			networkOperator = tm.getNetworkOperator();
			if (networkOperator==null||"".equals(networkOperator)) {
				networkOperator = "ERROR";
			}
		} catch (Exception e) {
			networkOperator = "ERROR";
			e.printStackTrace();
		}
		return networkOperator;
	}
	
	
	/**
	 * 返回当前使用运营商名称
	 * @param context
	 * @return String
	 */
	private static String getNetworkOperatorName(Context context) {
		String networkOperatorName;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Gives the display name of the registered network operator; an empty name, as when no
			// network is registered, becomes "ERROR".
			networkOperatorName = tm.getNetworkOperatorName();
			if (networkOperatorName==null||"".equals(networkOperatorName)) {
				networkOperatorName = "ERROR";
			}
		} catch (Exception e) {
			networkOperatorName = "ERROR";
			e.printStackTrace();
		}
		return networkOperatorName;
	}
	
	/**
	 * 返回当前使用网络运营商国家码
	 * @param context
	 * @return String
	 */
	private static String getNetworkCountryIso(Context context) {
		String networkCountryIso;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			networkCountryIso = tm.getNetworkCountryIso();
			if (networkCountryIso==null||"".equals(networkCountryIso)) {
				networkCountryIso = "ERROR";
			}
		} catch (Exception e) {
			networkCountryIso = "ERROR";
			e.printStackTrace();
		}
		return networkCountryIso;
	}
	
	/**
	 * 返回移动终端类型
	 * @param context
	 * @return String
	 */
	private static String getPhoneType(Context context) {
		String phoneType;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The phone type integer is returned as decimal text, following the same pattern as
			// getSimState.
			phoneType = tm.getPhoneType() + "";
			if (phoneType==null||"".equals(phoneType)) {
				phoneType = "ERROR";
			}
		} catch (Exception e) {
			phoneType = "ERROR";
			e.printStackTrace();
		}
		return phoneType;
	}
	
	
	
}
