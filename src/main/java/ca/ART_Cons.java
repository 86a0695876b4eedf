/*
 * Builds a constrained covering array by adaptive random testing. Each round draws 100
 * constraint-valid random rows, keeps the one touching the most unmarked combinations of the given
 * degree, and appends it to coveringArray. coveredMark and unCovered are the shared state: the
 * constructor sets them up, getUncovered reads them to score rows, and CoveringManage.setCover
 * updates them after each pick until none are left.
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

public class ART_Cons {
	/**
	 * One slot per combination, addressed by DOI.getIndexOfTuple; a slot holding 0 is what
	 * getUncovered counts as unmarked.
	 */
	public int[] coveredMark;	
	public Integer unCovered;	
	
	public List<int[]> coveringArray=new ArrayList<int []>();
	
	
	public DataCenter dataCenter;
	public DealTupleOfIndex DOI;
	public CA_Constraint cons;
	public ART_Cons(DataCenter dataCenter,CA_Constraint cons){		
		this.coveredMark=new int[dataCenter.coveringArrayNum];
		this.unCovered=coveredMark.length;
		this.dataCenter=dataCenter;
		this.DOI=new DealTupleOfIndex(dataCenter);
		this.cons=cons;		
		// The count returned by the constraint object replaces the full total, so this must run
		// after coveredMark is allocated and before process.
		this.unCovered=cons.dealConstraint(coveredMark, unCovered);
	}	
	public void init(){		
		// No need for init
	}
	public static final int CANNUM=100;

	public static void main(String[] args) {
		long start=System.currentTimeMillis();
		//main Params
		int degree =Integer.valueOf(args[1]);
		// args[0] is a directory prefix, args[1] the degree and args[2] the output file index;
		// with "out/" and degree 2 the rows go to out/2/<index>.txt, and a missing directory ends
		// in a printed IOException.
		String path = args[0] + String.valueOf(degree)+"/";
		int[] param = new int[]{3,3,3,3,5};		
		DataCenter dataCenter = new DataCenter(param,degree);
		
		CA_Constraint cacs=new CA_Constraint();
		cacs.init(dataCenter);
		cacs.addConstraint_reify(1,"=",0 ,     2,"=",0 ,   3,"=",0);
		cacs.addConstraint_reify(2,"=",0 ,     1,"=",0 ,     0,"=",2);
		cacs.addConstraint_reify(3,"=",1 ,     0,"!=",0 );
		cacs.addConstraint_reify(3,"=",2 ,     0,"!=",0 );
		int inputIndex = Integer.valueOf(args[2]);
		
		ART_Cons art = new ART_Cons(dataCenter, cacs);		
		art.process();
		long time=System.currentTimeMillis()-start;		
		System.out.print(time);	
		
		FileWriter fileWriter = null;
		String filename = path + String.valueOf(inputIndex)+".txt";
		
		try {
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
	}
	
	/**
	 * Scores a row by building a tuple over all of its positions, taking its child tuples of size
	 * degree and counting those whose coveredMark slot is still 0; if 3 are unmarked the score is
	 * 3.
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

		// select only returns a row with a positive score, so every appended row touches at least
		// one unmarked combination; the loop ends when setCover reports none left.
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
	public void print(List<int []> array,int inputi){
		for(int []i:array){
			print(i);
		}
	}
	
	public TestCase select(){
		/* The selected Testcase as Result */
		TestCase result = null;
		/*  result adapt-value for test the candadate*/
		int adap=0;
		
		/*Loop untill find a better case*/
		while(adap<=0){
			/*List for all candidate tests*/
			List<TestCase> cads=genCandidate();			
			// A fresh batch is drawn every round until some candidate scores above 0; the
			// comparison is strict, so among equal scores the earliest candidate wins.
			for(TestCase cad:cads){				
				//get the adapt-value for the testcase
				int unc=getUncovered(cad.getData());	
				//Choose a best one as a goal better candidate		
				if(unc>adap){					
					adap=unc;
					result=cad;				
					}
			}
		}
		return result;
	}
	
	public List<TestCase> genCandidate(){
		List<TestCase> result = new ArrayList<TestCase>();
		for(int i=0;i<CANNUM;i++){
			result.add(this.getOneRandom());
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
			// earlier values fixed; at i=2 it checks indexes {0,1,2} with values
			// {test[0],test[1],draw}.
			do{
				tempValues[i] = r.nextInt(dataCenter.param[i]);
			}while(!cons.isValidPart( tempIndexes, tempValues));
			test[i] = tempValues[i];
		}
		
		TestCase testCase=new TestCaseImplement(test);		
		return testCase;
	}

}
