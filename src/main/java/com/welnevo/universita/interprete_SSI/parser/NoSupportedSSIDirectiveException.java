package com.welnevo.universita.interprete_SSI.parser;

public class NoSupportedSSIDirectiveException extends RuntimeException {
	/**
	 * Questo costruttore di istanze permette di istanziare nuovi oggetti
	 *  <code>NoSupportedSSIDirectiveException</code> (una sottoclasse di
	 *   <code>RuntimeException</code>).
	 * 
	 * @param errMsg è una <code>String</code> contenente il messaggio d'errore.
	 */
	public NoSupportedSSIDirectiveException(String errMsg) {
		super();
		// The message is printed here and not passed to super, so getMessage returns null.
		System.out.println(errMsg);
	}

}
