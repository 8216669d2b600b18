/*
 * The library's example: an AW, and a main that plays the test platform's part.
 * Run it as README.md says, with a case URI and a parameter string such as "user=alice;".
 */
import autospace.log.LogClientApi;
import com.huawei.autospace.exception.AWException;
import com.huawei.autospace.tools.Log;
import com.huawei.autospace.util.AWInterface;
import com.huawei.autospace.util.ActionWord;
import com.huawei.autospace.util.StringValue;

/**
 * Implements the AWInterface hooks as no-ops except ClearEnv, and does its work in run, which main
 * calls in the order the test platform would.
 */
public class LoginAW extends ActionWord implements AWInterface {
	public int RegisterImpl() {
		return RESULT_OK;
	}

	public int UnRegisterImpl() {
		return RESULT_OK;
	}

	public int InitEnv() {
		return RESULT_OK;
	}

	public int ClearEnv() {
		// Returns clearCaseData's code, so the "user" value that run stores with setSharedData is
		// dropped once the case ends.
		return clearCaseData();
	}

	public int run() {
		try {
			// A missing or empty "user" parameter makes this call throw instead of returning a
			// value.
			String user = getNonemptyParaValue("user");
			logReport(Log.LL_INFO, "case " + getCasename() + ", AW " + getAwname() + " (" + getAwalias() + "): login of " + user);
			setSharedData("user", user);
			StringValue shared = new StringValue();
			getSharedData("user", shared);
			addOutputPara("shared", shared.getValue());
			// Needs the setSharedData call above, since replacePara fills $user from the case's
			// shared data: with "user=alice;" the greeting becomes "hello alice, welcome".
			addOutputPara("greeting", replacePara("hello $user, welcome"));
			setVariableByName("LoginUser", "user", user);
			setServiceLog("LoginLog", getActiveWorkPath() + "/login.log");
			setCheckPoint(0, "user given", "non-empty", user, "0");
			logCheckPoint(Log.LL_INFO, "user given", "non-empty", user, true);
			setResult("logged in as " + user, "case " + getCaseid() + ", AW " + getAwid());
			return RESULT_OK;
		}
		catch(AWException e) {
			logStackTrace(Log.LL_ERROR, "login failed", e);
			// On failure the memo carries the exception's message, the trace is empty, and
			// RESULT_NG is returned.
			setResult(e.getMessage(), "");
			return RESULT_NG;
		}
	}

	public static void main(String[] args) {
		LoginAW aw = new LoginAW();
		aw.RegisterImpl();
		aw.InitEnv();
		// args[0] is the case URI and args[1] the parameter string; with fewer than two arguments
		// this line throws ArrayIndexOutOfBoundsException.
		aw.init("LoginAW", args[0], args[1], "", "Login");
		int result = aw.run();
		aw.ClearEnv();
		aw.UnRegisterImpl();
		System.out.println("result: " + result);
		System.out.println("output: " + aw.getOutputPara());
		System.out.println("reserved2: " + aw.getReserved2());
		System.out.println("memo: " + aw.getMemo());
		System.out.println("trace: " + aw.getTrace());
		System.out.println("log: " + LogClientApi.GetCurLogDir() + "/aw.log");
	}
}
