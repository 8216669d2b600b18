/*
 * Tests AWCommonFunc's case result reporting, which appends the URI, AW id and result to
 * case_results.txt in the active work path, and its reading of case URI attributes and the
 * Selenium maps path.
 */
package com.huawei.autospace.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import org.junit.Test;

public class AWCommonFuncTest {
	@Test
	public void reportsCaseResultsAndReadsCaseAttributes() throws Exception {
		// nanoTime keeps the URI unique, so the contains checks cannot match lines from earlier
		// runs.
		String uri = "URI:51|TESTCASE:report-" + System.nanoTime();
		assertEquals(0, AWCommonFunc.SetAutoCaseResult(uri, ActionWord.RESULT_OK));
		assertEquals(0, AWCommonFunc.SetAutoCaseResultByID(uri, "report", ActionWord.RESULT_NG));
		List<String> lines = Files.readAllLines(Paths.get(AWCommonFunc.GetActiveWorkPath(), "case_results.txt"));
		// RESULT_OK is written as 0 and RESULT_NG as 1; without an id the middle field is empty.
		assertTrue(lines.contains(uri + "\t\t0"));
		assertTrue(lines.contains(uri + "\treport\t1"));
		StringValue out = new StringValue();
		assertEquals(0, AWCommonFunc.GetCaseAttribute(uri, "URI", out));
		assertEquals("51", out.getValue());
		// The URI has no AWSN field, so the lookup reports failure.
		assertNotEquals(0, AWCommonFunc.GetCaseAttribute(uri, "AWSN", out));
		assertEquals(0, AWCommonFunc.GetSeleniumMapsPath(out));
		assertTrue(out.getValue().startsWith(AWCommonFunc.GetActiveWorkPath()));
	}
}
