/*
 * Searches for a constrained covering array by scoring batches of candidate rows on how many
 * unmarked combinations they touch, where a batch can come from metamorphic relations as well as
 * from random sampling. Once a row exists, select flips a fair coin; on true, genCandidate2 takes
 * a random existing row as source and gathers the follow-up cases each relation in metaRelation
 * yields, falling back to random rows if none come back. The static solve_result counters are
 * zeroed by the constructor, passed into genCandidateOnes, and printed by main after the elapsed
 * time and the output file.
 */
package ca;

import com.fc.testObject.TestCase;
import com.fc.testObject.TestCaseImplement;
import com.fc.tuple.DealTupleOfIndex;
import com.fc.tuple.Tuple;

import constraint.CA_Constraint;

import interaction.CoveringManage;
import interaction.DataCenter;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import metaMorphic.MetaRelation;

import org.chocosolver.solver.constraints.Constraint;

public class ART_Cons_MR {	
	public int[] coveredMark;	
	public Integer unCovered;		
	/**
	 * Static, so every instance shares these four counters and constructing a new instance zeroes
	 * them; slot 0 counts relation attempts in genCandidate2, and the whole array is passed to
	 * genCandidateOnes on each attempt.
	 */
	public static Integer[] solve_result = new Integer[4];
	
	public List<int[]> coveringArray=new ArrayList<int []>();
	
	public DataCenter dataCenter;
	public DealTupleOfIndex DOI;
	public CA_Constraint cons;
	
	public MetaRelation metaRelation;
	
	public ART_Cons_MR(DataCenter dataCenter,CA_Constraint cons,
			MetaRelation metaRelation){		
		
		this.coveredMark=new int[dataCenter.coveringArrayNum];
		this.unCovered=coveredMark.length;
		this.dataCenter=dataCenter;
		this.DOI=new DealTupleOfIndex(dataCenter);
		this.cons=cons;
		// Must run after coveredMark is allocated; the count the constraint object returns
		// replaces the full total before the search starts.
		this.unCovered=cons.dealConstraint(coveredMark, unCovered);
		this.metaRelation = metaRelation;	
		solve_result[0] = solve_result[1] =solve_result[2] =solve_result[3] = 0;
	}	
	public void init(){		
		// No need for init
	}
	public static final int CANNUM=100;

	public static void main(String[] args) {
				
		long start = System.currentTimeMillis();
		
		int degree = Integer.valueOf(args[1]);
		String path = args[0] + String.valueOf(degree) + "/";
		int[] param = new int[] { 3, 3, 3, 3, 5 };
		DataCenter dataCenter = new DataCenter(param, degree);

		CA_Constraint cacs = new CA_Constraint();
		cacs.init(dataCenter);
		cacs.addConstraint_reify(1,"=",0 ,     2,"=",0 ,   3,"=",0);
		cacs.addConstraint_reify(2,"=",0 ,     1,"=",0 ,     0,"=",2);
		cacs.addConstraint_reify(3,"=",1 ,     0,"!=",0 );
		cacs.addConstraint_reify(3,"=",2 ,     0,"!=",0 );

		MetaRelation metaRelation = new MetaRelation(cacs);
				
		
		// The first relation has seven parts: indexes 0 to 3 call addMrPart_1 with 0 and index 4
		// with -1, while slots 5 and 6 hold two source-value parts on parameter 4; the loop bound
		// mr.length - 2 leaves those two slots for the explicit calls.
		Constraint[] mr = new Constraint[param.length+2];
		for (int i=0;i<mr.length - 2;i++) {
			if (i == 4) continue;
			mr[i] = metaRelation.addMrPart_1(i, "-", i, "=", 0);
		}
		mr[4] = metaRelation.addMrPart_1(4, "-", 4, "=", -1);
		//addition
		mr[5] = metaRelation.addMrPart_forSourceValue(4, ">", 0);
		//addition
		mr[6] = metaRelation.addMrPart_forSourceValue(4, "<", 3);

		metaRelation.addMR(mr);
		
		// The second relation has six parts, with -1 used for index 1 instead and a single
		// source-value part on parameter 4 in slot 5.
		Constraint[] mr1 = new Constraint[param.length+1];
		for (int i=0;i<mr1.length - 1;i++) {
			if (i == 1) continue;
			mr1[i] = metaRelation.addMrPart_1(i, "-", i, "=", 0);
		}
		mr1[1] = metaRelation.addMrPart_1(1, "-", 1, "=", -1);
		mr1[5] = metaRelation.addMrPart_forSourceValue(4, "=", 4);
		metaRelation.addMR(mr1);		
		
		int inputIndex = Integer.valueOf(args[2]);
		ART_Cons_MR art = new ART_Cons_MR(dataCenter, cacs, metaRelation);
		art.process();
		
		long time=System.currentTimeMillis()-start;		
		System.out.print(time);
		
		FileWriter fileWriter = null;
		
		try {
			String filename = path + String.valueOf(inputIndex)+".txt";
			fileWriter = new FileWriter(filename);
			for (int[] i:art.coveringArray) {
				for (int j : i) {
					fileWriter.write(j + " ");
				}
				fileWriter.write("\r\n");
			}
			fileWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}	

		// Printed on the same line as the elapsed time, each value preceded by a space.
		for (int i=0;i<solve_result.length;i++) {
			System.out.print(" " + solve_result[i]);
		}
	}

	
	/**
	 * Counts the child tuples of size degree whose coveredMark slot is still 0; that count is the
	 * score select maximises.
	 */
	public int getUncovered(int[] testCase){
		
		int tempCover =0;
		TestCase testCaseForTuple = new TestCaseImplement(dataCenter.n);
		for (int i = 0; i < testCase.length; i++) {
			testCaseForTuple.set(i, testCase[i]);
		}
		Tuple tuple = new Tuple(testCase.length, testCaseForTuple);
		int[] indexset = new int[testCase.length];
		for (int i = 0; i < indexset.length; i++) {
			indexset[i] = i;
		}
		tuple.setParamIndex(indexset);
		List <Tuple> child=tuple.getChildTuplesByDegree(dataCenter.degree);
		for(Tuple ch:child){
			int ind=DOI.getIndexOfTuple(ch);
			if (coveredMark[ind]==0)
			{
				tempCover=tempCover+1;					
			}				
		}	
		return tempCover;
		
	}

	public void process() {

		while(unCovered>0){
			
			int[] testCase=select().getData();
			coveringArray.add(testCase);
					
			CoveringManage cm=new CoveringManage(this.dataCenter);	
			unCovered=cm.setCover(unCovered, coveredMark, testCase);
					
			}
		}
	
	public void print(int[] array){
		for(int i:array){
			System.out.print(i+" ");
		}
		System.out.println();
	}
	public void print(List<int []> array){
		for(int []i:array){
			print(i);
		}
	}
	
	public TestCase select(){
		/* The selected Testcase as Result */
		TestCase result = null;
		/*  result adapt-value for test the candadate*/		
		int adap=0;
		
		/*Number of rounds, the search gives up after 1000*/
		int stop = 0;
		
		/*Loop untill find a better case*/
		while(adap<=0){
			List<TestCase> cads = null;

			
			// check if Meta-Relations should be used
			boolean rou = roulette(1,2);
			// genCandidate2 calls nextInt on the size of coveringArray, which throws for 0, so
			// until the first row exists every round uses random candidates.
			if (rou && coveringArray.size() != 0)
				cads = genCandidate2();
			else
				cads=genCandidate();			
			for(TestCase cad:cads){				
				//get the adapt-value for the testcase
				int unc=getUncovered(cad.getData());	
				//Choose a best one as a goal better candidate		
				if(unc>adap){					
					adap=unc;
					result=cad;				
					}				
			}			
			// If no candidate scores above 0 the first one is kept, so a result exists when the
			// round cap below ends the search.
			if (adap == 0) 
				result = cads.get(0);
			
			// stop is incremented before the test, so the break comes only after round 1001; the
			// row then returned may touch nothing unmarked, and process still appends it.
			if (++stop > 1000) {
				break;				
			}
		}		
		return result;
	}
	
	/* Returns true with probability i/j */
	public boolean roulette(int i,int j){
		Random r = new Random();
		// With roulette(1,2), k is 0 or 1 and only k=0 returns true, giving one half.
		int k = r.nextInt(j);
		if (k < i)
			return true;
		return false;
	}
	
	public List<TestCase> genCandidate(){
		List<TestCase> result = new ArrayList<TestCase>();
		for(int i=0;i<CANNUM;i++){
			result.add(this.getOneRandom());
		}
		return result;
	}
	
	
	
	public List<TestCase> genCandidate2() {
		
		Random r = new Random();
		// The source is any existing row chosen uniformly, not necessarily the latest one.
		int randomIndex = r.nextInt(coveringArray.size());
		int[] source = coveringArray.get(randomIndex);
		
		// metamorphic relations generate follow-up cases from the source case
		List<TestCase> result = new ArrayList<TestCase>();
		List<int[]> follows = new ArrayList<int []>();
		for (int i = 0;i < metaRelation.MR.size();i ++) {
			// Each relation is tried once per call and counted in solve_result[0]; a null return
			// simply adds no follow-ups.
			List<int []> tempfollows = metaRelation.genCandidateOnes(source,metaRelation.MR.get(i),solve_result);
			solve_result[0] ++;
			if (tempfollows != null) {
				follows.addAll(tempfollows);
			}
		}
		// The batch size here equals the number of follow-ups and can differ from CANNUM; an empty
		// result falls back to 100 random rows, which keeps cads.get(0) in select from meeting an
		// empty list.
		if (follows == null || follows.size() <= 0) {
			result = genCandidate();
		} else {
			for (int[] f : follows) {
				TestCase t = new TestCaseImplement(f);
				result.add(t);
			}
		}
		return result;
	}
	
	
	public TestCase getOneRandom(){
		Random r= new Random();
		int [] test = new int[dataCenter.n];
		
		for(int i=0;i<test.length;i++){
			int[] tempIndexes = new int[i+1];
			int[] tempValues = new int[i+1];
			for(int j=0;j<i;j++){
				tempIndexes[j] = j;
				tempValues[j] = test[j];
			}
			tempIndexes[i]=i;
			// The value at position i is redrawn until the prefix 0..i passes isValidPart with
			// earlier positions fixed.
			do{
				tempValues[i] = r.nextInt(dataCenter.param[i]);
			}while(!cons.isValidPart( tempIndexes, tempValues));
			test[i] = tempValues[i];
		}
		
		TestCase testCase=new TestCaseImplement(test);		
		return testCase;
	}

}
