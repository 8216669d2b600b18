/*
 * Sends log records through the native LogClientApi. Each Log instance holds a module id and
 * builds plain messages, checkpoint records or stack-trace records, and a checkpoint or
 * stack-trace record also carries a type code and an XML fragment. The static methods whose names
 * end in 2 share one instance, log2. Each of them first copies moduleId2 into log2, so a change to
 * moduleId2 takes effect on the next static call.
 */
package com.huawei.autospace.tools;

import autospace.log.LogClientApi;

public class Log{
	
	/**
	 * Severity levels spaced 10000 apart and passed unchanged to the native call.
	 */
	public static final int LL_DEBUG = 10000;
	public static final int LL_INFO = 20000;
	public static final int LL_WARN = 30000;
	public static final int LL_ERROR = 40000;
	public static final int LL_FATAL = 50000;
	/**
	 * Type codes sent in the separate-log-type argument; plain messages send an empty string
	 * instead.
	 */
	private static final String STACKTRACE_AS = "1000";  
    private static final String CHECKPOINT_AS = "1002";
    private String moduleId = "";
	
	public Log(String moduleId) {
		this.moduleId = moduleId;
	}
	
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}
	
	/**
	 * Any exception from the native call, or a native library that fails to load, falls back to
	 * printing just the message to standard output.
	 */
	private void logReport(String logId,int level,String message,String moduleId,String logType,String extraInfo1,String extraInfo2,int extraInfo3) {
		try {
			LogClientApi.LogReport(logId,level,message,moduleId,logType,extraInfo1,extraInfo2,extraInfo3);
		}
		catch(Exception | LinkageError e) {
			System.out.println(message);
		}
	}
	
	/**
	 * Null logId and message become empty strings. The type and extra fields are sent empty, with
	 * length 0.
	 */
	public void logReport(String logId,int level,String message) {
		if(null == logId) {
			logId = "";
		}
		if(null == message) {
			message = "";
		}
		this.logReport(logId, level, message, moduleId, "", "", "", 0);
	}
	
	/**
	 * Shared by every static method; setModuleId mutates it before each report.
	 */
	public static Log log2 = new Log("");
	public static String moduleId2 = "";
	
	public static void logReport2(String logId,int level,String message) {
		log2.setModuleId(moduleId2);
		log2.logReport(logId, level, message);
	}
	
	public void logReport(int level,String message) {
		if(null == message) {
			message = "";
		}
		this.logReport("", level, message, moduleId, "", "", "", 0);
	}
	
	public static void logReport2(int level,String message) {
		log2.setModuleId(moduleId2);
		log2.logReport(level, message);
	}
	
	/**
	 * The XML records the result as "0" for true and "1" for false; the message is the fixed
	 * prefix followed by the name, and the second extra field is sent as null.
	 */
	public void logCheckPoint(String logId,
			int level,
			String name,
			String expected,
			String value,
			boolean result) {
		if(null == logId) {
			logId = "";
		}
		String moduleId = this.moduleId;
		String logType = CHECKPOINT_AS;
		String extraInfo2 = null;
		String extraInfo1 = this.makeCheckPointXml(name, result?"0":"1", expected, value);
		String message = "验证点: " + name;
		this.logReport(logId, level, message, moduleId, logType, extraInfo1, extraInfo2, 0);
	}
	
	public static void logCheckPoint2(String logId,
			int level,
			String name,
			String expected,
			String value,
			boolean result) {
		log2.setModuleId(moduleId2);
		log2.logCheckPoint(logId, level, name, expected, value, result);
	}
	
	public void logStackTrace(String logId,int level,String message,Throwable e) {
		if(null == logId) {
			logId = "";
		}
		if(null == message) {
			message = "";
		}
		String moduleId = this.moduleId;
		String logType = STACKTRACE_AS;
		String extraInfo1 = "";
		String extraInfo2 = null;
		// report the root cause
		while(null != e && null != e.getCause()) {
            e = e.getCause();
        }
        if(null != e) {
        	extraInfo1 = this.makeStackTraceXml(e);
        }
		this.logReport(logId, level, message, moduleId, logType, extraInfo1, extraInfo2, 0);
	}
	
	public static void logStackTrace2(String logId,int level,String message,Throwable e) {
		log2.setModuleId(moduleId2);
		log2.logStackTrace(logId, level, message, e);
	}
	
	/**
	 * For example, an IOException with message "bad <x>" opens with `<StackTrace
	 * ExceptionName="java.io.IOException" Description="bad &lt;x&gt;">`, followed by one
	 * tab-indented Method element per frame and CRLF line ends. A null message omits the
	 * Description attribute, and each null frame field omits its own attribute.
	 */
	private String makeStackTraceXml(Throwable ex) {
        String xmlStr = "";
        String name = ex.getClass().getName();
        name = this.ConvertString(name);
        String description = ex.getMessage();
        description = this.ConvertString(description);
        xmlStr += "<StackTrace";
        xmlStr += " ExceptionName=\"" + name + "\"";
        xmlStr += description==null?"":(" Description=\"" + description + "\"");
        xmlStr += ">\r\n";
        
        StackTraceElement[] elements = ex.getStackTrace();
        String eleFormat = "\t<Method";
        for(int i=0;i<elements.length;i++) {
            String className = elements[i].getClassName();
            className = this.ConvertString(className);
            String fileName = elements[i].getFileName();
            fileName = this.ConvertString(fileName);
            int lineNumber = elements[i].getLineNumber();
            String methodName = elements[i].getMethodName();
            methodName = this.ConvertString(methodName);
            xmlStr += eleFormat;
            xmlStr += (className==null?"":(" Class=\"" + className + "\""));
            xmlStr += (fileName==null?"":(" File=\""+fileName+"\""));
            // Written even when the frame has no line information, in which case StackTraceElement
            // reports a negative number.
            xmlStr += " Line=\"" + lineNumber + "\"";
            xmlStr += (methodName==null?"":(" Name=\"" + methodName + "\""));
            xmlStr += "/>\r\n";
        }
        
        xmlStr += "</StackTrace>\r\n";
        return xmlStr;
    }
	
	/**
	 * All four attributes are always written, each value escaped for use inside double quotes.
	 */
	private String makeCheckPointXml(String name,String result,String expected,String value) {
    	String xmlStr="";
    	xmlStr += "<CheckPoint";
    	xmlStr += " name=\"" + ConvertString(name) + "\"";
    	xmlStr += " result=\"" + ConvertString(result) + "\"";
    	xmlStr += " expected=\"" + ConvertString(expected) + "\"";
    	xmlStr += " value=\"" + ConvertString(value) + "\"";
    	xmlStr += "/>\r\n";
    	return xmlStr;
    }
	
	/**
	 * Escapes "&" first so that entities produced by the later replacements are not escaped again:
	 * a<b becomes a&lt;b, not a&amp;lt;b. Null and empty strings are returned unchanged.
	 */
	private String ConvertString(String str) {
		if(str != null && !str.equals("")) {
			str = str.replaceAll("&","&amp;");
			str = str.replaceAll("'","&apos;");
			str = str.replaceAll(">","&gt;");
			str = str.replaceAll("<","&lt;");
			str = str.replaceAll("\"","&quot;");
		}
		return str;
	}
}
