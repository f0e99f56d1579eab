/*
 * Activity that inherits everything from the ad library's MainActivity and adds nothing.
 */
package com.alroria.mslug2;

import com.xcontrols.widget.MainActivity;

public class cca extends MainActivity{
	
}
