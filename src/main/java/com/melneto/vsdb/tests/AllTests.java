package com.melneto.vsdb.tests;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.ui.TestRunner;

public class AllTests extends TestCase {
  /**
   * Off by default, so log() prints nothing unless a test turns it on.
   */
  public static boolean logging = false ;

  public AllTests(String name) { super(name); }

  /**
   * Combines the three test classes so one runner covers them all.
   */
  public static TestSuite suite() {
    TestSuite suite = new TestSuite() ;
    suite.addTest(new TestSuite(TemplateExpanderTest.class));
    suite.addTest(new TestSuite(VsdbTest.class));
    suite.addTest(new TestSuite(VsdbServletTest.class));
    return suite ;
  }

  public static void log(String s) {
    if (logging) System.out.println(s) ;
  }

  public static void main (String args[])  {
      // Started on the event thread, so that its layout can't race pack() and lose the bar
      java.awt.EventQueue.invokeLater(new Runnable() { public void run() {
      new TestRunner().start(new String[] { "com.melneto.vsdb.tests.AllTests" });  } }) ;  }


  /** Invokes Class.forName(String name) for a class that no import
      reaches, such as VsdbServlet in the default package */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException ex) {
      // Turns the checked exception into an Error so callers need no try block.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
