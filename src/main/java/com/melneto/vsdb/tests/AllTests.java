package com.melneto.vsdb.tests;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.ui.LoadingTestRunner;

public class AllTests extends TestCase {
  public static boolean logging = false ;
  private static Class templateExpanderTestClass;
  private static Class vsdbTestClass;

  public AllTests(String name) { super(name); }

  public static TestSuite suite() {
    TestSuite suite = new TestSuite() ;
    suite.addTest(new TestSuite(templateExpanderTestClass == null ? (templateExpanderTestClass = classForName("com.melneto.vsdb.tests.TemplateExpanderTest")) : templateExpanderTestClass));
    suite.addTest(new TestSuite(vsdbTestClass == null ? (vsdbTestClass = classForName("com.melneto.vsdb.tests.VsdbTest")) : vsdbTestClass));
    return suite ;
  }

  public static void log(String s) {
    if (logging) System.out.println(s) ;
  }

  public static void main (String args[])  {
      new LoadingTestRunner().start(new String[] { "com.melneto.vsdb.tests.AllTests" });  }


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
