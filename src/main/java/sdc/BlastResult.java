/*
 * Holds the figures kept for one blastp hit: length is the summed Query span of its alignment
 * blocks, score is the bit score, identities is a fraction from 0 to 1, and expect is the E-value.
 */
package sdc;

public class BlastResult {
	
	private int length;
	private double final_score;
	private double final_identities;
	private double final_expect;
	
	
	
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public double getFinal_score() {
		return final_score;
	}
	public void setFinal_score(double final_score) {
		this.final_score = final_score;
	}
	public double getFinal_identities() {
		return final_identities;
	}
	public void setFinal_identities(double final_identities) {
		this.final_identities = final_identities;
	}
	public double getFinal_expect() {
		return final_expect;
	}
	public void setFinal_expect(double final_expect) {
		this.final_expect = final_expect;
	}

}
