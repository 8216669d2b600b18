/*
 * Tests ActionWord as a platform drives it: TestAW implements the hooks, and newAw calls init with
 * a case URI and a parameter string. The tests check the fields parsed from the URI, parameter
 * reading, output parameters and results, the reserved2 XML built from variables, service logs and
 * check points, and per-case shared data.
 */
package com.huawei.autospace.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.autospace.exception.InvalidAWParaException;
import java.io.File;
import java.io.StringReader;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;
import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class ActionWordTest {
	/** An AW as its author writes it; the platform creates it and calls init. */
	static class TestAW extends ActionWord implements AWInterface {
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
			return RESULT_OK;
		}
	}

	private static TestAW newAw(String caseuri, String para) {
		TestAW aw = new TestAW();
		aw.init("test", caseuri, para, "", "login");
		return aw;
	}

	@Test
	public void platformRunsAnAw() {
		// The case URI holds "|"-separated KEY:value fields; "x%3By" decodes to "x;y".
		TestAW aw = newAw("URI:12|TESTCASE:login|AWSN:3|AWNAME:x|ALIAS:y", "a=1;b=x%3By;");
		assertEquals("12", aw.getCaseid());
		assertEquals("login", aw.getCasename());
		assertEquals("3", aw.getAwid());
		assertEquals("x", aw.getAwname());
		assertEquals("y", aw.getAwalias());
		assertEquals("x;y", aw.getParaValue("b"));
		assertEquals("1", aw.getNonemptyParaValue("a"));
		assertArrayEquals(new String[] {"a", "1"}, aw.getParaArray()[0]);
		aw.setOutputPara("first=1;");
		aw.addOutputPara("user", "p;q");
		aw.setResult("memo", "trace");
		// setOutputPara replaces the whole string, and addOutputPara appends a pair with ";"
		// encoded, so "p;q" becomes "p%3Bq".
		assertEquals("first=1;user=p%3Bq;", aw.getOutputPara());
		assertEquals("memo", aw.getMemo());
		assertEquals("trace", aw.getTrace());
		// Until something is added, reserved2 holds only empty ServiceLog and VariableList
		// elements.
		assertEquals("<root><ServiceLog></ServiceLog><VariableList></VariableList></root>", aw.getReserved2());
	}

	@Test
	public void caseUriFieldsMayBeLastOrAbsent() {
		// URI may come last; absent fields read as "".
		TestAW aw = newAw("TESTCASE:t|URI:7", "");
		assertEquals("7", aw.getCaseid());
		assertEquals("t", aw.getCasename());
		assertEquals("", aw.getAwid());
		assertEquals("", aw.getAwalias());
	}

	@Test
	public void requiredParameterMustBePresentAndNonEmpty() {
		// An empty value and a missing name fail alike, with a message quoting the whole parameter
		// string.
		TestAW aw = newAw("URI:1", "a=;");
		for (String name : new String[] {"a", "missing"}) {
			try {
				aw.getNonemptyParaValue(name);
				fail("no exception for " + name);
			}
			catch (InvalidAWParaException e) {
				assertEquals("Failed to parse parameter \"" + name + "\" in \"a=;\".", e.getMessage());
			}
		}
	}

	@Test
	public void reserved2RecordsVariablesServiceLogsAndCheckPoints() throws Exception {
		TestAW aw = newAw("URI:30|TESTCASE:vars", "");
		// "v<1>" must be escaped inside reserved2 for the parse below to succeed; XPath reads it
		// back decoded.
		aw.setVariableByName("F1", "name1", "v<1>");
		aw.setVariableByTagName("F2", "tag2", "v2");
		aw.setVariableByXPath("F3", "//x[1]", "v3");
		aw.setServiceLog("KeyLog", "/logs/key.txt");
		aw.setAWLevelVariable("local", "lv");
		aw.setCheckPoint(1, "cp", "exp", "act", "0");
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(aw.getReserved2())));
		XPath xpath = XPathFactory.newInstance().newXPath();
		assertEquals("v<1>", xpath.evaluate("/root/VariableList/Variable[VariableName='name1'][FieldName='F1']/VariableValue", doc));
		assertEquals("v2", xpath.evaluate("/root/VariableList/Variable[VarTagName='tag2']/VariableValue", doc));
		assertEquals("v3", xpath.evaluate("/root/VariableList/Variable[XPath='//x[1]']/VariableValue", doc));
		assertEquals("/logs/key.txt", xpath.evaluate("/root/ServiceLog/Item[LogName='KeyLog']/LogPath", doc));
		assertEquals("lv", xpath.evaluate("/root/VariableList/AWLevelVariable[VariableName='local']/VariableValue", doc));
		assertEquals("act", xpath.evaluate("/root/CheckPoint[Case='URI:30|TESTCASE:vars'][Type='1'][Name='cp']/Actual", doc));
	}

	@Test
	public void rejectedItemsLeaveReserved2AsItWas() {
		TestAW aw = newAw("URI:31", "");
		String before = aw.getReserved2();
		// An empty variable name, a null value, an empty log path and an empty AW-level name are
		// each rejected with reserved2 left unchanged.
		aw.setVariableByName("F", "", "v");
		aw.setVariableByXPath("F", "n", null);
		aw.setServiceLog("log", "");
		aw.setAWLevelVariable("", "v");
		assertEquals(before, aw.getReserved2());
		// Set directly from the same package; without VariableList or ServiceLog elements, the
		// additions below leave it unchanged.
		aw.reserved2 = "<root/>";
		aw.setVariableByName("F", "n", "v");
		aw.setServiceLog("log", "path");
		assertEquals("<root/>", aw.getReserved2());
	}

	@Test
	public void sharedDataIsKeptPerCase() {
		TestAW first = newAw("URI:41|TESTCASE:a", ""), second = newAw("URI:42|TESTCASE:b", "");
		assertEquals(0, first.setSharedData("user", "alice"));
		second.setSharedData("user", "bob");
		StringValue out = new StringValue();
		assertEquals(0, first.getSharedData("user", out));
		assertEquals("alice", out.getValue());
		// $user is filled from shared data, while $nobody has no value and stays as written.
		assertEquals("hi alice, $nobody", first.replacePara("hi $user, $nobody"));
		// Clears only the first case's data; the second still reads "bob".
		assertEquals(0, first.clearCaseData());
		assertNotEquals(0, first.getSharedData("user", out));
		assertEquals(0, second.getSharedData("user", out));
		assertEquals("bob", out.getValue());
		// Reads environment variables, and returns a nonzero code for an unset one.
		assertEquals(0, first.getGlobalVarByName("PATH", out));
		assertEquals(System.getenv("PATH"), out.getValue());
		assertNotEquals(0, first.getGlobalVarByName("NO_SUCH_VARIABLE_HERE", out));
		assertTrue(new File(first.getActiveWorkPath()).isDirectory());
	}
}
