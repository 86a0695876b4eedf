/*
 * Builds four constraints over parameters 3,3,3,3,5, then checks isValidPart against their joint
 * effect and dealConstraint against the count of infeasible triples.
 */
package constraint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import interaction.DataCenter;

import org.junit.Test;

public class CA_ConstraintTest {
	/* main's four constraints */
	public static CA_Constraint mainConstraints(int degree) {
		CA_Constraint cacs = new CA_Constraint();
		cacs.init(new DataCenter(new int[] { 3, 3, 3, 3, 5 }, degree));
		cacs.addConstraint_reify(1, "=", 0, 2, "=", 0, 3, "=", 0);
		// Together with the line above, parameter 1 at 0 leads through parameter 2 at 0 to
		// parameter 0 at 2.
		cacs.addConstraint_reify(2, "=", 0, 1, "=", 0, 0, "=", 2);
		cacs.addConstraint_reify(3, "=", 1, 0, "!=", 0);
		cacs.addConstraint_reify(3, "=", 2, 0, "!=", 0);
		return cacs;
	}

	@Test
	public void isValidPartFollowsConstraintsTogether() {
		CA_Constraint cacs = mainConstraints(2);
		// 1=0 forces 2=0, which forces 0=2: no single constraint names 0 and 1
		assertFalse(cacs.isValidPart(new int[] { 0, 1 }, new int[] { 0, 0 }));
		assertTrue(cacs.isValidPart(new int[] { 0, 1 }, new int[] { 2, 0 }));
		assertFalse(cacs.isValidPart(new int[] { 3, 0 }, new int[] { 1, 0 }));
		// Completable, for instance by {0, 1, 1, 0, 0}, where no condition fires.
		assertTrue(cacs.isValidPart(new int[] { 3, 0 }, new int[] { 0, 0 }));
	}

	@Test
	public void dealConstraintMarksEveryInfeasibleTriple() {
		CA_Constraint cacs = mainConstraints(3);
		int[] coveredMark = new int[378];
		assertEquals(256, cacs.dealConstraint(coveredMark, 378));
		int marked = 0;
		for (int mark : coveredMark)
			marked += mark;
		// Each mark took one off 378, so 256 left and 122 marked must agree.
		assertEquals(122, marked);
	}
}
