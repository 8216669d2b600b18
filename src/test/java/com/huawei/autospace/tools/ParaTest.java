/*
 * Tests Para's parsing of parameter strings made of name=value pairs, each closed by ";", where a
 * ";" inside a value is written as %3B.
 */
package com.huawei.autospace.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ParaTest {
	@Test
	public void getParaValueFindsWholeClosedNames() {
		assertEquals("x;y", Para.getParaValue("a=1;b=x%3By;", "b"));
		assertEquals("1", Para.getParaValue("a=1;b=x%3By;", "a"));
		// Names match whole, so "xid" is never taken for "id".
		assertEquals("2", Para.getParaValue("xid=5;id=2;", "id"));
		assertNull(Para.getParaValue("xid=5;", "id"));
		assertNull(Para.getParaValue("a=1;b=2", "b"));
	}

	@Test
	public void getParaArrayStopsAtTheFirstUnclosedPair() {
		// A value splits at its first "="; a pair without a closing ";" is dropped, and "b;"
		// without "=" ends parsing, losing "c=3".
		assertArrayEquals(new String[][] {{"a", "1"}, {"b", "x=y"}}, Para.getParaArray("a=1;b=x=y;"));
		assertArrayEquals(new String[][] {{"a", "1"}}, Para.getParaArray("a=1;b=2"));
		assertArrayEquals(new String[][] {{"a", "1"}}, Para.getParaArray("a=1;b;c=3;"));
		assertEquals(0, Para.getParaArray("").length);
	}
}
