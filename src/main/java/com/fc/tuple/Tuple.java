/*
 * Describes a tuple as ascending parameter indexes read against a test case's values. It splits
 * into every sub-tuple of a given size by recursive combination, and each child shares the
 * parent's test case object.
 */
package com.fc.tuple;

import com.fc.testObject.TestCase;

import java.util.ArrayList;
import java.util.List;

public class Tuple {
	public int[] paramIndex;	// the parameters of the tuple, ascending
	public TestCase testCase;	// the values, at the parameters' indexes

	public Tuple(int length, TestCase testCase) {
		this.paramIndex = new int[length];
		this.testCase = testCase;
	}

	public void setParamIndex(int[] paramIndex) {
		this.paramIndex = paramIndex;
	}

	public List<Tuple> getChildTuplesByDegree(int degree) {
		List<Tuple> result = new ArrayList<Tuple>();
		addChildTuples(result, new int[degree], 0, 0);
		return result;
	}

	private void addChildTuples(List<Tuple> result, int[] childIndex, int filled, int from) {
		if (filled == childIndex.length) {
			Tuple child = new Tuple(childIndex.length, testCase);
			// childIndex is one buffer reused across the whole recursion, so each child needs its
			// own copy.
			child.setParamIndex(childIndex.clone());
			result.add(child);
			return;
		}
		// The bound leaves enough later positions for the slots still empty: with five parameters
		// and degree 2, the first slot stops at position 3.
		for (int i = from; i <= paramIndex.length - childIndex.length + filled; i++) {
			childIndex[filled] = paramIndex[i];
			addChildTuples(result, childIndex, filled + 1, i + 1);
		}
	}
}
