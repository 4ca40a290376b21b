/*
 * Runs a servlet loaded through AllTests.classForName via HttpServlet.service, using dynamic
 * proxies for the request, response and config, all answered by invoke from this test's fields.
 * Each test writes small template and data files under web, sets dirname and args, then reads the
 * text the servlet wrote. A page's first write can start a waiting thread, so two requests can
 * overlap on one servlet.
 */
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
  private String dirname ;
  private String args ;
  private StringWriter page ;
  /** Started at a page's first write, which waits until it is done or blocked */
  private Thread meanwhile ;
  private String otherPage ;

  private void createFile (String name, String contents) throws IOException {
    FileWriter fw = new FileWriter(new File(rootdir, name)) ;
    fw.write(contents) ;
    fw.close() ;
  }

  /** Answers for the fake request, response and config. */
  public Object invoke (Object proxy, Method method, Object[] margs) {
    String name = method.getName() ;
    if (name.equals("getMethod")) return "GET" ;
    // The "root" parameter gets dirname; any other parameter name gets the whole argument line.
    if (name.equals("getParameter")) return margs[0].equals("root") ? dirname : args ;
    if (name.equals("getWriter")) return new PrintWriter(page) {
      public void write (String s, int off, int len) {
        // meanwhile is cleared before start so later writes, including those of the started
        // request, never start it again, since a second Thread.start would throw.
        Thread t = meanwhile ;
        meanwhile = null ;
        if (t != null) t.start() ;
        while (t != null && t.isAlive() && t.getState() != Thread.State.BLOCKED) Thread.yield() ;
        super.write(s, off, len) ;
      }
    } ;
    // Any other method, such as config lookups, gets null.
    return null ;
  }

  private Object fake (Class type) {
    return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, this) ;
  }

  private String get (HttpServlet servlet, String root, String argline) throws Exception {
    // mine keeps this call's writer, because page is shared and an overlapping get replaces it.
    StringWriter mine = page = new StringWriter() ;
    dirname = root ;
    args = argline ;
    servlet.service((HttpServletRequest) fake(HttpServletRequest.class),
                    (HttpServletResponse) fake(HttpServletResponse.class)) ;
    return mine.toString() ;
  }

  private HttpServlet servlet () throws Exception {
    // mkdirs is needed because FileWriter does not create the other directory.
    new File(rootdir, "other").mkdirs() ;
    createFile("t.html", "%who%;") ;
    createFile("a.sdb", "who=A") ;
    createFile("b.sdb", "who=B") ;
    createFile("other/t.html", "%who%!") ;
    createFile("other/b.sdb", "who=X") ;
    HttpServlet servlet = (HttpServlet) AllTests.classForName("VsdbServlet").newInstance() ;
    servlet.init((ServletConfig) fake(ServletConfig.class)) ;
    return servlet ;
  }

  public void testReverseThenInOrder() throws Exception {
    HttpServlet servlet = servlet() ;
    // With -r the data files apply in reverse, so b.sdb comes before a.sdb.
    assertEquals("B;A;", get(servlet, rootdir, "-r t.html a.sdb b.sdb")) ;
    assertEquals("A;B;", get(servlet, rootdir, "t.html a.sdb b.sdb")) ;
  }

  /** The second request comes while the first one writes its page */
  public void testTwoAtOnce() throws Exception {
    final HttpServlet servlet = servlet() ;
    Thread other = meanwhile = new Thread() {
      public void run() {
        try { otherPage = get(servlet, rootdir + "/other", "t.html b.sdb") ; }
        catch (Exception e) { otherPage = e.toString() ; }
      }
    } ;
    // This request's first write starts other, which uses the other directory's template and
    // b.sdb.
    assertEquals("A;B;", get(servlet, rootdir, "t.html a.sdb b.sdb")) ;
    other.join() ;
    assertEquals("X!", otherPage) ;
  }

  /** Nothing is read outside the directory the servlet was started in */
  public void testOutsideRefused() throws Exception {
    HttpServlet servlet = servlet() ;
    assertEquals("", get(servlet, "..", "-tt.html a.sdb")) ;
    assertEquals("", get(servlet, rootdir, "-t../../t.html a.sdb")) ;
    // Paths that climb out of other but stay under web are allowed, so t.html with a.sdb gives A;.
    assertEquals("A;", get(servlet, rootdir + "/other", "-t../t.html ../a.sdb")) ;
  }

  public VsdbServletTest(String name) {
    super(name);
  }
}
