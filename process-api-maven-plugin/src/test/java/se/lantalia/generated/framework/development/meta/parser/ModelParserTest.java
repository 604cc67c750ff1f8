/*
 * Tests ModelParser through Recorder, a subclass whose callbacks only append a label to a list, so
 * the walk's order and arguments can be compared as one string. The tests cover callback order
 * over every datatype and the attribute readers. They also cover failures on malformed XML and on
 * unknown elements, and updateProperties keeping the other keys.
 */
package se.lantalia.generated.framework.development.meta.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.maven.plugin.MojoExecutionException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import se.lantalia.framework.development.meta.model.IApplication;
import se.lantalia.framework.development.meta.model.IModel;
import se.lantalia.framework.development.meta.model.IModelDatatype;
import se.lantalia.framework.development.meta.model.IModelGroup;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeBoolean;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeDouble;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeInteger;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeList;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeSelectone;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeSet;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeString;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeText;
import se.lantalia.generated.framework.development.meta.model.impl.DatatypeTimestamp;
import se.lantalia.generated.framework.development.meta.model.impl.IGlobal;

public class ModelParserTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes down every callback the walk makes.
	 */
	static class Recorder extends ModelParser {
		/**
		 * The model file that getModelFile returns. run sets it before execute.
		 */
		File file;
		/**
		 * One entry per callback, in call order.
		 */
		List<String> calls = new ArrayList<String>();
		/**
		 * Each field as passed to modelDatatype. The cast to IGlobal holds because every class the
		 * parser creates extends Datatype.
		 */
		List<IGlobal> fields = new ArrayList<IGlobal>();

		protected File getModelFile() { return file; }
		protected void writeResult(StringBuffer result) { calls.add("writeResult"); }
		public void writeFactoryPropertyFile() { calls.add("writeFactoryPropertyFile"); }
		public void startApplicationApplication(IApplication application, StringBuffer result) { calls.add("startApplication"); }
		public void endApplicationApplication(IApplication application, StringBuffer result) { calls.add("endApplication"); }
		public void startModelModel(IModel model, StringBuffer result) { calls.add("startModel"); }
		public void endModelModel(IModel model, StringBuffer result) { calls.add("endModel"); }
		public void startModelGroupModelgroup(IModelGroup modelGroup, StringBuffer result) { calls.add("start " + modelGroup.getName()); }
		public void endModelGroupModelgroup(IModelGroup modelGroup, StringBuffer result) { calls.add("end " + modelGroup.getName()); }
		public void modelDatatype(IModelDatatype modelDatatype, StringBuffer result) {
			calls.add("field " + modelDatatype.getName());
			fields.add((IGlobal) modelDatatype);
		}
		/**
		 * This label does not appear in the expected call list below.
		 */
		public void globalDatatype(IGlobal modelDatatype, StringBuffer result) { calls.add("global"); }
		public void modelDatatypeString(IModelGroup g, DatatypeString d, StringBuffer r) { calls.add("string"); }
		public void modelDatatypeText(IModelGroup g, DatatypeText d, StringBuffer r) { calls.add("text"); }
		public void modelDatatypeTimestamp(IModelGroup g, DatatypeTimestamp d, StringBuffer r) { calls.add("timestamp"); }
		/**
		 * The precision makes the default visible: a double without the attribute records "double
		 * 19".
		 */
		public void modelDatatypeDouble(IModelGroup g, DatatypeDouble d, StringBuffer r) { calls.add("double " + d.getPrecision()); }
		public void modelDatatypeInteger(IModelGroup g, DatatypeInteger d, StringBuffer r) { calls.add("integer " + d.getDefault()); }
		public void modelDatatypeBoolean(IModelGroup g, DatatypeBoolean d, StringBuffer r) { calls.add("boolean " + d.getNotnull()); }
		public void modelDatatypeSelectone(IModelGroup g, DatatypeSelectone d, StringBuffer r) { calls.add("selectone " + d.getType()); }
		public void modelDatatypeList(IModelGroup g, DatatypeList d, StringBuffer r) { calls.add("list " + d.getType() + " " + d.getMaster() + " " + d.getManytomany()); }
		/**
		 * The set label records master but not manytomany.
		 */
		public void modelDatatypeSet(IModelGroup g, DatatypeSet d, StringBuffer r) { calls.add("set " + d.getType() + " " + d.getMaster()); }
	}

	/**
	 * Writes the XML to model.xml and runs the full walk. TemporaryFolder.newFile fails if that
	 * file already exists, so each test can call run only once.
	 */
	private Recorder run(String xml) throws Exception {
		Recorder recorder = new Recorder();
		recorder.file = folder.newFile("model.xml");
		Files.write(recorder.file.toPath(), xml.getBytes("UTF-8"));
		recorder.execute();
		return recorder;
	}

	@Test
	public void walksTheModelInOrderWithEachDatatype() throws Exception {
		Recorder recorder = run("<application name='a'><model>"
				+ "<modelgroup name='A'><string name='s' sort='true' tostring='true'/><text name='t' transient='true'/>"
				+ "<timestamp name='ts'/><double name='d'/><double name='p' precision='10'/></modelgroup>"
				+ "<modelgroup name='B'><integer name='i' default='1'/><boolean name='b' notnull='true'/>"
				+ "<selectone name='a' type='A'/><list name='l' type='A' master='true' manytomany='true'/><set name='e' type='A'/></modelgroup>"
				+ "</model></application>");
		// Trace: d has no precision and records "double 19" while p records "double 10". The set e
		// has no master attribute and records "false".
		assertEquals("[startApplication, startModel, start A, field s, string, field t, text, field ts, timestamp, "
				+ "field d, double 19, field p, double 10, end A, start B, field i, integer 1, field b, boolean true, "
				+ "field a, selectone A, field l, list A true true, field e, set A false, end B, endModel, endApplication, "
				+ "writeResult, writeFactoryPropertyFile]", recorder.calls.toString());
	}

	@Test
	public void readsTheGlobalAttributes() throws Exception {
		Recorder recorder = run("<application><model><modelgroup name='A'><string name='s' sort='true' tostring='true'/>"
				+ "<text name='t' transient='true' notnull='true' default='x'/></modelgroup></model></application>");
		// The order is id, name, sort, tostring, transient, notnull, default. s sets only sort and
		// tostring, so its missing default reads as null.
		assertEquals("string s true true false false null", describe(recorder.fields.get(0)));
		// t sets transient, notnull and default 'x', and its unset flags read false.
		assertEquals("text t false false true true x", describe(recorder.fields.get(1)));
	}

	private static String describe(IGlobal g) {
		return g.getId() + " " + g.getName() + " " + g.getSort() + " " + g.getTostring() + " " + g.getTransient() + " "
				+ g.getNotnull() + " " + g.getDefault();
	}

	@Test
	public void failsOnMalformedXmlNamingTheFile() throws Exception {
		try {
			// The unclosed elements fail inside parse, before any callback runs, and the message
			// must name the file.
			run("<application><model>");
			fail();
		} catch (MojoExecutionException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("model.xml"));
		}
	}

	@Test
	public void failsOnAnUnknownElementNamingIt() throws Exception {
		try {
			// date is not one of the nine field elements, so datatype rejects it.
			run("<application><model><modelgroup name='A'><date name='d'/></modelgroup></model></application>");
			fail();
		} catch (MojoExecutionException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("<date>"));
		}
	}

	@Test
	public void updatePropertiesKeepsTheOtherKeys() throws Exception {
		// The properties folder does not exist yet, so the first update has to create it.
		File file = new File(folder.getRoot(), "properties/factory.properties");
		Recorder recorder = new Recorder();
		recorder.updateProperties(file, "class", "First");
		recorder.updateProperties(file, "user", "shop");
		// Overwrites class while user, set by the second call, stays, which leaves two keys in
		// total.
		recorder.updateProperties(file, "class", "Second");
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		}
		assertEquals("Second", properties.getProperty("class"));
		assertEquals("shop", properties.getProperty("user"));
		assertEquals(2, properties.size());
	}
}
