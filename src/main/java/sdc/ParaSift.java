/*
 * Screens sequence records in a Hadoop job. A map call splits a record on "@" into a name and a
 * sequence, writes it to a file under path/run, and measures it with Sift's symbol counter and the
 * external tools transeq, grep and blastp. The results fill a FinalResult, which is checked
 * against the static thresholds and written as a text report keyed by the name's first 23
 * characters. The reducer passes reports through, and main configures the job and logs its timing
 * to runtime.txt.
 */
package sdc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.Reducer;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.TextOutputFormat;

public class ParaSift {
	public static class Map extends Mapper<LongWritable, Text, Text, Text>{

		@Override
		public void map(LongWritable key, Text value, Context context)
				throws IOException, InterruptedException {
			
			Text name=new Text();
			
			Text seqContext = new Text();
			// Only the first two parts are used; a value with no "@" has one part and is dropped
			// without output.
			String[]s = value.toString().split("@");
			
			if(s.length<2){
				return;
			}
			
			// The key keeps at most 23 characters, so names sharing a 23-character prefix meet
			// under one key; a 30-character name keeps characters 0 to 22.
			if(s[0].length()<23){
				name.set(s[0]);
			}
			else{
				name.set(s[0].substring(0,23)); 
			}
			
			seqContext.set(s[1]);
			String outputStr = "";
			FinalResult result = new FinalResult();
			String fullName = s[0];
			/*
			 * save seq to a local file
			 */
			String seqName="";
			if(s[0].length()<23){
				seqName = s[0];
			}
			else{
				seqName = s[0].substring(1, 23);
			}	
			// Slashes and backslashes become underscores so the name stays a single file name
			// inside path/run.
			seqName = seqName.replace('/', '_').replace('\\', '_');
			result.setSubject_name(fullName);
			int length = s[1].length();
			result .setSubject_length(length);
			// The millisecond stamp keeps apart the temp files of records that share a name
			// prefix, unless they start in the same millisecond.
			long time = System.currentTimeMillis();
			String inputpath = path+"/run/"+seqName+"_"+time+".txt";
			File tempFile = new File (inputpath);
			tempFile.createNewFile();
			PrintWriter out = new PrintWriter(new FileWriter(tempFile));
			out.write(fullName+"\n"+s[1]);
			out.flush();
			out.close();
			
			// calculate the percentages of N,R,K,M,S,Y,W,H,D,V,B
			char[]ch={'n','r','k','m','s','y','w','h','d','v','b'};
			// Fractions run from 0 to 1, not 0 to 100: one 'n' in a 50-symbol sequence gives 0.02.
			double [] percentage1 = Sift.countPercentages(seqContext.toString(), ch);
			result.setPN(percentage1[0]);
			result.setPR(percentage1[1]);
			result.setPK(percentage1[2]);
			result.setPM(percentage1[3]);
			result.setPS(percentage1[4]);
			result.setPY(percentage1[5]);
			result.setPW(percentage1[6]);
			result.setPH(percentage1[7]);
			result.setPD(percentage1[8]);
			result.setPV(percentage1[9]);
			result.setPB(percentage1[10]);
			
			/*
			 * translate the sequence in six frames with transeq
			 */	
			String outpath = path+"/run/"+seqName+"_"+time+"_frame6"+".txt";
			
			try {
				// transeq writes the six-frame translation to outpath; if it fails, the error is
				// only printed, and the grep and blastp steps below still run on outpath.
				Process p = Runtime.getRuntime().exec(new String[]{"transeq", "-frame", "6", inputpath, outpath});
				p.waitFor();
			} catch (Exception e) {
				e.printStackTrace();
			}
				/*
				 * calculate the HasTAG as the number of matching lines
				 */
				Process p1=null;
				// grep -c prints the number of matching lines, not of matches, so two lines
				// holding TAG give "2" however often each holds it. The printed text is read whole
				// and stored as given.
				String [] exep1=new String []{"grep", "-c", "TAG", outpath};
				p1 = Runtime.getRuntime().exec(exep1);
				p1.waitFor();
				InputStream grepTAGOut = p1.getInputStream();
				InputStreamReader grepTAGIn = new InputStreamReader(grepTAGOut);
				BufferedReader grepTAGBr = new BufferedReader(grepTAGIn);
				
				String lineTAG = null;
				String res1="";
				lineTAG = grepTAGBr.readLine();
			
				while (lineTAG!=null) {
					res1+=lineTAG;
					lineTAG = grepTAGBr.readLine();
						
					
				}
			
				
				result.setHasTAG(res1);
				
				grepTAGBr.close();
				
				// An exception here stops the block, so whichever of TAA and TGA has not been set
				// yet keeps "2b" and the record fails qualification.
				try {
					
					/*
					 * calculate the HasTAA as the number of matching lines
					 */
				
					Process p2=null;
					String []exep2= new String []{"grep", "-c", "TAA", outpath};
					p2 = Runtime.getRuntime().exec(exep2);
					p2.waitFor();
					InputStream grepTAAOut = p2.getInputStream();
					InputStreamReader grepTAAIn = new InputStreamReader(grepTAAOut);
					BufferedReader grepTAABr = new BufferedReader(grepTAAIn);
				
					String lineTAA = null;
					String res2="";
					lineTAA = grepTAABr.readLine();
				
					while (lineTAA!=null) {
						res2+=lineTAA;
						lineTAA = grepTAABr.readLine();
					}
					
					result.setHasTAA(res2);
					grepTAABr.close();
					
					/*
					 * calculate the HasTGA as the number of matching lines
					 */
					
					Process p3=null;
					String [] exep3=new String[]{"grep", "-c", "TGA", outpath};
					p3 = Runtime.getRuntime().exec(exep3);
					p3.waitFor();
					InputStream grepTGAOut = p3.getInputStream();
					
					InputStreamReader grepTGAIn = new InputStreamReader(grepTGAOut);
					BufferedReader grepTGABr = new BufferedReader(grepTGAIn);
				
					String lineTGA = null;
					String res3="";
					lineTGA = grepTGABr.readLine();
				
					while (lineTGA!=null) {
						res3+=lineTGA;
						lineTGA = grepTGABr.readLine();
					}
					result.setHasTGA(res3);
					grepTGABr.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					/*
					 * calculate the HasSC1 as the number of matching lines
					 */
					Process p4=null;
					// The two literal strings are counted the same way, each in its own try block,
					// so a failure in one leaves the other's count intact.
					String []exep4=new String[]{"grep", "-c", "ACCCAGTCCATCT", outpath};
				
					p4 = Runtime.getRuntime().exec(exep4);
					p4.waitFor();
					InputStream grepSC1Out = p4.getInputStream();
					InputStreamReader grepSC1In = new InputStreamReader(grepSC1Out);
					BufferedReader grepSC1Br = new BufferedReader(grepSC1In);
				
					String lineSC1 = null;
					String res4="";
					lineSC1 = grepSC1Br.readLine();
				
					while (lineSC1!=null) {
					res4+=lineSC1;
					lineSC1 = grepSC1Br.readLine();
				}
					result.setHasSC1(res4);
					grepSC1Br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				/*
				 * calculate the HasSC2 as the number of matching lines
				 */
				try {
					Process p5=null;
					String []exep5=new String[]{"grep", "-c", "GGAAATCTTGGTCC", outpath};
				
					p5= Runtime.getRuntime().exec(exep5);
					p5.waitFor();
					InputStream grepSC2Out = p5.getInputStream();
					InputStreamReader grepSC2In = new InputStreamReader(grepSC2Out);
					BufferedReader grepSC2Br = new BufferedReader(grepSC2In);
				
					String lineSC2 = null;
					String res5="";
					lineSC2 = grepSC2Br.readLine();
				
					while (lineSC2!=null) {
						res5+=lineSC2;
						lineSC2 = grepSC2Br.readLine();
					}
				
					result.setHasSC2(res5);
					grepSC2Br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			/*
			 * calculate the Score,Identities,Expect(E-value)
			 */
			String modulepath = path+"/module.txt";
			// blastp aligns the translated frames, as the query, against path/module.txt with an
			// E-value cutoff of 10; findBestValues reads its standard output to the end and keeps
			// one hit.
			String[] blastpExec = new String[]{"blastp", "-query", outpath, "-subject", modulepath, "-evalue", String.valueOf(10)};
			Process process = null;
			process = Runtime.getRuntime().exec(blastpExec);
			InputStream input = process.getInputStream();
			
			InputStreamReader in = new InputStreamReader(input);
			BufferedReader br = new BufferedReader(in);
			BlastResult blastresult = Sift.findBestValues(br);
			// With no hit, the fallback expect of 100000 and identities of 0 make the record fail
			// qualification.
			result.setExpect(blastresult.getFinal_expect());
			result.setScore(blastresult.getFinal_score());
			result.setIdentities(blastresult.getFinal_identities());
			// delete the file that has run
			new File(inputpath).delete();
			// The temp files are deleted only when the map call gets this far; an exception thrown
			// earlier leaves them in path/run.
			new  File(outpath).delete();
			
			// The record qualifies only if all eleven fractions are below maxNs, all five grep
			// counts are exactly "0", identities exceed minIdentites and expect is below
			// maxEvalue. Because the tests are strict, an expect of exactly 1e-10 fails.
			if(result.getPN()<maxNs && result.getPR()<maxNs
					&& result.getPK()<maxNs&& result.getPM()<maxNs && result.getPS()<maxNs && result.getPY()<maxNs
					&& result.getPW()<maxNs&& result.getPH()<maxNs && result.getPD()<maxNs && result.getPV()<maxNs
					&& result.getPB()<maxNs && "0".equals(result.getHasTAG()) && "0".equals(result.getHasTAA()) && "0".equals(result.getHasTGA())
					&& "0".equals(result.getHasSC1()) && "0".equals(result.getHasSC2()) && result.getIdentities() > minIdentites
					&& result.getExpect()<maxEvalue){
				result.setQualified(true);
			}
			else{
				result.setQualified(false);
			}
			
			outputStr = "name: " + result.getSubject_name() + "\n" + "length: " + String.valueOf(result.getSubject_length())+ "\n" 
					+ "PN: " + String.valueOf(result.getPN()) + "\n" + "PR: " + String.valueOf(result.getPR())+ "\n"
					+ "PK: " + String.valueOf(result.getPK()) + "\n" + "PM: " + String.valueOf(result.getPM())+ "\n"
					+ "PS: " + String.valueOf(result.getPS()) + "\n" + "PY: " + String.valueOf(result.getPY())+ "\n"
					+ "PW: " + String.valueOf(result.getPW()) + "\n" + "PH: " + String.valueOf(result.getPH())+ "\n"
					+ "PD: " + String.valueOf(result.getPD()) + "\n" + "PV: " + String.valueOf(result.getPV())+ "\n"
					+ "PB: " + String.valueOf(result.getPB()) + "\n" + "isHasTAG: " + result.getHasTAG()+ "\n"
					+ "isHasTAA: " + result.getHasTAA() + "\n" + "isHasTGA: " + result.getHasTGA()+ "\n" + "isHasSC1: "
					+ result.getHasSC1() + "\n" + "isHasSC2: " + result.getHasSC2()+ "\n" + "Score: " + String.valueOf(result.getScore())+ "\n"
					+ "Identities: " + String.valueOf(result.getIdentities())+ "\n" + "Expect: " + String.valueOf(result.getExpect())+ "\n"
					+ "isQualified: " + String.valueOf(result.isQualified()) + "\n" ;
			
			outputStr.substring(0,outputStr.length()-2);
			
			context.write(name, new Text(outputStr));
			
		}	
		}

	/**
	 * Writes the reports for a key back out unchanged, so reports of names sharing a 23-character
	 * prefix come out together.
	 */
	public static class Reduce extends Reducer<Text, Text, Text, Text>{
		
	
		@Override
		public void reduce(Text key, Iterable<Text> values,Context context ) throws IOException, InterruptedException
		{	
			
		while(values.iterator().hasNext()){
			context.write(key, new Text(values.iterator().next()));
		}
						
	}
	}
		
	/**
	 * Thresholds read by the mapper's qualification test: identities must exceed 0.93, expect must
	 * be below 1e-10, and every symbol fraction must be below 0.01.
	 */
	private static double minIdentites=0.93;
	private static double maxEvalue=1e-10;
	private static double maxNs=0.01;
	/**
	 * Base directory on the local disk for the path/run temp files, module.txt and runtime.txt.
	 */
	private static String path="/home/analyst/workspace";
	
	public static void main(String[] args) throws Exception{
		
		
		
		
		File f = new File(path+"/runtime.txt");
		f.createNewFile();
		PrintWriter wr = new PrintWriter(new FileWriter(f));
		Long startTime = System.currentTimeMillis();
		wr.write("Start Time: " +String.valueOf(startTime));
		wr.flush();
		
		Job job = new Job();
		job.setJarByClass(ParaSift.class); 

	
		
		
		job.setOutputKeyClass(Text.class);
		job.setOutputValueClass(Text.class);
		
		
		job.setMapperClass(Map.class);
		job.setReducerClass(Reduce.class);

		
		job.setInputFormatClass(FileInputFormatB.class);
		job.setOutputFormatClass(TextOutputFormat.class);
		
		// args[0] is the input path and args[1] is the output directory, which Hadoop requires not
		// to exist yet.
		FileInputFormat.addInputPath(job, new Path(args[0]));
		FileOutputFormat.setOutputPath(job, new Path(args[1]));
		
		// Six reducers split the reports into six output files by key hash.
		job.setNumReduceTasks(6);
		// The job's success flag is ignored, so the end time and total are logged even for a
		// failed job.
		job.waitForCompletion(true);
		
		
		
		
		Long endTime = System.currentTimeMillis();
	    wr.write("End Time: "+String.valueOf(endTime));
	    wr.flush();
	    wr.write( "Totle time is "+(endTime-startTime)+"milliseconds");
	    wr.flush();
	    wr.close();
	}
	
}
