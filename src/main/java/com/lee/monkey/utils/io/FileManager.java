/*
 * Keeps files in one directory fixed at construction: the constructor resolves abPath from the
 * storage type and a relative path, creates the directory, and records in isSucceed whether that
 * worked. The save, read, delete and listing methods then join abPath with a bare file name,
 * sending writes through openFileOutput and reads through openFileInput. Raw bytes,
 * Java-serialized objects and JSON text share the same directory, so the list readers try each
 * file and skip those that fail to parse as the wanted kind. JSON files get the ".Json" suffix on
 * save, while readJSONObject takes the full name.
 */
package com.lee.monkey.utils.io;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 文件管理类
 */
public class FileManager {
	/** 1.app内部存储目录，沙盒做存储 **/
	public static final int STOR_TYPE_IN = 1;
	/** 2.外部存储中应用的文件目录 **/
	public static final int STOR_TYPE_EX = 2;
	/** 3.用户自己定义的文件路径 **/
	public static final int STOR_TYPE_CU = 0;

	/**
	 * Appended by saveJSONObject and delJsonObject but not by readJSONObject, which expects the
	 * name with this suffix already on it.
	 */
	public static final String jsonSuffix = ".Json";

	/**
	 * Charset used both to encode JSON text on save and to decode it on read, so the two sides
	 * match.
	 */
	public final String encoder = "utf-8";
	private int storagetype = STOR_TYPE_IN;// 存储文件的类型
	/**
	 * File paths are built as abPath plus the name; with STOR_TYPE_IN and rePath "cache" this is
	 * the app files directory followed by "/cache/".
	 */
	private String abPath = null;// 文件夹的绝对路径，以分隔符结尾

	/**
	 * True once the directory exists or was created; read it through isSucceed() because the
	 * constructor cannot report failure itself.
	 */
	private boolean isSucceed = false;

	public FileManager(Context context, int storagetype, String rePath) {
		super();
		this.storagetype = storagetype;
		// Any unknown type falls to the default branch and behaves like STOR_TYPE_IN.
		switch (storagetype) {
		case STOR_TYPE_CU:
			abPath = rePath + File.separator;// 末尾结构做成统一，直接在后面追加文件夹
			break;
		case STOR_TYPE_IN:
			abPath = getInternalFileDir(context) + File.separator + rePath
					+ File.separator;
			break;
		case STOR_TYPE_EX:
			// When external storage is not mounted abPath stays null, new File(null) below throws,
			// and the catch leaves isSucceed false.
			if (isSdcardExit()) {
				abPath = getExternalFileDir(context) + File.separator + rePath
						+ File.separator;
			}
			break;
		default:
			abPath = getInternalFileDir(context) + File.separator + rePath
					+ File.separator;
			break;
		}
		try {
			File file = new File(abPath);
			if (!file.exists()) {
				// mkdirs also creates missing parent folders; its result becomes isSucceed.
				isSucceed = file.mkdirs();
			} else {
				isSucceed = true;
			}

		} catch (Exception e) {
			isSucceed = false;
		}
	}

	/**
	 * Returns a new instance on each call; nothing is cached.
	 */
	public static FileManager getInstants(Context context, int storagetype,
			String rePath) {
		return new FileManager(context, storagetype, rePath);
	}

	/**
	 * 保存非序列化的文件，由调用方给出输入流，读完后关闭该流
	 * 
	 * @param filename
	 *            文件的命名名称
	 * @param data
	 *            需要保存的数据流
	 * @return 保存成功的boolean标记
	 */
	public boolean saveFile(String filename, InputStream data) {
		FileOutputStream outStream;
		try {
			// MODE_PRIVATE is not MODE_APPEND, so openFileOutput truncates and the file's old
			// contents are replaced.
			outStream = openFileOutput(filename, Context.MODE_PRIVATE);
			int len = 1024;
			byte[] buff = new byte[len];
			// Copies in 1024-byte chunks until read returns -1; len is reused for the count
			// actually read, so the last partial chunk is written exactly.
			while ((len = data.read(buff)) != -1) {
				outStream.write(buff, 0, len);
			}
			// Reached only on the success path; an IOException jumps to the catch before the
			// caller's stream is closed here.
			data.close();
			outStream.flush();
			outStream.close();
			return true;
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return false;
	}

	/**
	 * 保存非序列化的文件
	 * 
	 * @param filename
	 *            文件的命名名称
	 * @param dataBuff
	 *            需要保存的数据
	 * @return 保存成功的boolean标记
	 */
	public boolean saveFile(String filename, byte[] dataBuff) {
		FileOutputStream outStream;
		try {
			outStream = openFileOutput(filename, Context.MODE_PRIVATE);
			outStream.write(dataBuff, 0, dataBuff.length);
			outStream.flush();
			outStream.close();
			return true;
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return false;
	}

	public boolean deleFile(String filename) {
		File file = new File(abPath + filename);
		// Returns false when the file is missing, unlike delObject and delJsonObject, which count
		// a missing file as deleted.
		return file.delete();
	}

	/**
	 * 保存实现Serializable的实类序列化
	 */
	public boolean saveObject(Serializable ser, String fileKey) {
		// This local flag shadows the field, so saving an object never changes the constructor's
		// isSucceed.
		boolean isSucceed = false;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = openFileOutput(fileKey, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			isSucceed = true;
		} catch (Exception e) {
		} finally {
			// Each close has its own try so a null stream, left when opening failed, or a failing
			// close cannot change the return value; the object stream is closed before the file
			// stream it wraps.
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
		return isSucceed;
	}

	/**
	 * 
	 * @param fileKey
	 *            文件名称
	 * @return 读取的序列化类，文件不存在时为null
	 */
	public Serializable readObject(String fileKey) throws Exception {
		// A missing file gives null rather than an exception; any other failure, such as a class
		// not found while deserializing, is rethrown to the caller.
		if (!isExistDataCache(abPath, fileKey)) {
			return null;
		}
		Serializable ser = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = openFileInput(fileKey);
			ois = new ObjectInputStream(fis);
			ser = (Serializable) ois.readObject();
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return ser;
	}

	
	/**
	 * 
	 * @param fileKey 序列化对象的文件名
	 * @return 是否删除序列化文件
	 * @note 若本来就不存在序列化文件，则为删除成功
	 */
	public boolean delObject(String fileKey) {
		File file = new File(abPath + fileKey);
		return (file.exists() ? file.delete() : true);
	}

	/**
	 * 
	 * 取得本文件夹下所有序列化文件
	 */
	public ArrayList<Serializable> readObjectList() {
		ArrayList<Serializable> serList = new ArrayList<Serializable>();
		Serializable ser;
		File file = new File(abPath);
		// list returns null when abPath is not a readable directory, which leaves the result
		// empty.
		String[] namesArra = file.list();
		if (namesArra != null) {
			for (String name : namesArra) {
				// Every name is tried, including JSON and byte files; those that fail to
				// deserialize throw and are skipped, so the list holds only readable objects, in
				// the order list returns them.
				try {
					ser = readObject(name);
					if (ser != null) {
						serList.add(ser);
					}
				} catch (Exception e) {
				}
			}
		}
		return serList;
	}

	/**
	 * 
	 * 取得文件夹下的过滤后的序列化文件
	 */
	public ArrayList<Serializable> readObjectList(FilenameFilter filter) {
		ArrayList<Serializable> serList = new ArrayList<Serializable>();
		Serializable ser;
		File file = new File(abPath);
		// The filter narrows the names before any deserializing, so unrelated files are never
		// opened.
		String[] namesArra = file.list(filter);
		if (namesArra != null) {
			for (String name : namesArra) {
				try {
					ser = readObject(name);
					if (ser != null) {
						serList.add(ser);
					}
				} catch (Exception e) {
				}
			}
		}
		return serList;
	}

	public boolean isFileExist(String fileName) {
		File file = new File(abPath + fileName);
		return file.exists();
	}

	/**
	 * 判断指定路径下的文件是否存在
	 * 
	 * @param filepath
	 *            文件夹路径
	 * @param cachefile
	 *            文件名称
	 * @return 是否存在
	 */
	protected boolean isExistDataCache(String filepath, String cachefile) {
		boolean exist = false;
		// filepath must end with a separator, as abPath does, because the two are joined directly.
		File data = new File(filepath + cachefile);
		if (data.exists()) {
			exist = true;
		}
		return exist;
	}

	/**
	 * 保存Json对象，文件名为fileKey加Json后缀
	 * 
	 * @param json
	 * @param fileKey
	 *            不包括后缀的文件名
	 * @return 是否保存成功
	 */
	public boolean saveJSONObject(JSONObject json, String fileKey) {
		boolean succed = false;

		String filePath = fileKey + jsonSuffix;
		FileOutputStream out = null;
		try {
			out = openFileOutput(filePath, Context.MODE_PRIVATE);
			// toString gives compact JSON without line breaks, which readJSONObject relies on when
			// it reads a single line.
			byte[] jsonb = json.toString().getBytes(encoder);
			out.write(jsonb);
			succed = true;
		} catch (Exception e1) {

		} finally {
			// out is null when opening failed; the resulting NullPointerException from close is
			// swallowed with the rest.
			try {
				out.close();
			} catch (Exception e) {
			}
			out = null;
		}
		return succed;
	}

	/**
	 * 读取Json对象
	 * 
	 * @param filepath
	 *            文件名
	 * @return 文件不存在时为null
	 * @throws Exception
	 */
	public JSONObject readJSONObject(String filepath) throws Exception {

		// The name is used as given, so pass the key plus jsonSuffix, e.g. "user.Json" for a file
		// saved with key "user"; a missing file gives null.
		if (!isExistDataCache(abPath, filepath))
			return null;
		JSONObject json = null;
		FileInputStream fis = null;
		BufferedReader br = null;
		try {
			fis = openFileInput(filepath);
			br = new BufferedReader(new InputStreamReader(fis, encoder));
			// Only the first line is parsed, which matches the single-line text saveJSONObject
			// writes.
			String file = br.readLine();
			json = new JSONObject(file);
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				fis.close();
			} catch (Exception e) {
			}
			br = null;
			fis = null;
		}
		return json;
	}

	/** 若本来就不存在文件，则为删除成功 **/
	public boolean delJsonObject(String fileKey) {
		File file = new File(abPath + fileKey + jsonSuffix);
		// A missing file counts as deleted, so the result is false only when an existing file
		// could not be removed.
		return file.exists() ? file.delete() : true;
	}

	/**
	 * 
	 * 取得本文件夹下所有Json文件
	 */
	public ArrayList<JSONObject> readJsonObjectList() {
		ArrayList<JSONObject> serList = new ArrayList<JSONObject>();
		JSONObject ser;
		File file = new File(abPath);
		String[] namesArra = file.list();
		if (namesArra != null) {
			// Listed names already carry their suffix, so they go straight to readJSONObject;
			// files whose first line is not a JSON object throw and are skipped.
			for (String name : namesArra) {
				try {
					ser = readJSONObject(name);
					if (ser != null) {
						serList.add(ser);
					}
				} catch (Exception e) {
				}
			}
		}
		return serList;
	}

	/**
	 * 
	 * 取得文件夹下的过滤后的Json文件
	 */
	public ArrayList<JSONObject> readJsonObjectList(FilenameFilter filter) {
		ArrayList<JSONObject> serList = new ArrayList<JSONObject>();
		JSONObject ser;
		File file = new File(abPath);
		String[] namesArra = file.list(filter);
		if (namesArra != null) {
			for (String name : namesArra) {
				try {
					ser = readJSONObject(name);
					if (ser != null) {
						serList.add(ser);
					}
				} catch (Exception e) {
				}
			}
		}
		return serList;
	}

	/**
	 * 
	 * 获得文件夹下过滤后的文件名
	 * 
	 * @param filter
	 */
	public String[] getFileNamesArr(FilenameFilter filter) {
		File file = new File(abPath);
		// Returns null rather than an empty array when abPath is not a readable directory.
		String[] namesArra = file.list(filter);
		return namesArra;
	}

	/**
	 * 保存字节流数据
	 * 
	 * @param fileName
	 * @param data
	 * @return 是否保存成功
	 */
	public boolean saveBytesData(String fileName, byte[] data) {
		FileOutputStream outputStream;
		// Starts true, and only an IOException clears it.
		boolean isSucceed = true;
		try {
			outputStream = openFileOutput(fileName, Context.MODE_PRIVATE);
			outputStream.write(data);
			outputStream.close();
		} catch (IOException e) {
			isSucceed = false;
		}

		return isSucceed;
	}

	/**
	 * 读取字节流数据
	 * 
	 * @param fileName
	 * @return 读取失败时为null
	 */
	public byte[] readBytesData(String fileName) {
		try {
			FileInputStream inputStream = openFileInput(fileName);
			// The buffer is sized from available() on a stream just opened at the file's start; a
			// missing file throws FileNotFoundException, an IOException, and yields null.
			byte[] data = new byte[inputStream.available()];

			inputStream.read(data);
			inputStream.close();
			return data;
		} catch (IOException e) {
			return null;
		}
	}

	// ---------------------------具体IO操作------------------------------------

	protected FileOutputStream openFileOutput(String filename, int mode)
			throws IOException {
		// Context.MODE_APPEND writes after what the file holds; any other mode starts it anew.
		File file = new File(abPath + filename);
		// The parent directory must already exist, as the constructor makes it; otherwise
		// createNewFile throws an IOException to the caller.
		if (!file.exists()) {
			file.createNewFile();
		}
		return new FileOutputStream(file, mode == Context.MODE_APPEND);
	}

	protected FileInputStream openFileInput(String filepath)
			throws FileNotFoundException {

		File file = new File(abPath + filepath);
		return new FileInputStream(file);
	}

	public static String getExternalFileDir(Context context) {
		String path = null;
		// Returns null when storage is not mounted, or when getExternalFilesDir throws or gives
		// null.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = null;
			try {
				file = context.getExternalFilesDir(null);
			} catch (Exception e) {
			}
			if (file != null) {
				path = file.getAbsolutePath();
			}
		}
		return path;

	}

	public static String getInternalFileDir(Context context) {
		String path = null;

		// No mount check is made here, unlike getExternalFileDir.
		path = context.getFilesDir().getAbsolutePath();

		return path;
	}

	// ----------------------------------------------
	public static boolean isSdcardExit() {
		// Only the mounted state counts; read-only media report a different state and give false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	public int getStoragetype() {
		return storagetype;
	}

	public String getAbPath() {
		return abPath;
	}

	public boolean isSucceed() {
		return isSucceed;
	}

	/**
	 * Builds the path without checking that the file exists.
	 */
	public String getFileAbName(String fileName) {
		return abPath + fileName;
	}

}
