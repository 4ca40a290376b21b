/*
 * Checks TemplateExpander output for one template that is written to the working directory before
 * each test and deleted after it. Both tests expect the same text, so the Properties and String[]
 * overloads must expand identically, including unknown tags, lone percents, doubled percents and
 * defaults.
 */
package com.melneto.vsdb.tests;

import com.melneto.vsdb.TemplateExpander;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

import junit.framework.TestCase;

public class TemplateExpanderTest extends TestCase {
  private static final String template = "expf1.txt" ;
  private static final String nl = System.getProperty("line.separator") ;

  private File dir ;
  private TemplateExpander exp ;

  private void createFile(String name, String contents)  {
    try {
      FileWriter fw = new FileWriter(new File(dir, name)) ;
      fw.write(contents) ;
      fw.flush() ;
      fw.close() ;
    }
    catch (IOException e) {
      fail("coudn't created test template file '" + name + "'") ;
    }
  }

  private void removeFile(String name)  {
    (new File(dir, name)).delete() ;
  }

  /*
   * @see TestCase#setUp()
   */
  public void setUp() {
    dir = new File(".") ;
    exp = new TemplateExpander(dir) ;
    // Built with the platform line separator, the same nl the expected strings use, so the
    // comparison holds on any system.
    createFile(template,
               "test %% %unknown% %known%" + nl +
               "%also% % 100% 100%% %% %abc ugh%zot %default:Used the default%") ;
  }

  /*
   * @see TestCase#tearDown()
   */
  public void tearDown() {
    removeFile(template) ;
  }

  public void testProperties()   throws IOException {
    StringWriter s = new StringWriter() ;
    PrintWriter p = new PrintWriter(s) ;
    Properties pr = new Properties() ;
    pr.put("known", "a known value") ;
    pr.put("also", "another value") ;
    exp.showFile(template, p, pr) ;
    // Traced: %unknown% has no key and no default, so it gives %; in '% 100' the space ends an
    // empty name and gives '% '; 100%% gives 100%; in %abc ugh the space ends the name, so %abc is
    // printed unchanged.
    assertEquals("test % % a known value" + nl +
                 "another value % 100% 100% % %abc ugh%zot Used the default", s.toString()) ;
  }

  public void testArray()   throws IOException {
    StringWriter s = new StringWriter() ;
    PrintWriter p = new PrintWriter(s) ;
    exp.showFile(template, p, new String[] {"known", "a known value", "also", "another value" }) ;
    assertEquals("test % % a known value" + nl +
                 "another value % 100% 100% % %abc ugh%zot Used the default", s.toString()) ;
  }

  public TemplateExpanderTest(String name) {
    super(name);
  }
}
