/*
 * Command-line entry that loads an XML action definition file into GenActionTool and passes an
 * output location to its gen2File method.
 */
package com.hh.wframe.tmp;

import com.hh.wframe.core.GenActionTool;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class GenAction {

	public static void main(String[] args) throws SAXException, IOException, ParserConfigurationException {
		// Exactly two arguments select the source and the target; any other count falls back to
		// both built-in default paths.
		GenActionTool at = new GenActionTool(new File(args.length == 2 ? args[0] : "D:\\eclipse-jee-2018-09-win32-x86_64\\eclipse-workspace\\oa_final\\WebContent\\etc\\actions\\mobile.xml"));
		at.gen2File(new File(args.length == 2 ? args[1] : "d:\\bb"));
	}

}
