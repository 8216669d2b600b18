package com.huawei.autospace.tools;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Reads registry values through Windows' own "reg query" command.
 */
public class MyReg {
	
	/**
	 * The root key name, e.g. "HKEY_CLASSES_ROOT", which stands before the first backslash.
	 */
	public static String getHKEY(String path) {
		// A path without a backslash throws StringIndexOutOfBoundsException.
		return path.substring(0, path.indexOf('\\'));
	}
	
	/**
	 * The path below the root key; all the backslashes after the root name are dropped.
	 */
	public static String stripHKEY(String path) {
		// For example, "HKEY_CLASSES_ROOT\\\\TypeLib" gives "TypeLib".
		return path.substring(path.indexOf('\\')).replaceFirst("^\\\\+", "");
	}
	
	/**
	 * An empty valueName reads the key's default value; null when reg finds no such key or value.
	 */
	public static String getValue(String hkey,String subPath,String valueName) throws Exception {
		String key = hkey + "\\" + subPath;
		ProcessBuilder builder = valueName.equals("") ? new ProcessBuilder("reg","query",key,"/ve")
				: new ProcessBuilder("reg","query",key,"/v",valueName);
		Process process = builder.redirectErrorStream(true).start();
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String value = null;
		String line = "";
		while(null != (line = reader.readLine())) {
			// reg prints "    <name>    <type>    <data>"
			String[] fields = line.trim().split(" {4}",3);
			if(fields.length == 3 && fields[1].startsWith("REG_")) {
				// When several lines match, the last one wins.
				value = fields[2];
			}
		}
		reader.close();
		// A non-zero exit from reg, such as for a missing key or value, gives null even if a line
		// matched.
		return 0 == process.waitFor() ? value : null;
	}
}
