package sdc;

import java.io.IOException;

import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.InputSplit;
import org.apache.hadoop.mapreduce.RecordReader;
import org.apache.hadoop.mapreduce.TaskAttemptContext;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;
import org.apache.hadoop.util.LineReader;

/**
 * Reads FASTA records for FileInputFormatB. The key is the byte offset of a record's header line,
 * the value is the header line, '@', then the record's sequence lines trimmed and joined. A record
 * belongs to the split that holds the first byte of its header line and is read to its end, past
 * the split's end if need be.
 */
public class SequenceRecordReader extends RecordReader<LongWritable, Text> {
	
	private long start;
	private long end;
	private long pos;
	private FSDataInputStream in;
	private LineReader reader;
	private Text line = new Text();
	// The header line read last and its offset; header is null at the end of the file.
	private String header;
	private long headerPos;
	private LongWritable key = new LongWritable();
	private Text value = new Text();

	@Override
	public void initialize(InputSplit split, TaskAttemptContext context)
			throws IOException, InterruptedException {
		FileSplit fileSplit = (FileSplit) split;
		start = fileSplit.getStart();
		end = start + fileSplit.getLength();
		Path file = fileSplit.getPath();
		in = file.getFileSystem(context.getConfiguration()).open(file);
		// The line that holds byte start-1 began in the split before, so it is skipped.
		pos = Math.max(start - 1, 0);
		in.seek(pos);
		reader = new LineReader(in);
		if (start > 0)
		{
			pos += reader.readLine(line);
		}
		readToHeader();
	}
	
	/*
	 * Reads lines up to the next header line, which it keeps with its offset, and returns them
	 * trimmed and joined. header is null at the end of the file.
	 */
	private String readToHeader() throws IOException
	{
		StringBuilder sequence = new StringBuilder();
		header = null;
		while (true)
		{
			long linePos = pos;
			int read = reader.readLine(line);
			if (read == 0)
			{
				return sequence.toString();
			}
			pos += read;
			String text = line.toString();
			if (text.startsWith(">"))
			{
				header = text;
				headerPos = linePos;
				return sequence.toString();
			}
			sequence.append(text.trim());
		}
	}

	@Override
	public boolean nextKeyValue() throws IOException, InterruptedException {
		if (header == null || headerPos >= end)
		{
			return false;
		}
		key.set(headerPos);
		String name = header;
		value.set(name + "@" + readToHeader());
		return true;
	}

	@Override
	public LongWritable getCurrentKey() throws IOException, InterruptedException {
		return key;
	}

	@Override
	public Text getCurrentValue() throws IOException, InterruptedException {
		return value;
	}

	@Override
	public float getProgress() throws IOException, InterruptedException {
		if (end == start)
		{
			return 0.0f;
		}
		return Math.min(1.0f, (pos - start) / (float) (end - start));
	}

	@Override
	public void close() throws IOException {
		if (in != null)
		{
			in.close();
		}
	}

}
