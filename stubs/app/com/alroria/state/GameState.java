/* Stand-in for the emulator engine's saved-state class: only the member the app calls. */
package com.alroria.state;

public class GameState {
	public static int index;
}
