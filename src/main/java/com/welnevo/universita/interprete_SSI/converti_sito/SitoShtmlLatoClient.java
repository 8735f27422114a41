package com.welnevo.universita.interprete_SSI.converti_sito;

import com.welnevo.universita.interprete_SSI.parser.NoSupportedSSIDirectiveException;
import com.welnevo.universita.interprete_SSI.parser.SSIParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class SitoShtmlLatoClient {
	private String pathSorgente;
	private String pathDestinazione;
	private File direttorioSorgente;
	private File direttorioDestinazione;
	
	
	public SitoShtmlLatoClient() {
		//impostiamo il direttorio sorgente:
		setPathSorgente("C:\\Documents and Settings\\admin\\Desktop\\test_interprete_SSI\\sorgente");
		//impostiamo il direttorio in cui salvare il sito converito lato client:
		setPathDestinazione("C:\\Documents and Settings\\admin\\Desktop\\test_interprete_SSI\\destinazione");

		System.out.println("\nCreazione del sito lato client INIZIATA...");

		//interpretiamo direttorio per direttorio:
		creaSitoDestinazione(File.separator);

		System.out.println("\nCreazione del sito lato client TERMINATA.");
		
	}
	
	
	private void setPathSorgente(String pathSorgenteDaSettare) {
		this.pathSorgente = pathSorgenteDaSettare;
	}
	private void setPathDestinazione(String pathDestinazioneDaSettare) {
		this.pathDestinazione = pathDestinazioneDaSettare;
	}
	
	private String getPathSorgente() {
		return this.pathSorgente;
	}
	private String getPathDestinazione() {
		return this.pathDestinazione;
	}


	private void creaSitoDestinazione(String percorsoRelativo) {
		//cominciamo dalla cartella radice:
		File descrDirSorg= new File(getPathSorgente()+ percorsoRelativo);
		System.out.println("\nEsploro il direttorio:\n"+getPathSorgente()+percorsoRelativo);

		//prima parte: prendiamo la cartella corrente e la ricopiamo in quella di destiazione:
		//--creiamo il descrittore della cartella corrispondente nella destinazione:
		File descrDirDest= new File(getPathDestinazione()+ percorsoRelativo);
		//--se tale cartella non esiste la creiamo:
		if (!descrDirDest.exists()) {
			descrDirDest.mkdir();
			System.out.println("\nCreato direttorio:\n"+getPathDestinazione()+percorsoRelativo);
		}

		//seconda parte: esploriamo il contenuto della cartella corrente:
		File[] contenutoDirSorg= descrDirSorg.listFiles();
		for (int i=0;i<contenutoDirSorg.length;i++) {
			//nel caso in cui ci troviamo di fronte ad una nuova sottocartella la esploriamo ricorsivamente:
			if (contenutoDirSorg[i].isDirectory()) {
				// Relative paths always start with the separator, and folder paths also end with
				// it, so plain concatenation builds the full paths.
				creaSitoDestinazione(percorsoRelativo+contenutoDirSorg[i].getName()+File.separator);
			}
			//nel caso in cui ci troviamo di fronte ad un file con estensione .shtml lo interpretiamo
			//e ricopiamo il contenuto interpretato nel file avente il nome ma collocato nella cartella 
			//della destinazione:
			else if (contenutoDirSorg[i].getName().endsWith(".shtml")) {
					interpreta(percorsoRelativo+contenutoDirSorg[i].getName());
				}
		}

	}
	
	private void interpreta(String percorsoRelativoConNomeFile) {
		System.out.println("\nInterpreto il file:\n"+getPathSorgente()+percorsoRelativoConNomeFile);
		try {
			//crea un oggetto astratto Reader in grado di leggere file
			FileReader flussoSorg= new FileReader(getPathSorgente()+percorsoRelativoConNomeFile);
			
			//crea un oggetto tamponato in grado di leggere file
			BufferedReader bufferSorg= new BufferedReader(flussoSorg);
			
			//prima parte: prendiamo la cartella corrente nella sorgente e creiamo quella corrispondente 
			//nella destiazione se non esiste ancora:
			//--facciamo riferimento alla cartella corrente:
			String dirDestCorrente = percorsoRelativoConNomeFile.substring(0, percorsoRelativoConNomeFile.lastIndexOf(File.separator)+1);
			//--creiamo il descrittore della cartella corrispondente nella destinazione:
			File descrDirDestCorrente= new File(getPathDestinazione()+ dirDestCorrente);
			//--se tale cartella non esiste la creiamo:
			if (!descrDirDestCorrente.exists()) {
				descrDirDestCorrente.mkdirs();
				System.out.println("\nCreato direttorio:\n"+getPathDestinazione()+dirDestCorrente);
			}

			//seconda parte: interpretiamo il file:
			//--crea un oggetto astratto Writer in grado di scrivere file
			FileWriter flussoDest= new FileWriter(getPathDestinazione()+percorsoRelativoConNomeFile);
			
			//crea un oggetto tamponato in grado di scrivere file
			BufferedWriter bufferDest= new BufferedWriter(flussoDest);
			
			SSIParser interprete= new SSIParser();
			String riga= bufferSorg.readLine();
			while (riga!= null) {
				try {
					// Each pass consumes the first directive left in riga. The text before it is
					// written, then riga becomes the text after it, so several directives on one
					// line are expanded left to right.
					while (interprete.setStringAndParse(riga)) {
						bufferDest.write(interprete.getPreFirstDirective());
						if (interprete.getElement().equals(SSIParser.INCLUDE_ELEMENT)) {
							if (interprete.getAttribute().equals(SSIParser.VIRTUAL_ATTRIBUTE)) {
								String valore= interprete.getValue();
								String percorsoRelativoConNomeFileSuccessivo= analizzaValore(valore, percorsoRelativoConNomeFile);
								// Both paths are resolved with getCanonicalPath, which removes
								// ".." and links. An include value that climbs out of the source
								// or destination root raises an IOException, and writing of the
								// current file stops there.
								if (!contenutoNelDirettorio(getPathSorgente(), percorsoRelativoConNomeFileSuccessivo)
										|| !contenutoNelDirettorio(getPathDestinazione(), percorsoRelativoConNomeFileSuccessivo)) {
									throw new IOException("Percorso esterno al direttorio del sito: "+valore);
								}
								// The included file is interpreted first so that its expanded copy
								// exists in the destination. ricopia then reads that copy, not the
								// raw source, so nested includes arrive already expanded.
								interpreta(percorsoRelativoConNomeFileSuccessivo);
								System.out.println("\nRicopio il file appena interpretato:\n"+getPathDestinazione()+percorsoRelativoConNomeFileSuccessivo+"\nin quello correntemente in fase di interpretazione:\n"+getPathDestinazione()+percorsoRelativoConNomeFile);
								ricopia(getPathDestinazione()+ percorsoRelativoConNomeFileSuccessivo, bufferDest);
							}
						}
						riga= interprete.getPostFirstDirective();
					}
					// Only the part of the line after the last directive ends with a newline, so
					// included text stays inline with the text around it.
					bufferDest.write(riga);
					bufferDest.newLine();
				} catch (NoSupportedSSIDirectiveException e) {
					bufferDest.write(riga);
					bufferDest.newLine();
				}
				riga= bufferSorg.readLine();
			}
			bufferSorg.close(); bufferDest.close();
		} catch (IOException e) {
			System.out.println(e.toString());
		}
		System.out.println("\nIl file:\n"+getPathSorgente()+percorsoRelativoConNomeFile+"\nè stato interpretato e salvato come:\n"+getPathDestinazione()+percorsoRelativoConNomeFile);
	}
	
	private boolean contenutoNelDirettorio(String radice, String percorsoRelativo) throws IOException {
		String base= new File(radice).getCanonicalPath();
		String percorso= new File(radice+percorsoRelativo).getCanonicalPath();
		// Adding the separator stops a root such as /site from accepting /site2/page. A root that
		// already ends in a separator gets no second one.
		String prefisso= base.endsWith(File.separator) ? base : base+File.separator;
		return percorso.equals(base) || percorso.startsWith(prefisso);
	}

	private String analizzaValore(String valore, String percorsoConNomeFile) {
		// Callers prepend the root, so a value starting with the separator counts from the site
		// root. Any other value is relative to the including file's folder: /dir/a.shtml with
		// b.inc gives /dir/b.inc.
		if (valore.startsWith(File.separator)) return valore;
		else {
			// Keeping the separator (+1) leaves the folder ready for concatenation. With no
			// separator, -1+1 gives an empty prefix.
			String percorso= percorsoConNomeFile.substring(0, percorsoConNomeFile.lastIndexOf(File.separator)+1);
			return percorso+valore;
		}
	}

	private void ricopia(String nomeFileSorgente, BufferedWriter bufferDestinazione) throws IOException{
		FileReader flussoNomeFileSorgente= new FileReader (nomeFileSorgente);
		BufferedReader bufferNomeFileSorgente= new BufferedReader(flussoNomeFileSorgente);
        String rigaNomeFileSorgente= bufferNomeFileSorgente.readLine();
        while (rigaNomeFileSorgente!=null) {
        	bufferDestinazione.write(rigaNomeFileSorgente);
        	rigaNomeFileSorgente= bufferNomeFileSorgente.readLine();
        	// The newline goes only between lines, so the last included line joins the text that
        	// follows the directive.
        	if (rigaNomeFileSorgente!=null) bufferDestinazione.newLine();
        }
        bufferNomeFileSorgente.close();

	}
	
	/**
	 * Questa è la classe da mandare in esecuzione sulla JVM per creare il sito lato client dei file
	 *  *.shtml che si trovano nel direttorio sorgente specificato nel costruttore e inserire il
	 *  risultato interpretato dei *.shtml nel direttorio di destinazione 
	 *  pure specificato nel costruttore.
	 * 
	 * @param args comandi da linea di comando ininfluenti.
	 */
	public static void main (String[] args) {
		new SitoShtmlLatoClient();
	}

}
