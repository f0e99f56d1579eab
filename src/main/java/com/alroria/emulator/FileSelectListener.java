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
  String s = null;
  try {
	  s = (new StringBuilder(String.valueOf(explorer.path.getCanonicalPath()))).append("/").toString();
  } catch (IOException ioexception) {

	  ioexception.printStackTrace();
	  s = explorer.path.getAbsolutePath() + "/";
  }
  if(s.startsWith("//"))
   s = s.substring(1);

  com.alroria.state.GameState.index = -1;
  explorer.mm.removeDialog(8);

  // only start the emulator when the selected path is accepted
  if(explorer.mm.getMainHelper().checkPath(s))
  {
   explorer.mm.getPrefsHelper().setPath(s);
   explorer.mm.runMAME4droid();
  }
 }
}
