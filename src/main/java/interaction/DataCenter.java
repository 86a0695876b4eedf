package interaction;

public class DataCenter {
	public int[] param;	// number of values of each parameter
	public int n;	// number of parameters
	public int degree;	// strength of the covering array
	public int coveringArrayNum;	// number of all degree-way tuples

	public DataCenter(int[] param, int degree) {
		this.param = param;
		this.n = param.length;
		this.degree = degree;
		// tuples[k]: number of k-way tuples over the parameters seen so far
		int[] tuples = new int[degree + 1];
		tuples[0] = 1;
		for (int p : param) {
			// Going down in k lets each parameter join a tuple at most once. With {2,3,4} and
			// degree 2 this gives 6 + 8 + 12 = 26.
			for (int k = degree; k > 0; k--) {
				tuples[k] += tuples[k - 1] * p;
			}
		}
		this.coveringArrayNum = tuples[degree];
	}
}
