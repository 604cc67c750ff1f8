package se.lantalia.development.maven.api;

import java.io.File;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps the servlets of a web.xml: loads the file, or starts a new web-app when there is none,
 * adds or replaces servlets by name and writes the file back.
 */
public class WebXmlGenerator {

	private final File file;
	private final Document document;

	/**
	 * displayName is used only when the file does not exist yet. An existing file keeps its
	 * display name and all other content.
	 */
	public WebXmlGenerator(File file, String displayName) throws Exception {
		this.file = file;
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		if (file.exists()) {
			document = builder.parse(file);
			// Whitespace is dropped so that the indented output does not grow with every save.
			NodeList blanks = (NodeList) XPathFactory.newInstance().newXPath()
					.evaluate("//text()[normalize-space()='']", document, XPathConstants.NODESET);
			for (int i = 0; i < blanks.getLength(); i++) {
				blanks.item(i).getParentNode().removeChild(blanks.item(i));
			}
		} else {
			// A new document gets only the root and display-name. Servlets are added later through
			// addServlet.
			document = builder.newDocument();
			Element webApp = document.createElement("web-app");
			webApp.setAttribute("xmlns", "http://xmlns.jcp.org/xml/ns/javaee");
			webApp.setAttribute("version", "3.1");
			document.appendChild(webApp);
			add(webApp, "display-name", displayName);
		}
	}

	/**
	 * Adds the servlet and its mapping, replacing a servlet of the same name; the init parameters
	 * are copied at once, so the caller may reuse the map.
	 */
	public void addServlet(String urlPattern, String name, String servletClass, boolean loadOnStartup,
			int startupOrder, Map<String, String> initParams) {
		Element webApp = document.getDocumentElement();
		for (String tag : new String[] { "servlet", "servlet-mapping" }) {
			NodeList nodes = webApp.getElementsByTagName(tag);
			// This runs backwards because getElementsByTagName returns a live list, where removing
			// a node shifts the later indexes down.
			for (int i = nodes.getLength() - 1; i >= 0; i--) {
				// Only the first servlet-name inside the element counts, and an element without
				// one is always kept.
				Node servletName = ((Element) nodes.item(i)).getElementsByTagName("servlet-name").item(0);
				// Names are compared after trimming, so whitespace around the name in a
				// hand-edited file still matches.
				if (servletName != null && name.equals(servletName.getTextContent().trim())) {
					webApp.removeChild(nodes.item(i));
				}
			}
		}
		Element servlet = add(webApp, "servlet", null);
		add(servlet, "servlet-name", name);
		add(servlet, "servlet-class", servletClass);
		// Init parameters are written in the map's iteration order.
		for (Map.Entry<String, String> param : initParams.entrySet()) {
			Element initParam = add(servlet, "init-param", null);
			add(initParam, "param-name", param.getKey());
			add(initParam, "param-value", param.getValue());
		}
		// startupOrder is written only when loadOnStartup is true, and is ignored otherwise.
		if (loadOnStartup) {
			add(servlet, "load-on-startup", String.valueOf(startupOrder));
		}
		// The mapping is appended after the servlet, so a replaced servlet moves to the end of
		// web-app.
		Element mapping = add(webApp, "servlet-mapping", null);
		add(mapping, "servlet-name", name);
		add(mapping, "url-pattern", urlPattern);
	}

	public void save() throws Exception {
		file.getParentFile().mkdirs();
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// INDENT alone does not set the width. This transformer-specific key makes each level two
		// spaces.
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		transformer.transform(new DOMSource(document), new StreamResult(file));
	}

	private Element add(Element parent, String tag, String text) {
		Element element = document.createElement(tag);
		if (text != null) {
			element.setTextContent(text);
		}
		parent.appendChild(element);
		return element;
	}
}
