/*
 * Checks that FileInputFormatB reads the same records from a FASTA file whether it gets the file
 * as one split or as two. Each record becomes a "key value" string, so record lists from different
 * splits can be compared with one equality check.
 */
package sdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.mapreduce.RecordReader;
import org.apache.hadoop.mapreduce.TaskAttemptContext;
import org.apache.hadoop.mapreduce.TaskAttemptID;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;
import org.apache.hadoop.mapreduce.task.TaskAttemptContextImpl;
import org.junit.Test;

public class SequenceRecordReaderTest {

	private final TaskAttemptContext context = new TaskAttemptContextImpl(new Configuration(), new TaskAttemptID());

	/**
	 * Appends the records of one split in the order the reader returns them; the split has no host
	 * list.
	 */
	private void read(Path file, long start, long length, List<String> records) throws Exception {
		FileSplit split = new FileSplit(file, start, length, null);
		RecordReader<?, ?> reader = new FileInputFormatB().createRecordReader(split, context);
		// The framework calls initialize after createRecordReader, and this helper does the same.
		reader.initialize(split, context);
		while (reader.nextKeyValue())
		{
			records.add(reader.getCurrentKey() + " " + reader.getCurrentValue());
		}
		reader.close();
	}

	@Test
	public void twoSplitsGiveTheRecordsOfOne() throws Exception {
		File fasta = new File(getClass().getResource("/sample.fasta").toURI());
		Path file = new Path(fasta.toURI());
		long size = fasta.length();
		List<String> whole = new ArrayList<String>();
		read(file, 0, size, whole);
		assertEquals(3, whole.size());
		assertTrue(whole.get(0).startsWith("0 >good@GTTAAATTGGACGTC"));
		// "0 >good@" plus 240 letters means the good record's sequence lines were joined with
		// nothing between them.
		assertEquals("0 >good@".length() + 240, whole.get(0).length());
		// A record with no sequence lines ends right after the '@'.
		assertTrue(whole.get(1).endsWith(" >empty@"));
		// Every cut, inside a record and at the start of a line.
		for (long cut = 1; cut < size; cut++)
		{
			List<String> parts = new ArrayList<String>();
			// The first split covers bytes 0 to cut-1 and the second covers cut to the end of the
			// file.
			read(file, 0, cut, parts);
			read(file, cut, size - cut, parts);
			// Equal lists mean no record is lost, repeated or given a different offset, whichever
			// split reads it.
			assertEquals("cut at " + cut, whole, parts);
		}
	}

}
