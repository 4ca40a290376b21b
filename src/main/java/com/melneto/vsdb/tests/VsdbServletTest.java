package com.melneto.vsdb.tests;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import junit.framework.TestCase;

/**
 * Tests VsdbServlet through HttpServlet.service, with a request,
 * response and config that this test answers for.
 **/

public class VsdbServletTest extends TestCase implements InvocationHandler {
  private static final String rootdir = "web" ;
  private String args ;
  private StringWriter page ;

  private void createFile (String name, String contents) throws IOException {
    FileWriter fw = new FileWriter(new File(rootdir, name)) ;
    fw.write(contents) ;
    fw.close() ;
  }

  /** Answers for the fake request, response and config. */
  public Object invoke (Object proxy, Method method, Object[] margs) {
    String name = method.getName() ;
    if (name.equals("getMethod")) return "GET" ;
    if (name.equals("getParameter")) return margs[0].equals("root") ? rootdir : args ;
    if (name.equals("getWriter")) return new PrintWriter(page) ;
    return null ;
  }

  private Object fake (Class type) {
    return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, this) ;
  }

  private String get (HttpServlet servlet, String argline) throws Exception {
    args = argline ;
    page = new StringWriter() ;
    servlet.service((HttpServletRequest) fake(HttpServletRequest.class),
                    (HttpServletResponse) fake(HttpServletResponse.class)) ;
    return page.toString() ;
  }

  public void testReverseThenInOrder() throws Exception {
    new File(rootdir).mkdir() ;
    createFile("t.html", "%who%;") ;
    createFile("a.sdb", "who=A") ;
    createFile("b.sdb", "who=B") ;
    HttpServlet servlet = (HttpServlet) AllTests.classForName("VsdbServlet").newInstance() ;
    servlet.init((ServletConfig) fake(ServletConfig.class)) ;
    assertEquals("B;A;", get(servlet, "-r t.html a.sdb b.sdb")) ;
    assertEquals("A;B;", get(servlet, "t.html a.sdb b.sdb")) ;
  }

  public VsdbServletTest(String name) {
    super(name);
  }
}
