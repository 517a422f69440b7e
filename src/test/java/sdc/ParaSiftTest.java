/*
 * Runs ParaSift end to end on a small FASTA file and checks the reports it writes. The test stages
 * module.txt in a fixed workspace folder and removes any old runtime.txt, then runs the job into a
 * temporary output folder. It joins the six reducer outputs and checks the reports for the good
 * and ns records, the absence of the empty record, and that runtime.txt was written.
 */
package sdc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParaSiftTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void reportsEachSequence() throws Exception {
		// The deployment layout that ParaSift fixes, as the README lays it out.
		File workspace = new File("/home/analyst/workspace");
		new File(workspace, "run").mkdirs();
		// REPLACE_EXISTING lets the test run again when module.txt is already there.
		Files.copy(new File(getClass().getResource("/module.txt").toURI()).toPath(),
				new File(workspace, "module.txt").toPath(), StandardCopyOption.REPLACE_EXISTING);
		File runtime = new File(workspace, "runtime.txt");
		// Deleting runtime.txt first means the final check can only pass if this run wrote it.
		runtime.delete();
		File out = new File(tmp.getRoot(), "out");

		ParaSift.main(new String[]{getClass().getResource("/sample.fasta").getPath(), out.getPath()});

		String reports = "";
		// Any of the six outputs may hold a record, so all are read; a missing file makes the test
		// fail.
		for (int i = 0; i < 6; i++)
		{
			reports += new String(Files.readAllBytes(new File(out, "part-r-0000" + i).toPath()), "UTF-8");
		}
		// Report lines start with the record's header, then a tab.
		String good = reports.substring(reports.indexOf(">good\t"));
		String ns = reports.substring(reports.indexOf(">ns\t"));
		assertTrue(good, good.startsWith(">good\tname: >good\nlength: 240\n"));
		assertTrue(good, good.contains("Identities: 1.0\n") && good.contains("isQualified: true\n"));
		// The expected PN is built with the same double division, so its text matches what the
		// report prints.
		assertTrue(ns, ns.contains("PN: " + (5.0 / 245) + "\n") && ns.contains("isQualified: false\n"));
		assertFalse(reports.contains(">empty"));
		assertTrue(runtime.length() > 0);
	}

}
