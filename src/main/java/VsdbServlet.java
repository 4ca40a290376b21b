import com.melneto.vsdb.Vsdb;

import java.io.File;
import java.io.IOException;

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
    vsdb = new Vsdb();
  }

  public void doGet(HttpServletRequest request,
                    HttpServletResponse response)
  throws ServletException, IOException {
      vsdb.show(response.getWriter(),
                request.getParameter("root"),
                request.getParameter("args"));
  }

  /**
   * Overrides getServletInfo in class HttpServlet.
   */
   public String getServletInfo() {
     return "Very Simple Data Base";
   }
}
