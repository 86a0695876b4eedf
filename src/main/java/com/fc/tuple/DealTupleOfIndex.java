package com.fc.tuple;

import interaction.DataCenter;

public class DealTupleOfIndex {
	public DataCenter dataCenter;
	// tuples[i][k]: number of k-way tuples over the parameters i..n-1
	public int[][] tuples;

	public DealTupleOfIndex(DataCenter dataCenter) {
		this.dataCenter = dataCenter;
		int n = dataCenter.n;
		tuples = new int[n + 1][dataCenter.degree + 1];
		tuples[n][0] = 1;
		for (int i = n - 1; i >= 0; i--) {
			tuples[i][0] = 1;
			for (int k = 1; k <= dataCenter.degree; k++) {
				// A k-way tuple from i on either skips parameter i or takes one of its param[i]
				// values and a (k-1)-way tuple after it.
				tuples[i][k] = tuples[i + 1][k] + dataCenter.param[i] * tuples[i + 1][k - 1];
			}
		}
	}

	/* Index in [0, coveringArrayNum): tuples ordered by their parameters, then by their values */
	public int getIndexOfTuple(Tuple tuple) {
		// With param {2,3,4} and degree 2, parameters (1,2) at values (2,3) give 2*7 + 2*4 + 3 =
		// 25, the last of 26.
		int index = 0;
		int from = 0;
		int[] data = tuple.testCase.getData();
		for (int j = 0; j < tuple.paramIndex.length; j++) {
			int rest = tuple.paramIndex.length - j - 1;
			int p = tuple.paramIndex[j];
			// Skips every tuple whose j-th parameter comes before p.
			for (int q = from; q < p; q++) {
				index += dataCenter.param[q] * tuples[q + 1][rest];
			}
			index += data[p] * tuples[p + 1][rest];
			from = p + 1;
		}
		return index;
	}
}
