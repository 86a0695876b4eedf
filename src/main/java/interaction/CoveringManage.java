/*
 * Records which degree-way tuples a test case covers. setCover views the case as one tuple over
 * every parameter and lists its degree-way children. It maps each child through DealTupleOfIndex
 * to a slot of coveredMark, which must be coveringArrayNum long, and counts only slots still at
 * zero, so a repeated tuple is counted once.
 */
package interaction;

import com.fc.testObject.TestCaseImplement;
import com.fc.tuple.DealTupleOfIndex;
import com.fc.tuple.Tuple;

public class CoveringManage {
	public DataCenter dataCenter;
	public DealTupleOfIndex DOI;

	public CoveringManage(DataCenter dataCenter) {
		this.dataCenter = dataCenter;
		this.DOI = new DealTupleOfIndex(dataCenter);
	}

	/* Marks the degree-way tuples of testCase as covered, returns unCovered less those newly marked */
	public Integer setCover(Integer unCovered, int[] coveredMark, int[] testCase) {
		Tuple tuple = new Tuple(testCase.length, new TestCaseImplement(testCase));
		int[] indexset = new int[testCase.length];
		for (int i = 0; i < indexset.length; i++) {
			indexset[i] = i;
		}
		tuple.setParamIndex(indexset);
		for (Tuple child : tuple.getChildTuplesByDegree(dataCenter.degree)) {
			int ind = DOI.getIndexOfTuple(child);
			if (coveredMark[ind] == 0) {
				coveredMark[ind] = 1;
				unCovered--;
			}
		}
		// Integer is immutable, so the caller sees the decrements only through this return value.
		return unCovered;
	}
}
