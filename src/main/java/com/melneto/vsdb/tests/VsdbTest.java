/*
 * Runs Vsdb end to end against real files in the working directory. Each setUp writes three .sdb
 * property files and two templates that differ only by a leading asterisk, then points a fresh
 * Vsdb at a StringWriter. Each test compares the exact pages produced for one argument line,
 * covering implicit and -t templates, template cycling, directory expansion, -r reversal and the
 * command-line entry point.
 */
package com.melneto.vsdb.tests;

import com.melneto.vsdb.Vsdb;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import junit.framework.TestCase;

/**
 * Tests the data-base program.
 **/

public class VsdbTest extends TestCase {
  /** Directory the test files are created in */
  private String rootdir = "." ;
  /**
   * Relative, so files land where Vsdb.show resolves rootdir and where main resolves user.dir.
   */
  private File root = new File(rootdir) ;
  private Vector files = new Vector() ;
  private String nl = System.getProperty("line.separator") ;
  private StringWriter buf ;
  private PrintWriter bufwriter ;
  private Vsdb vsdb ;

  private void createTemplate (String name, String contents) {
    File file = new File(root, name) ;
    try {
      PrintWriter outfile = new PrintWriter(new FileWriter(file)) ;
      outfile.print(contents) ;
      outfile.flush() ;
      outfile.close() ;
      files.addElement(file) ;
    }
    catch (IOException e) {
    }
  }

  private void createProperties (String name, String contents) {
    File file = new File(root, name) ;
    try {
      Properties p = new Properties() ;
      // Contents alternate key,value; a trailing key without a value is dropped by the
      // hasMoreTokens check.
      StringTokenizer st = new StringTokenizer(contents, ",") ;
      while (st.hasMoreTokens()) {
        String k = st.nextToken() ;
        if (st.hasMoreTokens()) {
          p.put(k, st.nextToken()) ;
        }
      }
      FileOutputStream os = new FileOutputStream(file) ;
      // Written in the Properties file format, which the expander reads back with Properties.load.
      p.save(os, "vsdb test") ;
      os.flush() ;
      os.close() ;
      files.addElement(file) ;
    }
    catch (IOException e) {
    }
  }

  /*
   * @see TestCase#setUp()
   */
  public void setUp() {
    createProperties("f1.sdb", "first,initial,second,secondary,third,tertiary") ;
    createProperties("f2.sdb", "first,high,second,low,third,medium") ;
    createProperties("f3.sdb", "first,apple,second,banana,third,cat") ;
    // Each template ends with nl, so consecutive pages in the expected text are separated by nl.
    createTemplate("t1.html", "1: %first%; 2: %second%; 3: %third%" + nl) ;
    createTemplate("t2.html", "*1: %first%; 2: %second%; 3: %third%" + nl) ;
    vsdb = new Vsdb() ;
    // Vsdb writes to a PrintWriter, so send output to a StringWriter so we can examin it for
    // elements we expect to see
    buf = new StringWriter() ;
    bufwriter = new PrintWriter(buf) ;
  }

  /*
   * @see TestCase#tearDown()
   */
  public void tearDown() {
  }

  public void testConstructor() throws IOException {
  }

  public void testDefaultTemplateOneFile() throws IOException {
    // With no -t option, the first argument, t1.html, is taken as the template.
    vsdb.show(bufwriter, rootdir, "t1.html f1.sdb") ;
    assertEquals("1: initial; 2: secondary; 3: tertiary" + nl, buf.toString()) ;
  }

  public void testDefaultTemplateSeveralFiles() throws IOException {
    vsdb.show(bufwriter, rootdir, "t1.html f1.sdb f2.sdb") ;
    assertEquals("1: initial; 2: secondary; 3: tertiary" + nl +
                 "1: high; 2: low; 3: medium" + nl,
                 buf.toString()) ;
  }

  public void testNamedTemplateOneFile() throws IOException {
    vsdb.show(bufwriter, rootdir, "-tt1.html f1.sdb") ;
    assertEquals("1: initial; 2: secondary; 3: tertiary" + nl, buf.toString()) ;
  }

  public void testNamedTemplateSeveralFiles() throws IOException {
    vsdb.show(bufwriter, rootdir, "-tt1.html f1.sdb f2.sdb") ;
    assertEquals("1: initial; 2: secondary; 3: tertiary" + nl +
                 "1: high; 2: low; 3: medium" + nl,
                 buf.toString()) ;
  }

  public void testTwoTemplatesSeveralFiles() throws IOException {
    // Templates are used in turn per file and restart when exhausted: f1 gets t1, f2 gets t2, and
    // f3 wraps back to t1.
    vsdb.show(bufwriter, rootdir, "-tt1.html -tt2.html f1.sdb f2.sdb f3.sdb") ;
    assertEquals("1: initial; 2: secondary; 3: tertiary" + nl +
                 "*1: high; 2: low; 3: medium" + nl + 
                 "1: apple; 2: banana; 3: cat" + nl,
                 buf.toString()) ;
  }

  public void testDefaultTemplateOneDirectory() throws IOException {
    // The directory argument expands to its .sdb names in sorted order, f1, f2, f3; t1.html,
    // listed first, still becomes the template.
    vsdb.show(bufwriter, rootdir, "t1.html .") ;
    assertEquals("1: initial; 2: secondary; 3: tertiary" + nl +
                 "1: high; 2: low; 3: medium" + nl + 
                 "1: apple; 2: banana; 3: cat" + nl,
                 buf.toString()) ;
  }

  public void testTwoTemplatesOneDirectory() throws IOException {
    vsdb.show(bufwriter, rootdir, "-tt1.html -tt2.html .") ;
    assertEquals("1: initial; 2: secondary; 3: tertiary" + nl +
                 "*1: high; 2: low; 3: medium" + nl + 
                 "1: apple; 2: banana; 3: cat" + nl,
                 buf.toString()) ;
  }

  public void testReverseSorting() throws IOException {
    // The template is removed from the file list before reversal, so only the data order flips to
    // f3, f2, f1.
    vsdb.show(bufwriter, rootdir, "-r t1.html .") ;
    assertEquals("1: apple; 2: banana; 3: cat" + nl +
                 "1: high; 2: low; 3: medium" + nl + 
                 "1: initial; 2: secondary; 3: tertiary" + nl,
                 buf.toString()) ;
  }

  public void testMain() throws IOException {
    PrintStream stdout = System.out ;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream() ;
    // main writes through System.out and flushes before returning, so the captured bytes hold the
    // whole page; the finally restores the real stream even if main throws.
    System.setOut(new PrintStream(bytes)) ;
    try {
      Vsdb.main(new String[] {"t1.html", "f2.sdb"}) ;
    }
    finally {
      System.setOut(stdout) ;
    }
    assertEquals("1: high; 2: low; 3: medium" + nl, bytes.toString()) ;
  }

  /**
   * Constructor for VsdbTest.
   * @param arg0
   */
  public VsdbTest(String arg0) {
    super(arg0);
  }
}
