/*
 * Base for the servlet tests. The first time its static map is empty, it reads web.xml, builds and
 * inits each servlet on a mock context rooted at src/main/webapp, and maps each url-pattern to its
 * servlet. Before each test it resets the database and starts a fresh MockHttpSession, which every
 * request built by the test shares. Tests chain request, respond and call; login puts a user
 * straight into that session.
 */
package com.hh.wframe;

import com.hh.wframe.service.login.LoginService;
import com.hh.wframe.util.PoolUtil;
import com.hh.wframe.util.SessionUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.junit.Before;
import org.junit.BeforeClass;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The database as the README sets it up, emptied, and the servlets as WEB-INF/web.xml maps them.
 */
public abstract class WebTest {

	/**
	 * Keyed by url-pattern exactly as written, and respond looks servlets up by the request's
	 * servlet path with no wildcard matching. An unmapped path gives null, and respond then fails
	 * with a NullPointerException.
	 */
	private static final Map<String, HttpServlet> servlets = new HashMap<>();

	protected MockHttpSession session;

	@BeforeClass
	public static void setUpWeb() throws Exception {
		// This sits ahead of the early return, so each test class sets the JDBC settings again
		// even when the servlets already exist.
		PoolUtil.main(new String[] { "org.postgresql.Driver", "jdbc:postgresql://127.0.0.1:5432/test", "postgres", "postgres", "public" });
		if (!servlets.isEmpty()) {
			return;
		}
		MockServletContext context = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("src/main/webapp/WEB-INF/web.xml"));
		Map<String, HttpServlet> byName = new HashMap<>();
		NodeList list = xml.getElementsByTagName("servlet");
		for (int i = 0; i < list.getLength(); i++) {
			Element s = (Element) list.item(i);
			MockServletConfig config = new MockServletConfig(context, text(s, "servlet-name"));
			NodeList params = s.getElementsByTagName("init-param");
			for (int j = 0; j < params.getLength(); j++) {
				config.addInitParameter(text((Element) params.item(j), "param-name"), text((Element) params.item(j), "param-value"));
			}
			// Class.newInstance needs a public no-argument constructor on each servlet class.
			HttpServlet servlet = (HttpServlet) Class.forName(text(s, "servlet-class")).newInstance();
			servlet.init(config);
			byName.put(config.getServletName(), servlet);
		}
		list = xml.getElementsByTagName("servlet-mapping");
		for (int i = 0; i < list.getLength(); i++) {
			Element m = (Element) list.item(i);
			// A mapping whose servlet-name matches no servlet element stores null here.
			servlets.put(text(m, "url-pattern"), byName.get(text(m, "servlet-name")));
		}
	}

	@Before
	public void emptyDb() throws Exception {
		String sql = FileUtils.readFileToString(new File("src/main/webapp/etc/wframe.sql"), StandardCharsets.UTF_8);
		try (Statement st = PoolUtil.get().createStatement()) {
			// The first run makes sure usr and sys_log exist before the truncate, which fails on a
			// missing table. The second run follows it, and tests such as login("admin") need the
			// admin row afterwards, so the script must be able to run again on tables that already
			// exist.
			st.execute(sql);
			st.execute("truncate usr, sys_log");
			st.execute(sql);
		} finally {
			// Paired with PoolUtil.get so the connection is handed back even when the SQL throws.
			PoolUtil.put();
		}
		// A new session for each test, so no user or captcha code carries over from the last one.
		session = new MockHttpSession();
	}

	private static String text(Element e, String tag) {
		// Takes the first element with that tag anywhere below e. A missing tag makes item(0) null
		// and throws a NullPointerException.
		return e.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	/** The session user as the login puts it after its checks. */
	protected void login(String name) throws Exception {
		// The /login request only carries this test's session into put2Session; no servlet runs.
		SessionUtil.put2Session(request("/login"), new LoginService(null).get(name));
	}

	/** A request in this test's session; params are name, value pairs. */
	protected MockHttpServletRequest request(String path, String... params) {
		MockHttpServletRequest req = new MockHttpServletRequest("POST", path);
		// respond finds the servlet by this path, and the mock's constructor sets only the request
		// URI.
		req.setServletPath(path);
		req.setSession(session);
		// Params are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException on the
		// last name.
		for (int i = 0; i < params.length; i += 2) {
			req.addParameter(params[i], params[i + 1]);
		}
		return req;
	}

	protected MockHttpServletResponse respond(MockHttpServletRequest req) throws Exception {
		MockHttpServletResponse resp = new MockHttpServletResponse();
		servlets.get(req.getServletPath()).service(req, resp);
		return resp;
	}

	/** The answer as text, JSON escapes undone. */
	protected String call(MockHttpServletRequest req) throws Exception {
		return StringEscapeUtils.unescapeJson(respond(req).getContentAsString());
	}

	protected String call(String path, String... params) throws Exception {
		return call(request(path, params));
	}
}
