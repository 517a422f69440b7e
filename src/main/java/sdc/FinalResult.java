/*
 * Collects the measures the ParaSift mapper takes for one sequence: the symbol fractions, the grep
 * counts, the blastp figures and the pass or fail verdict. The mapper then prints them field by
 * field as the report.
 */
package sdc;

public class FinalResult {
	
	/**
	 * Full name from before the '@', not truncated like the output key.
	 */
	private String subject_name;
	private int subject_length;
	/**
	 * PN through PB hold the fractions, from 0 to 1, of the symbols n, r, k, m, s, y, w, h, d, v
	 * and b in that order, as filled from countPercentages; each must stay below 0.01 for the
	 * record to qualify.
	 */
	private double PN;
	private double PR;
	private double PK;
	private double PM;
	private double PS;
	private double PY;
	private double PW;
	private double PH;
	private double PD;
	private double PV;
	private double PB;
	/**
	 * Grep count fields start as "2b" and keep that value if their grep step throws. Qualification
	 * asks for exactly "0", so a field that was never set makes the record fail.
	 */
	private String hasTAG="2b";
	private String hasTAA="2b";
	private String hasTGA="2b";
	private String hasSC1="2b";
	private String hasSC2 ="2b";
	private String hasStops = "2b";
	/**
	 * Score, identities and expect come from the hit chosen by Sift.findBestValues; identities is
	 * a fraction, such as 1.0 for 482/482.
	 */
	private double score; 
	private double identities;
	private double expect;
	private boolean isQualified;
	
	
	public String getSubject_name() {
		return subject_name;
	}
	public void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
	}
	public int getSubject_length() {
		return subject_length;
	}
	public void setSubject_length(int subject_length) {
		this.subject_length = subject_length;
	}
	public double getPN() {
		return PN;
	}
	public void setPN(double pN) {
		PN = pN;
	}
	public double getPR() {
		return PR;
	}
	public void setPR(double pR) {
		PR = pR;
	}
	public double getPK() {
		return PK;
	}
	public void setPK(double pK) {
		PK = pK;
	}
	public double getPM() {
		return PM;
	}
	public void setPM(double pM) {
		PM = pM;
	}
	public double getPS() {
		return PS;
	}
	public void setPS(double pS) {
		PS = pS;
	}
	public double getPY() {
		return PY;
	}
	public void setPY(double pY) {
		PY = pY;
	}
	public double getPW() {
		return PW;
	}
	public void setPW(double pW) {
		PW = pW;
	}
	public double getPH() {
		return PH;
	}
	public void setPH(double pH) {
		PH = pH;
	}
	public double getPD() {
		return PD;
	}
	public void setPD(double pD) {
		PD = pD;
	}
	public double getPV() {
		return PV;
	}
	public void setPV(double pV) {
		PV = pV;
	}
	public double getPB() {
		return PB;
	}
	public void setPB(double pB) {
		PB = pB;
	}
	public String getHasTAG() {
		return hasTAG;
	}
	public void setHasTAG(String hasTAG) {
		this.hasTAG = hasTAG;
	}
	public String getHasTAA() {
		return hasTAA;
	}
	public void setHasTAA(String hasTAA) {
		this.hasTAA = hasTAA;
	}
	public String getHasTGA() {
		return hasTGA;
	}
	public void setHasTGA(String hasTGA) {
		this.hasTGA = hasTGA;
	}
	public String getHasSC1() {
		return hasSC1;
	}
	public void setHasSC1(String hasSC1) {
		this.hasSC1 = hasSC1;
	}
	public String getHasSC2() {
		return hasSC2;
	}
	public void setHasSC2(String hasSC2) {
		this.hasSC2 = hasSC2;
	}
	
	public String getHasStops()
	{
		return hasStops;
	}
	public void setHasStops(String hasStops)
	{
		this.hasStops=hasStops;
	}
	public double getScore() {
		return score;
	}
	public void setScore(double score) {
		this.score = score;
	}
	public double getIdentities() {
		return identities;
	}
	public void setIdentities(double identities) {
		this.identities = identities;
	}
	public double getExpect() {
		return expect;
	}
	public void setExpect(double expect) {
		this.expect = expect;
	}
	public boolean isQualified() {
		return isQualified;
	}
	public void setQualified(boolean isQualified) {
		this.isQualified = isQualified;
	}

}
