/*
 * Tests that each logging entry point of ActionWord and Log adds a tab-separated line to aw.log in
 * LogClientApi's current log directory: level code, module, case URI or id, message, a detail code
 * and XML detail. Stack trace and check point details are checked for XML escaping.
 */
package com.huawei.autospace.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import autospace.log.LogClientApi;
import com.huawei.autospace.util.ActionWord;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

public class LogTest {
	/**
	 * Unique per instance, so the contains checks on the shared, growing aw.log match only this
	 * test's lines.
	 */
	private final String module = "module-" + System.nanoTime();

	private static String logText() throws IOException {
		return new String(Files.readAllBytes(Paths.get(LogClientApi.GetCurLogDir(), "aw.log")), StandardCharsets.UTF_8);
	}

	@Test
	public void everyFormReachesTheLogClient() throws IOException {
		ActionWord aw = new ActionWord();
		// init itself logs a line at code 10000 naming the AW and its parameter string.
		aw.init(module, "URI:1", "a=1;", "", "login");
		aw.logReport(Log.LL_WARN, "from AW");
		aw.logStackTrace(Log.LL_ERROR, "AW failed", new IllegalStateException("boom"));
		aw.logCheckPoint(Log.LL_INFO, "count", "1", "2", false);
		new Log(module).logReport(null, Log.LL_DEBUG, null);
		// moduleId2 is static, so it sets the module for the static logReport2 and logCheckPoint2
		// calls in this and any later test.
		Log.moduleId2 = module + "-2";
		Log.logReport2("id2", Log.LL_FATAL, "static");
		Log.logCheckPoint2(null, Log.LL_INFO, "ok", "a", "a", true);
		String text = logText();
		// Expected codes: LL_DEBUG and init 10000, LL_INFO 20000, LL_WARN 30000, LL_ERROR 40000,
		// LL_FATAL 50000; a failed check point has result "1", a passed one "0".
		assertTrue(text.contains("10000\t" + module + "\tURI:1\tAW:login parameter:a=1;\t\t\n"));
		assertTrue(text.contains("30000\t" + module + "\tURI:1\tfrom AW\t\t\n"));
		assertTrue(text.contains("40000\t" + module + "\tURI:1\tAW failed\t1000\t<StackTrace ExceptionName=\"java.lang.IllegalStateException\" Description=\"boom\">\r\n"));
		assertTrue(text.contains("20000\t" + module + "\tURI:1\t验证点: count\t1002\t<CheckPoint name=\"count\" result=\"1\" expected=\"1\" value=\"2\"/>\r\n"));
		assertTrue(text.contains("10000\t" + module + "\t\t\t\t\n"));
		assertTrue(text.contains("50000\t" + module + "-2\tid2\tstatic\t\t\n"));
		assertTrue(text.contains("20000\t" + module + "-2\t\t验证点: ok\t1002\t<CheckPoint name=\"ok\" result=\"0\" expected=\"a\" value=\"a\"/>"));
	}

	@Test
	public void stackTraceXmlEscapesAndNamesTheRootCause() throws IOException {
		Log log = new Log(module);
		// Only the innermost cause is written, with its message XML-escaped, so "outer" must not
		// appear.
		log.logStackTrace("id", Log.LL_ERROR, "nested", new RuntimeException("outer", new IllegalArgumentException("a<b & \"c\" 'd'")));
		// Without a message the Description attribute is left out.
		log.logStackTrace("id", Log.LL_ERROR, "no message", new UnsupportedOperationException());
		// A null expected value is written as the text "null".
		log.logCheckPoint("id", Log.LL_INFO, "x>y", null, "&", true);
		String text = logText();
		assertTrue(text.contains("<StackTrace ExceptionName=\"java.lang.IllegalArgumentException\" Description=\"a&lt;b &amp; &quot;c&quot; &apos;d&apos;\">\r\n"
				+ "\t<Method Class=\"com.huawei.autospace.tools.LogTest\" File=\"LogTest.java\" Line=\""));
		assertFalse(text.contains("outer"));
		assertTrue(text.contains("\tno message\t1000\t<StackTrace ExceptionName=\"java.lang.UnsupportedOperationException\">\r\n"));
		assertTrue(text.contains("<CheckPoint name=\"x&gt;y\" result=\"0\" expected=\"null\" value=\"&amp;\"/>"));
	}
}
