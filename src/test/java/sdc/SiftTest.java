/*
 * Unit tests of Sift's static helpers: picking the best hit from BLAST text, measuring letter
 * shares in a sequence, and searching for a stop codon.
 */
package sdc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;

import org.junit.Test;

public class SiftTest {

	@Test
	public void findBestValuesKeepsTheLongestHit() throws Exception {
		// blastp 2.12 output: the first query has three hits, the longest (68 query letters)
		// second; the second query has none.
		BufferedReader br = new BufferedReader(new InputStreamReader(
				getClass().getResourceAsStream("/blastp.txt")));
		// findBestValues reads the whole stream and keeps the values of one hit.
		BlastResult best = Sift.findBestValues(br);
		assertEquals(68, best.getLength());
		assertEquals(53.9, best.getFinal_score(), 0);
		// Identities is a fraction of the hit's length: 33 matching letters over 68 gives 33.0 /
		// 68.
		assertEquals(33.0 / 68, best.getFinal_identities(), 0);
		assertEquals(1e-15, best.getFinal_expect(), 0);
	}

	@Test
	public void findBestValuesWithoutHits() throws Exception {
		BlastResult none = Sift.findBestValues(new BufferedReader(new StringReader(
				"Query= none\n\nLength=40\n\n\n***** No hits found *****\n")));
		// With no hits, score and identities stay 0 and expect is 100000.
		assertEquals(0, none.getFinal_score(), 0);
		assertEquals(0, none.getFinal_identities(), 0);
		assertEquals(100000, none.getFinal_expect(), 0);
	}

	@Test
	public void countsCodeLettersInAnyCase() {
		// Over the 8 letters of "nNacgTRN", n or N occurs 3 times (0.375), r or R once (0.125) and
		// k never (0).
		assertArrayEquals(new double[]{0.375, 0.125, 0},
				Sift.countPercentages("nNacgTRN", new char[]{'N', 'r', 'k'}), 0);
		// The '-' still counts toward the length, so the two g or G letters out of 8 give 0.25.
		assertEquals(0.25, Sift.countPercentage("acGTgA-t", 'G'), 0);
	}

	@Test
	public void findsStopCodons() {
		// "GGTaga" holds "Tag", which matches "tag" in any case.
		assertTrue(Sift.stopCondons(new String[]{"ATGCCC", "GGTaga"}, "tag"));
		assertFalse(Sift.stopCondons(new String[]{"ATGCCC", "GGTAAG"}, "tag"));
	}

}
