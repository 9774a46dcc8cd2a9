/*
 * Generates skeleton Java sources for handler groups from an XML description. The constructor
 * parses the file once into the root element. gen2File writes one class per group element,
 * extending WebGroup with an empty public void method for each method element, under the package
 * path below the given directory.
 */
package com.hh.wframe.core;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 按actions文件生成处理组的骨架:
 * &lt;actions package="p"&gt;&lt;group name="XGroup"&gt;&lt;method name="m"/&gt;&lt;/group&gt;&lt;/actions&gt;
 */
public class GenActionTool {

	private Element actions;

	public GenActionTool(File xml) throws SAXException, IOException, ParserConfigurationException {
		actions = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement();
	}

	public void gen2File(File dir) throws IOException {
		String pkg = actions.getAttribute("package");
		// Searches all descendants, so group elements nested anywhere under the root are included.
		NodeList groups = actions.getElementsByTagName("group");
		for (int i = 0; i < groups.getLength(); i++) {
			Element group = (Element) groups.item(i);
			String name = group.getAttribute("name");
			StringBuilder sb = new StringBuilder();
			sb.append("package ").append(pkg).append(";\n\nimport com.hh.wframe.WebGroup;\n\n");
			sb.append("public class ").append(name).append(" extends WebGroup {\n");
			// Also a descendant search, limited to this group's subtree.
			NodeList methods = group.getElementsByTagName("method");
			for (int j = 0; j < methods.getLength(); j++) {
				sb.append("\n\tpublic void ").append(((Element) methods.item(j)).getAttribute("name")).append("() {\n\t}\n");
			}
			sb.append("}\n");
			// For package a.b and group XGroup the path is dir/a/b/XGroup.java; FileUtils creates
			// missing parent directories and overwrites an existing file.
			File file = new File(dir, pkg.replace('.', '/') + "/" + name + ".java");
			FileUtils.writeStringToFile(file, sb.toString(), StandardCharsets.UTF_8);
		}
	}
}
