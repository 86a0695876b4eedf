/*
 * Runs each program through reflection against a fresh temporary folder and parses the file it
 * writes. Every row must satisfy the same four constraints as CA_ConstraintTest.mainConstraints.
 * Feasible pairs come from enumerating all 405 test cases of parameters 3,3,3,3,5, so coverage is
 * compared with the exact pair set, not a count.
 */
package ca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/* Each program started through its main at degree 2, its file checked against main's four constraints */
public class ProgramsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static boolean valid(int[] t) {
		// Parameter 1 at 0 needs parameters 2 and 3 at 0, parameter 2 at 0 needs parameter 1 at 0
		// and parameter 0 at 2, and parameter 3 above 0 needs parameter 0 above 0.
		return (t[1] != 0 || t[2] == 0 && t[3] == 0) && (t[2] != 0 || t[1] == 0 && t[0] == 2)
				&& (t[3] == 0 || t[0] != 0);
	}

	static Set<String> pairs(List<int[]> rows) {
		Set<String> result = new HashSet<String>();
		for (int[] t : rows)
			for (int i = 0; i < t.length; i++)
				for (int j = i + 1; j < t.length; j++)
					result.add(i + "=" + t[i] + "," + j + "=" + t[j]);
		return result;
	}

	/* every pair that some valid test case holds */
	static Set<String> feasiblePairs() {
		List<int[]> all = new ArrayList<int[]>();
		for (int k = 0; k < 405; k++) {
			// Mixed-radix digits with parameter 4 last: k = 100 gives {1, 0, 2, 0, 1}.
			int[] t = { k % 3, k / 3 % 3, k / 9 % 3, k / 27 % 3, k / 81 };
			if (valid(t))
				all.add(t);
		}
		return pairs(all);
	}

	List<int[]> run(String program, String... extra) throws Exception {
		File prefix = new File(folder.getRoot(), "out");
		new File(prefix.getPath() + "2").mkdir();
		List<String> args = new ArrayList<String>(Arrays.asList(prefix.getPath(), "2", "7"));
		args.addAll(Arrays.asList(extra));
		// The cast passes the array as main's single argument instead of spreading it as varargs.
		Class.forName(program).getMethod("main", String[].class).invoke(null, (Object) args.toArray(new String[0]));
		String text = new String(Files.readAllBytes(new File(prefix.getPath() + "2", "7.txt").toPath()));
		// Rows end with a space before CRLF; trim drops the space and split drops the trailing
		// empty piece.
		assertTrue(text.endsWith(" \r\n"));
		List<int[]> rows = new ArrayList<int[]>();
		for (String line : text.split("\r\n")) {
			int[] t = Arrays.stream(line.trim().split(" ")).mapToInt(Integer::parseInt).toArray();
			assertTrue(line, valid(t));
			rows.add(t);
		}
		return rows;
	}

	@Test
	public void artConsCoversEveryFeasiblePair() throws Exception {
		List<int[]> rows = run("ca.ART_Cons");
		assertEquals(feasiblePairs(), pairs(rows));
	}

	@Test
	public void artConsMrCoversEveryFeasiblePairAndCountsSolves() throws Exception {
		List<int[]> rows = run("ca.ART_Cons_MR");
		assertEquals(feasiblePairs(), pairs(rows));
		Integer[] counts = ART_Cons_MR.solve_result;
		assertTrue(counts[0] > 0);
		assertEquals(counts[0].intValue(), counts[1] + counts[2]);
		// In genCandidateOnes, a call that adds one to [1] adds at least one follow-up to [3].
		assertTrue(counts[3] >= counts[1]);
	}

	@Test
	public void randomTestWritesCountValidRows() throws Exception {
		assertEquals(12, run("ca.Random_Test", "12").size());
	}

	@Test
	public void baseLineWritesCoveringArrayThenFollowUps() throws Exception {
		List<int[]> rows = run("metaMorphic.BaseLine");
		// the covering array is the shortest head that covers every feasible pair
		int head = 1;
		while (!pairs(rows.subList(0, head)).equals(feasiblePairs()))
			head++;
		List<String> follows = new ArrayList<String>();
		for (int[] s : rows.subList(0, head)) {
			// Expected follow-ups for each covering-array row, in order: the parameter 4 decrement
			// when it is 1 or 2, then the parameter 1 decrement when parameter 4 is 4 and the
			// result stays valid.
			if (s[4] == 1 || s[4] == 2)
				follows.add(Arrays.toString(new int[] { s[0], s[1], s[2], s[3], s[4] - 1 }));
			int[] f = { s[0], s[1] - 1, s[2], s[3], s[4] };
			if (s[4] == 4 && s[1] > 0 && valid(f))
				follows.add(Arrays.toString(f));
		}
		List<String> written = new ArrayList<String>();
		for (int[] f : rows.subList(head, rows.size()))
			written.add(Arrays.toString(f));
		assertEquals(follows, written);
	}

	@Test
	public void missingFolderPrintsTheIOException() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream caught = new ByteArrayOutputStream();
		System.setErr(new PrintStream(caught));
		try {
			// The directory "none2" is never created, so writing fails and only the printed
			// exception is checked.
			Random_Test.main(new String[] { new File(folder.getRoot(), "none").getPath(), "2", "1", "3" });
		} finally {
			System.setErr(err);
		}
		assertTrue(caught.toString().contains("FileNotFoundException"));
	}
}
