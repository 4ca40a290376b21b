package com.melneto.vsdb;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Very Simple Data Base!  This is a simple fill-in-the-blank templating
 * program. You define a template to use that contains blanks encapulated
 * in percents.  Then each corresponding file contains the actual values
 * for the blanks, and you then produce the final page.  You can add templates
 * and files and vsdb will go through them all, either switching from
 * template to template for each file or using the same template for all
 * files.
 *
 * Say you define the template (t1.html):<br>
 * <code>
 *   Bodypart: %part%<br>
 *   Comments: %comment%<br>
 *   Patient: %who%<br>
 * </code>
 *
 * Then in each file (f1.sdb, f2.sdb, ...) you provide the values
 * as a properties file:<br>
 * <br>
 * <code>
 * f1.sdb:</code><br>
 * <code>part=left foot<br>comment=None<br>who=Joe</code><br>
 * <br>
 * <code>f2.sdb:</code><br>
 * <code>part=left foot<br>comment=Looks better<br>who=Bob</code><br>
 * <br>
 * And so on.  Now, from the command line you get pages based by giving
 * the template and all your files:<br>
 * <br>
 * <code>
 *   java com.melneto.vsdb.Vsdb -tt1.html f1.sdb f2.sdb > out.html<br>
 * </code>
 * or you can put your vsdb files in a directory:<br>
 * <code>
 *   java com.melneto.vsdb.Vsdb -tt1.html dir<br>
 * </code>
 * and all files ending in .sdb will be loaded from that directory.<br>
 */
public class Vsdb {
  /** Root directory for resolving of file names. */
  private File root;
  /** Template Expander used by showFile */
  private TemplateExpander expander = null ;
  /** Data files to use */
  private Vector files = null ;
  /** Template files to use */
  private Vector templates = null ;
  private boolean reverse = false ;

  /** Argument line version of main program. */
  public void show(PrintWriter out, String dirname, String argline)
    throws IOException {
    // The root and its expander are replaced on each call, so data and template names resolve
    // against the same directory.
    setRoot(dirname) ;
    Vector v = new Vector() ;
    StringTokenizer st = new StringTokenizer(argline) ;
    while (st.hasMoreTokens()) v.addElement(st.nextElement());
    String[] args = new String[v.size()] ;
    v.copyInto(args) ;
    show(out, args) ;
  }

  /**
   * Runs the program at the command line and outputs results
   * there, too.  For using programatically, call show(PrintWriter, String, String)
   */
  public static void main (String[] args) throws IOException {
    Vsdb vsdb = new Vsdb() ;
    PrintWriter out = new PrintWriter(new OutputStreamWriter(System.out)) ;
    vsdb.setRoot(System.getProperty("user.dir")) ;
    vsdb.show(out, args) ;
    out.flush() ;
  }

  private void show (PrintWriter out, String[] args) throws IOException {
    // Fields are reset per call, so a reused Vsdb carries nothing over. They are shared state, so
    // calls must not overlap.
    files = new Vector() ;
    templates = new Vector() ;
    reverse = false ;
    processArgs(args) ;
    // Reversal comes after directory expansion and sorting, and after the default template was
    // taken out, so only data files change order.
    if (reverse) reverseVector(files) ;
    // Currently, if there are no templates, do nothing and exit
    if (templates.size() > 0) {
      // The loop runs once per data file while templates cycle: two templates and three files give
      // t1, t2, t1.
      for (Enumeration tenum = templates.elements(),
           fenum = files.elements() ;
           fenum.hasMoreElements() ; ) {
        // Start over with the first template when all have been used
        if (! tenum.hasMoreElements()) tenum = templates.elements() ;
        // A String third argument picks the overload that loads the data file as properties.
        expander.showFile((String) tenum.nextElement(),
                          out,
                          (String) fenum.nextElement()) ;
      }
    }
  }

  private static void reverseVector(Vector v) {
    Stack s = new Stack() ;
    for (Enumeration venum = v.elements() ; venum.hasMoreElements() ; ) {
      s.push(venum.nextElement()) ;
    }
    v.removeAllElements() ;
    while (! s.empty()) {
      v.addElement(s.pop()) ;
    }
  }

  private void addFile(Vector v, String filename) {
    File f = new File(root, filename) ;
    if (f.isDirectory()) {
      // Only names ending in ".sdb" are taken from a directory.
      String[] names = f.list(new FilenameFilter() {
        public boolean accept(File dir, String name) { return name.endsWith(".sdb"); }
      });
      // Sorting makes the order independent of how the file system lists names.
      java.util.Arrays.sort(names) ;
      // Names are relative to the listed directory, not to the root
      for (int i = 0 ; i < names.length ; i ++) addFile(v, new File(filename, names[i]).getPath()) ;
    }
    else
    {
      // Names stay relative to root, because the expander resolves them against the same root.
      v.addElement(filename) ;
    }
  }

  /**
   * @param flag one characters specifying the option flag
   * @param string the argument for option, if any
   */
  private void processOption (char flag, String string) {
    // Unknown flags are ignored.
    switch (flag) {
      case 'r' : // reverse
        reverse = true ;
        break ;
      case 't' : // template
        // Note there's no validation here that the file exists
        templates.addElement(string) ;
        break ;
    }
  }

  /**
   * Gathers up templates and data to be used in show.
   */
  private void processArgs(String[] args) {
    if (args.length > 0) {
      for (int i = 0 ; i < args.length ; i ++) {
        String arg = args[i] ;
        // All options start with a dash - in other words, everything
        // else is a regular arguments
        if (arg.startsWith("-")) {
          // The flag is the second character and the rest of the token is its argument, e.g.
          // "-tt1.html" gives 't' and "t1.html".
          processOption(arg.charAt(1), arg.substring(2)) ;
        }
        else
        {
          addFile(files, arg) ;
        }
      }
      // If there were no template options used, then the first 
      // argument is the template
      if (templates.size() == 0) {
        // The first data entry after directory expansion becomes the template, so with "t1.html ."
        // that is t1.html.
        templates.addElement(files.elementAt(0)) ;
        files.removeElementAt(0) ;
      }
    }
  }

  private void setRoot(String name) {
    root = new File(name) ;
    expander = new TemplateExpander(root) ;
  }
}
