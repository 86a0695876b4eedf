/*
 * Generates a fixed number of random rows, each valid under the constraints, with no scoring or
 * selection. main times only setup and generation, then replays every row through
 * CoveringManage.setCover to update coveredMark and unCovered, and writes the rows to
 * <args[0]><degree>/<args[2]>.txt. The constructor does not pass the marks through the constraint
 * object, so unCovered starts at the full combination count.
 */
package ca;

import com.fc.testObject.TestCase;
import com.fc.testObject.TestCaseImplement;
import com.fc.tuple.DealTupleOfIndex;

import constraint.CA_Constraint;

import interaction.CoveringManage;
import interaction.DataCenter;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Random_Test {

	/**
	 * Static and set at the top of main, so the printed time includes building the model and
	 * constraints as well as generation.
	 */
	public static long start;
	public Integer testcase_number;
	public int[] coveredMark; // 标记t-子集是否被覆盖
	public Integer unCovered; // 没有被覆盖到的个数
	

	

	public List<int[]> coveringArray = new ArrayList<int[]>();// 存储所有生成的数组
	
	public DataCenter dataCenter;
	public DealTupleOfIndex DOI;
	public CA_Constraint cons;
	
	public Random_Test(DataCenter dataCenter,CA_Constraint cons, Integer testcase_number) {

		this.coveredMark = new int[dataCenter.coveringArrayNum];
		this.unCovered = coveredMark.length;
		this.dataCenter = dataCenter;
		this.DOI = new DealTupleOfIndex(dataCenter);
		this.cons=cons;
		this.testcase_number = testcase_number;		
	}


	public static void main(String[] args) {
 
		start = System.currentTimeMillis();

		int degree = Integer.valueOf(args[1]);
		String path = args[0] + String.valueOf(degree) + "/";
		int[] param = new int[] { 3, 3, 3, 3, 5 };
		DataCenter dataCenter = new DataCenter(param, degree);

		CA_Constraint cacs = new CA_Constraint();
		cacs.init(dataCenter);
		cacs.addConstraint_reify(1, "=", 0, 2, "=", 0, 3, "=", 0);
		cacs.addConstraint_reify(2, "=", 0, 1, "=", 0, 0, "=", 2);
		cacs.addConstraint_reify(3, "=", 1, 0, "!=", 0);
		cacs.addConstraint_reify(3, "=", 2, 0, "!=", 0);

		int inputIndex = Integer.valueOf(args[2]);
		 
		// args[3] gives how many rows process generates.
		Random_Test randomTest = new Random_Test(dataCenter, cacs, Integer.valueOf(args[3]));

		randomTest.process();
		
	

		long time = System.currentTimeMillis() - start;
		System.out.print(time);
		
		
		// Coverage is recorded after the time is taken, so the cost of setCover is left out of the
		// printed figure.
		for (int[] temptestcase : randomTest.coveringArray) {
			CoveringManage cm = new CoveringManage(dataCenter);
			randomTest.unCovered = cm.setCover(randomTest.unCovered, randomTest.coveredMark, temptestcase);
		}
		

		FileWriter fileWriter = null;

		String filename = path + String.valueOf(inputIndex) + ".txt";
		try {

			fileWriter = new FileWriter(filename);
			 
			// 加入数据
			for (int[] i : randomTest.coveringArray) {
				for (int j : i) {
					fileWriter.write(j + " ");
				}
				fileWriter.write("\r\n");
			}

			fileWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		 
	}
	
	public int count_cover(int degree,int param) {
		 
		
		return 0;
	}
	
	
	public void process(){
 
		
		// Only the row count ends this loop; a testcase_number of 0 or less yields no rows at all.
		while (coveringArray.size() < this.testcase_number) {

		
			int[] testCase = getOneRandom().getData(); 
			coveringArray.add(testCase);
			
		}
		
		
		
	}

	public void print(int[] array) {
		for (int i : array) {
			System.out.print(i + " ");
		}
		System.out.println();
	}

	public void print(List<int[]> array) {
		for (int[] i : array) {
			print(i);
		}
	}

	public TestCase getOneRandom() {
		Random r = new Random();
		int[] test = new int[dataCenter.n];

		for (int i = 0; i < test.length; i++) {
			int[] tempIndexes = new int[i + 1];
			int[] tempValues = new int[i + 1];
			for (int j = 0; j < i; j++) {
				tempIndexes[j] = j;
				tempValues[j] = test[j];
			}
			tempIndexes[i] = i;
			// Rejection sampling: the value at position i is redrawn until the prefix 0..i,
			// earlier values fixed, passes isValidPart.
			do{
				tempValues[i] = r.nextInt(dataCenter.param[i]);
			}while(!cons.isValidPart( tempIndexes, tempValues));
			test[i] = tempValues[i];
		}

		TestCase testCase = new TestCaseImplement(test);
		return testCase;
	}
}
