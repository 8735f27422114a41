package com.welnevo.universita.interprete_SSI.parser;

import java.io.File;

/**
 * Splits a single line around its first SSI directive. One instance can be reused because setting
 * a new string clears every field.
 */
public class SSIParser {
	private String strToParse;
	private String preFirstDirective;
	private String firstDirective;
	private String postFirstDirective;
	//TODO: fare una sotto classe per ogni direttiva e mettere queste quattro variabili invece che nel SSIParser in quelle sottoclassi:
	private String element;
	private String attribute;
	private String value;
	
	
	//TODO:aggiungere qui i costruttori con i parametri che qui sono definiti a livello di classe così da poter modificare agevolmente la versione dell'interprete SSI:
	public static String START_SSI_DIRECTIVE= "<!--#";
	/**
	 * The end marker includes its leading space. A directive closed with --> and no space before
	 * it is not found, and the line is treated as plain text.
	 */
	public static String END_SSI_DIRECTIVE= " -->";
	public static String INCLUDE_ELEMENT= "include";
	public static String VIRTUAL_ATTRIBUTE= "virtual";
	

	/**
	 * Questo è un nullo costruttore di istanze della classe <code>SSIParser</code>, crea un'istanza
	 * completamente vuota che non contiene neanche la <code>String</code> da interpretare.
	 */
	public SSIParser() {
		super();
		// Empty strings, not null, so the getters never return null before any parse.
		this.strToParse= "";
		this.preFirstDirective= "";
		this.firstDirective= "";
		this.postFirstDirective= "";
		this.element= "";
		this.attribute= "";
		this.value= "";
	}

	/**
	 * Questo costruttore di istanze della classe <code>SSIParser</code> prende come parametro la riga
	 * in cui è contenuta una direttiva SSI e ne lascia tutti i campi vuoti. Per poter usare il parsing
	 * occorrerà attivare il metodo <code>SSIParser.parse()</code>.
	 * 
	 * @param str è la <code>String</code> (riga) in cui è contenuta o non contenuta la direttiva SSI da
	 *  interpretare (<code>parse</code>).
	 */
	public SSIParser(String str) {
		super();
		// This constructor does not parse; parse must be called before the parts are filled.
		this.setStringToParse(str);
	}


	/**
	 * Questo metodo <code>void</code> lascia vuoti i percorsi
	 * dell'istanza di <code>SSIParser</code> e imposta solo la
	 * <code>String</code> da interpretare. Se invece si volesse anche
	 * attivare il metodo di parsing è possibile usare il metodo
	 * <code>SSIParser.setStringAndParse()</code>. 
	 * 
	 * @param str è la <code>String</code> da interpretare (<code>parse</code>).
	 */
	public void setStringToParse(String str) {
		this.strToParse= str;
		this.preFirstDirective= "";
		this.firstDirective= "";
		this.postFirstDirective = "";
		this.element= "";
		this.attribute= "";
		this.value= "";
	}

	
	
	/**
	 * Questo metodo <code>boolean</code> imposta la <code>String</code> da interpretare
	 *  (<code>parse</code>) e cerca di fare il parsing, se la direttiva è di un tipo supportato il
	 *  valore restituito da questo metodo sarà <code>true</code>, se non esistono direttive nella
	 *  <code>String</code> da interpretare il valore di questo metodo <code>boolean</code> sarà
	 *  <code>false</code>, se la direttiva non è di un tipo supportato il metodo solleva una
	 *  <code>NoSupportedSSIDirectiveException</code>.
	 *
	 * @param str è la <code>String</code> da interpretare (<code>parse</code>).
	 * @return <code>true</code>, se le variabili dell'istanza di <code>SSIParser</code> sono state
	 *  settate esattamente (se la direttiva è di un tipo supportato), <code>false</code> in caso
	 *  contrario (se non esistono direttive).
	 * @throws NoSupportedSSIDirectiveException
	 */
	public boolean setStringAndParse(String str) throws NoSupportedSSIDirectiveException{
		this.setStringToParse(str);
		return this.parse();
	}

	/**
	 * Questo metodo <code>String</code> restuisce la <code>String</code> da interpretare
	 *  (<code>parse</code>).
	 * 
	 * @return la <code>String</code> da interpretare (<code>parse</code>).
	 */
	public String getStringToParse (){
		return this.strToParse;
	}

	
	/**
	 * Questo metodo <code>String</code> restuisce il pezzo di riga precedente la direttiva SSI.
	 * 
	 * @return il pezzo di riga precedente la direttiva SSI.
	 */
	public String getPreFirstDirective (){
		return this.preFirstDirective;
	}

	
	/**
	 * Questo metodo <code>String</code> restituisce la prima direttiva SSI presente nella
	 *  <code>String</code> da interpretare.
	 * 
	 * @return una <code>String</code> contenente la prima direttiva SSI che SSIParser ha trovato nella
	 *  <code>String</code> da interpretare.
	 */
	public String getFirstDirective() {
		return this.firstDirective;
	}


	/**
	 * Questo metodo <code>String</code> resituisce il pezzo di riga successivo alla prima direttiva
	 *  SSI trovata.
	 * 
	 * @return una <code>String</code> contenente il pezzo di riga successivo alla prima direttiva SSI
	 *  trovata.
	 */
	public String getPostFirstDirective() {
		return this.postFirstDirective;
	}
	
	
	/**
	 * Questo metodo <code>String</code> restituisce l'elemento della <code>firstDirective</code> trovata.
	 * 
	 * @return l'elemento della firstDirective trovata.
	 */
	public String getElement() {
		return element;
	}


	/**
	 * Questo metodo <code>String</code> restituisce l'attributo della <code>firstDirective</code>
	 *  trovata.
	 * 
	 * @return l'attributo della firstDirective trovata.
	 */
	public String getAttribute() {
		return attribute;
	}


	/**
	 * Questo metodo <code>String</code> restituisce il valore della <code>firstDirective</code> trovata.
	 * 
	 * @return il valore della firstDirective trovata
	 */
	public String getValue() {
		return value;
	}
	

	/**
	 * Questo metodo <code>boolean</code> restituisce <code>true</code> se all'interno della stringa da interpretare c'è una
	 * direttiva SSI da interpretare, ma ancora non la interpreta e non setta neanche le variabili dell'istanza di <code>SSIParser</code>
	 * @return <code>true</code> se all'interno della stringa da interpretare c'è una direttiva SSI da interpretare.
	 */
	public boolean existsDirective() {
		
		// Only first occurrences are compared. If an end marker appears earlier in the line than
		// the first start marker, false is returned even when a complete directive follows.
		if (this.strToParse.indexOf(SSIParser.START_SSI_DIRECTIVE)== -1) return false;
		else if (this.strToParse.indexOf(SSIParser.END_SSI_DIRECTIVE)== -1) return false;
		else if (this.strToParse.indexOf(SSIParser.START_SSI_DIRECTIVE)>this.strToParse.indexOf(SSIParser.END_SSI_DIRECTIVE)) return false;
		else return true;
	}

	
	/**
	 * Questo metodo <code>boolean</code> effettua il parsing di una direttiva SSI del tipo include
	 *  con attributo virtual, impostandone elemento, attributo e valore.
	 *  
	 * @return <code>true</code>, se la direttiva da parsare è del tipo include con attributo virtual, <code>false</code> altrimenti.
	 */
	private boolean parseInclude(String directiveToParse) {

		// This is a substring test anywhere in the directive, not a check of the element name
		// alone.
		if (directiveToParse.indexOf(SSIParser.INCLUDE_ELEMENT)!=-1) {
			this.element= SSIParser.INCLUDE_ELEMENT;
			//il valore deve essere racchiuso tra doppi apici, altrimenti la direttiva non è supportata:
			if (directiveToParse.indexOf(SSIParser.VIRTUAL_ATTRIBUTE)!=-1 && directiveToParse.indexOf('"')<directiveToParse.lastIndexOf('"')) {
				this.attribute= SSIParser.VIRTUAL_ATTRIBUTE;
				this.value= directiveToParse.substring(directiveToParse.indexOf('"')+1, directiveToParse.lastIndexOf('"'));
				// getPath rewrites separators into the platform form, so inc/a.html becomes
				// inc\a.html on Windows. Callers need this because they split paths on
				// File.separator.
				this.value= percorsoSistemaDipendente(this.value);
				return true;
			} else return false;
		} else return false;
	}

	
	/**
	 * Questo metodo <code>percorsoSistemaDipendente</code> restituisce la <code>String</code> inserita come parametro in forma di <code>String</code>
	 * sistema dipendente, useremo il parser di un <code>File</code> per estrapolare il percorso nella forma corretta per il sistema.
	 * 
	 * @param percorso è la <code>String</code> contenente un percorso possibile per un file del sistema sia sistema indipendente sia sistema dipendente
	 * @return la <code>String</code> in forma di <code>String</code> sistema dipendente in forma corretta per il sistema
	 */
	private String percorsoSistemaDipendente(String percorso) {
		File descrittorePercorso = new File(percorso);
		return descrittorePercorso.getPath();
	}
	
	
	/**
	 * Questo metodo <code>boolean</code> restuisce <code>true</code>, se la direttiva SSI è di un tipo supportato e il parser riesce ad interpretarla, altrimenti
	 * restituisce <code>false</code> se nella stringa non ci sono direttive SSI.
	 * Se la direttiva è di un tipo non supportato il metodo solleva una <code>NoSupportedSSIDirectiveException</code>
	 * 
	 * @return <code>true</code>, se la direttiva SSI è di un tipo supportato e il parser riesce ad interpretarla, <code>false</code> se non ci sono direttive.
	 * @throws NoSupportedSSIDirectiveException 
	 */
	public boolean parse() throws NoSupportedSSIDirectiveException {
		
		// With no directive, every part stays empty, including preFirstDirective.
		if (!this.existsDirective()) return false;
		else {
			this.preFirstDirective= this.strToParse.substring(0, this.strToParse.indexOf(SSIParser.START_SSI_DIRECTIVE));
			// The directive runs from the first start marker through the end marker, which is 4
			// characters long. For a<!--#include virtual="x" -->b this gives pre "a" and post "b".
			this.firstDirective= this.strToParse.substring(this.strToParse.indexOf(SSIParser.START_SSI_DIRECTIVE), this.strToParse.indexOf(SSIParser.END_SSI_DIRECTIVE)+SSIParser.END_SSI_DIRECTIVE.length());
			this.postFirstDirective= this.strToParse.substring(this.strToParse.indexOf(SSIParser.END_SSI_DIRECTIVE)+SSIParser.END_SSI_DIRECTIVE.length());
			// The pre, directive and post fields set above keep their values when the exception is
			// thrown.
			if (this.parseInclude(firstDirective)) return true;
			else throw new NoSupportedSSIDirectiveException("L'interprete di direttive SSI nella versione attuale non supporta la direttiva specificata in:\n"+firstDirective);
		}
		
	}

}
