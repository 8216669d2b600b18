package com.huawei.autospace.util;

public class AWCommonFunc
{
	/*
	 * Load the native library AWCommonFunc.
	 */
	static {
		// Runs once when the class is first used; if the native library cannot be found, every
		// call into this class fails with a linkage error.
		System.loadLibrary("AWCommonFunc");
	}

	/*
	 * Get active work directory.
	 * @return string The active work directory path.
	 */
	public native static String GetActiveWorkPath();

	/*
	 *	Replace variables in the string with variable value.
	 */
	public native static String ReplacePara(String caseId,String msg);

	/*
	 *Clear the data stored when executing the AW in this test case
	 */
	public native static int ClearCaseData(String caseId);

	/*
	 * Get shared data.
	 */
	public native static int GetSharedData(String caseid,String key,StringValue outvalue);
	
	/*
	 * Set shared data.
	 */
	public native static int SetSharedData(String caseid,String key,String value);
	
	/*
	 * Get GlobalVar by variable name.
	 * @param string varname: Variable name.
	 * @param StringValue outdata: the variable value. Caller need to new a StringValue instance.
	 */
	public native static int GetGlobalVarByName(String varname,StringValue outdata);
	
	/*
	 * Create Multiple Vaiables String into AW log file.
	 * @param StringValue variable the variables string; caller need to new a StringValue instance.
	 * @param string fieldName field name.
	 * @param string varName template variable name.
	 * @param string varValue template variable value.
	 * @param int mode: 0->template Variable name; 1->template VarTagName; 2->template XPath.
	 */
	public native static int CreateMultiVaiablesField(StringValue variable,String fieldName,String varName,String varValue, int mode);
	
	/*
	 * create log-context item into AW log file
	 * @param StringValue logdata: service log string, caller need to new a StringValue instance.
	 * @param string LogName
	 * @param string logPath
	 */
	public native static int SetServiceLog(StringValue logdata,String logName,String logPath);
	
	/*
	 * Set AW level variable.
	 * @param StringValue variable: the variables string; caller need to new a StringValue.
	 * @param string varName template variable name.
	 * @param string varValue template variable value.
	 */
	public native static int SetAWLevelVariable(StringValue varaible,String varname,String varValue);
	
	/*
	 * set checkpoint log info.
	 * @param StringValue sReserved2: the reserved2 string; caller need to new a StringValue.
	 * @param string casename: the casename.
	 * @param int checkType: checkpoint type.
	 * @param string name: checkpoint name.
	 * @param string expectValue: the expect value.
	 * @param string actualValue: the actual value.
	 * @param string bResult: the check result.
	 */
	public native static int SetCheckPoint(StringValue sReserved2,String casename,int checkType,String name,String expectValue,String actualValue,String bResult);
	
	/*
	 * Get Selinum maps file path.
	 * @param StringValue mapspath: selenium maps path, caller need to new a StringValue instance.
	 */
	public native static int GetSeleniumMapsPath(StringValue mapspath);
	
	/*
	 * Get test case/group attribute value.
	 * @param string caseUri: test case/group URI.
	 * @param string attribute: attribute name.
	 * @param StringValue outString: return attribute value.
	 */
	public native static int GetCaseAttribute(String caseUri,String attribute,StringValue outString);
	
	/*
	 * set test case result
	 * @param string caseUri test case URI.
	 * @param int bResult test case result.
	 */
	public native static int SetAutoCaseResult(String caseUri, int bResult);
	
	/*
	 * set test case result
	 * @param string caseUri test case URI.
	 * @param string caseName test case name.
	 * @param int result test case result.
	 */
	public native static int SetAutoCaseResultByID(String caseUri,String caseName, int result);
}
