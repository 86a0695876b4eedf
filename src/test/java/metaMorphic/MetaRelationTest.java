/*
 * Checks a relation whose follow-up equals the source except for parameter 4 one lower, allowed
 * only when the source's parameter 4 is 1 or 2. It also checks that each solve leaves its source
 * values and relation out of the model afterwards.
 */
package metaMorphic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import constraint.CA_Constraint;
import constraint.CA_ConstraintTest;

import org.chocosolver.solver.constraints.Constraint;
import org.junit.Test;

public class MetaRelationTest {
	@Test
	public void genOneGivesTheFollowUpAndLeavesTheModelAsItWas() {
		CA_Constraint cacs = CA_ConstraintTest.mainConstraints(2);
		MetaRelation metaRelation = new MetaRelation(cacs);
		// main's first relation: parameter 4 one less, for a source whose parameter 4 is 1 or 2
		Constraint[] mr = new Constraint[7];
		for (int i = 0; i < 4; i++)
			mr[i] = metaRelation.addMrPart_1(i, "-", i, "=", 0);
		// vars[4] - sourceVars[4] = -1, so the follow-up's parameter 4 is the source's minus one.
		mr[4] = metaRelation.addMrPart_1(4, "-", 4, "=", -1);
		mr[5] = metaRelation.addMrPart_forSourceValue(4, ">", 0);
		mr[6] = metaRelation.addMrPart_forSourceValue(4, "<", 3);

		assertArrayEquals(new int[] { 2, 0, 0, 0, 1 }, metaRelation.genOne(new int[] { 2, 0, 0, 0, 2 }, mr));
		// A source parameter 4 of 0 fails the > 0 part; of 4, the < 3 part.
		assertNull(metaRelation.genOne(new int[] { 2, 0, 0, 0, 0 }, mr));
		assertNull(metaRelation.genCandidateOnes(new int[] { 2, 0, 0, 0, 4 }, mr, new Integer[] { 0, 0, 0, 0 }));
		// neither the source's values nor the relation stay in the model
		assertTrue(cacs.isValidPart(new int[] { 4 }, new int[] { 4 }));
		// The model's own constraints remain: {0=0, 1=0} is still rejected and {0=1, 1=1}
		// accepted.
		assertFalse(cacs.isValidPart(new int[] { 0, 1 }, new int[] { 0, 0 }));
		assertTrue(cacs.isValidPart(new int[] { 0, 1 }, new int[] { 1, 1 }));
	}
}
