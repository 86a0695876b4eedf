package constraint;

import com.fc.testObject.TestCaseImplement;
import com.fc.tuple.DealTupleOfIndex;
import com.fc.tuple.Tuple;

import interaction.DataCenter;

import org.chocosolver.solver.Model;
import org.chocosolver.solver.Settings;
import org.chocosolver.solver.constraints.Constraint;
import org.chocosolver.solver.variables.IntVar;

public class CA_Constraint {
	public DataCenter dataCenter;
	public Model model;
	public IntVar[] vars;	// one variable a parameter, 0..param[i]-1

	/**
	 * Must run before any other method, since it builds the model and the variables.
	 */
	public void init(DataCenter dataCenter) {
		this.dataCenter = dataCenter;
		// metamorphic relations keep their parts unposted between uses: no warning for them
		this.model = new Model(Settings.init().setCheckDeclaredConstraints(false));
		this.vars = new IntVar[dataCenter.n];
		for (int i = 0; i < vars.length; i++) {
			vars[i] = model.intVar("p" + i, 0, dataCenter.param[i] - 1);
		}
	}

	/* If parameter i1 op1 v1, then parameter i2 op2 v2 */
	public void addConstraint_reify(int i1, String op1, int v1, int i2, String op2, int v2) {
		model.ifThen(model.arithm(vars[i1], op1, v1), model.arithm(vars[i2], op2, v2));
	}

	/* If parameter i1 op1 v1, then parameter i2 op2 v2 and parameter i3 op3 v3 */
	public void addConstraint_reify(int i1, String op1, int v1, int i2, String op2, int v2, int i3, String op3, int v3) {
		model.ifThen(model.arithm(vars[i1], op1, v1),
				model.and(model.arithm(vars[i2], op2, v2), model.arithm(vars[i3], op3, v3)));
	}

	/* True when the parameters indexes, set to values, can be completed to a valid test case */
	public boolean isValidPart(int[] indexes, int[] values) {
		Constraint[] part = new Constraint[indexes.length];
		for (int i = 0; i < part.length; i++) {
			part[i] = model.arithm(vars[indexes[i]], "=", values[i]);
		}
		// Posted only for this call and unposted below, so later checks see only the added
		// constraints.
		model.post(part);
		boolean valid = model.getSolver().solve();
		// Reset comes before unpost so the next solve starts a new search.
		model.getSolver().reset();
		model.unpost(part);
		return valid;
	}

	/* Marks each degree-way tuple that no valid test case holds as covered, returns unCovered less their number */
	public int dealConstraint(int[] coveredMark, Integer unCovered) {
		// unCovered is a local Integer, so decrements stay here and callers must use the return
		// value.
		DealTupleOfIndex DOI = new DealTupleOfIndex(dataCenter);
		Tuple tuple = new Tuple(dataCenter.n, new TestCaseImplement(dataCenter.n));
		int[] indexset = new int[dataCenter.n];
		for (int i = 0; i < indexset.length; i++) {
			indexset[i] = i;
		}
		tuple.setParamIndex(indexset);
		// All children share one test case: each writes its own parameters before indexing, and
		// the index reads only those.
		for (Tuple child : tuple.getChildTuplesByDegree(dataCenter.degree)) {
			int[] values = new int[child.paramIndex.length];
			int j;
			do {
				for (j = 0; j < values.length; j++) {
					child.testCase.set(child.paramIndex[j], values[j]);
				}
				int ind = DOI.getIndexOfTuple(child);
				// Marked tuples skip the solver and are never counted twice, so this is one solve
				// for each unmarked tuple.
				if (coveredMark[ind] == 0 && !isValidPart(child.paramIndex, values)) {
					coveredMark[ind] = 1;
					unCovered--;
				}
				// next values, the last parameter first
				j = values.length - 1;
				// A digit that reaches its parameter's size wraps to 0 and carries left. With
				// sizes 3 and 5, [0,4] becomes [1,0], and [2,4] ends the loop with j at -1.
				while (j >= 0 && ++values[j] == dataCenter.param[child.paramIndex[j]]) {
					values[j--] = 0;
				}
			} while (j >= 0);
		}
		return unCovered;
	}
}
