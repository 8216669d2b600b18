/*
 * Tests AwInfo's lookup of AW properties, by name or alias and optionally narrowed to one
 * parameter. Before each test, layOut builds an install under the working directory: an empty
 * as.exe, whose path becomes a registry key's default value in REGISTRY_FILE, an AutotestTM.xml
 * naming the work path and definitions file, and the definitions. It then clears AwInfo's cache so
 * the files are read anew.
 */
package com.huawei.autospace.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;

/**
 * Lays out an install root in the working directory, registered where AwInfo looks it up
 * (through MyReg, and stubs/reg reading REGISTRY_FILE).
 */
public class AwInfoTest {
	/**
	 * The names overlap: "login" is the first ACTION's ActTclName and the second's ActName.
	 * ActExplain is encoded one level deeper than its text, so decoding once turns "&amp;lt;" into
	 * a literal "&lt;".
	 */
	private static final String DEFINITIONS = "<ACTIONS>\n"
			+ "  <ACTION alias=\"登录\">\n"
			+ "    <ActName>登录_JAVA</ActName>\n"
			+ "    <ActTclName>login</ActTclName>\n"
			+ "    <ActExplain>logs in &amp; opens &lt;home&gt; &amp;lt;</ActExplain>\n"
			+ "    <ExecuteType>JAVA</ExecuteType>\n"
			+ "    <Para>\n"
			+ "      <ParaName>用户</ParaName>\n"
			+ "      <ParaTclName>user</ParaTclName>\n"
			+ "      <ParaExplain>who logs in</ParaExplain>\n"
			+ "      <DefaultValue>admin</DefaultValue>\n"
			+ "      <AllowEmpty/>\n"
			+ "    </Para>\n"
			+ "  </ACTION>\n"
			+ "  <ACTION alias=\"second\">\n"
			+ "    <ActName>login</ActName>\n"
			+ "    <ActTclName>other</ActTclName>\n"
			+ "  </ACTION>\n"
			+ "</ACTIONS>\n";

	private static void write(String path, String content) throws IOException {
		Files.write(new File(path).toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * REGISTRY_FILE must be set in the environment; register("") leaves the key without a value,
	 * which makes the install path lookup fail.
	 */
	private static void register(String value) throws IOException {
		write(System.getenv("REGISTRY_FILE"), "[HKEY_CLASSES_ROOT\\TypeLib\\{E1D12CA0-3A74-45F4-BF00-BC21E3B5A745}\\1.0\\0\\win32]\n" + value);
	}

	@Before
	public void layOut() throws IOException {
		File program = new File("install/bin/as.exe").getCanonicalFile();
		program.getParentFile().mkdirs();
		program.createNewFile();
		// "@=" sets the key's default value.
		register("@=" + program + "\n");
		// AwInfo joins these paths with backslashes, which are plain file name characters here
		write(program.getParentFile().getParent() + "\\Config\\AutotestTM.xml", "<WorkPath>defs</WorkPath>\n<AWDefine>aw.xml</AWDefine>\n");
		write("defs\\aw.xml", DEFINITIONS);
		// Without this, definitions cached by an earlier test would be returned.
		AwInfo.clear();
	}

	@Test
	public void readsAnAwDefinitionThroughTheRegistry() throws Exception {
		assertEquals("登录", AwInfo.readAwInfo("登录_JAVA", "alias"));
		assertEquals("admin", AwInfo.readAwInfo("登录_JAVA", "user", "Default Value"));
	}

	@Test
	public void definitionsAreCachedUntilClear() throws Exception {
		assertEquals("JAVA", AwInfo.readAwInfo("login", "Execute Type"));
		// The replacement also turns ActName "登录_JAVA" into "登录_TCL", whose text is followed by
		// "<" too, so these lookups use "login", which stays unchanged.
		write("defs\\aw.xml", DEFINITIONS.replace("JAVA<", "TCL<"));
		assertEquals("JAVA", AwInfo.readAwInfo("login", "Execute Type"));
		AwInfo.clear();
		assertEquals("TCL", AwInfo.readAwInfo("login", "Execute Type"));
	}

	@Test
	public void looksUpByAliasBeforeName() throws Exception {
		// "login" matches both the first ACTION's ActTclName and the second's ActName, and the
		// first ACTION is expected.
		assertEquals("登录_JAVA", AwInfo.readAwInfo("login", "Name"));
		assertEquals("login", AwInfo.readAwInfo("other", "Name"));
		assertEquals("who logs in", AwInfo.readAwInfo("login", "用户", "Description"));
		assertEquals("用户", AwInfo.readAwInfo("login", "user", "Name"));
	}

	@Test
	public void mapsPropertyNamesPerLevelAndDecodesEntities() throws Exception {
		assertEquals("logs in & opens <home> &lt;", AwInfo.readAwInfo("login", "Description"));
		// Names map per level: at AW level "Function Name" reads ActTclName and "Alias" the alias
		// attribute; at parameter level "Alias" reads ParaTclName.
		assertEquals("login", AwInfo.readAwInfo("登录_JAVA", "Function Name"));
		assertEquals("登录", AwInfo.readAwInfo("login", "Alias"));
		assertEquals("user", AwInfo.readAwInfo("login", "user", "Alias"));
		assertEquals("", AwInfo.readAwInfo("login", "user", "Allow Empty"));
		assertEquals("JAVA", AwInfo.readAwInfo("login", "ExecuteType"));
	}

	/**
	 * Two arguments query an AW property, three a parameter property; fail throws AssertionError,
	 * an Error, which the catch below does not take.
	 */
	private static void assertFails(String message, String... args) {
		try {
			if (args.length == 2) {
				AwInfo.readAwInfo(args[0], args[1]);
			}
			else {
				AwInfo.readAwInfo(args[0], args[1], args[2]);
			}
			fail("no exception");
		}
		catch (Exception e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void reportsWhatItCannotFind() throws Exception {
		assertFails("Can't find AW [logout]!", "logout", "Name");
		assertFails("Can't find Para [pwd] from Aw [login]!", "login", "pwd", "Name");
		// ParaName and DefaultValue exist only inside Para, so AW-level lookups fail; the messages
		// name the mapped tag, as with ValuePool.
		assertFails("Can't find Property [ParaName] from Aw [login]!", "login", "ParaName");
		assertFails("Can't find Property [Default Value] from Aw [login]!", "login", "Default Value");
		assertFails("Can't find Property [ValuePool] from Para [user] and Aw [login]!", "login", "user", "Value Pool");
		assertFails("Para propertyName is null!", "login", "");
		register("");
		// Clearing makes AwInfo read the install path again from the now empty key.
		AwInfo.clear();
		assertFails("Read AutoSpace install path from register failed!", "login", "Name");
	}
}
