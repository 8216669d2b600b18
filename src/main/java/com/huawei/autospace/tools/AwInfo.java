/*
 * Looks up properties of action definitions and their parameters in a definition file, using plain
 * string searches instead of an XML parser. init lazily fills three cached static strings in
 * order: the install directory read from the Windows registry, the definition file path read from
 * Config\AutotestTM.xml, and the full definition file content. Both readAwInfo overloads run init,
 * then find an ACTION element by its tcl name or its name. The three-argument overload narrows the
 * element to one parameter. Each overload maps a display property name to a tag name, extracts
 * that tag's text and decodes XML entities. clear empties the caches, so the next lookup reads
 * everything again.
 */
package com.huawei.autospace.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class AwInfo {
	
	private static final String AUTOSPACE_REGISTER_PATH = "HKEY_CLASSES_ROOT\\\\TypeLib\\{E1D12CA0-3A74-45F4-BF00-BC21E3B5A745}\\1.0\\0\\win32";
	private static final String AUTOSPACE_REGISTER_KEY = "";
	/**
	 * An empty or null value marks a stage as not yet resolved; init checks each of these fields
	 * before redoing that stage.
	 */
	private static String asInstallPath = "";
	private static String awDefinePath = "";
	private static String awDefineContent = "";
	
	/**
	 * Prints the alias of one action looked up by name, and prints the stack trace if the lookup
	 * fails.
	 */
	public static void main(String[] args) {
		try {
			System.out.println(AwInfo.readAwInfo("登录_JAVA","alias"));
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each stage runs only while its cached field is null or empty, so after one success later
	 * calls do nothing. A throw leaves the later fields unset, and the next call resumes from the
	 * first unset stage.
	 */
	private static void init() throws Exception {
		if(null == asInstallPath || asInstallPath.equals("")) {
			String fileName = AwInfo.getAsInstallPath();
			if(null == fileName || fileName.equals("")) {
				throw new Exception("Read AutoSpace install path from register failed!");
			}
			File file = new File(fileName);
			if(!file.exists()) {
				throw new Exception(fileName + "is not exist!");
			}
			// The registry value names a file; climbing two parents gives the install directory,
			// e.g. C:\App\bin\x.dll becomes C:\App.
			AwInfo.asInstallPath = file.getParentFile().getParentFile().getCanonicalPath();
			Log.logReport2(Log.LL_DEBUG,"AutoSpace Install Path: " + AwInfo.asInstallPath);
		}
		if(null == awDefinePath || awDefinePath.equals("")) {
			String AutoTestTM_xml_path = asInstallPath + "\\Config\\AutotestTM.xml";
			Log.logReport2(Log.LL_DEBUG,"AutoTestTM.xml path: " + AutoTestTM_xml_path);
			String AutoTestTM_xml = AwInfo.readFileContent(AutoTestTM_xml_path);
			awDefinePath = AwInfo.getAwDefinePath(AutoTestTM_xml);
			if(null == awDefinePath || awDefinePath.equals("")) {
				throw new Exception("Read AWDefine path from register failed!");
			}
			Log.logReport2(Log.LL_DEBUG,"AWDefine path: " + AwInfo.awDefinePath);
		}
		// An empty definition file also fails here, because readFileContent returns an empty
		// string only when the file has no lines.
		if(null == awDefineContent || awDefineContent.equals("")) {
			awDefineContent = AwInfo.readFileContent(awDefinePath);
			if(null == awDefineContent || awDefineContent.equals("")) {
				throw new Exception("Read AWDefine content failed! [" + awDefinePath + "]");
			}
		}
	}
	
	public static void clear() {
		AwInfo.asInstallPath = "";
		AwInfo.awDefinePath = "";
		AwInfo.awDefineContent = "";
	}
	
	/**
	 * Splits the registry constant into the root part chosen by MyReg.getHKEY and the remaining
	 * path from MyReg.stripHKEY, then reads the value named by the key constant.
	 */
	private static String getAsInstallPath() throws Exception {
		return MyReg.getValue(MyReg.getHKEY(AwInfo.AUTOSPACE_REGISTER_PATH), 
				MyReg.stripHKEY(AwInfo.AUTOSPACE_REGISTER_PATH),
				AwInfo.AUTOSPACE_REGISTER_KEY);
	}
	
	/**
	 * Returns the text between the first "<tag>" and the next "</tag>" after it, with no handling
	 * of nesting or attributes. It returns null when the tag is absent or unclosed. For example,
	 * "<ActName>Login</ActName>" with tag ActName gives "Login".
	 */
	private static String getXmlValue(String xmlConent,String tagName) {
		String openTag = "<" + tagName + ">";
		String closeTag = "</" + tagName + ">";
		int tagOpenIndex = xmlConent.indexOf(openTag);
		if(-1 == tagOpenIndex) {
			// tag present only in another form (e.g. self-closing): treat as empty value
			int tagNameIndex = xmlConent.indexOf("<" + tagName);
			if(-1 != tagNameIndex) {
				return "";
			}
			return null;
		}
		int tagCloseIndex = xmlConent.indexOf(closeTag,tagOpenIndex+openTag.length());
		if(-1 == tagCloseIndex) {
			return null;
		}
		return xmlConent.substring(tagOpenIndex+openTag.length(), tagCloseIndex);
	}
	
	/**
	 * Builds the definition path from the WorkPath and AWDefine tags, converting forward slashes
	 * to backslashes. For example, WorkPath "D:/work" and AWDefine "cfg/aw.xml" give
	 * "D:\work\cfg\aw.xml". When WorkPath is absent, the install directory is used in its place.
	 */
	private static String getAwDefinePath(String AutoTestTM_xml) throws Exception {
		String WorkPath = getXmlValue(AutoTestTM_xml,"WorkPath");
		if(null == WorkPath) {
			WorkPath = asInstallPath;
		}
		WorkPath = WorkPath.replaceAll("/","\\\\");
		if(!WorkPath.endsWith("\\")) {
			WorkPath = WorkPath + "\\";
		}
		String AWDefine = getXmlValue(AutoTestTM_xml,"AWDefine");
		if(null == AWDefine) {
			throw new Exception("Readl AWDefine from AutoTestTM.xml failed!");
		}
		AWDefine = AWDefine.replaceAll("/","\\\\");
		// no drive letter: path is relative to the work path
		int index = AWDefine.indexOf(':');
		if(-1 == index) {
			AWDefine = WorkPath + AWDefine;
		}
		return AWDefine;
	}
	
	/**
	 * Reads the file with FileReader's default charset and trims every line, so indentation is
	 * dropped and the tag searches see only "\n" line ends. A null or empty path gives an empty
	 * string without touching the disk.
	 */
	private static String readFileContent(String filePath) throws IOException {
		if(null == filePath || filePath.equals("")) {
			return "";
		}
		FileReader fileReader = new FileReader(new File(filePath));
		BufferedReader bufReader = new BufferedReader(fileReader);
		StringBuffer strBuf = new StringBuffer();
		String line = "";
		while(null != (line = bufReader.readLine())) {
			strBuf.append(line.trim());
			strBuf.append("\n");
		}
		bufReader.close();
        fileReader.close();
        return strBuf.toString();
	}
	
	/**
	 * Matches the exact ActName element, searches back to the nearest "<ACTION" opened before it,
	 * then forward to the first "</ACTION>". It returns the whole element, including both tags, or
	 * null if any search fails.
	 */
	private static String readAwContent(String awDefineContent,String awName) {
		int awNameIndex = awDefineContent.indexOf("<ActName>"+awName+"</ActName>");
		if(-1 == awNameIndex) {
			return null;
		}
		int awOpenTagIndex = awDefineContent.lastIndexOf("<ACTION",awNameIndex);
		if(-1 == awOpenTagIndex) {
			return null;
		}
		int awCloseTagIndex = awDefineContent.indexOf("</ACTION>",awOpenTagIndex);
		if(-1 == awCloseTagIndex) {
			return null;
		}
		return awDefineContent.substring(awOpenTagIndex, awCloseTagIndex + "</ACTION>".length());
	}
	
	/**
	 * Same search as readAwContent, but keyed on the ActTclName element; readAwInfo tries this one
	 * first.
	 */
	private static String readAwContentByAlias(String awDefineContent,String awTclName) {
		int awNameIndex = awDefineContent.indexOf("<ActTclName>"+awTclName+"</ActTclName>");
		if(-1 == awNameIndex) {
			return null;
		}
		int awOpenTagIndex = awDefineContent.lastIndexOf("<ACTION",awNameIndex);
		if(-1 == awOpenTagIndex) {
			return null;
		}
		int awCloseTagIndex = awDefineContent.indexOf("</ACTION>",awOpenTagIndex);
		if(-1 == awCloseTagIndex) {
			return null;
		}
		return awDefineContent.substring(awOpenTagIndex, awCloseTagIndex + "</ACTION>".length());
	}
	
	/**
	 * The slice starts at the ParaName element itself and runs up to the next "</Para>", so it
	 * covers ParaName and the tags after it within that parameter.
	 */
	private static String readParaInfo(String awContent,String paraName) {
		int paraNameIndex = awContent.indexOf("<ParaName>"+paraName+"</ParaName>");
		if(-1 == paraNameIndex) {
			return null;
		}
		int paraCloseTagIndex = awContent.indexOf("</Para>",paraNameIndex);
		if(-1 == paraCloseTagIndex) {
			return null;
		}
		return awContent.substring(paraNameIndex, paraCloseTagIndex);
	}
	
	/**
	 * Searches back from the ParaTclName match for the exact "<Para>" tag and returns the inner
	 * content of that parameter, without its opening and closing tags.
	 */
	private static String readParaInfoByAlias(String awContent,String paraTclName) {
		int paraNameIndex = awContent.indexOf("<ParaTclName>"+paraTclName+"</ParaTclName>");
		if(-1 == paraNameIndex) {
			return null;
		}
		String parTag = "<Para>";
		int paraOpenTagIndex = awContent.lastIndexOf(parTag,paraNameIndex);
		if(-1 == paraOpenTagIndex) {
			return null;
		}
		int paraCloseTagIndex = awContent.indexOf("</Para>",paraOpenTagIndex + parTag.length());
		if(-1 == paraCloseTagIndex) {
			return null;
		}
		return awContent.substring(paraOpenTagIndex + parTag.length(), paraCloseTagIndex);
	}
	
	/**
	 * Reads the alias only when it is written directly after "<ACTION alias=". For example,
	 * `<ACTION alias="login" id="3">` first slices `"login" id="3"`, then drops the leading quote
	 * and cuts at the next quote, giving login.
	 */
	private static String readAwAlias(String awContent) {
		String awTag = "<ACTION alias=";
		int awTagIndex = awContent.indexOf(awTag);
		if(-1 == awTagIndex) {
			return null;
		}
		
		int startIndex = awTagIndex + awTag.length();
		int endIndex = awContent.indexOf(">",startIndex);
		if(-1 == endIndex) {
			return null;
		}
		String alias = awContent.substring(startIndex,endIndex);
		// Strips the opening quote and ends at the closing one; single quotes are kept.
		if(alias.startsWith("\"")) {
			alias = alias.substring(1);
		}
		if(alias.contains("\"")) {
			alias = alias.substring(0,alias.indexOf("\""));
		}
		return alias;
	}
	
	/**
	 * Rejects null or empty arguments before touching any file. Every failed lookup throws with
	 * the names involved, and property names are mapped with isAW false so that parameter tag
	 * names are used.
	 */
	public static String readAwInfo(String awName,String paraName,String propertyName) throws Exception {
		if(null == awName || awName.equals("")) {
			throw new Exception("Para awName is null!");
		}
		if(null == paraName || paraName.equals("")) {
			throw new Exception("Para paraName is null!");
		}
		if(null == propertyName || propertyName.equals("")) {
			throw new Exception("Para propertyName is null!");
		}
		
		init();
		
		String awContent = readAwContentByAlias(awDefineContent,awName);
		if(null == awContent) {
			awContent = readAwContent(awDefineContent,awName);
			if(null == awContent) {
				throw new Exception("Can't find AW [" + awName + "]!");
			}
		}
		String paraInfo = readParaInfoByAlias(awContent,paraName);
		if(null == paraInfo) {
			paraInfo = readParaInfo(awContent,paraName);
			if(null == paraInfo) {
				throw new Exception("Can't find Para [" + paraName + "] from Aw [" + awName + "]!");
			}
		}
		propertyName = convertProperyName(propertyName,false);
		String result = getXmlValue(paraInfo,propertyName);
		if(null == result) {
			throw new Exception("Can't find Property [" + propertyName + "] from Para [" + paraName + "] and Aw [" + awName + "]!");
		}
		return ConvertString(result);
	}
	
	/**
	 * Same action lookup as the three-argument overload, but it reads properties of the action
	 * itself, mapped with isAW true.
	 */
	public static String readAwInfo(String awName,String propertyName) throws Exception {
		if(null == awName || awName.equals("")) {
			throw new Exception("Para awName is null!");
		}
		if(null == propertyName || propertyName.equals("")) {
			throw new Exception("Para propertyName is null!");
		}
		
		init();
		
		String awContent = readAwContentByAlias(awDefineContent,awName);
		if(null == awContent) {
			awContent = readAwContent(awDefineContent,awName);
			if(null == awContent) {
				throw new Exception("Can't find AW [" + awName + "]!");
			}
		}
		// Cutting at the first parameter keeps tags such as DefaultValue inside parameters from
		// matching an action-level property.
		int paraTagIndex = awContent.indexOf("<Para>");
		if(-1 != paraTagIndex) {
			awContent = awContent.substring(0, paraTagIndex);
		}
		propertyName = convertProperyName(propertyName,true);
		String result = null;
		// Alias is an attribute of the ACTION tag, not a child element, so it needs its own
		// reader; both "Alias" and "alias" reach this branch.
		if(propertyName.equals("alias")) {
			result = readAwAlias(awContent);
		}
		else {
			result = getXmlValue(awContent,propertyName);
		}
		
		if(null == result) {
			throw new Exception("Can't find Property [" + propertyName + "] from Aw [" + awName + "]!");
		}
		return ConvertString(result);
	}
	
	/**
	 * Maps display names to tag names according to whether an action or a parameter is queried;
	 * any other name is returned unchanged, so raw tag names also work. For example, "Description"
	 * gives ActExplain for an action and ParaExplain for a parameter, while "Function Name" with
	 * isAW false passes through unchanged.
	 */
	private static String convertProperyName(String propName, boolean isAW) {
		if(propName.equals("Name")) {
			if(isAW) {
				return "ActName";
			}
			else {
				return "ParaName";
			}
		}
		else if(propName.equals("Description")) {
			if(isAW) {
				return "ActExplain";
			}
			else {
				return "ParaExplain";
			}
		}
		else if(propName.equals("Function Name") && isAW) {
			return "ActTclName";
		}
		else if(propName.equals("Execute Type") && isAW) {
			return "ExecuteType";
		}
		else if(propName.equals("Alias")) {
			if(isAW) {
				return "alias";
			}
			else {
				return "ParaTclName";
			}
		}
		else if(propName.equals("Default Value") && !isAW) {
			return "DefaultValue";
		}
		else if(propName.equals("Value Pool") && !isAW) {
			return "ValuePool";
		}
		else if(propName.equals("Allow Empty") && !isAW) {
			return "AllowEmpty";
		}
		else if(propName.equals("Plugin File") && !isAW) {
			return "PluginFile";
		}
		
		return propName;
	}
	
	/**
	 * Decodes "&amp;" last so that "&amp;lt;" yields "&lt;" rather than "<".
	 */
	private static String ConvertString(String str) {
		// Null and empty strings are returned unchanged.
		if(str != null && !str.equals("")) {
			str = str.replaceAll("&apos;","'");
			str = str.replaceAll("&gt;",">");
			str = str.replaceAll("&lt;","<");
			str = str.replaceAll("&quot;","\"");
			str = str.replaceAll("&amp;","&");
		}
		return str;
	}
}
