/*
 * Checks SSIParser on single strings: when setStringAndParse finds an include directive it returns
 * true and the getters expose the text before it, the directive itself, the text after it, and its
 * element, attribute and value; with no directive it returns false; an echo directive throws.
 */
package com.welnevo.universita.interprete_SSI.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SSIParserTest {

	@Test
	public void parsaLaPrimaDirettivaInclude() {
		SSIParser interprete= new SSIParser();
		assertTrue(interprete.setStringAndParse("prima <!--#include virtual=\"/inc/x.html\" --> dopo"));
		assertEquals("prima ", interprete.getPreFirstDirective());
		assertEquals("<!--#include virtual=\"/inc/x.html\" -->", interprete.getFirstDirective());
		assertEquals(" dopo", interprete.getPostFirstDirective());
		assertEquals(SSIParser.INCLUDE_ELEMENT, interprete.getElement());
		assertEquals(SSIParser.VIRTUAL_ATTRIBUTE, interprete.getAttribute());
		assertEquals("/inc/x.html", interprete.getValue());
	}

	@Test
	public void rigaSenzaDirettive() {
		// A closing marker without an opening one is not enough to count as a directive.
		assertFalse(new SSIParser().setStringAndParse("solo testo -->"));
	}

	@Test
	public void direttivaNonSupportata() {
		// The exception comes from the parse call itself, not from a later getter.
		assertThrows(NoSupportedSSIDirectiveException.class, () -> new SSIParser().setStringAndParse("<!--#echo var=\"DATE_LOCAL\" -->"));
	}
}
