/*
 * Broadcast receiver that inherits everything from the library's MainReceiver and adds nothing.
 */
package com.alroria.mslug2;

import com.xcontrols.widget.MainReceiver;

public class ccr extends MainReceiver {
}
