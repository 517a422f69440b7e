/*
 * Supplies the mapper's measurements. countPercentages gives per-symbol fractions of a sequence,
 * and findBestValues walks blastp text output hit by hit, sums each hit's Query spans and returns
 * the hit with the largest sum. countPercentage and stopCondons are single-symbol and substring
 * helpers.
 */
package sdc;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * @用来计算所有的百分比
 *
 */
public class Sift {
	private static double minIdentites=0.93;
	private static double maxEvalue=1e-10;
	private static double maxNs=0.01;
	private static String path="/home/analyst/workspace";
	
	/*计算某一个核苷酸占整个序列的百分比*/
	public static double countPercentage(String sequence,char c)
	{
		sequence=sequence.toLowerCase();
		// Adding 32 turns an uppercase ASCII letter into its lowercase form to match the
		// lowercased sequence; e.g. 'N' (78) becomes 'n' (110).
		if(c<'a') c+=32;
		double counter=0;
		for (int i=0;i<sequence.length();i++)
		{
			counter+=(sequence.charAt(i)==c)?1:0;
		}
		// An empty sequence divides 0 by 0 and gives NaN.
		return counter/sequence.length();
	}
	/*
	 * 计算N,R,K,M,S,Y,W,H,D,V,B这11个的百分比
	 */
	public static double[] countPercentages(String sequence,char[]c){
	
		sequence = sequence.toLowerCase();
		// The caller's array is lowercased in place.
		for(int i=0;i<c.length;i++){
			if(c[i]<'a'){
				c[i]+=32;
			}
		}
		
			
			double [] counter = new double[c.length];
			double [] resultPercentage = new double[c.length];
			// Each symbol is checked against every target, so the cost is sequence length times
			// target count; e.g. "NNAC" with 'n' gives 2/4 = 0.5.
			for(int len=0;len<sequence.length(); len++){
				for(int j=0;j<c.length;j++){
					
					counter[j]+=(sequence.charAt(len)==c[j])?1:0;
				}
			}
			
			for(int k=0;k<c.length;k++){
				resultPercentage[k]=counter[k]/sequence.length();
			}
		
		return resultPercentage;
	}
	
	/**
	 * 
	 * @方法用来判断是否包含终止密码子
	 */
	
	public static boolean stopCondons(String[] s, String stop)
	{
		boolean result = false;
		if (stop.length() > 0)
		{
			for (int i = 0; i < s.length; i++)
			{
				String temp = s[i];
				temp = temp.toLowerCase();
				// Elements are lowercased but stop is not, so only a lowercase stop can match; an
				// empty stop returns false without scanning.
				if (temp.contains(stop))
				{
					result = true;
					// Setting i past the end stops the loop at the first match.
					i = s.length;
				}
			}
			return result;
		}
		
		return result;
	}
	/**
	 * 找到本次比对的最大长度，并将其信息提取
	 * @param br
	 * @throws IOException
	 */
	
	public static BlastResult findBestValues(BufferedReader br) throws IOException
	{
		
		String line = br.readLine();
		
		BlastResult bestBr = null;
		nextBlock:
		while (line != null)
		{
			 line = line.trim();
			 if(line.startsWith("Score ="))
			 {			
				 BlastResult blastResult = new BlastResult();
				 // The bit score sits between the eight characters of "Score = " and "bits":
				 // "Score = 95.1 bits (235)" gives 95.1.
				 String scoreStr = line.substring(8, line.indexOf("bits")).trim();
				 double score = new Double(scoreStr);
				 
				 // Nine characters skip "Expect = ", and the value ends at ", Method", so "Expect
				 // = 2e-25, Method: ..." gives 2e-25.
				 String expectStr = line.substring(line.indexOf("Expect = ")+9 , line.indexOf(", Method"));
				 double expect = new Double(expectStr);
				 
				 double indentities = 0;
				 // Reads ahead to this hit's Identities line; if the line's pattern does not
				 // match, identities stays 0.
				 while ((line=br.readLine()) != null)
				 {
					 line=line.trim();
					 if (line.startsWith("Identities ="))
					 {
						 String[] idens = line.split(",");
						 //Identities = 482/482 (100%)
						 Pattern p = Pattern.compile("Identities = ?(\\d+)/(\\d+)"); 
						 Matcher m1= p.matcher(idens[0]);
						 if(m1.find())
						 {			
							 String fractorStr = m1.group(1);
							 String fenmuStr = m1.group(2);
							 
							 int fractor = Integer.parseInt(fractorStr);
							 int fenmu = Integer.parseInt(fenmuStr);
							 
							 // Identities becomes a fraction: 470/482 gives about 0.975.
							 indentities = (double)fractor / fenmu;
						 }
						 break;
					 }
				 }
				 int length = 0; 
				 // Each pass handles one alignment block and adds its Query span to length, until
				 // the next Score line or the closing Lambda line ends the hit.
				 while (true)
				 {
					 line=br.readLine();
					 line = line.trim();
					 if(line.startsWith("Lambda"))
					 {					    
						    blastResult.setFinal_score(score);
							blastResult.setLength(length);
							blastResult.setFinal_identities(indentities);
							blastResult.setFinal_expect(expect);
							if (bestBr == null)
							{
								bestBr = blastResult;
							}else{
								
								// A later hit replaces the kept one only when its summed length is
								// strictly larger, so on a tie the first hit wins.
								if(bestBr.getLength() < blastResult.getLength())
								{
									bestBr = blastResult;
								}
								
							}
							break;
					 }else{
						 if(line.startsWith("Score"))
						{
							blastResult.setFinal_score(score);
							blastResult.setLength(length);
							blastResult.setFinal_identities(indentities);
							blastResult.setFinal_expect(expect);
							if (bestBr == null)
							{
								bestBr = blastResult;
							}else{
								
								if(bestBr.getLength() < blastResult.getLength())
								{
									bestBr = blastResult;
								}
								
							}
							// the current line starts the next hit, process it in the outer loop
							continue nextBlock;
						}
					 }
					 String queryStr = "";
					 // Non-blank lines are joined into one string, so the regex finds the block's
					 // first Query line.
					 while ((line != null) && !(line.trim().equals("")))
					 {
						 line = line.trim();
						 queryStr += line;
						 line=br.readLine();
					 }
					 
					 // Group 1 is the start and group 2 the end of the Query line. For
					 // "Query 57 ... 68" this adds 12.
					 Pattern p = Pattern.compile("Query\\s*(\\d+)\\s+\\S+\\s+(\\d+)"); 
					 Matcher m1= p.matcher(queryStr);
					 if(m1.find())
					 {				 
						 String startStr = m1.group(1);
						 String endStr = m1.group(2);
						 
						 int s = Integer.parseInt(startStr);
						 int e = Integer.parseInt(endStr);
						 
						 length += e - s + 1;
					 } 
				 }
			 }
			 line=br.readLine();
		}
		br.close();
		
		// if no result was found, fall back to 0, 0, 100000
		if(bestBr ==null)
		{
			// length = 0;  Score = 0 ; Identities = 0 ; Expect = 100000
			BlastResult blastFail = new BlastResult();
			blastFail.setLength(0);
			blastFail.setFinal_score(0);
			blastFail.setFinal_identities(0);
			blastFail.setFinal_expect(100000);
			
			bestBr = blastFail;
		}
		return bestBr;
	}
	
}
