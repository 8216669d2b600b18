/*
 * Holds the state of one action-word run and wraps the native AWCommonFunc calls. The caseuri
 * string carries tagged fields such as URI:, TESTCASE:, AWSN:, AWNAME: and ALIAS:, which the
 * getters slice out. The case id taken from it keys the shared-data, case-data and ReplacePara
 * calls. Input parameters are read through Para. Output parameters build up in reserved1 and log
 * or variable records in reserved2. Logging goes through logClient, which init creates and clean
 * sets to null, so log calls only work between the two.
 */
package com.huawei.autospace.util;

import com.huawei.autospace.exception.InvalidAWParaException;
import com.huawei.autospace.tools.Log;
import com.huawei.autospace.tools.Para;

/*
 * Action Word Service class. Action Word Executor need inherit this Class.
 * Here defines some interfaces。
 */
public class ActionWord
{
	public static final int RESULT_OK=0;
	public static final int RESULT_NG=1;
	public static final int RESULT_POK=2;
	public static final int RESULT_UNAVAILABLE=3;
	public static final int RESULT_BLOCKED=4;
	public static final int RESULT_NT=5;
	public static final int RESULT_NGANDGO=6;
	
	/**
	 * Static, so setData on any instance changes the value that getData returns on every instance.
	 */
	protected static int data = 0;
	public void setData(int newData)
	{
		data = newData;
	}
	
	public int getData()
	{
		return data;
	}
	private Log logClient = null;

	/**
	 * Fields are separated by '|'; each getter finds its own key anywhere in the string.
	 */
	protected  String  caseuri   ="";
	protected  String  memo      ="";
	protected  String  trace     ="";
	protected  String  awfunc    ="";
	protected  String  inputPara ="";

	protected  String  reserved1   ="";
	/**
	 * The native calls take this text and hand back an extended version, which replaces it only
	 * when they return 0.
	 */
	protected  String  reserved2   ="<root><ServiceLog></ServiceLog><VariableList></VariableList></root>";
	protected  String  reserved3   ="";
	protected  String  msRealization = "";

	public ActionWord(){
		init("");
	}

	/**
	 * Drops the log client when the object is collected; nothing else is released here.
	 */
	public void finalize(){
		clean();
	}

	public void init(String ms){
		logClient = new Log(ms);
	}

	public void init(String ms,String realization){
		init(ms);
		msRealization = realization;
	}

	/**
	 * logClient is created before setInputPara because setInputPara logs through logReport, and
	 * the function name is set first so that log line names the right function.
	 */
	public void init(String ms, String caseuri, String para, String result,String funcName){
		logClient = new Log(ms);
		this.setFuncname(funcName);
		this.setCaseuri(caseuri);
		this.setInputPara(para);
		this.setOutputPara(result);
	}

	public void clean(){
		logClient = null;
	}

	/*
	 * Get test case/group URI
	 */
	public String getCaseuri(){
		return caseuri;
	}

	/*
	 * Get test case id
	 */
	public String getCaseid(){
		// Example: for "URI:12|TESTCASE:x", start becomes 4, the '|' is found at 6, and the id is
		// "12". It is "" when the URI: key is absent.
		String id = "";
		String key="URI:";
		int start = caseuri.indexOf(key);
		if(-1 == start)
		{
			return "";
		}
		start+= key.length();
		int end   = caseuri.indexOf("|",start);
		if(-1 != end)
		{
			id   =caseuri.substring(start,end);
		}
		else
		{
			id   =caseuri.substring(start);
		}
		return id;
	}
	
	/*
	 * Get test case name
	 */
	public String getCasename(){
		String casename = "";
		String key="TESTCASE:";
		int start = caseuri.indexOf(key);
		if(-1 == start)
		{
			return "";
		}
		start+= key.length();
		// Without a following '|', the name runs to the end of caseuri.
		int end   = caseuri.indexOf("|",start);
		if(-1 != end)
		{
			casename   =caseuri.substring(start,end);
		}
		else
		{
			casename   =caseuri.substring(start);
		}
		return casename;
	}

	/*
	 * Get AW id
	 */
	public String getAwid(){
		String awid = "";
		String key="AWSN:";
		int start = caseuri.indexOf(key);
		if(-1 == start)
		{
			return "";
		}
		start+= key.length();
		int end   = caseuri.indexOf("|",start);
		if(-1 != end)
		{
			awid   =caseuri.substring(start,end);
		}
		else
		{
			awid   =caseuri.substring(start);
		}
		return awid;
	}

	public String getAwname(){
		String awname = "";
		String key="AWNAME:";
		int start = caseuri.indexOf(key);
		if(-1 == start)
		{
			return "";
		}
		start+= key.length();
		int end   = caseuri.indexOf("|",start);
		if(-1 != end)
		{
			awname   =caseuri.substring(start,end);
		}
		else
		{
			awname   =caseuri.substring(start);
		}
		return awname;
	}

	/**
	 * Unlike the other getters, this does not stop at '|', so any fields after ALIAS: become part
	 * of the alias.
	 */
	public String getAwalias(){
		String awalias = "";
		String key="ALIAS:";
		int start = caseuri.indexOf(key);
		if(-1 == start)
		{
			return "";
		}
		start       += key.length();
		int stringLen = caseuri.length();
		awalias       = caseuri.substring(start,stringLen);
		return awalias;
	}

	public void setCaseuri(String caseuri) {
		this.caseuri = caseuri;
	}

	public void setFuncname(String func){
		awfunc = func;
	}

	public String getFuncname(){
		return awfunc;
	}

	public String getInputPara() {
		return inputPara;
	}

	public void setInputPara(String inputPara) {
		logReport(Log.LL_DEBUG,"AW:"+getFuncname()+" parameter:"+inputPara);
		this.inputPara = inputPara;
	}

	public String getOutputPara() {
		// Logs only a non-empty output, and returns the field unchanged.
		if(null != reserved1 && !reserved1.equals(""))
		{
			logReport(Log.LL_DEBUG,"AW:"+awfunc+" outputPara:"+reserved1);
		}
		return reserved1;
	}

	public void setOutputPara(String outputPara) {
		this.reserved1 = outputPara;
	}

	public void addOutputPara(String key,String value) {
		// Escapes ';' as %3B and ends each pair with ';', the format Para needs to read a value
		// back. Example: ("k", "a;b") appends "k=a%3Bb;". The value must not be null.
		reserved1 += key + "=" + value.replaceAll(";", "%3B") + ";";
	}

	public void setMemo(String memo){
		this.memo = memo;
	}

	public String getMemo(){
		return memo;
	}

	public void setTrace(String trace){
		this.trace = trace;
	}

	public String getTrace() {
		return trace;
	}

	public void setResult(String memo,String trace) {
		this.memo= memo;
		this.trace = trace;
	}

	/**
	 * Returns null when the name is missing or its value has no closing ';'.
	 */
	public String getParaValue(String paraName) {
		return Para.getParaValue(inputPara, paraName);
	}

	public String getNonemptyParaValue(String name){
		String value = Para.getParaValue(inputPara, name);
		// A missing parameter and an empty one both raise InvalidAWParaException, so callers get a
		// non-empty string or an exception.
		if (value == null || value.equals("")) {
			String errorMsg = "Failed to parse parameter \"" + name + "\" in \"" + getInputPara() + "\".";
			throw new InvalidAWParaException(errorMsg);
		}
		return value;
	}

	public String[][] getParaArray(){
		return Para.getParaArray(inputPara);
	}

	public String getReserved2(){
		return reserved2;
	}

	public void logReport(int level, String content) {
		logClient.logReport(caseuri, level, content);
	}

	public void logStackTrace(int level, String message, Throwable content) {
		logClient.logStackTrace(caseuri, level, message, content);
	}

	public void logCheckPoint(int level, String name, String srcValue, String destValue, boolean pass) {
		logClient.logCheckPoint(caseuri, level, name, srcValue, destValue, pass);
	}
	
	public Log getLog() {
		return logClient;
	}

	/*
	 * Set variable for the message. You can use "$VariableName" to get real variable value in testcase.(read only)
	 * example: <VariableList>
	 *          <Variable>
	 *             <VariableName>TOPMenuName</VariableName>
	 *             <VariableType>Input</VariableType> <-- type is String for default.
	 *             <VaraibleValue>MainMenu</VariableValue>
	 *          </Variable>
	 *          </VariableList>>
	 *
	 *          <XPath>id('votxttitle')/HTML/NG[1]</XPath>
	 */
	private void setVariable(String fieldName, String variableName,String  variableValue, int type) {
		// Empty names or values are logged at LL_ERROR and ignored, leaving reserved2
		// unchanged.
		if (variableName == null || variableName.equals("")) {
			logReport(Log.LL_ERROR, "Failed to set variable, variable name is empty.");
			return;
		}
		if (variableValue == null || variableValue.equals("")) {
			logReport(Log.LL_ERROR, "Failed to set variable, AW parameter is empty.");
			return;
		}
		// reserved2 is passed in through a StringValue holder so the native call can return the
		// extended document. On a non-zero return, reserved2 keeps its old text.
		StringValue data = new StringValue();
		data.setValue(reserved2);
		if(0 == AWCommonFunc.CreateMultiVaiablesField(data,fieldName, variableName, variableValue, type))
		{
			reserved2 = data.getValue();
		}
		else
		{
			logReport(Log.LL_ERROR, "failed to create multi-variable field!");
		}
	}

	/**
	 * Mode 0 selects a template variable name, 1 a VarTagName and 2 an XPath, per the native
	 * declaration.
	 */
	public void setVariableByName(String fieldName, String variableName, String  variableValue) {
		setVariable(fieldName, variableName, variableValue, 0);
	}

	public void setVariableByTagName(String fieldName, String variableName, String  variableValue) {
		setVariable(fieldName, variableName, variableValue, 1);
	}

	public void setVariableByXPath(String fieldName, String variableName, String  variableValue) {
		setVariable(fieldName, variableName, variableValue, 2);
	}

	/*
	 * Add ServiceLog information for test case
	 * example: <ServiceLog>
	 *            <Item>
	 *              <LogName>KeyLog</LogName>
	 *                <LogPath>/opt/huawei/common/keylogs/title.txt</LogPath>
	 *            </Item>
	 */
	public void setServiceLog(String logName,String logPath) {
		if (logName == null || logName.equals("")) {
			logReport(Log.LL_ERROR, "Failed to set ServiceLog, variable name is empty.");
			return;
		}
		if (logPath == null || logPath.equals("")) {
			logReport(Log.LL_ERROR, "Failed to set ServiceLog, variable path is empty.");
			return;
		}
		// Same holder pattern as setVariable: reserved2 is updated only when the native call
		// returns 0.
		StringValue data = new StringValue();
		data.setValue(reserved2);
		if(0 == AWCommonFunc.SetServiceLog(data,logName,logPath))
		{
			reserved2 = data.getValue();
		}
		else
		{
			logReport(Log.LL_ERROR, "failed to set ServiceLog!");
		}
	}

	/*
	 * Add AW local level variable. This variable will be used in this Action Word.
	 */
	public void setAWLevelVariable(String variableName, String variableValue) {
		if (variableName == null || variableName.equals("")) {
			logReport(Log.LL_ERROR, "Failed to set this AW level Variable, variable name is empty.");
			return;
		}
		if (variableValue == null || variableValue.equals("")) {
			logReport(Log.LL_ERROR, "Failed to set this AW level Variable, variable value is empty.");
			return;
		}
		StringValue data = new StringValue();
		data.setValue(reserved2);
		// A 0 return adds the AW-level variable record to reserved2. Otherwise the error is logged
		// and reserved2 is kept.
		if(0 == AWCommonFunc.SetAWLevelVariable(data,variableName, variableValue))
		{
			reserved2 = data.getValue();
		}
		else
		{
			logReport(Log.LL_ERROR, "failed to set this AW level Variable!");
		}
	}

	/*
	 * set check point log item.
	 */
	public void setCheckPoint(int checkType, String name, String expReport, String actReport, String result) {
		// These arguments are not checked for empty values, and the full caseuri is passed rather
		// than the case id.
		StringValue data = new StringValue();
		data.setValue(reserved2);
		if(0 == AWCommonFunc.SetCheckPoint(data,getCaseuri(),checkType, name, expReport, actReport, result))
		{
			reserved2 = data.getValue();
		}
		else
		{
			logReport(Log.LL_ERROR, "failed to set the check point!");
		}
	}

	/*
	 * clear the data stored when executing the AW in this test case
	 */
	public int clearCaseData()
	{
		// When caseuri has no URI: key, the case id is "", and that empty id is what the native
		// call receives.
		return AWCommonFunc.ClearCaseData(getCaseid());
	}
	
	public int getSharedData(String key,StringValue outvalue) {
		return AWCommonFunc.GetSharedData(getCaseid(),key,outvalue);
	}
	
	public int setSharedData(String key,String value)
	{
		// Shared values are scoped by case id, so action words in the same case with the same key
		// read and write the same entry.
		return AWCommonFunc.SetSharedData(getCaseid(), key, value);
	}
	
	/*
	 * talk with script command:ReplacePara
	 */
	public String replacePara(String cmd){
		// Variables are resolved in the context of this case's id.
		return AWCommonFunc.ReplacePara(getCaseid(),cmd);
	}
	
	/*
	 *get Global Var by key
	 */
	public int getGlobalVarByName(String key,StringValue outdata)
	{
		return AWCommonFunc.GetGlobalVarByName(key, outdata);
	}

	/*
	 * Get Active run dir
	 */
	public String getActiveWorkPath(){
		return AWCommonFunc.GetActiveWorkPath();
	}

	public String getAWRealization(){
		return msRealization;
	}
}
