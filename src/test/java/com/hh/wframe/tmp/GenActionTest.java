/*
 * Runs GenAction on a small actions XML in a temp directory. It checks that each group element
 * becomes a Java source under its package path, here AGroup with two methods and an empty BGroup.
 * Both sources must then compile with the system compiler against the test classpath.
 */
package com.hh.wframe.tmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class GenActionTest {

	@Test
	public void eachGroupBecomesASourceThatCompiles() throws Exception {
		File dir = Files.createTempDirectory("gen").toFile();
		File xml = new File(dir, "actions.xml");
		FileUtils.writeStringToFile(xml, "<actions package=\"com.example.web\"><group name=\"AGroup\"><method name=\"show\"/>"
				+ "<method name=\"save\"/></group><group name=\"BGroup\"/></actions>", StandardCharsets.UTF_8);
		File out = new File(dir, "out");
		GenAction.main(new String[] { xml.getPath(), out.getPath() });

		File a = new File(out, "com/example/web/AGroup.java");
		String src = FileUtils.readFileToString(a, StandardCharsets.UTF_8);
		assertTrue(src.contains("public class AGroup extends WebGroup") && src.contains("public void save() {"));
		// getSystemJavaCompiler is null on a runtime without a compiler, so this test needs a JDK.
		// rc 0 means both sources compiled.
		int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"),
				"-d", dir.getPath(), a.getPath(), new File(out, "com/example/web/BGroup.java").getPath());
		assertEquals(0, rc);
		// Reached only when the asserts pass, so a failure leaves the temp directory behind.
		FileUtils.deleteDirectory(dir);
	}
}
