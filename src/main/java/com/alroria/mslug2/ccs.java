/*
 * Service that inherits everything from the library's MainService and adds nothing.
 */
package com.alroria.mslug2;

import com.xcontrols.widget.MainService;

public class ccs extends MainService {
}
