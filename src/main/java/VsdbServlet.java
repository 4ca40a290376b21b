/*
 * Serves Vsdb pages over HTTP GET, rooted at the process working directory. The request's root
 * parameter and each name in args must resolve, after canonicalisation, to that root or below it,
 * or the reply is 403. Accepted requests go unchanged to one shared Vsdb.
 */
import com.melneto.vsdb.Vsdb;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet for VeryVerySimpleDatabase
 **/

public class VsdbServlet extends HttpServlet {
  private File root;
  private Vsdb vsdb;

  public void init(ServletConfig config) throws ServletException {
    super.init(config);
    // Canonical form here so that its path compares directly with the canonical paths built in
    // inside().
    try { root = new File(System.getProperty("user.dir")).getCanonicalFile() ; }
    catch (IOException e) { throw new ServletException(e) ; }
    vsdb = new Vsdb();
  }

  /** One request at a time: the Vsdb keeps each request's files in its fields */
  public synchronized void doGet(HttpServletRequest request,
                    HttpServletResponse response)
  throws ServletException, IOException {
      // Every file named, and the root itself, must stay inside this servlet's root
      File dir = new File(request.getParameter("root")) ;
      boolean inside = inside(dir, ".") ;
      for (StringTokenizer st = new StringTokenizer(request.getParameter("args")) ; st.hasMoreTokens() ; ) {
        String arg = st.nextToken() ;
        // An option token such as -tt1.html is checked by what follows its two-character flag,
        // t1.html; once a check fails, the && skips the rest.
        inside = inside && inside(dir, arg.startsWith("-") ? arg.substring(2) : arg) ;
      }
      if (! inside) {
        response.sendError(HttpServletResponse.SC_FORBIDDEN) ;
        return ;
      }
      vsdb.show(response.getWriter(),
                request.getParameter("root"),
                request.getParameter("args"));
  }

  private boolean inside(File dir, String name) throws IOException {
    String path = new File(dir, name).getCanonicalPath() ;
    // The separator suffix stops sibling names from passing: with root /srv/app, the path
    // /srv/app-old/f.sdb starts with /srv/app but not with /srv/app/, so it is refused.
    return path.equals(root.getPath()) || path.startsWith(root.getPath() + File.separator) ;
  }

  /**
   * Overrides getServletInfo in class HttpServlet.
   */
   public String getServletInfo() {
     return "Very Simple Data Base";
   }
}
