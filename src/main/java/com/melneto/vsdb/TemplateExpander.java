package com.melneto.vsdb;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Properties;

/**
 * A Template is a text file where tags embedded with % will be
 * replaced with variables defined in a Properties object.  If a tag
 * is not in the object and has no default part, a single % is output
 * in its place.  If a tag has a default part, and the tag isn't in
 * the object, the default string will be used.  For example,
 *
 * "%year:Year not known%" will be replaced with the "year" value
 * from the object if it is there, or else it will contain
 * "Year not known";
 *
 * If you have two % together, only one of them will be output,
 * that is "%%" == "%".
 *
 * A TemplateExpander will output the expanded templates with its
 * showFile methods.
 **/

public class TemplateExpander {
  /**
   * A tag opens and closes with this character.
   */
  private static final char TAG = '%';
  /**
   * Separates a tag name from its default text.
   */
  private static final char DEF = ':';

  private File dir;

  /**
   * (Internal) Reads a name in template file and possibly a default
   * until the next tag or end of file.
   */
  private void processTag (Reader rdr, PrintWriter out, Properties pr)
  throws IOException {
    StringBuffer name = new StringBuffer() ;
    int c = rdr.read() ;
    // Only identifier characters form the name; the first other character decides whether this was
    // a tag.
    while (Character.isJavaIdentifierPart((char) c) && c != -1) {
      name.append((char) c) ;
      c = rdr.read() ;
    }
    String varname = name.toString() ;
    // "%%" reads an empty name and prints the default "%", which is how a doubled percent
    // collapses to one.
    if (c == TAG || c == DEF) {
      String defaul =  "%" ;
      if (c == DEF) {
        StringBuffer dbuf = new StringBuffer() ;
        c = rdr.read() ;
        // The default runs to the next % or end of file, so it may hold spaces and line breaks.
        while (c != TAG && c != -1) {
          dbuf.append((char) c) ;
          c = rdr.read() ;
        }
        defaul = dbuf.toString() ;
      }
      out.write(pr.containsKey(varname)
                ? pr.getProperty(varname)
                : defaul) ;
    }
    else
    {
      // Not a tag: the % and name are echoed, and the character that ended the name was already
      // read, so it must be written here. "% 100" comes out unchanged.
      out.write(TAG + varname) ;
      if (c != -1) out.write(c) ;
    }
  }

  /*
   * (Public) Output the expanded template to out.
   */
  public void showFile (String filename,
                        PrintWriter out,
                        Properties pr)
  throws IOException {
    // File names are resolved against dir, never the working directory.
    Reader rdr = new BufferedReader(new FileReader(new File(dir, filename))) ;
    int c = rdr.read() ;
    while (c != -1) {
      if (c == TAG) {
        processTag(rdr, out, pr) ;
      }
      else
      {
        out.write(c) ;
      }
      c = rdr.read() ;
    }
    rdr.close() ;
  }

  /*
   * (Public) Like above but loads the properties from the file
   * propfile, which is also taken relative to dir.
   */
  public void showFile (String filename,
                        PrintWriter out,
                        String propfile)
  throws IOException {
    Properties pr = new Properties() ;
    pr.load(new FileInputStream(new File(dir, propfile))) ;
    showFile(filename, out, pr) ;
  }

  /*
   * (Public) Like the Properties version but takes a String[] containing
   * keys and values, so the caller can avoid creating the properties
   * object
   */
  public void showFile (String filename,
                        PrintWriter out,
                        String[] keyvals)
  throws IOException {
    Properties pr = new Properties() ;
    // Reads pairs; with an odd length the last key has no value and is ignored, e.g. length 5 uses
    // indices 0 to 3.
    for (int i = 0 ; i < keyvals.length - 1 ; i += 2) {
      pr.put(keyvals[i], keyvals[i + 1]) ;
    }
    showFile(filename, out, pr) ;
  }

  /*
   * For subsequent calls to showFile, all files are taken relative to
   * the dir directory.
   */
  public TemplateExpander (File dir) {
    this.dir = dir ;
  }
}
