/*
 * Reads attribute values out of XML and stores XML that arrives in chunks, using a FileManager for
 * file paths. saveXML appends each chunk to a temporary file named filename plus "TempXmlFile"; on
 * the last chunk isXmlComplete checks that the given tag both opened and closed, and only then
 * does transFile copy the temporary file to the real name and delete it. The getVersion methods
 * walk pull-parser events and return an attribute of the first matching start tag, reading from a
 * given parser, a stored file or a compiled resource.
 */
package com.lee.monkey.utils.io;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLManger {
	private static final String TEMP_SUFF = "TempXmlFile";
	
	/**
	 * Supplies the directory; every file this class touches lives under its abPath.
	 */
	private FileManager fileManager= null;

	public XMLManger(FileManager fileManager) {
		super();
		this.fileManager = fileManager;
	}
	
	/**
	 * 创建方法，添加创建的通行实例
	 */
	public static XMLManger createXMLManger(FileManager fileManager) {
		return new XMLManger(fileManager);
	}


	/**
	 * 静态方法，取得文件中的指定属性值
	 * 
	 * @param context
	 *            上下文
	 * @param xar
	 *            xml解析器
	 * @param metaValue
	 *            标签值
	 * @param versionValue
	 *            属性值
	 * @return 文件中的指定属性值
	 */
	public static String getVersionFile(Context context, XmlPullParser xar,
			String metaValue, String versionValue) {
		// Parsing continues from the parser's current event, so a parser already moved past the
		// tag finds nothing and returns null.
		String result = null;
		try {
			int eventType = xar.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {

				case XmlPullParser.START_TAG:
					// 开始标签
					if (xar.getName().equals(metaValue)) {
						// getAttributeValue gives null when the tag lacks the attribute, so null
						// can mean either no tag or no attribute.
						result = xar.getAttributeValue(null, versionValue);
						return result;
					}
					break;

				case XmlPullParser.END_TAG:
					// 结束标签
					break;

				default:
					break;
				}
				try {
					eventType = xar.next();
				} catch (IOException e) {
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	

	/**
	 * 取得文件中的指定属性值
	 * 
	 * @param filepath
	 *            文件名
	 * @param metaValue
	 *            标签值
	 * @param versionValue
	 *            属性值
	 * @return 文件中的指定属性值
	 */
	public String getVersionFile(String filepath, String metaValue,
			String versionValue) {
		String result = null;
		try {
			// A missing file throws FileNotFoundException, caught below, and the method returns
			// null.
			XmlPullParser xar = getXMLParserFile(filepath);
			int eventType = xar.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// 开始标签
					if (xar.getName().equals(metaValue)) {
						result = xar.getAttributeValue(null, versionValue);
						return result;
					}
					break;
				case XmlPullParser.END_TAG:
					// 结束标签
					break;
				default:
					break;
				}
				try {
					eventType = xar.next();
				} catch (IOException e) {
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public XmlPullParser getXMLParserFile(String filepath)
			throws FileNotFoundException, XmlPullParserException {
		InputStream inputStream = fileManager.openFileInput(filepath);
		// No charset is given, so the platform default decodes the file.
		InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xar = factory.newPullParser();
		xar.setInput(inputStreamReader);
		return xar;
	}
	
	/**
	 * synchronized so chunks written from different threads through one instance do not interleave
	 * in the temporary file; pass isDelPre on the first chunk to clear leftovers of an earlier
	 * transfer, and isFinish on the last.
	 */
	public synchronized boolean saveXML(byte[] data,String filename,boolean isDelPre,boolean isFinish,String tagStart) {
		FileOutputStream outStream;
		boolean isChunkWritten = false;
		try {
			if(isDelPre){
				fileManager.deleFile(filename+TEMP_SUFF);
			}
			// MODE_APPEND makes openFileOutput add to the end, so each call extends the temporary
			// file.
			outStream = fileManager.openFileOutput(filename+TEMP_SUFF,Context.MODE_APPEND);
			outStream.write(data);
			outStream.close();
			if(isFinish){//过程写完，检查是否完整，完整写入实际的文件名
				// An incomplete file stays under the temporary name and the real file is left
				// untouched.
				if(isXmlComplete(getXMLParserFile(filename+TEMP_SUFF), tagStart)){
					transFile(filename+TEMP_SUFF,filename);
				}
			}
			// True means the chunk reached the file, not that the final file was produced.
			isChunkWritten = true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		return isChunkWritten;
	}

	/**
	 * 指定标签的开始与结束都出现过时视为完整
	 */
	private static boolean isXmlComplete(XmlPullParser xar,String tagStart) {
		if(xar==null){
			return false;
		}
		boolean result = false;
		int count = 0;
		try {
			int eventType = xar.getEventType();
			parse:
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// 开始标签
					if (xar.getName().equals(tagStart)) {
						// Start and end tags of tagStart share one counter; for
						// "<root><item/></root>" with tagStart "root" the start makes 1 and the
						// end makes 2, an even count, so the scan stops as complete, while a file
						// cut before "</root>" ends with false.
						count++;
					}
					break;
				case XmlPullParser.END_TAG:
					// 结束标签
					if (xar.getName().equals(tagStart)) {
						count++;
						if(count%2==0){
							result = true;
							break parse;
						}
					}
					break;
				default:
					break;
				}
				try {
					eventType = xar.next();
				} catch (Exception e) {
					// A cut or malformed file reads as incomplete.
					break parse;
				}
			}
		} catch (XmlPullParserException e) {
		}
		return result;
	}
	
	private boolean transFile(String fromFile, String toFile) {
		// The target is removed before copying; on failure the method returns early and the
		// temporary file is kept.
		fileManager.deleFile(toFile);
		boolean succeed = false;
		InputStream input = null;
		FileOutputStream fileOutputStream = null;
		try {
			input = fileManager.openFileInput(fromFile);
			// Any mode other than MODE_APPEND makes openFileOutput truncate, so this write
			// replaces the target's contents.
			fileOutputStream = fileManager.openFileOutput(toFile, Context.MODE_WORLD_WRITEABLE);
			int buffFileLen = input.available();
			byte[] buff = new byte[buffFileLen];
			input.read(buff);
			input.close();
			fileOutputStream.write(buff);
			fileOutputStream.close();
			succeed = true;
		} catch (Exception e) {
			return succeed;
		}
		// The temporary file is deleted only after the copy has succeeded.
		fileManager.deleFile(fromFile);
		return succeed;
	}

	public boolean deleXML(String filename) {
		return fileManager.deleFile(filename);
	}
	
	/**
	 * 静态方法，取得文件中的指定属性值
	 * 
	 * @param context
	 *            上下文
	 * @param raw
	 *            资源的xml文件
	 * @param metaValue
	 *            标签值
	 * @param versionValue
	 *            属性值
	 */
	public static String getVersionRes(Context context, int raw,
			String metaValue, String versionValue) {
		// Starts as an empty string, so a missing tag returns "" here while the file-based
		// versions return null.
		String result = "";
		XmlPullParser xar = context.getResources().getXml(raw);
		// 资源中的xml文件以编译后的二进制形式读取
		try {
			int eventType = xar.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// 开始标签
					if (xar.getName().equals(metaValue)) {
						result = xar.getAttributeValue(null, versionValue);
						return result;
					}
					break;
				case XmlPullParser.END_TAG:
					// 结束标签
					break;
				default:
					break;
				}
				try {
					eventType = xar.next();
				} catch (IOException e) {
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
