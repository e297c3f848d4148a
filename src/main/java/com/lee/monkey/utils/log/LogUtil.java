/*
 * Appends timestamped entries to one log file per day inside a directory supplied by FileManager,
 * and lists, reads, deletes and prunes those files. initLogConfig must run first. It caches device
 * details for the file header and, only when a working FileManager is given, sets the ready flag
 * that the other public methods check, then prunes old files. recordLog keeps one static append
 * stream open across calls. It starts a new file headed by createLogHeader when today's file does
 * not exist yet. The shared filter decides which directory entries count as logs.
 */
package com.lee.monkey.utils.log;

import android.content.Context;

import com.lee.monkey.utils.Utils;
import com.lee.monkey.utils.UtilsDivice;
import com.lee.monkey.utils.io.FileManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class LogUtil {
	public static final String TYPE_NORMAL = "NOR";
	public static final String TYPE_OPRATION = "OPE";
	public static final String TYPE_ERROR_C = "ERR_C";
	public static final String TYPE_ERROR_L = "ERR_L";

	/**
	 * Checked on every recordLog call; false drops entries without error.
	 */
	public static boolean SWITCH_IS_RECORDER = true;
	/**
	 * File names are FILE_PREFIX + yyyyMMdd + FILE_SUFFIX. With an empty prefix, the name is the
	 * eight-digit date plus ".log".
	 */
	public static String FILE_PREFIX = "";
	public static String FILE_SUFFIX = ".log";
	/**
	 * Pruning deletes while LAST_N or more log files exist, so with 30 at most 29 remain after
	 * init. A value of 1 or less deletes every log file.
	 */
	public static int LAST_N = 30;

	private static boolean isConditionReady = false;
	private static String UniqueID = "";
	private static String MAC = "";
	private static String IMEI = "";
	private static String AndroidID = "";
	private static String OsVersion = "";
	private static String SdkLevel = "";
	private static String MoblieModle = "";
	private static String Manufacturer = "";
	private static Config mConfig = null;
	/**
	 * Opened lazily by recordLog and kept open between calls. It is closed only when a new day's
	 * file is started.
	 */
	private static FileOutputStream fos = null;
	/**
	 * Accepts names of the form base.suffix whose suffix equals FILE_SUFFIX without its dot, and
	 * rejects any name that throws. With no prefix, the base must parse as an int and be exactly 8
	 * characters, so "12345678.log" passes but "1234.log" and "abc.log" do not.
	 */
	private static FilenameFilter filter = new FilenameFilter() {

		@Override
		public boolean accept(File dir, String filename) {
			boolean isRight = false;
			try {
				String[] regexArr = filename.split("\\.");
				if (regexArr.length < 2) {
					return false;
				}
				String datePre = regexArr[0];
				String regexS = regexArr[1];
				if (!regexS.equals(FILE_SUFFIX.split("\\.")[1])) {
					return false;
				}
				if (!"".equals(FILE_PREFIX)) {
					// With prefix "app", the base "app12345678" splits at the letter-to-digit
					// boundary into "app" and "12345678", so it matches. The digits after the
					// prefix are not checked here.
					if (FILE_PREFIX.equals(datePre.split("(?<=[A-z])(?=[0-9])")[0])) {
						isRight = true;
					}
					return isRight;
				}

				try {
					Integer.parseInt(datePre);
					isRight = true;
				} catch (Exception e) {

				}
				isRight = datePre.length() == 8 && isRight;

				return isRight;
			} catch (Exception e) {
			}

			return isRight;
		}
	};

	/**
	 * initLogConfig keeps this object itself, so later changes to its fields are seen by recordLog
	 * and createLogHeader.
	 */
	public static class Config {
		// 文件管理对象
		public FileManager fileManager = null;
		// 日志头部信息 --- 可添加匹配应用本身内容更详细的信息
		public List<String> logHeaderPartInfo = null;
	}

	public static void initLogConfig(Context context, Config config) {

		// Device details are captured before config is checked, so they are cached even when
		// logging stays disabled.
		UniqueID = Utils.getUniqueID();
		MAC = UtilsDivice.getMac(context);
		IMEI = UtilsDivice.getIMEI(context);
		AndroidID = Utils.getAndroidID(context);
		OsVersion = UtilsDivice.getMobileOS();
		SdkLevel = String.valueOf(UtilsDivice.getMobileSDK());
		MoblieModle = UtilsDivice.getMoblieModle();
		Manufacturer = UtilsDivice.getMobileManufacturer();
		mConfig = config;

		// Each early return leaves isConditionReady unset, so recordLog, deleLog, getLogListNames
		// and getLogContent stop at their ready check.
		if (null == config) {
			return;
		}
		if (null == config.fileManager) {
			return;
		}

		if (!config.fileManager.isSucceed()) {
			return;
		}

		isConditionReady = true;

		// Pruning runs once per init, not on each write.
		handleExitLogFiles(config.fileManager.getAbPath());

	}

	/**
	 * 记录日志
	 * */

	public static void recordLog(String log) {
		recordLog(TYPE_NORMAL, log);
	}

    public static void recordLog(String title, Exception e)
    {
        // Builds description, class, message and stack sections. With a null exception, each of
        // the last three sections reads null.
        StringBuffer sb = new StringBuffer("\nDescription:\n"+title);
        if(e != null)
        {
            sb.append("\nClass:\n"+e.getClass());
            sb.append("\nGetMessag:\n"+e.getMessage());
            sb.append("\nStackElements:\n"+Utils.getErrorPositionInfo( e ));
        }
        else
        {
            sb.append("\nClass:\n"+null);
            sb.append("\nGetMessag:\n"+null);
            sb.append("\nStackElements:\n"+null);
        }
        recordLog(TYPE_ERROR_C, sb.toString());
    }

	/**
	 * 记录日志
	 * */

	public static void recordLog(String type, String log) {

		try {

			if (!SWITCH_IS_RECORDER || !isConditionReady) {
				return;
			}

			// Date and time come from one Calendar, so the file name and the entry timestamp
			// always agree, even across midnight.
			Calendar Calendar = java.util.Calendar.getInstance();
			SimpleDateFormat dataFormatDate = new SimpleDateFormat("yyyyMMdd");
			String DATE = dataFormatDate.format(Calendar.getTime());
			String saveFileName = FILE_PREFIX + DATE + FILE_SUFFIX;
			SimpleDateFormat dataFormatTime = new SimpleDateFormat("HH:mm:ss.SSS");
			String TIME = dataFormatTime.format(Calendar.getTime());
			String saveData = "TIME[" + TIME + "]\nCONTENT[" + log + "]\n";
			File saveFile = new File(mConfig.fileManager.getAbPath() + saveFileName);

			// When today's file exists, the entry is appended, and an append stream is opened only
			// if none is held.
			if (saveFile.exists()) {

				if (fos != null) {

					fos.write(saveData.getBytes());

				} else {

					fos = new FileOutputStream(saveFile, true);
					fos.write(saveData.getBytes());
				}

			} else {
				// A missing file means a new day or a removed log. The old stream is closed, and
				// the fresh file gets the header before its first entry.
				if (fos != null) {
					fos.close();
				}
				saveFile.createNewFile();
				fos = new FileOutputStream(saveFile, false);
				fos.write(createLogHeader().getBytes());
				fos.write(saveData.getBytes());

			}

		} catch (Exception e) {
			// Failures are only printed, so logging never throws to callers.
			e.printStackTrace();
		}

	};

	/**
	 * 处理多余日志
	 */
	protected static void handleExitLogFiles(String mSavePath) {
		// Each pass lists the directory again, finds the log with the smallest numeric date, and
		// deletes it, until fewer than LAST_N remain. Any parse or listing exception ends pruning
		// silently.
		File saveFilePath = new File(mSavePath);
		String[] filesName_date = saveFilePath.list(filter);
		try {
			if (LAST_N > 1) {
				while (true) {
					filesName_date = saveFilePath.list(filter);
					if (filesName_date.length < LAST_N)
						break;

					// Because the comparison uses <=, a tie on the date picks the later array
					// entry.
					int datePos = 0;
					for (int i = 1; i < filesName_date.length; i++) {
						if (!"".equals(FILE_PREFIX)) {
							// For "app12345678.log", the base splits at the letter-to-digit
							// boundary, and index 1 gives 12345678 to compare.
							if (Integer.parseInt(filesName_date[i].split("\\.")[0].split("(?<=[A-z])(?=[0-9])")[1]) <= Integer
									.parseInt(filesName_date[datePos].split("\\.")[0]
											.split("(?<=[A-z])(?=[0-9])")[1])) {
								datePos = i;
							}
						} else {
							if (Integer.parseInt(filesName_date[i].split("\\.")[0]) <= Integer
									.parseInt(filesName_date[datePos].split("\\.")[0])) {
								datePos = i;
							}
						}
					}
					File temp = new File(mSavePath + "/" + filesName_date[datePos]);
					// 删除失败时停止，避免死循环
					if (!temp.delete()) {
						break;
					}
				}
			} else {
				for (String fileName : filesName_date) {
					File temp = new File(mSavePath + "/" + fileName);
					temp.delete();
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 制作日志头部
	 */
	protected static String createLogHeader() {

		// Written once at the top of each new file: record time, cached device fields, then each
		// line from Config.logHeaderPartInfo. A LogContent marker ends it, and the entries follow.
		StringBuffer headString = new StringBuffer();
		headString.append("LogHead:\n");
		headString.append("RecorderTime:"
				+ Utils.strDateFormatFromMillisecond(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "\n");
		headString.append("UniqueID:" + UniqueID + "\n");
		headString.append("MAC:" + MAC + "\n");
		headString.append("IMEI:" + IMEI + "\n");
		headString.append("AndroidID:" + AndroidID + "\n");
		headString.append("OsVersion:" + OsVersion + "\n");
		headString.append("SdkLevel:" + SdkLevel + "\n");
		headString.append("MoblieModle:" + MoblieModle + "\n");
		headString.append("Manufacturer:" + Manufacturer + "\n");

		if (null != mConfig.logHeaderPartInfo && !mConfig.logHeaderPartInfo.isEmpty()) {
			for (String item : mConfig.logHeaderPartInfo) {
				headString.append(item + "\n");
			}
		}

		headString.append("\nLogContent:\n");

		return headString.toString();
	}

	/**
	 * 删除日志
	 */
	public static boolean deleLog(String filenName) {
		boolean delete = false;

		if (!isConditionReady) {
			return delete;
		}

		// The name is appended straight to getAbPath(), as recordLog does, so that path must end
		// with a separator for the file to be found.
		File file = new File(mConfig.fileManager.getAbPath() + filenName);

		delete = file.delete();

		return delete;
	}

	/**
	 * 获取日志名列表
	 */
	public static String[] getLogListNames() {

		// Returns an empty array, not null, when logging is not ready.
		String[] str = new String[0];

		if (!isConditionReady) {
			return str;
		}

		File saveFilePath = new File(mConfig.fileManager.getAbPath());
		if (!saveFilePath.exists()) {
			saveFilePath.mkdirs();
		}

		str = saveFilePath.list(filter);

		return str;
	}

	/**
	 * 获取日志内容
	 */
	public static String getLogContent(String filenName) {

		if (!isConditionReady) {
			// The not-ready state is returned as text rather than an exception. On a read failure,
			// the exception message is appended after whatever was already read.
			return "Get the log's content error !";
		}
		StringBuffer sb = new StringBuffer();

		File txtFile = new File(mConfig.fileManager.getAbPath() + filenName);

		BufferedReader br = null;

		try {
			br = new BufferedReader(new FileReader(txtFile));

			while (true) {
				String content = br.readLine();

				if (content == null) {
					break;
				}
				// readLine strips line endings, so each line gets "\n" again, including a final
				// line that had none.
				sb.append(content + "\n");
			}

		} catch (FileNotFoundException e) {
			sb.append(e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			sb.append(e.getMessage());
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return sb.toString();
	}
}
