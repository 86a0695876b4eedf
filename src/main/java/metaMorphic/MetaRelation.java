package metaMorphic;

import constraint.CA_Constraint;

import java.util.ArrayList;
import java.util.List;

import org.chocosolver.solver.Model;
import org.chocosolver.solver.Solver;
import org.chocosolver.solver.constraints.Constraint;
import org.chocosolver.solver.variables.IntVar;

public class MetaRelation {
	public CA_Constraint cons;	// its variables stand for the follow-up test case
	public IntVar[] sourceVars;	// the source test case, in the same model
	public List<Constraint[]> MR = new ArrayList<Constraint[]>();

	public MetaRelation(CA_Constraint cons) {
		this.cons = cons;
		this.sourceVars = new IntVar[cons.vars.length];
		for (int i = 0; i < sourceVars.length; i++) {
			// Same domains as the follow-up variables. The declared constraints name only
			// cons.vars, so they bind the follow-up alone.
			sourceVars[i] = cons.model.intVar("s" + i, 0, cons.dataCenter.param[i] - 1);
		}
	}

	/* follow-up's parameter i op1 source's parameter j op2 c, not posted */
	public Constraint addMrPart_1(int i, String op1, int j, String op2, int c) {
		// Posted only inside solve, so one relation serves many sources.
		return cons.model.arithm(cons.vars[i], op1, sourceVars[j], op2, c);
	}

	/* source's parameter i op c, not posted */
	public Constraint addMrPart_forSourceValue(int i, String op, int c) {
		return cons.model.arithm(sourceVars[i], op, c);
	}

	public void addMR(Constraint[] relation) {
		MR.add(relation);
	}

	/* The first follow-up of source under relation, or null */
	public int[] genOne(int[] source, Constraint[] relation) {
		// Stops at the first solution instead of listing them all.
		List<int[]> follows = solve(source, relation, false);
		return follows.isEmpty() ? null : follows.get(0);
	}

	/* Every follow-up of source under relation, or null; counts in solve_result [1] calls with follow-ups, [2] without, [3] follow-ups */
	public List<int[]> genCandidateOnes(int[] source, Constraint[] relation, Integer[] solve_result) {
		// Touches only solve_result [1] to [3], and index 0 is left to the caller.
		List<int[]> follows = solve(source, relation, true);
		solve_result[3] += follows.size();
		if (follows.isEmpty()) {
			solve_result[2]++;
			return null;
		}
		solve_result[1]++;
		return follows;
	}

	/* Solves with the source fixed and the relation posted, then leaves the model as it was */
	private List<int[]> solve(int[] source, Constraint[] relation, boolean all) {
		Model model = cons.model;
		Solver solver = model.getSolver();
		Constraint[] fixed = new Constraint[source.length];
		for (int i = 0; i < source.length; i++) {
			fixed[i] = model.arithm(sourceVars[i], "=", source[i]);
		}
		model.post(fixed);
		model.post(relation);
		List<int[]> follows = new ArrayList<int[]>();
		// Each solve gives the next solution, and with all false the loop ends after one.
		while ((all || follows.isEmpty()) && solver.solve()) {
			int[] follow = new int[cons.vars.length];
			for (int i = 0; i < follow.length; i++) {
				// Read before the reset below.
				follow[i] = cons.vars[i].getValue();
			}
			follows.add(follow);
		}
		// Reset first, then unpost both, so the next call can post the same relation again and
		// isValidPart sees only the declared constraints.
		solver.reset();
		model.unpost(relation);
		model.unpost(fixed);
		return follows;
	}
}
