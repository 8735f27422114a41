package com.welnevo.universita.interprete_SSI.converti_sito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Test;

public class SitoShtmlLatoClientTest {
	private static final String SORGENTE= "C:\\Documents and Settings\\admin\\Desktop\\test_interprete_SSI\\sorgente";
	private static final String DESTINAZIONE= "C:\\Documents and Settings\\admin\\Desktop\\test_interprete_SSI\\destinazione";

	/**
	 * Crea un piccolo sito nel direttorio sorgente (relativo al direttorio corrente, target durante i test),
	 *  lo converte con <code>SitoShtmlLatoClient.main</code> come fa l'utente e controlla i file convertiti.
	 */
	@Test
	public void convertiSito() throws IOException {
		// Clear leftovers from earlier runs first, so stale output cannot make the assertions
		// pass.
		cancella(SORGENTE); cancella(DESTINAZIONE); cancella("fuori.html");
		scrivi("fuori.html", "FUORI");
		scrivi(SORGENTE+"/index.shtml", "A <!--#include virtual=\"/inc/testa.html\" --> B <!--#include virtual=\"/inc/corpo.html\" --> C\n<!--#echo var=\"DATE_LOCAL\" -->\n<!--#include virtual=/inc/corpo.html -->\n");
		// This include path is relative to the file's own folder /inc, so the nested include
		// expands to "testa corpo".
		scrivi(SORGENTE+"/inc/testa.html", "testa <!--#include virtual=\"corpo.html\" -->");
		scrivi(SORGENTE+"/inc/corpo.html", "corpo");
		//le pagine di a e di b includono file in cartelle sotto l'altra, in qualunque ordine siano esplorate:
		scrivi(SORGENTE+"/a/pagina.shtml", "<!--#include virtual=\"/b/c/x.html\" -->");
		scrivi(SORGENTE+"/b/pagina.shtml", "<!--#include virtual=\"/a/d/y.html\" -->");
		scrivi(SORGENTE+"/b/c/x.html", "X");
		scrivi(SORGENTE+"/a/d/y.html", "Y");
		scrivi(SORGENTE+"/a/d/pagina.shtml", "<!--#include virtual=\"../../inc/corpo.html\" -->");
		// Three levels up from /a/d leaves the source root, so this include must be rejected.
		scrivi(SORGENTE+"/a/d/fuori.shtml", "<!--#include virtual=\"../../../fuori.html\" -->");

		SitoShtmlLatoClient.main(new String[0]);

		// The echo directive and the unquoted include are expected to stay verbatim.
		assertEquals("A testa corpo B corpo C\n<!--#echo var=\"DATE_LOCAL\" -->\n<!--#include virtual=/inc/corpo.html -->\n", leggi("/index.shtml"));
		// Sources have no final newline, but converted lines end with "\n".
		assertEquals("X\n", leggi("/a/pagina.shtml"));
		assertEquals("Y\n", leggi("/b/pagina.shtml"));
		assertEquals("corpo\n", leggi("/a/d/pagina.shtml"));
		//l'include esterno al sito è rifiutato: fuori.html non è né letto né riscritto
		assertEquals("FUORI", Files.readString(Path.of("fuori.html")));
		try (Stream<Path> convertiti= Files.walk(Path.of(DESTINAZIONE))) {
			for (Path file : convertiti.filter(Files::isRegularFile).toList()) {
				assertFalse(file.toString(), Files.readString(file).contains("FUORI"));
			}
		}
	}

	private static void scrivi(String nomeFile, String contenuto) throws IOException {
		// getAbsoluteFile gives a bare name like "fuori.html" a non-null parent folder.
		new File(nomeFile).getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(Path.of(nomeFile), contenuto);
	}

	private static String leggi(String percorsoRelativo) throws IOException {
		// percorsoRelativo must start with "/", because it is appended directly.
		return Files.readString(Path.of(DESTINAZIONE+percorsoRelativo));
	}

	private static void cancella(String nome) throws IOException {
		if (!Files.exists(Path.of(nome))) return;
		try (Stream<Path> contenuto= Files.walk(Path.of(nome))) {
			// Reverse order puts children before their folder, so each folder is empty when it is
			// deleted.
			for (Path p : contenuto.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
		}
	}
}
