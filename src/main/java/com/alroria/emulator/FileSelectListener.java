/*
 * Handles the confirm button of a directory chooser: it builds the chosen directory path with a
 * trailing slash, clears the saved game index, closes dialog 8, and then calls on explorer.mm to
 * store the path and start the emulator only when checkPath accepts it.
 */
package com.alroria.emulator;

import android.content.DialogInterface;

import java.io.IOException;

final class FileSelectListener implements DialogInterface.OnClickListener
{

 final FileExplorer explorer;

 FileSelectListener(FileExplorer fileexplorer)
 {
  explorer = fileexplorer;
 }

 public final void onClick(DialogInterface dialoginterface, int i)
 {
  String path = null;
  try {
	  // The canonical form resolves links and dot segments; if it throws, the absolute path is
	  // used instead, still with a trailing slash.
	  path = explorer.path.getCanonicalPath() + "/";
  } catch (IOException ioexception) {

	  ioexception.printStackTrace();
	  path = explorer.path.getAbsolutePath() + "/";
  }
  // The root directory gives "/" plus "/", so the doubled leading slash is trimmed to one.
  if(path.startsWith("//"))
   path = path.substring(1);

  com.alroria.state.GameState.index = -1;
  explorer.mm.removeDialog(8);

  // only start the emulator when the selected path is accepted
  if(explorer.mm.getMainHelper().checkPath(path))
  {
   explorer.mm.getPrefsHelper().setPath(path);
   explorer.mm.runMAME4droid();
  }
 }
}
