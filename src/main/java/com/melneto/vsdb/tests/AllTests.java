package com.melneto.vsdb.tests;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.ui.TestRunner;

public class AllTests extends TestCase {
  public static boolean logging = false ;
  private static Class templateExpanderTestClass;
  private static Class vsdbTestClass;
  private static Class vsdbServletTestClass;

  public AllTests(String name) { super(name); }

  public static TestSuite suite() {
    TestSuite suite = new TestSuite() ;
    suite.addTest(new TestSuite(templateExpanderTestClass == null ? (templateExpanderTestClass = classForName("com.melneto.vsdb.tests.TemplateExpanderTest")) : templateExpanderTestClass));
    suite.addTest(new TestSuite(vsdbTestClass == null ? (vsdbTestClass = classForName("com.melneto.vsdb.tests.VsdbTest")) : vsdbTestClass));
    suite.addTest(new TestSuite(vsdbServletTestClass == null ? (vsdbServletTestClass = classForName("com.melneto.vsdb.tests.VsdbServletTest")) : vsdbServletTestClass));
    return suite ;
  }

  public static void log(String s) {
    if (logging) System.out.println(s) ;
  }

  public static void main (String args[])  {
      // Started on the event thread, so that its layout can't race pack() and lose the bar
      java.awt.EventQueue.invokeLater(new Runnable() { public void run() {
      new TestRunner().start(new String[] { "com.melneto.vsdb.tests.AllTests" });  } }) ;  }


  /** Invokes Class.forName(String name) when initializing the
      cached test class variables */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
