/*
 * Checks that getIndexOfTuple maps all 3-way tuples of parameters 3,3,3,3,5 one-to-one onto
 * 0..377. It feeds in all 405 full test cases and collects both tuple keys and indexes.
 */
package com.fc.tuple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fc.testObject.TestCaseImplement;

import interaction.DataCenter;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class DealTupleOfIndexTest {
	@Test
	public void indexesAreDistinctAndFillTheRange() {
		DataCenter dataCenter = new DataCenter(new int[] { 3, 3, 3, 3, 5 }, 3);
		// The four parameter triples without parameter 4 give 4 × 27 = 108 tuples and the six with
		// it give 6 × 45 = 270, together 378.
		assertEquals(378, dataCenter.coveringArrayNum);
		DealTupleOfIndex DOI = new DealTupleOfIndex(dataCenter);
		Set<String> tuples = new HashSet<String>();
		Set<Integer> indexes = new HashSet<Integer>();
		for (int k = 0; k < 405; k++) {
			Tuple tuple = new Tuple(5, new TestCaseImplement(new int[] { k % 3, k / 3 % 3, k / 9 % 3, k / 27 % 3, k / 81 }));
			tuple.setParamIndex(new int[] { 0, 1, 2, 3, 4 });
			for (Tuple child : tuple.getChildTuplesByDegree(3)) {
				int index = DOI.getIndexOfTuple(child);
				assertTrue(index >= 0 && index < 378);
				indexes.add(index);
				int[] p = child.paramIndex;
				int[] v = child.testCase.getData();
				tuples.add(p[0] + "=" + v[p[0]] + "," + p[1] + "=" + v[p[1]] + "," + p[2] + "=" + v[p[2]]);
			}
		}
		assertEquals(378, tuples.size());
		assertEquals(378, indexes.size());
	}
}
