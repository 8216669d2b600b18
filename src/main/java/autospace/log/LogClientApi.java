/*
 * Declares static bindings to a native logging library; the static block loads the library and
 * calls InitLogClient once, when the class is first initialized.
 */
package autospace.log;

public class LogClientApi {
	static {
		System.loadLibrary("LogClientApi");
		InitLogClient();
	}
	
	public static native void InitLogClient();
	
	public static native void LogReport(String logId,
            int logLevel,
            String message,
            String moduleId,
            String seprateLogType,
            String seprateLogContent,
            String alreadyCodeinMessage,
            int messageLength);
	
	public static native String GetCurLogDir();

}
