/* Stand-in for the emulator engine's Emulator class: only the member the app calls. */
package com.alroria.emulator;

public class Emulator {
	public static String bbz;
}
